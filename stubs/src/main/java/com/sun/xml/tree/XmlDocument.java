package com.sun.xml.tree;

import java.io.InputStream;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;

/**
 * Stand-in for the XmlDocument of Sun's old "Project X" XML parser (com.sun.xml.tree, not served
 * by any registry and never in the JDK). Only the member EgHelpParser calls; the parsing is handed
 * on to the JDK's DOM parser.
 */
public class XmlDocument
{
	/** Parses the stream into a DOM document; validate asks for a validating parse. */
	public static Document createXmlDocument( InputStream in, boolean validate ) throws Exception
	{
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setValidating( validate );
		return f.newDocumentBuilder().parse( in );
	}
}
