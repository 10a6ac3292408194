/*
 * Lets FilterChainProxy skip its filters for a request when applyFilterChain returns false.
 */
package com.zenrora.infrastructure.interceptor;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * 决定 FilterChainProxy 是否对当前请求应用其过滤器
 */
public interface FilterChainProxyGuide {

	boolean applyFilterChain(ServletRequest request, ServletResponse response);
}
