/*
 * Represents one function call in the code tree: an inner function written with the ar sterotype,
 * a user function written bare, or a group node that has no function name. Two factories turn
 * palette items into such nodes by copying names and the parameter and default-value arrays.
 * returnInversionCodeString writes the call back as a script line, while toString and
 * returnFunctionName give the text shown in the tree. getNodeType always reports FUNCTIONNODE, but
 * getType reports the type field, which the user-function factory changes to CODE_BLOCK. The
 * getters for flow-control and object parts all return null.
 */
package com.taldevio.keywordview.tree.node.function;

import com.taldevio.keywordview.gui.innerfunction.ARFunctionItemNode;
import com.taldevio.keywordview.gui.userfunc.UserControlItemNode;
import com.taldevio.keywordview.tree.node.AbsViewNode;
import com.taldevio.keywordview.tree.node.IARType;
import com.taldevio.keywordview.tree.node.ObjectProperty;
import com.taldevio.keywordview.utils.CodeUtils;
import com.ixvavex.util.StringManager;

import java.util.TreeSet;

/**
 * 代码树中 函数节点：内置函数 ar.name(args) 或用户函数 name(args)
 */
public class ARFunctionNode extends AbsViewNode {
	private String itemName;
	private String functionName;
	private String identifier;
	/**
	 * Written before the call and followed by a dot. Only the inner-function factory sets it, so
	 * user functions keep null and are written with no prefix.
	 */
	private String sterotype;
	private String nodeName;
	/**
	 * Starts as FUNCTIONNODE. It changes only through setType, which the user-function factory
	 * calls when the item has a function name.
	 */
	private int type = IARType.FUNCTIONNODE;
	/**
	 * Parameter types, shown by returnFunctionName and paired with values when the call is written
	 * back.
	 */
	private String[] parameter;
	private String[] values;

	public ARFunctionNode() {
		super();
	}

	/**
	 * 内置函数面板节点转换为树节点
	 */
	public static ARFunctionNode getARFunctionNodeInstance(ARFunctionItemNode item) {
		ARFunctionNode result = new ARFunctionNode();
		result.setIdentifier(item.getFunctionName());
		result.setFunctionName(item.getFunctionName());
		result.setItemName(item.getName());
		// The item's getters return its own fields, so this node and the palette entry share the
		// same parameter and value arrays.
		result.setParameter(item.getParameter());
		result.setValues(item.getDefaultValue());
		// Only this factory sets the ar sterotype and the node name method, so only inner
		// functions are written as ar.name(...).
		result.setSterotype("ar");
		result.setNodeName("method");
		return result;
	}

	/**
	 * 用户函数面板节点转换为树节点。函数的 itemName 取语句节点的文本、type 为 50，JSON 回转时据此识别为函数调用；
	 * 分组节点（无函数名）保留自己的名字
	 */
	public static ARFunctionNode getARFunctionNodeInstance(UserControlItemNode item) {
		ARFunctionNode result = new ARFunctionNode();
		result.setIdentifier(item.getFuncName());
		result.setFunctionName(item.getFuncName());
		result.setItemName(item.getName());
		// A group item has a null function name. It keeps its own name and the type FUNCTIONNODE,
		// and toString then shows that name.
		if (item.getFuncName() != null) {
			result.setItemName(StringManager.getSringById("keywordview.cfg.FLOWCONTROL.sentenceNode.funcName"));
			result.setType(IARType.CODE_BLOCK);
		}
		result.setParameter(item.getParameter());
		result.setValues(item.getDefaultValue());
		return result;
	}

	@Override
	public boolean dragable() {
		return true;
	}

	@Override
	public boolean isNeedBracket() {
		return false;
	}

	@Override
	public boolean isNeedLevelAdd() {
		return true;
	}

	@Override
	public boolean isNeedTabAdd() {
		return true;
	}

	/**
	 * For example, sterotype "ar", identifier sleep and values {1000} give "ar.sleep(1000);\n";
	 * without a sterotype, login and {"a","b"} give login("a","b");
	 */
	@Override
	public String returnInversionCodeString() {
		StringBuffer sb = new StringBuffer();
		// The node's notation goes first, ahead of any comment marker and the call itself.
		sb.append(getInversionNotation());
		// A node marked as a comment keeps its call text but is written behind //, so the script
		// skips it.
		if (isComment()) {
			sb.append("// ");
		}
		if (sterotype != null) {
			sb.append(sterotype);
			sb.append(".");
		}
		sb.append(identifier);
		sb.append("(");
		// CodeUtils pairs the values with the parameter types. The palette test gets
		// login("user","password") from the default values.
		sb.append(CodeUtils.getInservionParameterValues(values, parameter));
		sb.append(")");
		sb.append(";");
		sb.append("\n");
		return sb.toString();
	}

	/**
	 * A function shows as name(parameter types), a group node by its item name.
	 */
	public String toString() {
		String text = returnFunctionName();
		StringBuffer sb = new StringBuffer();
		sb.append("<html><body>");
		sb.append("<pre style=\"color:blue;\">");
		// text is empty only for a group node. That node then shows its item name in the same blue
		// pre style.
		sb.append(text.equals("") ? itemName : text);
		sb.append("</pre>");
		sb.append("</body></html>");
		return sb.toString();
	}

	@Override
	public String returnItemName() {
		return itemName;
	}

	@Override
	public String returnControlName() {
		return functionName;
	}

	/**
	 * A group node has no function name and gives "".
	 */
	@Override
	public String returnFunctionName() {
		// A null name and an empty name both mark a group node.
		if (functionName == null || functionName.equals("")) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		sb.append(functionName);
		sb.append("(");
		// The types are joined by CodeUtils. For example, {"String","String"} gives
		// login(String,String).
		sb.append(CodeUtils.parseArrayToString(parameter));
		sb.append(")");
		return sb.toString();
	}

	@Override
	public String returnValue() {
		// The values are joined the same way as the parameter types, with no type information
		// added.
		return CodeUtils.parseArrayToString(values);
	}

	@Override
	public int getNodeType() {
		// This stays fixed even when getType gives CODE_BLOCK, so a check on node kind and a check
		// on statement type can disagree for user functions.
		return IARType.FUNCTIONNODE;
	}

	@Override
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getFunctionName() {
		return functionName;
	}

	public void setFunctionName(String functionName) {
		this.functionName = functionName;
	}

	@Override
	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	@Override
	public String getSterotype() {
		return sterotype;
	}

	public void setSterotype(String sterotype) {
		this.sterotype = sterotype;
	}

	@Override
	public String getNodeName() {
		return nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	@Override
	public String[] getParameter() {
		return parameter;
	}

	public void setParameter(String[] parameter) {
		this.parameter = parameter;
	}

	@Override
	public String[] getValues() {
		return values;
	}

	public void setValues(String[] values) {
		this.values = values;
	}

	/**
	 * Same value as getFunctionName and returnControlName.
	 */
	@Override
	public String getFuncName() {
		return functionName;
	}

	/**
	 * Gives null even though returnControlName gives the function name, so callers get different
	 * answers from the two methods.
	 */
	@Override
	public String getControlName() {
		return null;
	}

	@Override
	public String getIconPath() {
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
	public String getParentName() {
		return null;
	}

	@Override
	public TreeSet<ObjectProperty> getProperties() {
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
