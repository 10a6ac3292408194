/*
 * An audience given by registration ids. toAll is false, and getRegistration_id returns the live
 * list that callers add ids to.
 */
package com.zenrora.infrastructure.push.dest;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册id
 */
public class RegistrationAudience implements Audience {

    private List<String> registration_id = new ArrayList<>();

    @Override
    public boolean toAll() {
        return false;
    }

    public List<String> getRegistration_id() {
        return registration_id;
    }
}
