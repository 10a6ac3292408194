/*
 * Rebuilds the full URL of a saved request.
 */
package com.zenrora.infrastructure.web;

import com.zenrora.security.ui.webapp.SavedRequest;

/**
 * URL 工具
 */
public final class UrlUtils {

	private UrlUtils() {
	}

	/**
	 * 请求快照的完整 URL
	 */
	public static String getFullRequestUrl(SavedRequest request) {
		UrlBuilder builder = new UrlBuilder();
		builder.setScheme(request.getScheme());
		builder.setServerName(request.getServerName());
		builder.setPort(request.getServetPort());
		// The request URI goes into the pathInfo slot alone, with contextPath and servletPath left
		// null, so it is appended unchanged after the port.
		builder.setPathInfo(request.getRequestURI());
		builder.setQuery(request.getQueryString());
		return builder.getUrl();
	}
}
