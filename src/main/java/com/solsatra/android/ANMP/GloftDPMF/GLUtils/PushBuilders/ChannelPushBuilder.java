/*
 * Builds a notification for Android 8.0 and later, posted on a channel, with the app's image and
 * text color added to the system's own templates. Two framework builders are used. The main one
 * carries the real settings and produces the collapsed view. A second one exists only to produce a
 * big-text expanded view. The app image is appended to both views, and the title, text and time
 * labels are recolored. The views are then set back on the main builder as custom views before it
 * builds. Field values come from PushBuilder and must be set before build is called.
 */
package com.solsatra.android.ANMP.GloftDPMF.GLUtils.PushBuilders;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RemoteViews;

import com.solsatra.android.ANMP.GloftDPMF.R;
import com.solsatra.android.ANMP.GloftDPMF.PushNotification.RemoteImageManager;
import com.solsatra.android.ANMP.GloftDPMF.PushNotification.SimplifiedAndroidUtils;

public class ChannelPushBuilder  extends PushBuilder {
    public ChannelPushBuilder(Context context) {
        super(context);
    }

    @Override
    public Notification build()
    {
        // The two-argument constructor ties the notification to channelId, which the caller sets
        // with setChannelId2.
        Notification.Builder builder = new Notification.Builder(this.context, this.channelId);

        builder
            .setContentTitle(this.title)
            .setContentText(this.text)
            .setSmallIcon(R.drawable.push_small_icon)
            .setWhen(this.when)
            .setContentIntent(this.contentIntent)
            .setTicker(this.title)
            .setAutoCancel(this.autoCancel)
            .setChannelId(channelId)
            .setNumber(this.badgeCount);

        // With two or more lines the inbox style replaces the plain text, and the lines are added
        // last-first: {"a","b","c"} shows c, b, a. A single line or a null array leaves the
        // default style.
        if (this.lines != null && this.lines.length > 1) {
            Notification.InboxStyle inbox = new Notification.InboxStyle();
            inbox.setBigContentTitle(title);
            for (int i = this.lines.length - 1; i >= 0; --i) inbox.addLine(this.lines[i]);
            builder.setStyle(inbox);
        }

        if (!this.silent) builder.setDefaults(Notification.DEFAULT_ALL); // not setting setDefaults turns notification sound off

        Bitmap large_icon = BitmapFactory.decodeResource(this.context.getResources(), PushTheme.getIcon());

        builder.setLargeIcon(large_icon);
        // This overrides the badgeCount set above only when number is above 1: badgeCount 3 with
        // number 5 shows 5, and with number 1 it shows 3.
        if (this.number > 1) builder.setNumber(this.number);
        if (this.deleteIntent != null) builder.setDeleteIntent(deleteIntent);
        if (this.showProgress) builder.setProgress(this.progressMax, this.progress, this.indeterminate);

        // An opaque color made from these RGB components is the fallback. A custom color string
        // replaces it, but Color.parseColor throws IllegalArgumentException on an unparseable
        // string and nothing here catches it.
        int colorTemp = Color.argb(255, 82, 57, 64);
        if (SimplifiedAndroidUtils.useCustomTextColor && SimplifiedAndroidUtils.customTextColor != null) {
            colorTemp = Color.parseColor(SimplifiedAndroidUtils.customTextColor);
        }
        builder.setColor(colorTemp);

        // The remotely fetched image is preferred; when it is null, the bundled default image is
        // used.
        Bitmap bmsmall = RemoteImageManager.GetAsset();
        if(bmsmall == null) bmsmall = BitmapFactory.decodeResource( this.context.getResources(), R.drawable.push_default_image );

        // The collapsed view is generated only after every setter above, so the framework template
        // already holds the title, text, color and any inbox style.
        RemoteViews collapseView = builder.createContentView();
        // This second builder is never built into a notification. It mirrors the main settings but
        // forces BigTextStyle so that createBigContentView yields a big-text layout even when the
        // main builder uses inbox style.
        Notification.Builder builder2 = new Notification.Builder(this.context);

        builder2
                .setContentTitle(this.title)
                .setContentText(this.text)
                .setSmallIcon(R.drawable.push_small_icon)
                .setLargeIcon(large_icon)
                .setWhen(this.when)
                .setContentIntent(this.contentIntent)
                .setTicker(this.title)
                .setAutoCancel(this.autoCancel)
                .setChannelId(channelId)
                .setNumber(this.badgeCount)
                .setColor(colorTemp)
                .setStyle(new Notification.BigTextStyle().bigText(this.text));

        RemoteViews expandView = builder2.createBigContentView();

        RemoteViews imageView = new RemoteViews(context.getPackageName(), R.layout.remote_push_image);
        imageView.setImageViewBitmap(R.id.push_image,bmsmall);

        LayoutInflater inflater = LayoutInflater.from(context);
        // The template layout is inflated locally only to read its root view id. The image
        // RemoteViews is then appended as a child of that root.
        View collapsedInflView=inflater.inflate(collapseView.getLayoutId(),null);
        collapseView.addView(collapsedInflView.getId(),imageView);

        // The "android:" prefix in the name makes getIdentifier look up framework ids rather than
        // ids in the app package.
        collapseView.setInt(this.context.getResources().getIdentifier("android:id/text", "id", this.context.getPackageName()), "setTextColor", colorTemp);
        collapseView.setInt(this.context.getResources().getIdentifier("android:id/title", "id", this.context.getPackageName()), "setTextColor", colorTemp);
        collapseView.setInt(this.context.getResources().getIdentifier("android:id/time", "id", this.context.getPackageName()), "setTextColor", colorTemp);
        collapseView.setInt(this.context.getResources().getIdentifier("android:id/text_line_1", "id", this.context.getPackageName()), "setTextColor", colorTemp);

        View expandedInflView=inflater.inflate(expandView.getLayoutId(),null);
        expandView.addView(expandedInflView.getId(),imageView);

        expandView.setInt(this.context.getResources().getIdentifier("android:id/big_text", "id", this.context.getPackageName()), "setTextColor", colorTemp);
        expandView.setInt(this.context.getResources().getIdentifier("android:id/title", "id", this.context.getPackageName()), "setTextColor", colorTemp);
        expandView.setInt(this.context.getResources().getIdentifier("android:id/time", "id", this.context.getPackageName()), "setTextColor", colorTemp);
        expandView.setInt(this.context.getResources().getIdentifier("android:id/text_line_1", "id", this.context.getPackageName()), "setTextColor", colorTemp);

        // Setting the edited views as custom views makes build render them instead of regenerating
        // the standard templates.
        builder.setCustomContentView(collapseView);
        builder.setCustomBigContentView(expandView);

        return builder.build();

    }
}
