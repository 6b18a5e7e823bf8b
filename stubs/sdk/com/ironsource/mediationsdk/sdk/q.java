package com.ironsource.mediationsdk.sdk;

import com.ironsource.mediationsdk.logger.b;
import com.ironsource.mediationsdk.model.l;

/**
 * Stand-in for the IronSource mediation SDK's rewarded video listener, under the name the adapter
 * imports.
 */
public interface q
{
	//availability changed
	void a_(boolean available);

	//rewarded
	void a(l placement);

	//clicked
	void b(l placement);

	//closed
	void o_();

	//opened
	void n_();

	//showing failed
	void a_(b error);

	//started
	void p_();

	//ended
	void q_();
}
