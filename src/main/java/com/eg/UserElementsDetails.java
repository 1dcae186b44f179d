/*
 * Builds a DOM document whose root is Topology and looks the user up by name. When the user is
 * found, it adds one child per zone, then one per site (under the tag Service), then one per
 * segment, each filled by add. ComponentDetails.toBytes serialises the finished document.
 */
package com.eg;

import com.zenrero.User;
import com.zenrero.UserRegistry;

import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A user's topology as XML for the SCOM connector: the user's zones, services and segments, each
 * with its components.
 */
public class UserElementsDetails
{
	private String userID;

	public UserElementsDetails(String userID)
	{
		this.userID = userID;
	}

	public byte[] getXMLUserTopoData() throws Exception
	{
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = doc.createElement("Topology");
		doc.appendChild(root);
		User user = UserRegistry.getInstance().getUserByName(userID);
		// An unknown user yields an empty Topology element, not an error.
		if (user != null)
		{
			// Zones take their components from EgGroupInfo, while sites and segments take theirs
			// from EgTopoInfo.
			EgTopoInfo topoInfo = new EgTopoInfo("manager");
			EgGroupInfo groupInfo = new EgGroupInfo();
			List zones = user.getZones();
			for (int i = 0; i < zones.size(); i++)
				add(doc, root, "Zone", (String) zones.get(i), groupInfo.getAllComponentsUnderZone((String) zones.get(i)));
			List sites = user.getSites();
			for (int i = 0; i < sites.size(); i++)
				add(doc, root, "Service", (String) sites.get(i), topoInfo.getAllElementsUnderService((String) sites.get(i)));
			List segments = user.getSegments();
			for (int i = 0; i < segments.size(); i++)
				add(doc, root, "Segment", (String) segments.get(i), topoInfo.getAllElementsUnderSegment((String) segments.get(i)));
		}
		return ComponentDetails.toBytes(doc);
	}

	/**
	 * Creates an element named tag with a name attribute, holding one Component child per entry of
	 * comps, each built by ComponentDetails.component. An empty list gives an element with no
	 * children.
	 */
	private static void add(Document doc, Element root, String tag, String name, List comps)
	{
		Element e = doc.createElement(tag);
		e.setAttribute("name", name);
		for (int i = 0; i < comps.size(); i++)
			e.appendChild(ComponentDetails.component(doc, "Component", (String) comps.get(i)));
		root.appendChild(e);
	}
}
