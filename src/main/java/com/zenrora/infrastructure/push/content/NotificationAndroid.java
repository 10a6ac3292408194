/*
 * Carries the alert text of a notification for the Android platform.
 */
package com.zenrora.infrastructure.push.content;

/**
 * android平台通知
 */
public class NotificationAndroid {

    private String alert;

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }
}
