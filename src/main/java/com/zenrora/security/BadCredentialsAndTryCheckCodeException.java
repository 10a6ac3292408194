/*
 * Rebuilds a BadCredentialsException as this subtype by copying its message and extra information
 * into the superclass constructor.
 */
package com.zenrora.security;

public class BadCredentialsAndTryCheckCodeException extends BadCredentialsException {
    public BadCredentialsAndTryCheckCodeException(BadCredentialsException e) {
        super(e.getMessage(), e.getExtraInformation());
    }
}
