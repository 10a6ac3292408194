/*
 * Immutable holder of a username, a password and authority names. The authorities array is
 * returned as given, not copied.
 */
package com.zenrora.security.userdetails;

/**
 * 用户: 用户名, 密码与权限
 */
public class User {
	private final String username;
	private final String password;
	private final String[] authorities;

	public User(String username, String password, String[] authorities) {
		this.username = username;
		this.password = password;
		this.authorities = authorities;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public String[] getAuthorities() {
		return authorities;
	}
}
