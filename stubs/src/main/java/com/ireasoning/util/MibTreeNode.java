// Stand-in for the iReasoning SNMP API (commercial, not served by any registry): only the
// members this project calls.
package com.ireasoning.util;

import java.util.Hashtable;
import java.util.Vector;

import com.ireasoning.protocol.snmp.SnmpOID;

/** The root of the tree of parsed MIB objects: finds an object by its OID and lists the traps. */
public class MibTreeNode
{
	private final String oid;
	private final String name;
	private final String description;
	private final Hashtable children = new Hashtable();
	private Vector trapNodes = new Vector();

	public MibTreeNode(String oid, String name, String description)
	{
		this.oid = oid;
		this.name = name;
		this.description = description;
	}

	/** Hangs a node below this one, creating the nodes between that no MIB names. */
	public void add(MibTreeNode node)
	{
		String rest = oid.length() == 0 ? node.oid : node.oid.substring(oid.length() + 1);
		int dot = rest.indexOf('.');
		String arc = dot < 0 ? rest : rest.substring(0, dot);
		MibTreeNode child = (MibTreeNode) children.get(arc);
		if (dot < 0)
		{
			if (child != null)
				node.children.putAll(child.children);
			children.put(arc, node);
		}
		else
		{
			if (child == null)
			{
				child = new MibTreeNode(oid.length() == 0 ? arc : oid + "." + arc, null, null);
				children.put(arc, child);
			}
			child.add(node);
		}
	}

	public void setTrapNodes(Vector trapNodes)
	{
		this.trapNodes = trapNodes;
	}

	/** @return the node of exactly this OID, or null when no parsed MIB defines it */
	public MibTreeNode searchByOID(SnmpOID searched)
	{
		String s = searched.toString();
		MibTreeNode node = this;
		String rest = oid.length() == 0 ? s : (s.startsWith(oid + ".") ? s.substring(oid.length() + 1) : null);
		if (rest == null)
			return s.equals(oid) && name != null ? this : null;
		String[] arcs = rest.split("\\.");
		for (int i = 0; i < arcs.length && node != null; i++)
			node = (MibTreeNode) node.children.get(arcs[i]);
		return node != null && node.name != null ? node : null;
	}

	public String getDescription()
	{
		return description;
	}

	public Vector getTrapNodes()
	{
		return trapNodes;
	}
}
