/*
 * Checks how RemoteImageManager fetches the push background setting and image from a local
 * PublisherServer. It caches both by ETag and falls back when an ETag or the service is missing.
 * start() serves the datacenter list, one datacenter's URLs and the service locator answer. Each
 * test then serves the setting file and image, with or without ETags, and calls
 * GetBackgroundSettingAsset, whose result says whether a background is in place. The Robolectric
 * config adds a scheme registry shadow, instruments org.apache.http.impl.conn and turns Conscrypt
 * off.
 */
package com.solsatra.android.ANMP.GloftDPMF.PushNotification;

import static com.solsatra.android.ANMP.GloftDPMF.GLUtils.PushBuilders.PushBuildersTest.PUSHED;
import static com.solsatra.android.ANMP.GloftDPMF.GLUtils.PushBuilders.PushBuildersTest.Pixel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.solsatra.android.ANMP.GloftDPMF.GLUtils.PushBuilders.PushBuilder;
import com.solsatra.server.PublisherServer;
import com.solsatra.server.ShadowSchemeRegistryFactory;

import java.io.ByteArrayOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(shadows = ShadowSchemeRegistryFactory.class, instrumentedPackages = "org.apache.http.impl.conn")
public class RemoteImageManagerTest
{
	private static final String CONFIG = "/config/CLIENT_ID_PLACEHOLDER/datacenters";
	private static final String ASSETS = "/assets/CLIENT_ID_PLACEHOLDER/";
	private Context context;

	@Before
	public void start() throws Exception
	{
		context = RuntimeEnvironment.getApplication();
		SimplifiedAndroidUtils.useCustomTextColor = false;
		SimplifiedAndroidUtils.customTextColor = null;
		PublisherServer.Start();
		// Of the three datacenters, only asia is both active and preferred, and only asia has a
		// urls entry.
		PublisherServer.Put(CONFIG, "[{\"name\":\"eu\",\"status\":\"down\",\"preferred\":true},{\"name\":\"us\",\"status\":\"active\",\"preferred\":false},{\"name\":\"asia\",\"status\":\"active\",\"preferred\":true}]".getBytes(), null);
		PublisherServer.Put(CONFIG + "/asia/urls", "[{\"pandora\":\"https://eve.publisher.example\"}]".getBytes(), null);
		// This locator answer is what gets stored as iris_service.
		PublisherServer.Put("/locate?service=asset", "127.0.0.1".getBytes(), null);
	}

	@After
	public void stop()
	{
		PublisherServer.Stop();
	}

	/**
	 * A 4 by 4 PNG of one colour, so any pixel read back shows which image was used.
	 */
	private static byte[] Png(int color)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	@Test
	public void theBackgroundIsFetchedOncePerETagAndShownInAPush()
	{
		// The setting file holds the background name on its first line and the text colour on its
		// second; the third argument of Put is the ETag.
		PublisherServer.Put(ASSETS + "custom_pn_setting", "bg\n#102030\n".getBytes(), "s1");
		PublisherServer.Put(ASSETS + "bg", Png(Color.RED), "i1");
		assertTrue(RemoteImageManager.GetBackgroundSettingAsset(context));
		assertEquals("127.0.0.1", Prefs.get(context).getString("iris_service", null));
		assertEquals("bg", SimplifiedAndroidUtils.customBackgroundName);
		// The image's ETag and an entry in the image map are both kept under the background name.
		assertEquals("i1", PNImageHelper.getEtagAssetFromFile(context, "bg"));
		assertTrue(PNImageHelper.loadMap(context).containsKey("bg"));
		Notification n = PushBuilder.getBuilder(context).build();
		assertEquals(Color.parseColor("#102030"), n.color);
		assertEquals(Color.RED, Pixel(context, n.contentView));

		//same ETags: neither the setting nor the image is read again
		PublisherServer.Put(ASSETS + "custom_pn_setting", "other\n#000000\n".getBytes(), "s1");
		PublisherServer.Put(ASSETS + "bg", Png(Color.GREEN), "i1");
		// Bodies changed under the same ETags are not fetched again, so the name, the colour and
		// the red image all stay.
		assertTrue(RemoteImageManager.GetBackgroundSettingAsset(context));
		assertEquals("bg", SimplifiedAndroidUtils.customBackgroundName);
		assertEquals("#102030", SimplifiedAndroidUtils.customTextColor);
		assertEquals(Color.RED, RemoteImageManager.GetAsset().getPixel(0, 0));
	}

	@Test
	public void withoutETagsOrServiceTheBackgroundFallsBack()
	{
		PublisherServer.Put(ASSETS + "custom_pn_setting", "bg\n#102030\n".getBytes(), null);
		// A setting without an ETag is rejected: the call returns false and saves no background
		// preference.
		assertFalse(RemoteImageManager.GetBackgroundSettingAsset(context));
		assertFalse(Prefs.get(context).contains("custom_pn_background"));

		//an image with no ETag: the bundled raw resource of that name
		PublisherServer.Put(ASSETS + "custom_pn_setting", "push_background\n".getBytes(), "s2");
		PublisherServer.Put(ASSETS + "push_background", Png(Color.RED), null);
		// With no ETag on the image, the served red PNG is ignored and the bundled
		// raw/push_background is used, so the pixel is PUSHED.
		assertTrue(RemoteImageManager.GetBackgroundSettingAsset(context));
		assertEquals(PUSHED, RemoteImageManager.GetAsset().getPixel(0, 0));

		//service down: the stored image
		Bitmap stored = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		stored.eraseColor(Color.BLUE);
		PNImageHelper.SaveBitmapImageToExternalStorage(context, stored, "push_background");
		// With the server stopped, the image last saved to external storage under that name is
		// used.
		PublisherServer.Stop();
		assertTrue(RemoteImageManager.GetBackgroundSettingAsset(context));
		assertEquals(Color.BLUE, RemoteImageManager.GetAsset().getPixel(0, 0));
	}
}
