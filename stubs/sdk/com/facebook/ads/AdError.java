package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK's error. A run makes one to play a network
 * error through an ad's kept listener.
 */
public class AdError
{
	private final int errorCode;
	private final String errorMessage;

	public AdError(int errorCode, String errorMessage)
	{
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	public int getErrorCode()
	{
		return errorCode;
	}

	public String getErrorMessage()
	{
		return errorMessage;
	}
}
