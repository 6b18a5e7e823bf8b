/*
 * Builds notifications for API 16 through 25 and produces different layouts by OS version. On API
 * 21 and later it takes the framework's own collapsed and expanded templates, appends the app
 * image, and recolors the known text ids. On API 19 and below it fills the app's big_picture
 * layouts with the icon, image, title and body. Style, sound, icon, count and progress are set on
 * the builder first. A notification is built once before the views are edited, and its views are
 * reused on API 21 through 23. The final return path depends on the SDK and on showProgress.
 */
package com.solsatra.android.ANMP.GloftDPMF.GLUtils.PushBuilders;

import android.app.Notification;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RemoteViews;

import com.solsatra.android.ANMP.GloftDPMF.R;
import com.solsatra.android.ANMP.GloftDPMF.PushNotification.DontDisturbPolicy;
import com.solsatra.android.ANMP.GloftDPMF.PushNotification.RemoteImageManager;
import com.solsatra.android.ANMP.GloftDPMF.PushNotification.SimplifiedAndroidUtils;

public class InboxPushBuilder  extends PushBuilder {
    public InboxPushBuilder(Context context) {
        super(context);
    }

    @Override
    public Notification build()
    {
        // BigTextStyle is the default expanded style and is overwritten below when two or more
        // lines are supplied.
        Notification.Builder builder = new Notification.Builder(this.context);

        builder
            .setContentTitle(this.title)
            .setContentText(this.text)
            .setSmallIcon(R.drawable.push_small_icon)
            .setWhen(this.when)
            .setContentIntent(this.contentIntent)
            .setTicker(this.title)
            .setAutoCancel(this.autoCancel)
            .setStyle(new Notification.BigTextStyle().bigText(this.text));

        // The lines are added in reverse array order, so {"a","b","c"} lists c, b, a.
        if (this.lines != null && this.lines.length > 1) {
            Notification.InboxStyle inbox = new Notification.InboxStyle();
            inbox.setBigContentTitle(title);
            for (int i = this.lines.length - 1; i >= 0; --i) inbox.addLine(this.lines[i]);
            builder.setStyle(inbox);
        }

        // The sound rules match the other builders: nothing during do-not-disturb time, then a
        // custom raw sound, then the full defaults unless silent.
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
        if (this.showProgress) builder.setProgress(this.progressMax, this.progress, this.indeterminate);

        // These app layouts are kept only on API 19 and below. On later versions they are replaced
        // by the framework templates.
        RemoteViews collapseView = new RemoteViews(context.getPackageName(), R.layout.big_picture_collapsed);
        RemoteViews expandView = new RemoteViews(context.getPackageName(), R.layout.big_picture_expanded);

        // This notification is built before setColor below, so on API 21 to 23 the views taken
        // from it and the returned object come from this earlier state.
        Notification n = builder.build();

        // The remote image is preferred, and the bundled default image is used when it is null.
        Bitmap bmsmall = RemoteImageManager.GetAsset();
        if(bmsmall == null) bmsmall = BitmapFactory.decodeResource(context.getResources(), R.drawable.push_default_image);

        // Strictly above KITKAT means API 21 and later. The fallback color is opaque, and a custom
        // string that Color.parseColor cannot parse throws IllegalArgumentException from build.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT){
            int colorTemp = Color.argb(255, 82, 57, 64);
            if (SimplifiedAndroidUtils.useCustomTextColor && SimplifiedAndroidUtils.customTextColor != null) {
                colorTemp = Color.parseColor(SimplifiedAndroidUtils.customTextColor);
            }
            builder.setColor(colorTemp);

            // On API 24 and later the builder generates the template views directly. Before that,
            // the views are read from the notification built above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                collapseView = builder.createContentView();
                expandView = builder.createBigContentView();
            }
            else
            {
                collapseView = n.contentView;
                expandView = n.bigContentView;
            }

            RemoteViews imageView = new RemoteViews(context.getPackageName(), R.layout.remote_push_image);
            imageView.setImageViewBitmap(R.id.push_image,bmsmall);
            LayoutInflater inflater = LayoutInflater.from(context);
            // The template is inflated only to get its root id, and the image view is appended as
            // a child of that root.
            View collapsedInflView=inflater.inflate(collapseView.getLayoutId(),null);
            collapseView.addView(collapsedInflView.getId(),imageView);

