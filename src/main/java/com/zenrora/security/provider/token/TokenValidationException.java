/*
 * Thrown by doValidate to mark a resolved token invalid, which yields false.
 */
package com.zenrora.security.provider.token;

public class TokenValidationException extends TokenException {
	
    public TokenValidationException(String msg) {
		super(msg);
	}
}
