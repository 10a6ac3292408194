/*
 * Sends a client redirect, optionally prefixing root-relative URLs with the context path.
 */
package com.zenrora.infrastructure.web;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 客户端重定向
 */
public final class Redirect {

	private Redirect() {
	}

	/**
	 * @param useRelativeContext 为 true 时, 以 "/" 开头的 url 前加上 context path
	 */
	public static void sendRedirect(HttpServletRequest request, HttpServletResponse response, String url,
			boolean useRelativeContext) throws IOException {
		String target = url;
		// With context /app, "/login" becomes "/app/login", while "login" or an absolute URL is
		// left unchanged. encodeRedirectURL may then add a session id.
		if (useRelativeContext && url.startsWith("/"))
			target = request.getContextPath() + url;
		response.sendRedirect(response.encodeRedirectURL(target));
	}
}
