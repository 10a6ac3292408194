/*
 * Returning false from allow makes FilterChainProxy bypass its filters and continue the container
 * chain.
 */
package com.zenrora.infrastructure.interceptor;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * 决定当前请求是否允许经过 FilterChainProxy 的过滤器
 */
public interface FilterChainProxyKeeper {

	boolean allow(ServletRequest request, ServletResponse response);
}
