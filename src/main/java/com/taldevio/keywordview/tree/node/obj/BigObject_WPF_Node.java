/*
 * Reports BIG_OBJECT_TYPE_WPF as its kind; everything else comes from AbsObjectNode.
 */
package com.taldevio.keywordview.tree.node.obj;

public class BigObject_WPF_Node extends AbsObjectNode{

	@Override
	public int returnBigObjectType() {
		return BIG_OBJECT_TYPE_WPF;
	}

}
