/*
 * Stand-in for the maker's script parser (com.ixvavex.caforar.parser), which no registry serves:
 * one element of the keyword tree that ParserUtil builds and writes as XML, with its name, its
 * text and its child items.
 */
package com.ixvavex.caforar.parser.data;

import java.util.ArrayList;
import java.util.List;

public class KeyDrivenItem {

	private String name;
	private String text;
	private List<KeyDrivenItem> children = new ArrayList<KeyDrivenItem>();

	public static KeyDrivenItem newInstence(String name) {
		KeyDrivenItem item = new KeyDrivenItem();
		item.name = name;
		return item;
	}

	/**
	 * Adds item as the last child.
	 */
	public void collect(KeyDrivenItem item) {
		children.add(item);
	}

	public List<KeyDrivenItem> getChildren() {
		return children;
	}

	public String getName() {
		return name;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
