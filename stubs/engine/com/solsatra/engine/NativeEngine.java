package com.solsatra.engine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the game's native engine: the shadows of the project's native methods record each
 * call here, in order, for runs and tests to read.
 */
public class NativeEngine
{
	public static class Call
	{
		public final String name;
		public final Object[] args;

		Call(String name, Object[] args)
		{
			this.name = name;
			this.args = args;
		}

		@Override
		public String toString()
		{
			return name + Arrays.toString(args);
		}
	}

	/**
	 * Holds every recorded call in order; nothing here empties it, so a run clears it itself.
	 */
	public static final List<Call> calls = new ArrayList<Call>();

	static synchronized void Record(String name, Object... args)
	{
		calls.add(new Call(name, args));
	}

	public static synchronized List<String> Names()
	{
		List<String> names = new ArrayList<String>();
		for (Call call : calls)
			names.add(call.name);
		return names;
	}

	//the last call of that name, or null
	public static synchronized Call Last(String name)
	{
		for (int i = calls.size() - 1; i >= 0; i--)
			if (calls.get(i).name.equals(name))
				return calls.get(i);
		return null;
	}
}
