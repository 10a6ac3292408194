package com.zenrora.security.ui.webapp;

/**
 * Compares a user-entered code with an expected code and reports whether they agree.
 */
public interface CheckCodeResolver {
    boolean check(String inputCode, String checkCode);
}
