package com.eg.supermanager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Map;

/**
 * On a super manager, the elements each managed manager reports, by manager key: its zones,
 * services, segments, groups, aggregates, components, service groups and external agents
 * (each a collection of names, components as "name" or "name:port").
 */
public class EgElementInfo
{
	public static Map managerZoneMap = new Hashtable();
	public static Map managerServiceMap = new Hashtable();
	public static Map managerSegmentMap = new Hashtable();
	public static Map managerGroupMap = new Hashtable();
	public static Map managerAggregateMap = new Hashtable();
	public static Map managerComponentMap = new Hashtable();
	public static Map managerServiceGroupMap = new Hashtable();
	public static Map managerExternalAgentMap = new Hashtable();

	private static EgElementInfo instance = new EgElementInfo();

	public static EgElementInfo getInstance()
	{
		return instance;
	}

	/**
	 * The keys of the managers that report an element of this type ("component", "service",
	 * "ExternalAgents"); a component also matches by name alone when the list holds "name:port".
	 */
	public ArrayList getManagerIDs(String type, String name)
	{
		ArrayList ids = new ArrayList();
		Map map = mapFor(type);
		if (map == null || name == null)
		{
			return ids;
		}
		// A Hashtable's own methods lock on the table itself, so no put or remove on this map runs
		// during the scan.
		synchronized (map)
		{
			// The keys are copied while the lock is held, so the scan never walks the live key
			// set.
			for (Object key : new ArrayList(map.keySet()))
			{
				Collection elements = (Collection) map.get(key);
				if (elements == null)
				{
					continue;
				}
				for (Object element : elements)
				{
					String el = String.valueOf(element);
					// With the name "db1", components "DB1" and "db1:1521" match, but "db10:80"
					// does not, because the colon must follow the name.
					if (el.equalsIgnoreCase(name) || (type.equalsIgnoreCase("component") && el.toLowerCase().startsWith(name.toLowerCase() + ":")))
					{
						ids.add(key);
						// Each manager is added once, even when it lists the element more than
						// once.
						break;
					}
				}
			}
		}
		return ids;
	}

	private static Map mapFor(String type)
	{
		if (type.equalsIgnoreCase("service"))
			return managerServiceMap;
		if (type.equalsIgnoreCase("component"))
			return managerComponentMap;
		if (type.equalsIgnoreCase("ExternalAgents"))
			return managerExternalAgentMap;
		// An unknown type gets null here, so getManagerIDs returns an empty list.
		return null;
	}
}
