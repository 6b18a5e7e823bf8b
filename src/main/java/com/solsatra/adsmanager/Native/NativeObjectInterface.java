/*
 * The four events a native ad reports. The error carries an int code plus details; every other
 * event carries one string.
 */
package com.solsatra.adsmanager.Native;

//Callbacks that an SDK native ad raises and BaseNativeObject forwards to its provider
public interface NativeObjectInterface
{
	void OnShowError(int error, String errorDetails);

	void OnDisplay(String extraInfo);

	void OnClosed(String extraInfo);

	void OnClick(String adsProvider);
}
