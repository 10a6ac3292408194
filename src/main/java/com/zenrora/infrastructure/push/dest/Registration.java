/*
 * Fluent builder that appends registration IDs to one RegistrationAudience. build returns that
 * same object, so later add calls still change it.
 */
package com.zenrora.infrastructure.push.dest;

import java.util.Arrays;

/**
 * 注册id
 */
public class Registration {

    private RegistrationAudience audience = new RegistrationAudience();

    public Audience build() {
        return audience;
    }

    public Registration add(String... registration) {
        audience.getRegistration_id().addAll(Arrays.asList(registration));
        return this;
    }

}
