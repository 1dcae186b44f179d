// Stand-in for the iReasoning SNMP API (commercial, not served by any registry): only the
// members this project calls. SNMP4J has no MIB parser, so this file reads the object and trap
// definitions of SMIv1/SMIv2 MIB files itself (names, OIDs, descriptions).
package com.ireasoning.protocol.snmp;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;

import com.ireasoning.util.MibTreeNode;
import com.ireasoning.util.TrapNode;

/** Loads MIB files and names numeric OIDs. */
public class MibUtil
{
	/** one definition read from a MIB file */
	private static class Def
	{
		String name;
		String macro;
		String parent;
		ArrayList arcs = new ArrayList();
		String description;
		String enterprise;
		int trapNumber = -1;
	}

	/** file path -> ArrayList of Def, in load order */
	private static final Hashtable modules = new Hashtable();
	private static final ArrayList loadOrder = new ArrayList();

	/** the roots every MIB hangs from (SNMPv2-SMI), so files that do not import it still resolve */
	private static final String[][] ROOTS = { { "ccitt", "0" }, { "iso", "1" }, { "joint-iso-ccitt", "2" },
			{ "org", "1.3" }, { "dod", "1.3.6" }, { "internet", "1.3.6.1" }, { "directory", "1.3.6.1.1" },
			{ "mgmt", "1.3.6.1.2" }, { "mib-2", "1.3.6.1.2.1" }, { "transmission", "1.3.6.1.2.1.10" },
			{ "experimental", "1.3.6.1.3" }, { "private", "1.3.6.1.4" }, { "enterprises", "1.3.6.1.4.1" },
			{ "security", "1.3.6.1.5" }, { "snmpV2", "1.3.6.1.6" }, { "snmpDomains", "1.3.6.1.6.1" },
			{ "snmpProxys", "1.3.6.1.6.2" }, { "snmpModules", "1.3.6.1.6.3" }, { "zeroDotZero", "0.0" } };

	private static final String[] MACROS = { "OBJECT-TYPE", "MODULE-IDENTITY", "OBJECT-IDENTITY", "NOTIFICATION-TYPE",
			"TRAP-TYPE", "OBJECT-GROUP", "NOTIFICATION-GROUP", "MODULE-COMPLIANCE", "AGENT-CAPABILITIES" };

	public static void loadMib(String fileName) throws IOException
	{
		loadMib(fileName, true);
	}

	/**
	 * Reads the definitions of a MIB file; a file loaded before is read again.
	 * @param isResolveImports accepted for the callers: names are always looked up in every loaded file
	 */
	public static synchronized void loadMib(String fileName, boolean isResolveImports) throws IOException
	{
		String text = new String(Files.readAllBytes(Paths.get(fileName)), StandardCharsets.ISO_8859_1);
		ArrayList defs = parse(tokenize(text));
		if (defs.isEmpty())
			throw new IOException(fileName + " holds no MIB definitions");
		modules.put(fileName, defs);
		loadOrder.remove(fileName);
		loadOrder.add(fileName);
	}

	public static synchronized void unloadMib(String fileName)
	{
		if (modules.remove(fileName) == null)
			throw new IllegalArgumentException(fileName + " is not loaded");
		loadOrder.remove(fileName);
	}

	/**
	 * Nothing is resolved: no caller reads what a resolved syntax gives (a node's type, or a value's
	 * label from translate).
	 */
	public static void setResolveSyntax(boolean resolve)
	{
	}

	public static MibTreeNode parseMib(String fileName, boolean isResolveImports) throws IOException
	{
		return parseMibs(new String[] { fileName }, isResolveImports);
	}

	/** Loads the files not loaded yet and returns the tree of the objects and traps they define. */
	public static synchronized MibTreeNode parseMibs(String[] fileNames, boolean isResolveImports) throws IOException
	{
		for (int i = 0; i < fileNames.length; i++)
			if (!modules.containsKey(fileNames[i]))
				loadMib(fileNames[i], isResolveImports);
		Hashtable oids = resolveAll();
		MibTreeNode root = new MibTreeNode("", null, null);
		Vector traps = new Vector();
		for (int i = 0; i < fileNames.length; i++)
		{
			ArrayList defs = (ArrayList) modules.get(fileNames[i]);
			for (int j = 0; j < defs.size(); j++)
			{
				Def d = (Def) defs.get(j);
				if (d.macro.equals("TRAP-TYPE"))
				{
					String ent = (String) oids.get(d.enterprise);
					if (ent != null)
						traps.add(new TrapNode(ent, 0, d.trapNumber, d.description));
					continue;
				}
				String oid = (String) oids.get(d.name);
				if (oid == null)
					continue;
				root.add(new MibTreeNode(oid, d.name, d.description));
				if (d.macro.equals("NOTIFICATION-TYPE"))
				{
					int dot = oid.lastIndexOf('.');
					traps.add(new TrapNode(oid.substring(0, Math.max(dot, 0)), 1,
							Integer.parseInt(oid.substring(dot + 1)), d.description));
				}
			}
		}
		root.setTrapNodes(traps);
		return root;
	}

