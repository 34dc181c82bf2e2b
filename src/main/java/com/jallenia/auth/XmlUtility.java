package com.jallenia.auth;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Reads values out of response XML.
 */
public class XmlUtility {

	/**
	 * Returns the value of the first attribute named attributeName, in document order, or null
	 * when the XML cannot be parsed or holds no such attribute.
	 */
	public String getNodeAttribute(String xmlInput, String attributeName) {
		try {
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xmlInput)));
			// "*" lists every element in document order, so an outer element's attribute wins over
			// a nested one.
			NodeList elements = document.getElementsByTagName("*");
			for (int i = 0; i < elements.getLength(); i++) {
				Element element = (Element) elements.item(i);
				// Required because getAttribute returns "" for a missing attribute.
				if (element.hasAttribute(attributeName)) {
					return element.getAttribute(attributeName);
				}
			}
		} catch (Exception e) {
			// Any failure, including null input, gives null, the same as a missing attribute.
			return null;
		}
		return null;
	}
}