            // The "android:" prefix makes getIdentifier resolve framework ids. The inbox_text0
            // through inbox_text6 and inbox_more ids cover the inbox style rows.
            collapseView.setInt(this.context.getResources().getIdentifier("android:id/text", "id", this.context.getPackageName()), "setTextColor", colorTemp);
            collapseView.setInt(this.context.getResources().getIdentifier("android:id/title", "id", this.context.getPackageName()), "setTextColor", colorTemp);
            // The time label is recolored only above API 23.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M)
                collapseView.setInt(this.context.getResources().getIdentifier("android:id/time", "id", this.context.getPackageName()), "setTextColor", colorTemp);
            collapseView.setInt(this.context.getResources().getIdentifier("android:id/text_line_1", "id", this.context.getPackageName()), "setTextColor", colorTemp);
            collapseView.setInt(this.context.getResources().getIdentifier("android:id/inbox_text0", "id", this.context.getPackageName()), "setTextColor", colorTemp);
            collapseView.setInt(this.context.getResources().getIdentifier("android:id/inbox_text1", "id", this.context.getPackageName()), "setTextColor", colorTemp);
            collapseView.setInt(this.context.getResources().getIdentifier("android:id/inbox_text2", "id", this.context.getPackageName()), "setTextColor", colorTemp);
            collapseView.setInt(this.context.getResources().getIdentifier("android:id/inbox_text3", "id", this.context.getPackageName()), "setTextColor", colorTemp);
            collapseView.setInt(this.context.getResources().getIdentifier("android:id/inbox_text4", "id", this.context.getPackageName()), "setTextColor", colorTemp);
            collapseView.setInt(this.context.getResources().getIdentifier("android:id/inbox_text5", "id", this.context.getPackageName()), "setTextColor", colorTemp);
            collapseView.setInt(this.context.getResources().getIdentifier("android:id/inbox_text6", "id", this.context.getPackageName()), "setTextColor", colorTemp);
            collapseView.setInt(this.context.getResources().getIdentifier("android:id/inbox_more", "id", this.context.getPackageName()), "setTextColor", colorTemp);

            View expandedInflView=inflater.inflate(expandView.getLayoutId(),null);
            expandView.addView(expandedInflView.getId(),imageView);

            expandView.setInt(this.context.getResources().getIdentifier("android:id/big_text", "id", this.context.getPackageName()), "setTextColor", colorTemp);
            expandView.setInt(this.context.getResources().getIdentifier("android:id/title", "id", this.context.getPackageName()), "setTextColor", colorTemp);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M)
                expandView.setInt(this.context.getResources().getIdentifier("android:id/time", "id", this.context.getPackageName()), "setTextColor", colorTemp);
            expandView.setInt(this.context.getResources().getIdentifier("android:id/text_line_1", "id", this.context.getPackageName()), "setTextColor", colorTemp);
            expandView.setInt(this.context.getResources().getIdentifier("android:id/inbox_text0", "id", this.context.getPackageName()), "setTextColor", colorTemp);
            expandView.setInt(this.context.getResources().getIdentifier("android:id/inbox_text1", "id", this.context.getPackageName()), "setTextColor", colorTemp);
            expandView.setInt(this.context.getResources().getIdentifier("android:id/inbox_text2", "id", this.context.getPackageName()), "setTextColor", colorTemp);
            expandView.setInt(this.context.getResources().getIdentifier("android:id/inbox_text3", "id", this.context.getPackageName()), "setTextColor", colorTemp);
            expandView.setInt(this.context.getResources().getIdentifier("android:id/inbox_text4", "id", this.context.getPackageName()), "setTextColor", colorTemp);
            expandView.setInt(this.context.getResources().getIdentifier("android:id/inbox_text5", "id", this.context.getPackageName()), "setTextColor", colorTemp);
            expandView.setInt(this.context.getResources().getIdentifier("android:id/inbox_text6", "id", this.context.getPackageName()), "setTextColor", colorTemp);
            expandView.setInt(this.context.getResources().getIdentifier("android:id/inbox_more", "id", this.context.getPackageName()), "setTextColor", colorTemp);
        }
        else {
            // The icon, the image or the default image, the title and the body go into the app's
            // own layout ids.
            collapseView.setImageViewResource(R.id.collapse_icon, R.drawable.push_collapse_icon);
            if (bmsmall == null) collapseView.setImageViewResource(R.id.push_image, R.drawable.push_default_image);
            else collapseView.setImageViewBitmap(R.id.push_image, bmsmall);

            collapseView.setTextViewText(R.id.title, title);
            collapseView.setTextViewText(R.id.body, text);

            expandView.setImageViewResource(R.id.collapse_icon, R.drawable.push_collapse_icon);
            if (bmsmall == null) expandView.setImageViewResource(R.id.push_image, R.drawable.push_default_image);
            else expandView.setImageViewBitmap(R.id.push_image, bmsmall);

            expandView.setTextViewText(R.id.title, title);
            expandView.setTextViewText(R.id.body, text);
        }

        // On API 24 and later the edited views become custom views and the builder builds again.
        // On 21 to 23, and on 16 to 19 without progress, the views are placed on the notification
        // built earlier. A progress notification on 16 to 19, and anything below 16, falls back to
        // a fresh builder.build() without the custom layouts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setCustomContentView(collapseView);
            builder.setCustomBigContentView(expandView);
            return builder.build();
        }
        else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            n.contentView = collapseView;
            n.bigContentView = expandView;
            return n;
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && !this.showProgress) {
            n.contentView = collapseView;
            n.bigContentView = expandView;
            return n;
        }
        else return builder.build();
    }
}
