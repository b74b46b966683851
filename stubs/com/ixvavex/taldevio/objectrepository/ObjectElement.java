/*
 * Stand-in for the maker's object repository element (com.ixvavex.taldevio.objectrepository),
 * which no registry serves: one recorded object with its properties and sub-elements.
 */
package com.ixvavex.taldevio.objectrepository;

import com.taldevio.keywordview.tree.node.ObjectProperty;

import java.util.TreeSet;

/**
 * A recorded object ordered by full name; sorted sets hold its properties and sub-elements,
 * dropping a repeated key or name.
 */
public class ObjectElement implements Comparable<ObjectElement> {

	private String fullName;
	private String imageName;
	private TreeSet<ObjectProperty> objectProperty = new TreeSet<ObjectProperty>();
	private TreeSet<ObjectElement> subElement = new TreeSet<ObjectElement>();

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public TreeSet<ObjectProperty> getObjectProperty() {
		return objectProperty;
	}

	public void setObjectProperty(TreeSet<ObjectProperty> objectProperty) {
		this.objectProperty = objectProperty;
	}

	public TreeSet<ObjectElement> getSubElement() {
		return subElement;
	}

	public void setSubElement(TreeSet<ObjectElement> subElement) {
		this.subElement = subElement;
	}

	public int compareTo(ObjectElement o) {
		return fullName.compareTo(o.fullName);
	}
}
