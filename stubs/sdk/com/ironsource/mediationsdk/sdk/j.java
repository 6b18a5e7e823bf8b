package com.ironsource.mediationsdk.sdk;

import com.ironsource.mediationsdk.logger.b;

/**
 * Stand-in for the IronSource mediation SDK's interstitial listener, under the name the adapter
 * imports.
 */
public interface j
{
	//ready
	void a();

	//loading failed
	void a(b error);

	//shown
	void b();

	//closed
	void c();

	//showing failed
	void b_(b error);

	//opened
	void d();

	//clicked
	void e();
}
