/*
 * Checks the popup web view component. It shows a page inside a container added to the root
 * layout, keeps it hidden until the page finishes, passes scripts to the page, and hides it on
 * links and load errors. The tests drive the WebViewClient that the component installed, taken
 * from the Robolectric shadow, and read what reached the engine from NativeEngine.calls. The
 * component comes from PopUpsBridgeClass once the plugin has started with the root layout.
 */
package com.solsatra.popupslib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.solsatra.engine.NativeEngine;
import com.solsatra.popupslib.PopUpsManager.PopUpsError;
import com.solsatra.popupslib.PopUpsManager.ViewState;

import java.util.Arrays;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class PopUpsTest
{
	private RelativeLayout root;
	private PopUpsViewComponent popup;

	@Before
	public void start()
	{
		NativeEngine.calls.clear();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		root = new RelativeLayout(activity);
		activity.setContentView(root);
		new PopupslibPlugin().onPluginStart(activity, root);
		popup = PopUpsBridgeClass.GetViewComponent();
	}

	private WebView web()
	{
		// The WebView is the first child of the container the component adds as root's first
		// child; tests read it again after a link or an error.
		return (WebView)((ViewGroup)root.getChildAt(0)).getChildAt(0);
	}

	//shows a page and lets it finish
	private WebView show()
	{
		popup.applyBounds(10, 20, 300, 200);
		// Showing only starts the load; the page-finished callback below is what makes the popup
		// visible.
		assertEquals(PopUpsError.E_SUCCESSFUL, popup.showComponent(true, "https://popup.test/a.html"));
		WebView web = web();
		shadowOf(web).getWebViewClient().onPageFinished(web, "https://popup.test/a.html");
		return web;
	}

	@Test
	public void showsAPageWhenItFinishes()
	{
		popup.applyBounds(10, 20, 300, 200);
		assertEquals(PopUpsError.E_SUCCESSFUL, popup.showComponent(true, "https://popup.test/a.html"));
		assertEquals(1, root.getChildCount());
		ViewGroup container = (ViewGroup)root.getChildAt(0);
		// The bounds 10, 20, 300, 200 become left and top padding on a full-size container, and
		// the WebView's own width and height.
		assertEquals(Arrays.asList(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 10, 20), Arrays.asList(container.getLayoutParams().width, container.getLayoutParams().height, container.getPaddingLeft(), container.getPaddingTop()));
		WebView web = web();
		assertEquals(Arrays.asList(300, 200), Arrays.asList(web.getLayoutParams().width, web.getLayoutParams().height));
		assertEquals("https://popup.test/a.html", shadowOf(web).getLastLoadedUrl());
		assertEquals(View.GONE, web.getVisibility());
		// Nothing reaches the engine until the page finishes.
		assertTrue(NativeEngine.calls.isEmpty());

		shadowOf(web).getWebViewClient().onPageFinished(web, "https://popup.test/a.html");
		assertEquals(Arrays.asList((Object)ViewState.E_VS_VISIBLE.getValue()), Arrays.asList(NativeEngine.Last("OnViewState").args));
		assertEquals(View.VISIBLE, web.getVisibility());
		assertEquals(ViewState.E_VS_VISIBLE.getValue(), popup.getViewState());
	}

	@Test
	public void scriptsReachThePage()
	{
		ShadowWebView web = shadowOf(show());
		popup.runJavascript("go();");
		assertEquals("javascript:go();", web.getLastLoadedUrl());
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		// With a default locale that writes a decimal comma, the event still reads 0.500000, so
		// the number is formatted independently of the locale.
		popup.sendControllerEvent(3, 0.5);
		Locale.setDefault(locale);
		assertEquals("javascript:onControllerEvent(3, 0.500000)", web.getLastLoadedUrl());
		popup.requestExit();
		assertEquals("javascript:redir('exit:');", web.getLastLoadedUrl());
		popup.setBackground(128, 255, 0, 0);
		assertEquals(Color.argb(128, 255, 0, 0), web.getBackgroundColor());

		// Evaluation is posted to the main looper, and the result comes back with the id passed
		// here, 77.
		popup.evaluateScript("1 + 1", 77L);
		shadowOf(Looper.getMainLooper()).idle();
		web.getLastEvaluatedJavascriptCallback().onReceiveValue("2");
		assertEquals(Arrays.asList("2", 77L), Arrays.asList(NativeEngine.Last("OnJavaScriptEvaluation").args));

		//the view goes before the posted script runs
		popup.evaluateScript("2 + 2", 78L);
		popup.destroy();
		// The test passes only if idling after destroy does not throw.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void linksAndErrorsHideThePopup()
	{
		// Showing with false and an empty URL fails with E_UNDEFINED and adds nothing.
		assertEquals(PopUpsError.E_UNDEFINED, popup.showComponent(false, ""));
		assertEquals(0, root.getChildCount());

		WebView web = show();
		NativeEngine.calls.clear();
		// A link is intercepted, not loaded. The popup goes invisible, the URL goes to
		// OnAssetTracking, and the view then in the container has loaded nothing and stays GONE.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://shop.test/item"));
		assertEquals(Arrays.asList("OnViewState", "OnAssetTracking"), NativeEngine.Names());
		assertEquals(Arrays.asList((Object)ViewState.E_VS_INVISIBLE.getValue()), Arrays.asList(NativeEngine.calls.get(0).args));
		assertEquals(Arrays.asList((Object)"https://shop.test/item"), Arrays.asList(NativeEngine.calls.get(1).args));
		assertNull(shadowOf(web()).getLastLoadedUrl());
		assertEquals(View.GONE, web().getVisibility());

		web = show();
		NativeEngine.calls.clear();
		// A load error reports E_UNDEFINED and then the invisible state; a second error on a popup
		// already hidden sends only the error message.
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", "https://popup.test/a.html");
		assertEquals(Arrays.asList("OnErrorMessage", "OnViewState"), NativeEngine.Names());
		assertEquals(Arrays.asList((Object)PopUpsError.E_UNDEFINED.getValue()), Arrays.asList(NativeEngine.calls.get(0).args));
		assertEquals(View.GONE, web().getVisibility());
		NativeEngine.calls.clear();
		shadowOf(web()).getWebViewClient().onReceivedError(web(), -2, "offline", "https://popup.test/a.html");
		assertEquals(Arrays.asList("OnErrorMessage"), NativeEngine.Names());

		//a page that failed still finishes, and stays hidden
		popup.showComponent(true, "https://popup.test/b.html");
		web = web();
		NativeEngine.calls.clear();
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", "https://popup.test/b.html");
		// A finish after an error neither shows the view nor notifies the engine.
		shadowOf(web).getWebViewClient().onPageFinished(web, "https://popup.test/b.html");
		assertEquals(Arrays.asList("OnErrorMessage"), NativeEngine.Names());
		assertEquals(View.GONE, web.getVisibility());

		// Destroying removes the container from root.
		popup.destroy();
		assertEquals(0, root.getChildCount());
	}
}
