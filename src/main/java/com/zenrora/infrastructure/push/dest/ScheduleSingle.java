/*
 * Holds one fire time exactly as given. The constructor checks nothing;
 * ScheduleTrigger.singleSchedule parses the time first.
 */
package com.zenrora.infrastructure.push.dest;

public class ScheduleSingle {

    private String time;// yyyy-MM-dd HH:mm:ss

    public ScheduleSingle(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }
}
