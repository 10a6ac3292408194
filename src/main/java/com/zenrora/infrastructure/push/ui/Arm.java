/*
 * Holds only a static main entry point; the private constructor prevents creating instances.
 */
package com.zenrora.infrastructure.push.ui;

import com.zenrora.infrastructure.push.PushContentException;

import java.io.IOException;

public final class Arm {
    private Arm() {
    }

    public static void main(String[] args) throws IOException, PushContentException {
    }
}
