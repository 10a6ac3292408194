/*
 * Stores and reads the current Authentication as a session attribute of the request that Spring's
 * RequestContextHolder binds to the thread. When no request is bound, reads return null and writes
 * do nothing.
 */
package com.zenrora.security;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;

/**
 * 当前用户的 Authentication, 保存在当前请求的 session 中 (需 RequestContextListener 绑定请求)
 */
public final class SecurityHolder {
	/**
	 * Prefixing the class name keeps this key apart from other session attributes.
	 */
	private static final String AUTHENTICATION_KEY = SecurityHolder.class.getName() + ".AUTHENTICATION";

	private SecurityHolder() {
	}

	public static Authentication getAuthentication() {
		RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
		if (null == attributes)
			return null;
		// Also null when the session holds no such attribute.
		return (Authentication) attributes.getAttribute(AUTHENTICATION_KEY, RequestAttributes.SCOPE_SESSION);
	}

	/**
	 * null 时清除; 未绑定请求时不做任何事
	 */
	public static void setAuthentication(Authentication authentication) {
		RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
		if (null == attributes)
			return;
		if (null == authentication)
			attributes.removeAttribute(AUTHENTICATION_KEY, RequestAttributes.SCOPE_SESSION);
		else
			attributes.setAttribute(AUTHENTICATION_KEY, authentication, RequestAttributes.SCOPE_SESSION);
	}
}
