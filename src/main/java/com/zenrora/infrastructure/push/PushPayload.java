/*
 * Bundles the target platform, the audience and the notification of one push as plain mutable
 * fields with getters and setters. Nothing is validated, so any of the three may be null.
 */
package com.zenrora.infrastructure.push;

import com.zenrora.infrastructure.push.content.Notification;
import com.zenrora.infrastructure.push.dest.Audience;
import com.zenrora.infrastructure.push.dest.Platform;

/**
 * 推送内容: 平台, 接收者, 通知
 */
public class PushPayload {

    private Platform platform;
    private Audience audience;
    private Notification notification;

    public Platform getPlatform() {
        return platform;
    }

    public void setPlatform(Platform platform) {
        this.platform = platform;
    }

    public Audience getAudience() {
        return audience;
    }

    public void setAudience(Audience audience) {
        this.audience = audience;
    }

    public Notification getNotification() {
        return notification;
    }

    public void setNotification(Notification notification) {
        this.notification = notification;
    }
}
