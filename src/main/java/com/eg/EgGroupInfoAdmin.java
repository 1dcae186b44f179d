package com.eg;

import java.util.ArrayList;

/**
 * Component groups of eg_group.ini for the admin pages: section [Group:name] holds one key per
 * component ("type:nick:port") of the group.
 */
public class EgGroupInfoAdmin extends EgGroupInfo
{
	public ArrayList getAllComponentsUnderGroup(String group)
	{
		ArrayList list = new ArrayList();
		// A group without its own section yields an empty list. Keys come back as stored, with no
		// "#n" trimming as for zone entries.
		String[] keys = groupIni.getVariables("Group:" + group);
		for (int i = 0; keys != null && i < keys.length; i++)
		{
			if (!list.contains(keys[i]))
			{
				list.add(keys[i]);
			}
		}
		return list;
	}

	/**
	 * Hands out this instance's own EgTopoInfo rather than a new one.
	 */
	public EgTopoInfo getTopoInfoObject()
	{
		return topoInfo;
	}
}
