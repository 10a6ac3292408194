/*
 * Builds one TagAudience: add, and, and not each create their list on first use and then append to
 * it, so an unused group stays null. For example, add("a","b").and("c") gives tag [a, b], tag_and
 * [c] and tag_not null.
 */
package com.zenrora.infrastructure.push.dest;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 标签
 * 默认OR关系
 */
public class Tags {

    private TagAudience audience = new TagAudience();

    public Audience build() {
        return audience;
    }

    public Tags add(String... tag) {
        if (null == audience.getTag()) {
            audience.setTag(new ArrayList<>());
        }
        audience.getTag().addAll(Arrays.asList(tag));
        return this;
    }

    public Tags and(String... tag) {
        if (null == audience.getTag_and()) {
            audience.setTag_and(new ArrayList<>());
        }
        audience.getTag_and().addAll(Arrays.asList(tag));
        return this;
    }

    public Tags not(String... tag) {
        if (null == audience.getTag_not()) {
            audience.setTag_not(new ArrayList<>());
        }
        audience.getTag_not().addAll(Arrays.asList(tag));
        return this;
    }

}
