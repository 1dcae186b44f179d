package com.eg;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the elements of a parsed XML document by tag name (EgHelpParser's help-tracking file).
 */
public class DomUtils {

	/** How many elements of the document have the tag; 0 for a null document. */
	public static int getSize(Document doc, String tag) {
		if (doc == null)
			return 0;
		return doc.getElementsByTagName(tag).getLength();
	}

	/** The index-th element with the tag, in document order; null when there is none. */
	public static Element getElement(Document doc, String tag, int index) {
		if (doc == null)
			return null;
		NodeList list = doc.getElementsByTagName(tag);
		if (index < 0 || index >= list.getLength())
			return null;
		return (Element) list.item(index);
	}

	/**
	 * The value of key on the element: its attribute key, else the trimmed text of its first child
	 * element key; null when it has neither.
	 */
	public static String getValue(Element element, String key) {
		// The attribute wins over a child element of the same name, even when the attribute is
		// empty.
		if (element.hasAttribute(key))
			return element.getAttribute(key);
		// getElementsByTagName searches all descendants, so a nested element deeper down can
		// supply the value.
		NodeList list = element.getElementsByTagName(key);
		if (list.getLength() == 0)
			return null;
		return list.item(0).getTextContent().trim();
	}
}
