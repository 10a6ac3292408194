/*
 * Intercepts requests to one configured path and treats them as login attempts. A subclass builds
 * and authenticates the token, the result goes into the session through SecurityHolder, and the
 * browser is redirected to the success URL. On AuthenticationException the stored authentication
 * is cleared, the exception is kept in the session, and the browser goes to the failure URL.
 * Requests to other paths pass straight down the chain; a request to the processing path never
 * reaches the chain.
 */
package com.zenrora.security.ui;

import com.zenrora.infrastructure.web.Redirect;
import com.zenrora.security.Authentication;
import com.zenrora.security.AuthenticationException;
import com.zenrora.security.AuthenticationManager;
import com.zenrora.security.SecurityHolder;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

/**
 * 处理 filterProcessesUrl 上的认证请求: 成功跳转到 defaultTargetUrl, 失败跳转到 authenticationFailureUrl
 */
public abstract class AbstractProcessingFilter extends SecurityFilter implements InitializingBean {
	private static final Logger log = LoggerFactory.getLogger(AbstractProcessingFilter.class);

	private AuthenticationManager authenticationManager;
	/**
	 * Set by calling the abstract method during construction, before subclass fields are
	 * initialized, so implementations must not depend on their own fields.
	 */
	private String filterProcessesUrl = getDefaultFilterProcessUrl();
	private String defaultTargetUrl;
	private String authenticationFailureUrl;
	private boolean allowSessionCreation = true;

	public void afterPropertiesSet() throws Exception {
		Assert.notNull(authenticationManager, "authenticationManager 必须设置");
		Assert.hasText(filterProcessesUrl, "filterProcessesUrl 必须设置");
		Assert.hasText(defaultTargetUrl, "defaultTargetUrl 必须设置");
		Assert.hasText(authenticationFailureUrl, "authenticationFailureUrl 必须设置");
	}

	@Override
	protected void doFilterHttp(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
			throws IOException, ServletException {
		// Strips the context path: URI /app/login with context /app gives /login, which must equal
		// filterProcessesUrl exactly. The query string is not part of the URI.
		String path = request.getRequestURI().substring(request.getContextPath().length());
		if (!filterProcessesUrl.equals(path)) {
			chain.doFilter(request, response);
			return;
		}

		try {
			Authentication result = attemptAuthentication(request);
			// Stored in session scope, so later requests in the same session see this user.
			SecurityHolder.setAuthentication(result);
			log.debug("认证成功: {}", result.getPrincipal());
			Redirect.sendRedirect(request, response, defaultTargetUrl, true);
		} catch (AuthenticationException e) {
			SecurityHolder.setAuthentication(null);
			log.debug("认证失败: {}", e.getMessage());
			// 失败页面是一个新的请求, 异常保存在 session 中
			HttpSession session = request.getSession(allowSessionCreation);
			// When allowSessionCreation is false and no session exists yet, the exception is not
			// stored anywhere.
			if (null != session)
				session.setAttribute("securityLastException", e);
			Redirect.sendRedirect(request, response, authenticationFailureUrl, true);
		}
	}

	/**
	 * Must return an authenticated result or throw AuthenticationException. Any other exception
	 * propagates out of the filter with no redirect.
	 */
	public abstract Authentication attemptAuthentication(HttpServletRequest request) throws AuthenticationException;

	protected abstract String getDefaultFilterProcessUrl();

	public AuthenticationManager getAuthenticationManager() {
		return authenticationManager;
	}

	public void setAuthenticationManager(AuthenticationManager authenticationManager) {
		this.authenticationManager = authenticationManager;
	}

	public void setFilterProcessesUrl(String filterProcessesUrl) {
		this.filterProcessesUrl = filterProcessesUrl;
	}

	public void setDefaultTargetUrl(String defaultTargetUrl) {
		this.defaultTargetUrl = defaultTargetUrl;
	}

	public void setAuthenticationFailureUrl(String authenticationFailureUrl) {
		this.authenticationFailureUrl = authenticationFailureUrl;
	}

	public boolean isAllowSessionCreation() {
		return allowSessionCreation;
	}

	public void setAllowSessionCreation(boolean allowSessionCreation) {
		this.allowSessionCreation = allowSessionCreation;
	}
}
