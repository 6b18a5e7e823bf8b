package com.ironsource.mediationsdk;

/**
 * Stand-in for the IronSource mediation SDK's user segment.
 */
public class IronSourceSegment
{
	public String name;

	public void setSegmentName(String segmentName)
	{
		name = segmentName;
	}
}
