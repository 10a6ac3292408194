/*
 * A username and password token. The two-argument form is an unauthenticated request with null
 * authorities; the three-argument form is an authenticated result.
 */
package com.zenrora.security.provider;

/**
 * 用户名与密码的认证请求
 */
public class UsernamePasswordAuthenticationToken extends AbstractAuthenticationToken {
	private final Object principal;
	private final Object credentials;

	/**
	 * 未经认证的请求
	 */
	public UsernamePasswordAuthenticationToken(Object principal, Object credentials) {
		super(null);
		this.principal = principal;
		this.credentials = credentials;
	}

	/**
	 * 认证通过的结果
	 */
	public UsernamePasswordAuthenticationToken(Object principal, Object credentials, String[] authorities) {
		super(authorities);
		this.principal = principal;
		this.credentials = credentials;
		// Marks the result as authenticated; the two-argument constructor leaves the flag false.
		setAuthenticated(true);
	}

	public Object getPrincipal() {
		return principal;
	}

	public Object getCredentials() {
		return credentials;
	}
}
