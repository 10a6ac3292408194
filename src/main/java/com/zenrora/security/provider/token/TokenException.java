/*
 * Root of the token errors; BaseTokenValidator turns those thrown while decoding or resolving into
 * false.
 */
package com.zenrora.security.provider.token;

public class TokenException extends com.zenrora.security.SecurityException {
	
	public TokenException(String msg) {
		super(msg);
	}
}
