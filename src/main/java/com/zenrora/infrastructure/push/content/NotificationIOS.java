/*
 * Carries the alert text of a notification for the iOS platform.
 */
package com.zenrora.infrastructure.push.content;

/**
 * IOS平台通知
 */
public class NotificationIOS {

    private String alert;

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }
}
