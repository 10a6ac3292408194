/*
 * Authentication exception subtype that forwards a message and an extra-information object
 * unchanged to its superclass.
 */
package com.zenrora.security;

public class QCodeAuthenticationException  extends AuthenticationException {
    public QCodeAuthenticationException(String msg, Object extraInformation) {
        super(msg, extraInformation);
    }
}
