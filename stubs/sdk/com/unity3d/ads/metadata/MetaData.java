// Stand-in for the Unity Ads SDK's metadata: entries set on an instance reach the SDK's store on
// commit; the store is kept in committed, for a run to read.
package com.unity3d.ads.metadata;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MetaData
{
	public static final Map<String, Object> committed = new HashMap<String, Object>();
	private final Map<String, Object> entries = new HashMap<String, Object>();

	public MetaData(Context context)
	{
	}

	public void set(String key, Object value)
	{
		entries.put(key, value);
	}

	public void commit()
	{
		// Merges into one static map shared by all instances, in place of the SDK's storage.
		committed.putAll(entries);
	}
}
