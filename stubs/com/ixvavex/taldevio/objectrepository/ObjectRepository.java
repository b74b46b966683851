/*
 * Stand-in for the maker's object repository writer (com.ixvavex.taldevio.objectrepository),
 * which no registry serves. It writes the XML that XMLUtils.loadObjectTreeNode reads.
 */
package com.ixvavex.taldevio.objectrepository;

import com.taldevio.keywordview.tree.node.ObjectProperty;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Set;
import java.util.TreeSet;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

public class ObjectRepository {

	private Set<ObjectElement> objectElementSet = new TreeSet<ObjectElement>();

	public void setObjectElementSet(Set<ObjectElement> objectElementSet) {
		this.objectElementSet = objectElementSet;
	}

	/**
	 * Writes the elements to path in UTF-8; a write error is reported, not thrown.
	 */
	public void writeToFile(String path) {
		Document doc = DocumentHelper.createDocument();
		Element root = doc.addElement("ObjectRepository");
		for (ObjectElement element : objectElementSet) {
			addElement(root, element);
		}
		try {
			XMLWriter writer = new XMLWriter(new OutputStreamWriter(new FileOutputStream(path), "UTF-8"),
					OutputFormat.createPrettyPrint());
			writer.write(doc);
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static void addElement(Element parent, ObjectElement element) {
		Element ele = parent.addElement("Element");
		ele.addElement("FullName").setText(textOf(element.getFullName()));
		ele.addElement("ImageName").setText(textOf(element.getImageName()));
		for (ObjectProperty property : element.getObjectProperty()) {
			Element pro = ele.addElement("Property");
			// An entry whose key, weight or value was never set is written as "", so it reads back.
			pro.addAttribute("key", textOf(property.getKey()));
			pro.addAttribute("weight", textOf(property.getWeight()));
			pro.setText(textOf(property.getValue()));
		}
		for (ObjectElement sub : element.getSubElement()) {
			addElement(ele, sub);
		}
	}

	private static String textOf(String text) {
		return text == null ? "" : text;
	}
}
