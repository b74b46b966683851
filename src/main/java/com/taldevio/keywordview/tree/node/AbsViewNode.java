/*
 * Abstract base for every node in the keyword-view tree, built on the SwingX mutable tree-table
 * node so each instance can hold a parent and children. Subclasses supply display names, the
 * IARType codes, and the layout flags (closing bracket, level indent, tab indent) that steer how
 * returnInversionCodeString turns a node back into source text. Shared state is an id string set
 * at construction and renewed on clone, a commented flag, and an optional notation that
 * getInversionNotation renders as a line comment.
 */
package com.taldevio.keywordview.tree.node;

import com.taldevio.keywordview.utils.TimeIdUtils;

import java.io.Serializable;
import java.util.TreeSet;

import org.jdesktop.swingx.treetable.DefaultMutableTreeTableNode;

public abstract class AbsViewNode extends DefaultMutableTreeTableNode implements Cloneable,Serializable,IARType{
	protected String timeId;
	/**
	 * Starts false; subclasses may override isComment to limit when the flag is reported.
	 */
	protected boolean commented = false;
	protected String notation;
	
	public abstract boolean dragable();
	
	//相应 结尾是否需要 "}"
	public abstract boolean isNeedBracket();
	
	public abstract String returnInversionCodeString();
	
	//相应 下级是否进行tab缩进
	public abstract boolean isNeedLevelAdd();
	
	public String getInversionNotation() {
		// Null, empty or blank notation yields an empty string, so callers can prepend the result
		// unconditionally; e.g. "  check login " becomes " // check login\n".
		if(notation == null || notation.trim().equals("")) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		sb.append(" // ").append(notation.trim()).append("\n");
		return sb.toString();
	}
	
	public String getNotation() {
		return notation;
	}
	public void setNotation(String notation) {
		this.notation = notation;
	}
	
	public AbsViewNode() {
		this.timeId = TimeIdUtils.getIdStr();
	}

	public abstract boolean isNeedTabAdd();
	
	public abstract String returnItemName();
	
	public abstract String returnControlName();
	
	public abstract String returnFunctionName();
	
	public abstract String returnValue();

	/**
	 * 返回 图标路径
	 * 
	 * @return
	 */
	public String returnIcoPath() {
		// Default icon for subclasses that do not override this method.
		return "kv_default.gif";
	}

	/**
	 * 获取timeId
	 * 
	 * @return
	 */
	public String getTimeId() {
		return timeId;
	}

	/**
	 * 设置timeId
	 * 
	 * @param timeId
	 */
	public void setTimeId(String timeId) {
		this.timeId = timeId;
	}

	/**
	 * 判断代码是否已被注释
	 * 
	 * @return
	 */
	public boolean isComment() {
		return commented;
	}
	
	public void setComment(boolean bool) {
		commented = bool;
	}

	/**
	 * 复写clone函数
	 * 
	 */
	public AbsViewNode clone() throws CloneNotSupportedException {
		// super.clone copies fields, so the copy would carry this node's timeId; a new id is
		// assigned so copy and source can be told apart.
		AbsViewNode tmp = (AbsViewNode) super.clone();
		tmp.setTimeId(TimeIdUtils.getIdStr());
		return tmp;
	}

	/**
	 * 获取该节点的属性
	 * @return
	 */
	public abstract TreeSet<ObjectProperty> getProperties();
	
	public abstract String getNodeName();
	
	public abstract int getType();
	
	public abstract String getItemName();
	
	public abstract String getControlName();
	
	public abstract String[] getParameter();
	
	public abstract String[] getValues();
	
	public abstract String getIconPath();
	
	public abstract String getSterotype();
	
	public abstract String getCondition();
	
	public abstract String getLoopType();
	
	//界面流程图节点用到
	public abstract String getInit();
	
	//界面流程图节点用到
	public abstract String getIncreMent();
	
	public abstract String getParentName();
	
	public abstract String getFuncName();
	
	public abstract String getIdentifier();
	
	public abstract String getImageName();
	
	public abstract String getFullName();
	
}
