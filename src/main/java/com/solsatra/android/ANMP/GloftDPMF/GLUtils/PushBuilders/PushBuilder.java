/*
 * Holds the notification content shared by the version-specific builders and picks which builder
 * to use. A caller gets a builder from getBuilder, fills it through the setters, and then calls
 * build. The subclasses in this package read the package-private fields directly. The constructor
 * starts every field at null, zero or false, except autoCancel, which starts true.
 */
package com.solsatra.android.ANMP.GloftDPMF.GLUtils.PushBuilders;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

public abstract class PushBuilder {
    /**
     * Used by every subclass for resources, the package name and the builder constructors.
     */
    Context context;

    String text;
    String title;
    PendingIntent contentIntent;
    PendingIntent deleteIntent;
    int flags;
    long when;
    boolean autoCancel;
    /**
     * Shown as the notification count only when it is greater than 1. The channel builder sets it
     * after badgeCount, so it overrides badgeCount there.
     */
    int number;
    /**
     * Needs at least two entries to switch to inbox style, and the entries are displayed in
     * reverse order.
     */
    String[] lines;
    int progressMax;
    int progress;
    boolean indeterminate;
    boolean showProgress;
    boolean silent;
    String channelId;
    int badgeCount;

    public PushBuilder(Context context) {
        this.context = context;

        text = null;
        title = null;
        contentIntent = null;
        deleteIntent = null;
        flags = 0;
        when = 0;
        // Defaults to true, so a tap dismisses the notification unless setAutoCancel2(false) is
        // called.
        autoCancel = true;
        number = 0;
        lines = null;
        progressMax = 0;
        progress = 0;
        indeterminate = false;
        showProgress = false;
        silent = false;
        channelId = null;
        badgeCount = 0;
     }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWhen2(long when) {
        this.when = when;
    }

    public void setAutoCancel2(boolean autoCancel) {
        this.autoCancel = autoCancel;
    }

    public void setContentIntent2(PendingIntent contentIntent) {
        this.contentIntent = contentIntent;
    }

    public void setDeleteIntent(PendingIntent deleteIntent) {
        this.deleteIntent = deleteIntent;
    }

    public void setNumber2(int number) {
        this.number = number;
    }

    public void setLines(String[] lines) {
        this.lines = lines;
    }

    public void setChannelId2(String channelId) {
        this.channelId = channelId;
    }

    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }

    public abstract Notification build();

    /**
     * Picks a builder by API level: below 11 the compat builder, 11 to 15 Honeycomb, 16 to 25
     * Inbox, and 26 and up the channel builder.
     */
    public static PushBuilder getBuilder(Context context)
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
            return new CompatPushBuilder(context);
        else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            return new HoneycombPushBuilder(context);
        else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            return new InboxPushBuilder(context);
        else
            return new ChannelPushBuilder(context);
    }
}
