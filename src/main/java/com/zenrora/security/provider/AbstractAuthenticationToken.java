/*
 * Base class for authentication tokens. It stores the authorities, the details and the
 * authenticated flag, while subclasses supply the principal and credentials. Equality and hashing
 * cover all five values.
 */
package com.zenrora.security.provider;

import com.zenrora.security.Authentication;

import java.util.Arrays;
import java.util.Objects;

/**
 * Authentication 的基类: 保存权限, details 与认证标记
 */
public abstract class AbstractAuthenticationToken implements Authentication {
	/**
	 * Kept as the given array without copying; it may be null.
	 */
	private final String[] authorities;
	private Object details;
	private boolean authenticated;

	public AbstractAuthenticationToken(String[] authorities) {
		this.authorities = authorities;
	}

	public String[] getAuthorities() {
		return authorities;
	}

	public Object getDetails() {
		return details;
	}

	public void setDetails(Object details) {
		this.details = details;
	}

	public boolean isAuthenticated() {
		return authenticated;
	}

	public void setAuthenticated(boolean authenticated) {
		this.authenticated = authenticated;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Tokens of different concrete classes never compare equal, even when all their fields
		// match.
		if (null == obj || getClass() != obj.getClass())
			return false;
		AbstractAuthenticationToken other = (AbstractAuthenticationToken) obj;
		return Objects.equals(getPrincipal(), other.getPrincipal())
				&& Objects.equals(getCredentials(), other.getCredentials())
				&& Arrays.equals(authorities, other.authorities)
				&& Objects.equals(details, other.details)
				&& authenticated == other.authenticated;
	}

	@Override
	public int hashCode() {
		// The details and the authenticated flag are part of the hash, so changing them after a
		// token is placed in a hash-based collection means it can no longer be found there.
		return Objects.hash(getClass(), getPrincipal(), getCredentials(), Arrays.hashCode(authorities), details,
				authenticated);
	}
}
