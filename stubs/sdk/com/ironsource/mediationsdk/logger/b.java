package com.ironsource.mediationsdk.logger;

/**
 * Stand-in for the IronSource mediation SDK's error, under the name the adapter imports.
 */
public class b
{
	private final int code;
	private final String message;

	public b(int code, String message)
	{
		this.code = code;
		this.message = message;
	}

	//the error code
	public int a()
	{
		return code;
	}

	//the error message
	public String b()
	{
		return message;
	}
}
