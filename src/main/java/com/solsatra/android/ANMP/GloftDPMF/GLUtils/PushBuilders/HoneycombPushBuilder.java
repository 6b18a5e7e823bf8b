/*
 * Builds the notification for API 11 through 15 with the framework Notification.Builder. The sound
 * rules match the compat builder: nothing during do-not-disturb time, a raw-resource custom sound
 * when one resolves, and otherwise the full defaults unless the notification is silent. Progress
 * is applied only on API 14 and later.
 */
package com.solsatra.android.ANMP.GloftDPMF.GLUtils.PushBuilders;

import android.app.Notification;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;

import com.solsatra.android.ANMP.GloftDPMF.R;
import com.solsatra.android.ANMP.GloftDPMF.PushNotification.DontDisturbPolicy;
import com.solsatra.android.ANMP.GloftDPMF.PushNotification.SimplifiedAndroidUtils;

public class HoneycombPushBuilder  extends PushBuilder {
    public HoneycombPushBuilder(Context context) {
        super(context);
    }

    @Override
    public Notification build()
    {
        Notification.Builder builder = new Notification.Builder(this.context);

        builder
            .setContentTitle(this.title)
            .setContentText(this.text)
            .setSmallIcon(R.drawable.push_small_icon)
            .setWhen(this.when)
            .setContentIntent(this.contentIntent)
            .setTicker(this.title)
            .setAutoCancel(this.autoCancel);

        // The silent flag matters only in the branch without a custom sound. A custom sound that
        // resolves plays even when silent is set.
        if (!DontDisturbPolicy.isDontDisturbeTime(this.context)) {
            if (SimplifiedAndroidUtils.useCustomSound && SimplifiedAndroidUtils.customSoundName != null) {
                try {
                    int notification_sound_id = context.getResources().getIdentifier(SimplifiedAndroidUtils.customSoundName, "raw", context.getPackageName());
                    if (notification_sound_id > 0) {
                        builder.setSound(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + this.context.getPackageName() + "/raw/" + SimplifiedAndroidUtils.customSoundName));
                        builder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
                    }
                    else builder.setDefaults(Notification.DEFAULT_ALL);
                } catch (Exception e) {
                    builder.setDefaults(Notification.DEFAULT_ALL);
                    e.printStackTrace();
                }
            }
            else if (!this.silent) builder.setDefaults(Notification.DEFAULT_ALL); // not setting setDefaults turns notification sound off
        }
        builder.setLargeIcon(BitmapFactory.decodeResource(this.context.getResources(), PushTheme.getIcon()));
        if (this.number > 1) builder.setNumber(this.number);
        if (this.deleteIntent != null) builder.setDeleteIntent(deleteIntent);
        // setProgress only exists from SDK 14.
        if (this.showProgress && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) builder.setProgress(this.progressMax, this.progress, this.indeterminate);

        // getNotification is used instead of build because build does not exist before API 16.
        return builder.getNotification();
    }
}
