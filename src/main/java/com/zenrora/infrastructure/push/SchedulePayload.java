/*
 * Describes one schedule: a name, the PushPayload to deliver, an enabled flag and a
 * ScheduleTrigger that says when it fires.
 */
package com.zenrora.infrastructure.push;

import com.zenrora.infrastructure.push.dest.ScheduleTrigger;

public class SchedulePayload {
    private String name;
    private PushPayload push;
    /**
     * This is a primitive, so it stays false until setEnabled(true) is called.
     */
    private boolean enabled;
    /**
     * Set the trigger through ScheduleTrigger.singleSchedule or periodicalSchedule, each of which
     * leaves only one of its two forms set.
     */
    private ScheduleTrigger trigger;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public PushPayload getPush() {
        return push;
    }

    public void setPush(PushPayload push) {
        this.push = push;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public ScheduleTrigger getTrigger() {
        return trigger;
    }

    public void setTrigger(ScheduleTrigger trigger) {
        this.trigger = trigger;
    }
}
