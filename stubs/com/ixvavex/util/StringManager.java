/*
 * Stand-in for the maker's string dictionary (com.ixvavex.util.StringManager), which no registry
 * serves. It reads a dictionary XML of <string id="...">text</string> entries.
 */
package com.ixvavex.util;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class StringManager {

	private static Map<String, String> strings = new HashMap<String, String>();

	/**
	 * Adds every entry of the dictionary file; an unreadable file is reported and adds nothing.
	 */
	public static void loadXmlFile(String path) {
		try {
			Document doc = new SAXReader().read(new File(path));
			@SuppressWarnings("unchecked")
			List<Element> entries = doc.getRootElement().elements("string");
			for (Element entry : entries) {
				strings.put(entry.attributeValue("id"), entry.getText());
			}
		} catch (DocumentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The text of id, or id itself where the dictionary has none.
	 */
	public static String getSringById(String id) {
		String text = strings.get(id);
		return text == null ? id : text;
	}
}
