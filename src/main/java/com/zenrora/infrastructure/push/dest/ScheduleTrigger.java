/*
 * Holds when a schedule fires, either as one single time or as a periodical rule. Each setup
 * method validates its input, wraps any ParseException in IllegalArgumentException and then clears
 * the other form.
 */
package com.zenrora.infrastructure.push.dest;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class ScheduleTrigger {

    private ScheduleSingle single;
    private SchedulePeriodical periodical;

    public void singleSchedule(String time) {
        // A new format is created per call, so no parser state is shared between threads.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            sdf.parse(time);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
        this.periodical = null;
        this.single = new ScheduleSingle(time);
    }


    public void periodicalSchedule(String start, String end, String time, SchedulePeriodical.TimeUnit timeUnit, int frequency, String... point) {
        SchedulePeriodical sp = new SchedulePeriodical();
        // All three strings are checked before any field changes, so a bad value leaves the
        // trigger as it was.
        try {
            sp.setStart(start);
            sp.setEnd(end);
            sp.setTime(time);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
        sp.setTimeUnit(timeUnit);
        sp.setFrequency(frequency);
        for (String p : point) {
            sp.addPoint(p);
        }
        this.single = null;
        this.periodical = sp;
    }

    public ScheduleSingle getSingle() {
        return single;
    }

    public SchedulePeriodical getPeriodical() {
        return periodical;
    }
}
