package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK's banner sizes, in dp; a width of -1 takes the
 * whole width.
 */
public class AdSize
{
	public static final AdSize BANNER_320_50 = new AdSize(320, 50);
	public static final AdSize BANNER_HEIGHT_90 = new AdSize(-1, 90);

	public final int width;
	public final int height;

	private AdSize(int width, int height)
	{
		this.width = width;
		this.height = height;
	}
}
