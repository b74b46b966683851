package com.taldevio.keywordview.tree.node;

import java.io.Serializable;

/**
 * One recorded property of an object: key, value and the weight used to find the control.
 * Ordered by key, a null key first.
 */
public class ObjectProperty implements Serializable, Comparable<ObjectProperty> {

	private static final long serialVersionUID = 1L;
	private String key;
	private String value;
	private String weight;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public int compareTo(ObjectProperty o) {
		if (key == null) {
			return o.key == null ? 0 : -1;
		}
		if (o.key == null) {
			return 1;
		}
		return key.compareTo(o.key);
	}
}
