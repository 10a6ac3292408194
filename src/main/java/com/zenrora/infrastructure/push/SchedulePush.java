/*
 * Pairs a SchedulePayload with the schedules endpoint. getApi returns the same constant for every
 * instance, so only the payload differs between requests.
 */
package com.zenrora.infrastructure.push;

public class SchedulePush {

    private static final String PROVIDER = "https://api.jpush.cn/v3/schedules";

    public String getApi() {
        return PROVIDER;
    }

    private SchedulePayload payload;

    public SchedulePayload getPayload() {
        return payload;
    }

    public void setPayload(SchedulePayload payload) {
        this.payload = payload;
    }

}
