// Stand-in for Google sign-in's GoogleAuthUtil: keeps each token it was asked to invalidate, for a run to read.
package com.google.android.gms.auth;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class GoogleAuthUtil
{
	public static final List<String> invalidatedTokens = new ArrayList<String>();

	public static void invalidateToken(Context context, String token)
	{
		// Records the token instead of clearing it from the device's cache.
		invalidatedTokens.add(token);
	}
}
