package com.eg;

import java.util.Vector;

/**
 * The views of zones: a view is a named part of a zone's components, kept in eg_group.ini
 * [VIEW_DETAILS] as keys "type:name:port#n" whose value is the view's name, as
 * [ZONE_DETAILS] keeps the zones.
 */
public class EgViewInfo
{
	private IniFile groupIni;

	public EgViewInfo(String whoami)
	{
		groupIni = new IniFile(new EgConfigInfo(whoami).egMgrConfigDir + "eg_group.ini", false);
	}

	/** The components of the view, as "type:name:port". */
	public Vector getviewComponents(String view)
	{
		return componentsOf(groupIni, "VIEW_DETAILS", view);
	}

	/** The "type:name:port" keys (less their "#n") of an ini section whose value is the given name. */
	public static Vector componentsOf(IniFile ini, String section, String name)
	{
		Vector comps = new Vector();
		String[] keys = ini.getVariables(section);
		for(int i = 0; keys != null && i < keys.length; i++)
		{
			// A null name throws here, while a missing value simply does not match. Everything
			// from the last "#" on is cut, so "host:a:80#2" gives "host:a:80", and two numbered
			// keys for one component add the same string twice.
			if(name.equalsIgnoreCase(ini.getValue(section, keys[i])))
				comps.add(keys[i].indexOf("#") > -1 ? keys[i].substring(0, keys[i].lastIndexOf("#")) : keys[i]);
		}
		return comps;
	}
}
