package com.eg;

import java.io.File;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The agents known to the manager, in manager/config/AgentConfig.xml:
 *   <AgentConfig>
 *     <Agent id="10.0.0.5:192.168.1.5" lastUpdated="1700000000000"/>
 *   </AgentConfig>
 * The id of an agent is the list of its host's addresses joined by ':'. lastUpdated (ms) tells
 * which of two entries that share an address is the current one.
 */
public class AgentConfig {

	private static AgentConfig agentConfig = null;
	/**
	 * A new String object, unlike the interned literal, cannot be locked by unrelated code that
	 * uses the same literal.
	 */
	private static String syncString = new String("AgentConfig");

	private String fileName;
	private Document doc;

	private AgentConfig() {
		fileName = EgConfigInfo.egMgrConfigDir + "AgentConfig.xml";
		load();
	}

	public static AgentConfig getAgentConfig() {
		// The instance is created once under the lock. After that, the file is read again only
		// through getNewIpStr with reload set.
		synchronized (syncString) {
			if (agentConfig == null)
				agentConfig = new AgentConfig();
			return agentConfig;
		}
	}

	private void load() {
		try {
			File f = new File(fileName);
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// A missing or empty file starts a document holding only the root element, and nothing
			// is written until save.
			if (f.exists() && f.length() > 0) {
				doc = dbf.newDocumentBuilder().parse(f);
			} else {
				doc = dbf.newDocumentBuilder().newDocument();
				doc.appendChild(doc.createElement("AgentConfig"));
			}
		} catch (Exception ex) {
			new EgConfigInfo("manager").logToErrorFile("AgentConfig", "Cannot read " + fileName + ": " + ex);
			// With doc null, agents() returns null, lookups give empty or null results and
			// removeAgentElement returns false.
			doc = null;
		}
	}

	private NodeList agents() {
		if (doc == null)
			return null;
		return doc.getElementsByTagName("Agent");
	}

	/**
	 * Agent id -> its attributes (name -> value).
	 */
	public Hashtable getAllAgentDetails() {
		Hashtable all = new Hashtable();
		synchronized (syncString) {
			NodeList list = agents();
			for (int i = 0; list != null && i < list.getLength(); i++) {
				Element el = (Element) list.item(i);
				Hashtable attrs = new Hashtable();
				NamedNodeMap map = el.getAttributes();
				for (int j = 0; j < map.getLength(); j++)
					attrs.put(map.item(j).getNodeName(), map.item(j).getNodeValue());
				all.put(el.getAttribute("id"), attrs);
			}
		}
		return all;
	}

	private static long lastUpdated(Element el) {
		try {
			return Long.parseLong(el.getAttribute("lastUpdated").trim());
		} catch (Exception ex) {
			// A missing or non-numeric lastUpdated counts as 0, so it loses to any dated entry.
			return 0;
		}
	}

	/**
	 * The id of the current agent for the given addresses (one address, or an id): the most
	 * recently updated entry whose addresses hold all of them; null when no entry does. With
	 * reload set the file is read again first.
	 */
	public String getNewIpStr(String ipStr, boolean reload) {
		if (ipStr == null || ipStr.trim().length() == 0)
			return null;
		synchronized (syncString) {
			if (reload)
				load();
			NodeList list = agents();
			String found = null;
			long foundTime = -1;
			for (int i = 0; list != null && i < list.getLength(); i++) {
				Element el = (Element) list.item(i);
				String id = el.getAttribute("id");
				if (!containsAll(id, ipStr))
					continue;
				long t = lastUpdated(el);
				// Because the comparison is strict, entries with equal times keep the earliest in
				// document order.
				if (found == null || t > foundTime) {
					found = id;
					foundTime = t;
				}
			}
			return found;
		}
	}

	private static boolean containsAll(String id, String ipStr) {
		String wrapped = ":" + id + ":";
		StringTokenizer st = new StringTokenizer(ipStr, ":");
		// An ipStr made only of ':' yields no tokens and matches nothing.
		if (!st.hasMoreTokens())
			return false;
		while (st.hasMoreTokens()) {
			if (wrapped.indexOf(":" + st.nextToken().trim() + ":") < 0)
				return false;
		}
		return true;
	}

	/**
	 * Removes the entry of an agent and saves the file.
	 */
	public boolean removeAgentElement(String id) {
		synchronized (syncString) {
			NodeList list = agents();
			boolean removed = false;
			// The NodeList is live, so removing an element shifts the ones after it. Walking
			// backwards keeps the remaining indices valid.
			for (int i = list == null ? -1 : list.getLength() - 1; i >= 0; i--) {
				Element el = (Element) list.item(i);
				if (el.getAttribute("id").equals(id)) {
					// the line break before the entry goes with it
					Node prev = el.getPreviousSibling();
					if (prev != null && prev.getNodeType() == Node.TEXT_NODE && prev.getNodeValue().trim().length() == 0)
						el.getParentNode().removeChild(prev);
					el.getParentNode().removeChild(el);
					removed = true;
				}
			}
			if (removed)
				save();
			return removed;
		}
	}

	private void save() {
		try {
			Transformer t = TransformerFactory.newInstance().newTransformer();
			// A failed save is only logged. removeAgentElement still returns true, and the removal
			// stays in memory.
			t.transform(new DOMSource(doc), new StreamResult(new File(fileName)));
		} catch (Exception ex) {
			new EgConfigInfo("manager").logToErrorFile("AgentConfig", "Cannot save " + fileName + ": " + ex);
		}
	}
}
