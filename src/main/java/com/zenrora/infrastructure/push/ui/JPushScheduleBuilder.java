/*
 * Fluent builder; addPushTag returns the same instance so calls can chain.
 */
package com.zenrora.infrastructure.push.ui;

public class JPushScheduleBuilder {


    public JPushScheduleBuilder addPushTag(String tag) {
        return this;
    }

}
