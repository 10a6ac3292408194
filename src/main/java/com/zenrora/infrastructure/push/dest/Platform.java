/*
 * The constants are lowercase, so name() yields all, android or ios directly.
 */
package com.zenrora.infrastructure.push.dest;

public enum Platform {
    all, android, ios
}
