package com.zenrora.infrastructure.push.dest;

import java.util.Arrays;
import java.util.List;

/**
 * 注册id
 */
public class Registration {

    private RegistrationAudience audience = new RegistrationAudience();

    public Audience build() {
        return audience;
    }

    public Registration add(String... registration) {
        List<String> as = audience.getRegistration_id();
        as.addAll(Arrays.asList(registration));
        return this;
    }

}
