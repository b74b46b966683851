/*
 * Top node of the keyword-view tree: it reports ROOTNODE from both getType and getNodeType, emits
 * no source text of its own, and answers nearly every descriptive getter with null. Its layout
 * flags put its children one level deeper, with no closing bracket and no extra tab for the root
 * itself.
 */
package com.taldevio.keywordview.tree.node;

import java.util.TreeSet;

/**
 * 关键字视图树中根节点类
 */
public class KVRoot extends AbsViewNode{

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.taldevio.keywordview.tree.node.AbsViewNode#returnControlName()
	 */
	public String returnControlName() {
		// The only name the root yields; getControlName and the other name getters return null.
		return "root";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.taldevio.keywordview.tree.node.AbsViewNode#returnFunctionName()
	 */
	public String returnFunctionName() {
		return null;
	}

	@Override
	public boolean dragable() {
		// The root reports itself as draggable, unlike the branch nodes CodeNode locks.
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.taldevio.keywordview.tree.node.AbsViewNode#isNeedLevelAdd()
	 */
	public boolean isNeedLevelAdd() {
		return true;
	}

	@Override
	public boolean isNeedBracket() {
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.taldevio.keywordview.tree.node.AbsViewNode#isNeedTabAdd()
	 */
	public boolean isNeedTabAdd() {
		return false;
	}

	@Override
	public String returnInversionCodeString() {
		// Empty rather than null, so appending the root's text adds nothing to the output.
		return "";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.taldevio.keywordview.tree.node.AbsViewNode#returnItemName()
	 */
	public String returnItemName() {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.taldevio.keywordview.tree.node.AbsViewNode#returnValue()
	 */
	public String returnValue() {
		return null;
	}

	@Override
	public int getNodeType() {
		return IARType.ROOTNODE;
	}

	@Override
	public int getType() {
		// Same value as getNodeType; statement codes start at 9, so a type check cannot mistake
		// the root for a flow or code node.
		return IARType.ROOTNODE;
	}

	@Override
	public String getItemName() {
		return null;
	}

	@Override
	public String getControlName() {
		return null;
	}

	@Override
	public String[] getParameter() {
		return null;
	}

	@Override
	public String[] getValues() {
		return null;
	}

	@Override
	public String getIconPath() {
		// returnIcoPath is not overridden, so the root still reports the inherited default icon
		// even though this getter returns null.
		return null;
	}

	@Override
	public String getSterotype() {
		return null;
	}

	@Override
	public String getIdentifier() {
		return null;
	}

	@Override
	public String getCondition() {
		return null;
	}

	@Override
	public String getLoopType() {
		return null;
	}

	@Override
	public String getInit() {
		return null;
	}

	@Override
	public String getIncreMent() {
		return null;
	}

	@Override
	public String getNodeName() {
		return null;
	}

	@Override
	public String getParentName() {
		return null;
	}

	@Override
	public String getFuncName() {
		return null;
	}

	@Override
	public TreeSet<ObjectProperty> getProperties() {
		// Null, not an empty set; code iterating the properties must check for it first.
		return null;
	}

	@Override
	public String getImageName() {
		return null;
	}

	@Override
	public String getFullName() {
		return null;
	}
}
