/*
 * Describes a repeating schedule with start and end dates, a time of day, a time unit, a frequency
 * and a list of points. The date and time setters parse the text first and throw ParseException
 * before storing it, so a rejected value never replaces the old one. fastjson serializes the
 * object through its getters and writes timeUnit under the key time_unit.
 */
package com.zenrora.infrastructure.push.dest;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class SchedulePeriodical {

    private static String DATE_PATTERN = "yyyy-MM-dd";

    private static String TIME_PATTERN = "HH:mm:ss";

    /**
     * SimpleDateFormat keeps mutable parse state, so each thread gets its own instance instead of
     * sharing one.
     */
    private static ThreadLocal<SimpleDateFormat> sdfDate = ThreadLocal.withInitial(() -> new SimpleDateFormat(DATE_PATTERN));

    private static ThreadLocal<SimpleDateFormat> sdfTime = ThreadLocal.withInitial(() -> new SimpleDateFormat(TIME_PATTERN));


    private String start;

    private String end;

    private String time;// HH:mm:ss

    @JSONField(name = "time_unit")
    private TimeUnit timeUnit;

    private int frequency;

    private List<String> point = new ArrayList<>();


    public void setStart(String start) throws ParseException {
        sdfDate.get().parse(start);
        this.start = start;
    }

    public void setEnd(String end) throws ParseException {
        // End is optional: a null value skips the check and is stored as null, while start and
        // time have no such null case.
        if (end != null) {
            sdfDate.get().parse(end);
        }
        this.end = end;
    }

    public void setTime(String time) throws ParseException {
        sdfTime.get().parse(time);
        this.time = time;
    }

    /**
     * Returns this so points can be chained; order and duplicates are kept as added.
     */
    public SchedulePeriodical addPoint(String point) {
        this.point.add(point);
        return this;
    }


    /**
     * Demo entry point that builds a monthly schedule with frequency 3 and points 02 and 03, then
     * prints its JSON form.
     */
    public static void main(String[] args) throws ParseException {
        SchedulePeriodical sp = new SchedulePeriodical();
        sp.setStart("2017-05-01");
        sp.setEnd("2017-05-31");
        sp.setTime("13:00:10");
        sp.setTimeUnit(TimeUnit.month);
        sp.setFrequency(3);
        sp.addPoint("02").addPoint("03");
        System.out.println(JSON.toJSON(sp));

    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public String getTime() {
        return time;
    }

    public TimeUnit getTimeUnit() {
        return timeUnit;
    }

    public void setTimeUnit(TimeUnit timeUnit) {
        this.timeUnit = timeUnit;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public List<String> getPoint() {
        return point;
    }

    public enum TimeUnit {
        day, week, month
    }
}
