/*
 * The authentication failure raised when credentials do not match.
 */
package com.zenrora.security;

/**
 * 用户名或密码错误
 */
public class BadCredentialsException extends AuthenticationException {

	public BadCredentialsException(String msg, Object extraInformation) {
		super(msg, extraInformation);
	}
}
