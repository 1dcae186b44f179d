/*
 * Builds the XML of the components a user may see as bytes. componentsOf chooses the list: every
 * managed name when the user's role has access to all components, otherwise what
 * user.getServers(false) returns. component turns each "type:nick:port" string into an element,
 * and toBytes serializes the finished document.
 */
package com.eg;

import com.zenrero.User;
import com.zenrero.UserRegistry;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The components a user sees, as XML for the SCOM connector: a Component element (type, name,
 * port) for each; a role with access to all components sees every managed one.
 */
public class ComponentDetails
{
	private String configTest;
	private String userID;
	private String cutoff;

	public ComponentDetails(String configTest, String userID, String cutoff)
	{
		this.configTest = configTest;
		this.userID = userID;
		this.cutoff = cutoff;
	}

	/** The components ("type:nick:port") a user sees. */
	static List componentsOf(String userID)
	{
		User user = UserRegistry.getInstance().getUserByName(userID);
		// An unknown user gets an empty list, so the XML is a bare Components root.
		if (user == null)
			return new ArrayList();
		if (user.getUserRole() != null && user.getUserRole().hasAllComponentAccess())
			return new EgDiscInfo("manager").getAllManagedNames(true);
		return user.getServers(false);
	}

	public byte[] getXMLDiscoveryData() throws Exception
	{
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = doc.createElement("Components");
		doc.appendChild(root);
		List comps = componentsOf(userID);
		for (int i = 0; i < comps.size(); i++)
		{
			root.appendChild(component(doc, "Component", (String) comps.get(i)));
		}
		return toBytes(doc);
	}

	static Element component(Document doc, String tag, String comp)
	{
		// For example, "Apache:web1:80" gives type Apache, name web1 and port 80, while
		// "Host:web1" gets port NULL.
		String[] parts = comp.split(":");
		Element e = doc.createElement(tag);
		e.setAttribute("type", parts[0]);
		e.setAttribute("name", parts.length > 1 ? parts[1] : "");
		e.setAttribute("port", parts.length > 2 ? parts[2] : "NULL");
		return e;
	}

	static byte[] toBytes(Document doc) throws Exception
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// A transformer with no stylesheet copies the DOM unchanged into the in-memory stream.
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(baos));
		return baos.toByteArray();
	}
}
