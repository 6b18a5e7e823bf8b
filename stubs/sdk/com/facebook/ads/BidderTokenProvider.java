package com.facebook.ads;

import android.content.Context;

import java.util.UUID;

/**
 * Stand-in for the Facebook Audience Network SDK's bidder token: made once, at random, on the
 * first request, then the same for the whole run.
 */
public class BidderTokenProvider
{
	private static String token;

	/**
	 * The context argument is ignored here.
	 */
	public static synchronized String getBidderToken(Context context)
	{
		if (token == null)
			token = UUID.randomUUID().toString();
		return token;
	}
}
