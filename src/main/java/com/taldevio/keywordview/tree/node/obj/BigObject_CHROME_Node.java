package com.taldevio.keywordview.tree.node.obj;

public class BigObject_CHROME_Node extends AbsObjectNode{

	@Override
	public int returnBigObjectType() {
		return 8;
	}

}
