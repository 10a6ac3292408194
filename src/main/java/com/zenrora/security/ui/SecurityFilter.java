/*
 * Base class that adapts the servlet Filter contract to HTTP types and leaves getOrder and
 * doFilterHttp to subclasses.
 */
package com.zenrora.security.ui;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.core.Ordered;

/**
 * 安全过滤器的基类, 按 getOrder() 在 FilterChainProxy 中排序
 */
public abstract class SecurityFilter implements Filter, Ordered {

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
			throws IOException, ServletException {
		// The casts throw ClassCastException for a request or response that is not HTTP.
		doFilterHttp((HttpServletRequest) request, (HttpServletResponse) response, chain);
	}

	protected abstract void doFilterHttp(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
			throws IOException, ServletException;

	/**
	 * init and destroy do nothing, so subclasses are configured through setters rather than
	 * through FilterConfig.
	 */
	public void init(FilterConfig filterConfig) throws ServletException {
	}

	public void destroy() {
	}
}
