/*
 * Factory for push recipients: all() yields an audience whose toAll is true, while the other
 * methods return builders for aliases, registration IDs or tags.
 */
package com.zenrora.infrastructure.push.dest;

/**
 * 消息接收者
 */
public interface Audience {

    boolean toAll();

    static Audience all() {
        return () -> {
            return true;
        };
    }

    static Aliases alias() {
        return new Aliases();
    }

    static Registration registration() {
        return new Registration();
    }

    static Tags tag() {
        return new Tags();
    }
}
