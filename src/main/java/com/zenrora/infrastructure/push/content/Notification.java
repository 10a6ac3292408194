/*
 * Carries the alert text shared by all platforms, plus optional Android and iOS sections; any part
 * left unset stays null.
 */
package com.zenrora.infrastructure.push.content;

/**
 * 通知消息
 */
public class Notification {

    private String alert;
    /**
     * The two platform sections are independent, so a notification may set one, both or neither
     * alongside the alert.
     */
    private NotificationAndroid android;
    private NotificationIOS ios;

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    /**
     * android平台处理
     */

    public NotificationAndroid getAndroid() {
        return android;
    }

    public void setAndroid(NotificationAndroid android) {
        this.android = android;
    }


    /**
     * IOS平台处理
     */
    public NotificationIOS getIos() {
        return ios;
    }

    public void setIos(NotificationIOS ios) {
        this.ios = ios;
    }


}
