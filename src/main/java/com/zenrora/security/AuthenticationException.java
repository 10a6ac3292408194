/*
 * An authentication failure that carries a message plus extra information.
 */
package com.zenrora.security;

/**
 * 认证失败
 */
public class AuthenticationException extends SecurityException {
	/**
	 * Transient, so the extra information is dropped if the exception is serialized.
	 */
	private final transient Object extraInformation;

	public AuthenticationException(String msg, Object extraInformation) {
		super(msg);
		this.extraInformation = extraInformation;
	}

	public Object getExtraInformation() {
		return extraInformation;
	}
}
