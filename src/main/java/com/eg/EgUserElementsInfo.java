package com.eg;

import com.zenrero.UserRegistry;

import java.util.ArrayList;
import java.util.Vector;

/**
 * The agents assigned to a user beyond its servers, from the user_elements table
 * (element_type ExternalAgent or RemoteAgent, element_name the agent's nick).
 */
public class EgUserElementsInfo
{
	public ArrayList getExternalAgentsForUser(String user)
	{
		return elements(user, "ExternalAgent");
	}

	public ArrayList getRemoteAgentsForUser(String user)
	{
		return elements(user, "RemoteAgent");
	}

	private ArrayList elements(String user, String type)
	{
		ArrayList list = new ArrayList();
		// User and type are bound as parameters and never become part of the SQL text.
		Vector rows = UserRegistry.rows("SELECT element_name FROM user_elements WHERE user_id=? AND element_type=?", new String[] { user, type });
		for (int i = 0; i < rows.size(); i++)
		{
			// Each row is a String[] whose first column is element_name. No rows gives an empty
			// list.
			list.add(((String[]) rows.get(i))[0]);
		}
		return list;
	}
}
