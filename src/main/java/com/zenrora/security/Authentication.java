/*
 * Describes a principal with credentials, details, authorities and a mutable authenticated flag.
 */
package com.zenrora.security;

/**
 * 认证请求, 或认证通过后的主体
 */
public interface Authentication {

	String[] getAuthorities();

	Object getPrincipal();

	Object getCredentials();

	Object getDetails();

	boolean isAuthenticated();

	void setAuthenticated(boolean authenticated);
}
