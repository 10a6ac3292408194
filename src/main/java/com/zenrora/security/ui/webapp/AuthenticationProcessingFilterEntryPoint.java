/*
 * Entry point that sends an unauthenticated user to the login page at redirectTo, either by a
 * server-side forward or by a browser redirect. commence first stores the exception on the
 * request. In forward mode it forwards to the login path, unless HTTPS is forced and the request
 * came over plain HTTP, in which case it first redirects to the HTTPS form of the current URL. In
 * redirect mode it builds an absolute login URL instead, and afterPropertiesSet requires
 * redirectTo to have text.
 */
package com.zenrora.security.ui.webapp;

import com.zenrora.infrastructure.web.UrlBuilder;
import com.zenrora.security.AuthenticationException;
import com.zenrora.security.ui.AuthenticationEntryPoint;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

/**
 * 认证入口点：将用户的浏览器转发或重定向到登陆页面。
 */
public class AuthenticationProcessingFilterEntryPoint implements AuthenticationEntryPoint, InitializingBean {
	private static final Logger log = LoggerFactory.getLogger(AuthenticationProcessingFilterEntryPoint.class);

	/**
	 * Determines whether the entry point does a server side forward or a client
	 * side redirect
	 */
	private boolean serverSideRedirect;

	/**
	 * When true, plain HTTP requests are moved to HTTPS before the login page is shown.
	 */
	private boolean forceHttps;

	private String redirectTo;

	/**
	 * Constructor used in conjunction with setting property redirectTo
	 */
	public AuthenticationProcessingFilterEntryPoint() {
	}

	public void commence(ServletRequest request, ServletResponse response, AuthenticationException authException)
			throws IOException, ServletException {

		HttpServletRequest httpReq = (HttpServletRequest) request;
		HttpServletResponse httpRes = (HttpServletResponse) response;
		String redirectUrl = null;

        // Request attributes travel only with a server-side forward; after a browser redirect the
        // next request no longer carries this one.
        request.setAttribute("securityLastException", authException);

		if (this.serverSideRedirect) {
			if (this.forceHttps && "http".equals(httpReq.getScheme())) {
				// First redirect the current request to HTTPS; the follow-up request
				// arrives over HTTPS and is handled there
				redirectUrl = buildHttpsRedirectUrl(httpReq);
			}

			// Blank here means no HTTPS hop was needed, so the login path is served within this
			// same request.
			if (StringUtils.isBlank(redirectUrl)) {
				String loginDest = getRedirectTo();
				log.debug("server side forward to: " + loginDest);

				httpReq.getRequestDispatcher(loginDest).forward(request, response);

				return;
			}
		} else {
			redirectUrl = buildRedirectUrlToLoginPage(httpReq, httpRes, authException);
		}

		// encodeRedirectURL may append the session id when the client does not use cookies.
		httpRes.sendRedirect(httpRes.encodeRedirectURL(redirectUrl));
	}

	/**
	 * 将用户重定向到登录页面
	 */
	protected String buildRedirectUrlToLoginPage(HttpServletRequest httpReq, HttpServletResponse httpRes,
			AuthenticationException authException) {
		String loginForm = getRedirectTo();
		int serverPort = httpReq.getServerPort();
		String scheme = httpReq.getScheme();

		// Example: for a request to http on port 8080 with forceHttps set, the URL is built from
		// scheme https and port 443 instead of 8080, while the server name and context path come
		// from the request unchanged.
		if (forceHttps && "http".equals(scheme)) {
			scheme = "https";
			serverPort = 443;
		}

		UrlBuilder urlBuilder = new UrlBuilder();
		urlBuilder.setScheme(scheme);
		urlBuilder.setServerName(httpReq.getServerName());
		urlBuilder.setPort(serverPort);
		urlBuilder.setContextPath(httpReq.getContextPath());
		urlBuilder.setPathInfo(loginForm);

		return urlBuilder.getUrl();
	}

	/**
	 * 根据当前http请求参数构造一个https可打开的URL
	 */
	protected String buildHttpsRedirectUrl(HttpServletRequest httpReq) throws IOException, ServletException {
		// Keeps the request's server name, port, context path, servlet path, path info and query,
		// changing only the scheme, so the user returns to the same resource over HTTPS.
		UrlBuilder urlBuilder = new UrlBuilder();
		urlBuilder.setScheme("https");
		urlBuilder.setServerName(httpReq.getServerName());
		urlBuilder.setPort(httpReq.getServerPort());
		urlBuilder.setContextPath(httpReq.getContextPath());
		urlBuilder.setServletPath(httpReq.getServletPath());
		urlBuilder.setPathInfo(httpReq.getPathInfo());
		urlBuilder.setQuery(httpReq.getQueryString());

		return urlBuilder.getUrl();
	}



	public void afterPropertiesSet() throws Exception {
		Assert.hasText(this.redirectTo);
	}

	public boolean isServerSideRedirect() {
		return this.serverSideRedirect;
	}

	public void setServerSideRedirect(boolean serverSideRedirect) {
		this.serverSideRedirect = serverSideRedirect;
	}

	public boolean isForceHttps() {
		return this.forceHttps;
	}

	public void setForceHttps(boolean forceHttps) {
		this.forceHttps = forceHttps;
	}

	public String getRedirectTo() {
		return this.redirectTo;
	}

	public void setRedirectTo(String redirectTo) {
		this.redirectTo = redirectTo;
	}
}