	/**
	 * @param oid a numeric OID, such as 1.3.6.1.2.1.2.2.1.8.2
	 * @param expandMib accepted for the callers, which all pass false: the name is the last known one
	 * @return the name of the longest known prefix followed by the rest of the OID (ifOperStatus.2),
	 *         or null when no loaded MIB knows it
	 */
	public static synchronized String translateOID(String oid, boolean expandMib)
	{
		if (oid == null)
			return null;
		String s = oid.trim();
		if (s.startsWith("."))
			s = s.substring(1);
		Hashtable names = loadedNamesByOid(resolveAll());
		String prefix = s;
		while (prefix.length() > 0 && names.get(prefix) == null)
		{
			int dot = prefix.lastIndexOf('.');
			prefix = dot < 0 ? "" : prefix.substring(0, dot);
		}
		if (prefix.length() == 0)
			return null;
		return names.get(prefix) + s.substring(prefix.length());
	}

	/** @return the object name of the OID and the value, or null when no loaded MIB knows the OID */
	public static NameValue translate(String oid, String value, boolean expandMib)
	{
		String name = translateOID(oid, expandMib);
		return name == null ? null : new NameValue(name, value);
	}

	private static Hashtable loadedNamesByOid(Hashtable oids)
	{
		Hashtable names = new Hashtable();
		for (int i = 0; i < loadOrder.size(); i++)
		{
			ArrayList defs = (ArrayList) modules.get(loadOrder.get(i));
			for (int j = 0; j < defs.size(); j++)
			{
				Def d = (Def) defs.get(j);
				String oid = (String) oids.get(d.name);
				if (oid != null && !d.macro.equals("TRAP-TYPE"))
					names.put(oid, d.name);
			}
		}
		return names;
	}

	/** name -> numeric OID for every definition of every loaded file that resolves */
	private static Hashtable resolveAll()
	{
		Hashtable byName = new Hashtable();
		for (int i = 0; i < loadOrder.size(); i++)
		{
			ArrayList defs = (ArrayList) modules.get(loadOrder.get(i));
			for (int j = 0; j < defs.size(); j++)
			{
				Def d = (Def) defs.get(j);
				if (!d.macro.equals("TRAP-TYPE"))
					byName.put(d.name, d);
			}
		}
		Hashtable oids = new Hashtable();
		for (int i = 0; i < ROOTS.length; i++)
			oids.put(ROOTS[i][0], ROOTS[i][1]);
		for (Enumeration e = byName.keys(); e.hasMoreElements();)
			resolve((String) e.nextElement(), byName, oids, new HashSet());
		return oids;
	}

	private static String resolve(String name, Hashtable byName, Hashtable oids, HashSet seen)
	{
		String oid = (String) oids.get(name);
		if (oid != null)
			return oid;
		Def d = (Def) byName.get(name);
		if (d == null || !seen.add(name))
			return null;
		String base = d.parent == null ? "" : resolve(d.parent, byName, oids, seen);
		if (base == null)
			return null;
		StringBuilder sb = new StringBuilder(base);
		for (int i = 0; i < d.arcs.size(); i++)
			sb.append(sb.length() == 0 ? "" : ".").append(d.arcs.get(i));
		oid = sb.toString();
		oids.put(name, oid);
		return oid;
	}

