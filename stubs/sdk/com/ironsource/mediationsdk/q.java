package com.ironsource.mediationsdk;

/**
 * Stand-in for the IronSource mediation SDK's user segment, under the name the adapter imports.
 */
public class q
{
	public String name;

	//sets the segment's name
	public void a(String segmentName)
	{
		name = segmentName;
	}
}
