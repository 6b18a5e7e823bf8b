package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK's reward data: the user id and the text that the
 * reward server is given.
 */
public class RewardData
{
	public final String userId;
	public final String serverData;

	public RewardData(String userId, String serverData)
	{
		this.userId = userId;
		this.serverData = serverData;
	}
}
