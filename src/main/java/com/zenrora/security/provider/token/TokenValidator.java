package com.zenrora.security.provider.token;

import javax.servlet.http.HttpServletRequest;

/**
 * Implementations report the result as a boolean. The base implementation may still throw on a
 * null token.
 */
public interface TokenValidator {
    /**
     * 
     * @param tokenObject
     * @return true if valid, otherwise false
     */
    boolean validate(final Object tokenObject, HttpServletRequest request);
}
