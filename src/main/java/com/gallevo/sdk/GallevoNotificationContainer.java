package com.gallevo.sdk;

import android.app.Notification;

/** A foreground notification and the id it is shown under. */
public class GallevoNotificationContainer {
    private final int id;
    private final Notification notification;

    public GallevoNotificationContainer(int id, Notification notification) {
        this.id = id;
        this.notification = notification;
    }

    public int getId() {
        return id;
    }

    public Notification getNotification() {
        return notification;
    }
}
