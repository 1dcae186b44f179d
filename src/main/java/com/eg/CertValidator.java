package com.eg;

import java.util.ArrayList;

/**
 * Splits the managed hosts by the monitors the licence counts for them: a host all of whose
 * managed components are of the basic types (EgInstallInfo.getBasicTypes) is a basic monitor,
 * any other a premium monitor. Both lists hold nicks.
 */
public class CertValidator
{
	private ArrayList basics = new ArrayList();
	private ArrayList premiums = new ArrayList();

	public CertValidator()
	{
		ArrayList basicTypes = EgInstallInfo.getBasicTypes();
		ArrayList names = new EgDiscInfo("manager").getAllManagedNames(true);
		for (int i = 0; i < names.size(); i++)
		{
			String name = (String) names.get(i);
			// Names have the form type:nick or type:nick:rest. A name with no colon makes indexOf
			// return -1, and substring then throws StringIndexOutOfBoundsException.
			String type = name.substring(0, name.indexOf(":"));
			String nick = name.substring(name.indexOf(":") + 1);
			nick = nick.indexOf(":") > 0 ? nick.substring(0, nick.indexOf(":")) : nick;
			if (!basicTypes.contains(type))
			{
				// One non-basic component moves the nick from basics to premiums for good. Later
				// basic components of the same nick never move it back.
				basics.remove(nick);
				if (!premiums.contains(nick))
					premiums.add(nick);
			}
			else if (!premiums.contains(nick) && !basics.contains(nick))
			{
				basics.add(nick);
			}
		}
	}

	public ArrayList getCurrBasicsList()
	{
		// Returns the list held by this object, so changes made by a caller show up in later
		// calls.
		return basics;
	}

	public ArrayList getCurrPremiumList()
	{
		return premiums;
	}
}