	/** Splits MIB text into words, quoted strings and the symbols ::= { } ( ) , ; leaving out comments. */
	private static ArrayList tokenize(String text)
	{
		ArrayList tokens = new ArrayList();
		int n = text.length();
		int i = 0;
		while (i < n)
		{
			char c = text.charAt(i);
			if (Character.isWhitespace(c))
				i++;
			else if (c == '-' && i + 1 < n && text.charAt(i + 1) == '-')
			{
				// a comment ends at the end of the line or at the next "--"
				int j = i + 2;
				while (j < n && text.charAt(j) != '\n' && !(text.charAt(j) == '-' && j + 1 < n && text.charAt(j + 1) == '-'))
					j++;
				i = (j < n && text.charAt(j) == '-') ? j + 2 : j;
			}
			else if (c == '"')
			{
				int j = text.indexOf('"', i + 1);
				if (j < 0)
					j = n;
				tokens.add(text.substring(i, Math.min(j + 1, n)));
				i = j + 1;
			}
			else if (text.startsWith("::=", i))
			{
				tokens.add("::=");
				i += 3;
			}
			else if ("{}(),;|".indexOf(c) >= 0)
			{
				tokens.add(String.valueOf(c));
				i++;
			}
			else
			{
				int j = i;
				while (j < n && !Character.isWhitespace(text.charAt(j)) && "{}(),;|\"".indexOf(text.charAt(j)) < 0
						&& !text.startsWith("::=", j) && !text.startsWith("--", j))
					j++;
				if (j == i)
					j++;
				tokens.add(text.substring(i, j));
				i = j;
			}
		}
		return tokens;
	}

	private static boolean isMacro(String token)
	{
		for (int i = 0; i < MACROS.length; i++)
			if (MACROS[i].equals(token))
				return true;
		return false;
	}

	private static ArrayList parse(ArrayList t)
	{
		ArrayList defs = new ArrayList();
		int n = t.size();
		int i = 0;
		while (i < n)
		{
			String tok = (String) t.get(i);
			if (tok.equals("IMPORTS") || tok.equals("EXPORTS"))
			{
				while (i < n && !t.get(i).equals(";"))
					i++;
				i++;
				continue;
			}
			if (i + 1 < n && t.get(i + 1).equals("MACRO"))
			{
				while (i < n && !t.get(i).equals("END"))
					i++;
				i++;
				continue;
			}
			boolean objectId = i + 3 < n && t.get(i + 1).equals("OBJECT") && t.get(i + 2).equals("IDENTIFIER") && t.get(i + 3).equals("::=");
			if (Character.isLowerCase(tok.charAt(0)) && i + 1 < n && (objectId || isMacro((String) t.get(i + 1))))
			{
				Def d = new Def();
				d.name = tok;
				d.macro = objectId ? "OBJECT IDENTIFIER" : (String) t.get(i + 1);
				int j = i + 2;
				int depth = 0;
				while (j < n && !(depth == 0 && t.get(j).equals("::=")))
				{
					String s = (String) t.get(j);
					if (s.equals("{"))
						depth++;
					else if (s.equals("}"))
						depth--;
					else if (depth == 0 && s.equals("DESCRIPTION") && j + 1 < n && ((String) t.get(j + 1)).startsWith("\""))
						d.description = unquote((String) t.get(++j));
					else if (depth == 0 && s.equals("ENTERPRISE") && j + 1 < n)
						d.enterprise = (String) t.get(++j);
					j++;
				}
				j++;
				if (j >= n)
					break;
				if (d.macro.equals("TRAP-TYPE"))
				{
					try
					{
						d.trapNumber = Integer.parseInt((String) t.get(j));
						defs.add(d);
					}
					catch (NumberFormatException e)
					{
					}
					i = j + 1;
					continue;
				}
				if (t.get(j).equals("{"))
				{
					j++;
					boolean first = true;
					while (j < n && !t.get(j).equals("}"))
					{
						String s = (String) t.get(j);
						String arc = null;
						if (j + 3 < n && t.get(j + 1).equals("(") && t.get(j + 3).equals(")"))
						{
							arc = (String) t.get(j + 2);
							if (first)
							{
								// "iso(1)": the first component stands for itself
								d.parent = null;
								d.arcs.add(arc);
								first = false;
								j += 4;
								continue;
							}
							j += 4;
						}
						else if (Character.isDigit(s.charAt(0)))
						{
							arc = s;
							j++;
						}
						else
						{
							if (first)
								d.parent = s;
							j++;
							first = false;
							continue;
						}
						first = false;
						d.arcs.add(arc);
					}
					if (d.parent != null || d.arcs.size() > 0)
						defs.add(d);
					i = j + 1;
					continue;
				}
				i = j;
				continue;
			}
			i++;
		}
		return defs;
	}

	private static String unquote(String s)
	{
		String v = s.length() >= 2 && s.endsWith("\"") ? s.substring(1, s.length() - 1) : s.substring(1);
		return v.trim().replaceAll("\\s+", " ");
	}
}
