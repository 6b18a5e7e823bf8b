package com.ironsource.mediationsdk.sdk;

import com.ironsource.mediationsdk.logger.b;

/**
 * Stand-in for the IronSource mediation SDK's offer wall listener, under the name the adapter
 * imports.
 */
public interface o
{
	//availability changed
	void a(boolean available);

	//opened
	void r_();

	//credits received; true when the listener took them
	boolean a(int credits, int totalCredits, boolean totalCreditsFlag);

	//getting the credits failed
	void b(b error);

	//showing failed
	void c_(b error);

	//closed
	void s_();
}
