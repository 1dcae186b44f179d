package com.eg;

/**
 * Inserts a row of the transactions' and zones' tables on the manager database and, in a cluster,
 * hands the statement on to the other managers ("DB", "UpdateAndTransmitTransInfo").
 */
public class UpdateAndTransmitTransInfo extends UpdateAndTransmitUserInfo
{
	public UpdateAndTransmitTransInfo()
	{
		// Replaces the action name that is sent with each statement to the other managers.
		action = "UpdateAndTransmitTransInfo";
	}

	/** source names the page or tool that asks (kept for the log); true if the row went in. */
	public boolean insertToDb(String query, String source)
	{
		return dbupdate(query);
	}
}
