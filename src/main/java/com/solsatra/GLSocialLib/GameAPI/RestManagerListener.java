/*
 * Callback pair for one REST query: a response body or an error message.
 */
package com.solsatra.GLSocialLib.GameAPI;

/**
 * Receives the outcome of one REST query: the response body or an error.
 */
public interface RestManagerListener
{
	void onRestResponse(String response);

	void onRestError(String error);
}
