/*
 * Calls RestManager.getRest against a local GamesRestServer built with token-1, and checks what
 * reaches the engine in the NativeEngine call log. Successful replies go to
 * nativeGameAPICompleteWithData; every failure goes to nativeGameAPIDidNotComplete with a message
 * starting "Rest Error:". start clears the recorded calls and the invalidated tokens, then builds
 * GameAPIAndroidGLSocialLib on a fresh activity. stop shuts the server down after each test.
 */
package com.solsatra.GLSocialLib.GameAPI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.solsatra.engine.NativeEngine;
import com.solsatra.server.GamesRestServer;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RestManagerTest
{
	private Activity activity;
	private GamesRestServer server;

	@Before
	public void start() throws Exception
	{
		// Both lists are static, so clearing them keeps an earlier test's calls out of this test's
		// assertions.
		NativeEngine.calls.clear();
		GoogleAuthUtil.invalidatedTokens.clear();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Only the constructor's effects are needed; the object itself is discarded.
		new GameAPIAndroidGLSocialLib(activity);
		server = new GamesRestServer("token-1");
	}

	@After
	public void stop()
	{
		server.Stop();
	}

	@Test
	public void anAuthorizedPostBringsTheBodyToTheEngine() throws Exception
	{
		// The assertions follow with no looper idling, so getRest has already called the engine by
		// the time it returns.
		new RestManager(activity).getRest(server.Url("/games/v1/players/me?language=en"), "token-1");
		assertEquals(Arrays.asList("nativeGameAPICompleteWithData"), NativeEngine.Names());
		Object[] args = NativeEngine.Last("nativeGameAPICompleteWithData").args;
		JSONObject body = new JSONObject((String) args[0]);
		// The server's reply echoes the method, path and query it received. This shows the request
		// went out as a POST, with "language=en" kept apart from the path.
		assertEquals(Arrays.asList("POST", "/games/v1/players/me", "language=en"), Arrays.asList(body.get("method"), body.get("path"), body.get("query")));
		// On success the second engine argument is false and the third is null.
		assertEquals(Arrays.asList(false, null), Arrays.asList(args[1], args[2]));

		new RestManager(activity).getRest(server.Url("/games/v1/applications/played"), "token-1");
		// A reply with no body reaches the engine as an empty string, not as a failure.
		assertEquals("", NativeEngine.Last("nativeGameAPICompleteWithData").args[0]);
	}

	@Test
	public void errorsReachTheEngine()
	{
		RestManager rest = new RestManager(activity);
		long begin = System.nanoTime();
		rest.getRest(server.Url("/games/v1/players/me"), null);
		// With no token the call takes more than 1.8 s (1,800,000,000 ns) before it reports the
		// error.
		assertTrue(System.nanoTime() - begin > 1800000000L);
		assertEquals(Arrays.asList("nativeGameAPIDidNotComplete"), NativeEngine.Names());
		assertEquals("Rest Error:No auth token available", lastError());

		rest.getRest(server.Url("/games/v1/players/me"), "stale");
		// A 401 reply makes RestManager invalidate exactly the token it sent, and still report the
		// failure.
		assertEquals(Arrays.asList("stale"), GoogleAuthUtil.invalidatedTokens);
		assertTrue(lastError().startsWith("Rest Error:Error HTTP/1.1 401 "));
		assertEquals(Arrays.asList("nativeGameAPIDidNotComplete", "nativeGameAPIDidNotComplete"), NativeEngine.Names());

		// With the server gone the connection itself fails, and the engine gets the generic
		// message instead of an HTTP status.
		server.Stop();
		rest.getRest(server.Url("/games/v1/players/me"), "token-1");
		assertEquals("Rest Error:Something went wrong", lastError());
	}

	private static String lastError()
	{
		return (String) NativeEngine.Last("nativeGameAPIDidNotComplete").args[0];
	}
}
