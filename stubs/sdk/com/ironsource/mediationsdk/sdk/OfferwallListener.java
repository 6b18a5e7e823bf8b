package com.ironsource.mediationsdk.sdk;

import com.ironsource.mediationsdk.logger.IronSourceError;

/**
 * Stand-in for the IronSource mediation SDK's offer wall listener.
 */
public interface OfferwallListener
{
	void onOfferwallAvailable(boolean available);

	void onOfferwallOpened();

	//true when the listener took the credits
	boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag);

	void onGetOfferwallCreditsFailed(IronSourceError error);

	void onOfferwallShowFailed(IronSourceError error);

	void onOfferwallClosed();
}
