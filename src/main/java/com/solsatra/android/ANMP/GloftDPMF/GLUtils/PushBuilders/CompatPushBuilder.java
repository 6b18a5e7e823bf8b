/*
 * Builds the notification for devices below Android 3.0 (API 11) using the support library's
 * NotificationCompat builder. It applies the basic fields from PushBuilder and chooses sound,
 * vibration and lights from the do-not-disturb check and the custom-sound settings. It then adds
 * the themed large icon, the count, the delete intent and progress.
 */
package com.solsatra.android.ANMP.GloftDPMF.GLUtils.PushBuilders;

import android.app.Notification;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.solsatra.android.ANMP.GloftDPMF.R;
import com.solsatra.android.ANMP.GloftDPMF.PushNotification.DontDisturbPolicy;
import com.solsatra.android.ANMP.GloftDPMF.PushNotification.SimplifiedAndroidUtils;

public class CompatPushBuilder  extends PushBuilder {
    public CompatPushBuilder(Context context) {
        super(context);
    }

    @Override
    public Notification build()
    {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context);
        builder.setContentTitle(this.title).setContentText(this.text)
                .setSmallIcon(R.drawable.push_small_icon)
                .setWhen(this.when)
                .setContentIntent(this.contentIntent)
                .setTicker(this.title)
                .setAutoCancel(this.autoCancel);

    // During do-not-disturb time no defaults are set at all, so the notification has no sound,
    // vibration or lights. The silent flag is consulted only when no custom sound is configured.
    if (!DontDisturbPolicy.isDontDisturbeTime(this.context)) {
        if(SimplifiedAndroidUtils.useCustomSound && SimplifiedAndroidUtils.customSoundName != null)
        {
            try
            {
                // getIdentifier returns 0 when no raw resource has that name, which falls through
                // to the full defaults.
                int notification_sound_id = context.getResources().getIdentifier(SimplifiedAndroidUtils.customSoundName, "raw", context.getPackageName());
                if(notification_sound_id > 0) {
                    builder.setSound(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + this.context.getPackageName() + "/raw/" + SimplifiedAndroidUtils.customSoundName));
                    // DEFAULT_SOUND is left out here because it would make the default sound
                    // replace the custom one just set.
                    builder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
                }
                else builder.setDefaults(Notification.DEFAULT_ALL);
            }
            catch (Exception e)
            {
                builder.setDefaults(Notification.DEFAULT_ALL);
                e.printStackTrace();
            }

        }
        else if (!this.silent) builder.setDefaults(Notification.DEFAULT_ALL); // not setting setDefaults turns notification sound off
    }

        builder.setLargeIcon(BitmapFactory.decodeResource(this.context.getResources(), PushTheme.getIcon()));
        // A count of 0 or 1 is never shown.
        if (this.number > 1) builder.setNumber(this.number);
        if (this.deleteIntent != null) builder.setDeleteIntent(deleteIntent);
        if (this.showProgress) builder.setProgress(progressMax, progress, indeterminate);

        return builder.build();
    }
}
