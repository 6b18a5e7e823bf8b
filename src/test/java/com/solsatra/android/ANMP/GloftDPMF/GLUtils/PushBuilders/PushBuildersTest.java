/*
 * Checks the four notification builders by inspecting the Notification each one builds. Builder
 * output depends on static settings in SimplifiedAndroidUtils and on the background image
 * RemoteImageManager loads. So start() resets those settings, names push_background as the
 * background and loads it before any builder runs. BuildAll applies the same title and setters to
 * every builder so the results can be compared by index: 0 compat, 1 Honeycomb, 2 inbox, 3
 * channel. Images are checked through the top-left pixel of the push_image view inflated from the
 * notification's RemoteViews.
 */
package com.solsatra.android.ANMP.GloftDPMF.GLUtils.PushBuilders;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.solsatra.android.ANMP.GloftDPMF.R;
import com.solsatra.android.ANMP.GloftDPMF.PushNotification.RemoteImageManager;
import com.solsatra.android.ANMP.GloftDPMF.PushNotification.SimplifiedAndroidUtils;

import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PushBuildersTest
{
	/**
	 * The notification colour every builder uses unless a custom text colour is enabled.
	 */
	static final int TINT = Color.argb(255, 82, 57, 64);
	public static final int PUSHED = Color.rgb(150, 40, 160); //raw/push_background
	static final int DEFAULT = Color.rgb(40, 90, 200); //drawable/push_default_image
	/**
	 * Vibration and lights without the default sound, expected when a custom sound plays.
	 */
	static final int QUIET = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;

	private Context context;

	@Before
	public void start()
	{
		context = RuntimeEnvironment.getApplication();
		SimplifiedAndroidUtils.useCustomSound = SimplifiedAndroidUtils.useCustomTextColor = false;
		SimplifiedAndroidUtils.customSoundName = SimplifiedAndroidUtils.customTextColor = null;
		SimplifiedAndroidUtils.customBackgroundName = "push_background";
		// Loads the background named above so PUSHED shows in built notifications; a test that
		// changes customBackgroundName must call this again.
		RemoteImageManager.GetLocalAsset(context);
	}

	public static int Pixel(Context context, RemoteViews views)
	{
		// The views are inflated into a throwaway parent, and the image drawable must be a
		// BitmapDrawable for the cast to work.
		ImageView image = views.apply(context, new FrameLayout(context)).findViewById(R.id.push_image);
		return ((BitmapDrawable)image.getDrawable()).getBitmap().getPixel(0, 0);
	}

	//compat, Honeycomb, inbox and channel, each made directly and built after set
	private Notification[] BuildAll(Consumer<PushBuilder> set)
	{
		PushBuilder[] builders = {new CompatPushBuilder(context), new HoneycombPushBuilder(context), new InboxPushBuilder(context), new ChannelPushBuilder(context)};
		Notification[] built = new Notification[4];
		for (int k = 0; k < 4; k++)
		{
			builders[k].setTitle("T");
			set.accept(builders[k]);
			built[k] = builders[k].build();
		}
		return built;
	}

	@Test
	public void aPushAtSdk35IsAChannelNotificationWithThePushedImage()
	{
		PendingIntent open = PendingIntent.getActivity(context, 1, new Intent("open"), PendingIntent.FLAG_IMMUTABLE);
		PendingIntent gone = PendingIntent.getBroadcast(context, 2, new Intent("gone"), PendingIntent.FLAG_IMMUTABLE);
		PushBuilder builder = PushBuilder.getBuilder(context);
		assertTrue(builder instanceof ChannelPushBuilder);
		builder.setTitle("Title");
		builder.setText("Body");
		builder.setWhen2(1234L);
		builder.setContentIntent2(open);
		builder.setDeleteIntent(gone);
		builder.setLines(new String[] {"a", "b", "c"});
		builder.setChannelId2("news");
		builder.setBadgeCount(5);
		// Lines are stored newest first, so a, b, c come out as c, b, a, and the title also
		// becomes the ticker text.
		Notification n = builder.build();

		assertEquals("Title", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Body", n.extras.getString(Notification.EXTRA_TEXT));
		assertEquals("Title", n.tickerText.toString());
		assertEquals(1234L, n.when);
		assertSame(open, n.contentIntent);
		assertSame(gone, n.deleteIntent);
		assertEquals(Notification.FLAG_AUTO_CANCEL, n.flags & Notification.FLAG_AUTO_CANCEL);
		assertArrayEquals(new CharSequence[] {"c", "b", "a"}, n.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES));
		assertEquals(5, n.number);
		assertEquals("news", n.getChannelId());
		assertEquals(TINT, n.color);
		assertEquals(Notification.DEFAULT_ALL, n.defaults);
		assertEquals(PUSHED, Pixel(context, n.contentView));
		assertEquals(PUSHED, Pixel(context, n.bigContentView));
	}

	@Test
	public void linesNumberColourAndImageFollowTheirRules()
	{
		Notification[] n = BuildAll(b -> { b.setLines(new String[] {"only"}); b.setNumber2(1); b.setBadgeCount(4); });
		// Every builder drops a number of 1 and leaves 0, except the channel builder, which falls
		// back to the badge count 4.
		assertArrayEquals(new int[] {0, 0, 0, 4}, new int[] {n[0].number, n[1].number, n[2].number, n[3].number});
		// A single line gives no inbox lines on the inbox or channel builders.
		assertNull(n[2].extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES));
		assertNull(n[3].extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES));
		assertEquals(TINT, n[2].color);
		assertEquals(PUSHED, Pixel(context, n[2].contentView));

		SimplifiedAndroidUtils.customTextColor = "#00ff00";
		// A custom colour string alone changes nothing. It takes effect only once
		// useCustomTextColor is set, and then #00ff00 parses to GREEN.
		assertEquals(TINT, BuildAll(b -> {})[3].color);
		SimplifiedAndroidUtils.useCustomTextColor = true;
		// With the background name none, the builders below fall back to the default image.
		SimplifiedAndroidUtils.customBackgroundName = "none";
		RemoteImageManager.GetLocalAsset(context);
		n = BuildAll(b -> { b.setLines(new String[] {"a", "b"}); b.setNumber2(2); b.setBadgeCount(4); });
		// All four builders keep a number of 2, and it wins over the badge count.
		for (int k = 0; k < 4; k++)
			assertEquals(2, n[k].number);
		for (int k = 2; k < 4; k++)
		{
			assertArrayEquals(new CharSequence[] {"b", "a"}, n[k].extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES));
			assertEquals(Color.GREEN, n[k].color);
			assertEquals(DEFAULT, Pixel(context, n[k].contentView));
			assertEquals(DEFAULT, Pixel(context, n[k].bigContentView));
		}
	}

	@Test
	public void soundFollowsSilenceTheCustomSoundAndDoNotDisturb()
	{
		// Silent with no custom sound clears all defaults.
		Notification[] n = BuildAll(b -> b.silent = true);
		for (int k = 0; k < 4; k++)
			assertEquals(0, n[k].defaults);

		SimplifiedAndroidUtils.useCustomSound = true;
		SimplifiedAndroidUtils.customSoundName = "missing";
		// The name missing gives DEFAULT_ALL, so an unresolved custom sound falls back to the
		// default sound.
		n = BuildAll(b -> {});
		for (int k = 0; k < 4; k++)
			assertEquals(Notification.DEFAULT_ALL, n[k].defaults);

		SimplifiedAndroidUtils.customSoundName = "push_sound";
		n = BuildAll(b -> b.silent = true);
		Uri sound = Uri.parse("android.resource://" + context.getPackageName() + "/raw/push_sound");
		// The first three builders play the custom sound as an android.resource URI and keep
		// vibration and lights even when silent, while the channel builder sets no defaults.
		for (int k = 0; k < 3; k++)
		{
			assertEquals(sound, n[k].sound);
			assertEquals(QUIET, n[k].defaults);
		}
		assertEquals(0, n[3].defaults);

		NotificationManager manager = context.getSystemService(NotificationManager.class);
		// Policy access has to be granted before the interruption filter can be changed.
		shadowOf(manager).setNotificationPolicyAccessGranted(true);
		manager.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_PRIORITY);
		n = BuildAll(b -> {});
		// Under priority-only do not disturb, the first three builders drop sound and defaults,
		// while the channel builder keeps DEFAULT_ALL.
		for (int k = 0; k < 3; k++)
		{
			assertNull(n[k].sound);
			assertEquals(0, n[k].defaults);
		}
		assertEquals(Notification.DEFAULT_ALL, n[3].defaults);
	}

	@Test
	public void honeycombSetsProgressOnlyFromSdk14()
	{
		HoneycombPushBuilder builder = new HoneycombPushBuilder(context);
		builder.showProgress = true;
		builder.progressMax = 10;
		builder.progress = 4;
		assertEquals(4, builder.build().extras.getInt(Notification.EXTRA_PROGRESS));
		int sdk = Build.VERSION.SDK_INT;
		// SDK_INT is forced below 14 to take the older path, and it is restored in finally so
		// later tests see the real level.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 13);
		try
		{
			assertFalse(builder.build().extras.containsKey(Notification.EXTRA_PROGRESS));
		}
		finally
		{
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
	}
}
