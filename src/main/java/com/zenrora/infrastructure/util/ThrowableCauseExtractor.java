/*
 * Single-method contract that maps a throwable to the cause an implementation extracts.
 */
package com.zenrora.infrastructure.util;

public interface ThrowableCauseExtractor {
    Throwable extractCause(Throwable t);
}
