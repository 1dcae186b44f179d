// Stand-in for the iReasoning SNMP API (commercial, not served by any registry): only the
// members this project calls.
package com.ireasoning.protocol;

/** An error met while receiving, handed to the listeners instead of a trap. */
public class ErrorMsg implements Msg
{
	public static final int TYPE = -99999;

	private final int errorCode;
	private final String errorString;

	public ErrorMsg(int errorCode, String errorString)
	{
		this.errorCode = errorCode;
		this.errorString = errorString;
	}

	public int getType()
	{
		return TYPE;
	}

	public int getErrorCode()
	{
		return errorCode;
	}

	public String getErrorString()
	{
		return errorString;
	}
}
