/*
 * Drives the ads and popups plugins, one banner, one popup page, one REST query and one push
 * notification inside a Robolectric activity, then prints what reached the engine. Both plugins
 * start on a fresh activity whose content is a RelativeLayout root. The ad adapters post their
 * view work to the UI thread, so idle() drains the main looper after each step, and posted tasks
 * have run before the next step reads their results. The banner is read back from the engine's
 * recorded NativeOnBannerAvailable call, which exists only after the banner request has been
 * idled.
 */
package com.solsatra.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.solsatra.GLSocialLib.GameAPI.GameAPIAndroidGLSocialLib;
import com.solsatra.GLSocialLib.GameAPI.RestManager;
import com.solsatra.adsmanager.AdsManagerPlugin;
import com.solsatra.adsmanager.FAN;
import com.solsatra.adsmanager.Banner.BaseBannerObject;
import com.solsatra.android.ANMP.GloftDPMF.GLUtils.PushBuilders.PushBuilder;
import com.solsatra.engine.NativeEngine;
import com.solsatra.popupslib.PopUpsBridgeClass;
import com.solsatra.popupslib.PopUpsViewComponent;
import com.solsatra.popupslib.PopupslibPlugin;
import com.solsatra.server.GamesRestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * An example host: does the game activity's and the engine's part under Robolectric, then prints
 * each call that reached the engine stand-in and the notification built.
 * Run: mvn -B -q test -Dtest=ExampleHost
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost
{
	@Test
	public void run() throws Exception
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		RelativeLayout root = new RelativeLayout(activity);
		activity.setContentView(root);
		new AdsManagerPlugin().onPluginStart(activity, root);
		new PopupslibPlugin().onPluginStart(activity, root);
		idle();

		// One ad provider, made by the engine with its handle; one banner requested and shown
		FAN fan = new FAN(1);
		fan.Configure(new String[] {"banner-1"}, new String[0], new String[0], new String[0], "rewarded-bid", "app-1", true, false);
		fan.RequestBannerInternal();
		idle();
		// Takes the newest recorded NativeOnBannerAvailable call and casts its second argument to
		// the banner. The cast only works after the idle above has run the posted load.
		BaseBannerObject banner = (BaseBannerObject) NativeEngine.Last("NativeOnBannerAvailable").args[1];
		banner.ShowInternal(0, 0, 7, "main_menu", "banner-1");
		idle();

		// A popup page shown, and finished as a browser would finish it
		PopUpsViewComponent popup = PopUpsBridgeClass.GetViewComponent();
		popup.applyBounds(20, 40, 280, 200);
		popup.showComponent(true, "https://popups.example/offer.html");
		idle();
		// Takes the popup's WebView as the first child of the view added last to root. Any change
		// in how the popup plugin nests its views breaks these casts.
		WebView web = (WebView) ((ViewGroup) root.getChildAt(root.getChildCount() - 1)).getChildAt(0);
		// Calls the registered client directly to deliver the finish.
		shadowOf(web).getWebViewClient().onPageFinished(web, "https://popups.example/offer.html");

		// One REST query to the games endpoint's stand-in
		GamesRestServer server = new GamesRestServer("example-token");
		// Constructing the bridge sets its static s_instance before the query runs.
		new GameAPIAndroidGLSocialLib(activity);
		new RestManager(activity).getRest(server.Url("/games/v1/players/me"), "example-token");
		server.Stop();

		// One push notification
		PushBuilder push = PushBuilder.getBuilder(activity);
		push.setTitle("Your energy is full");
		push.setText("Come back and play");
		push.setChannelId2("game");
		Notification notification = push.build();

		for (NativeEngine.Call call : NativeEngine.calls)
			System.out.println("engine: " + call);
		System.out.println("notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE) + " / " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
	}

	/**
	 * Runs every task queued on the main looper, which is where the adapters' posted view work
	 * waits.
	 */
	private static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}
}
