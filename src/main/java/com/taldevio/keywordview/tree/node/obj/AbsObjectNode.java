/*
 * Turns a recognized UI control from the object panel into a draggable tree node that performs one
 * action on it. The node also renders that action as labels and as a line of script. The static
 * factories read the control's "category" property, pick a concrete subclass and fill it with a
 * function name, parameter names and values, either from a CodeUtils default action or as a plain
 * clickControl. Display methods wrap the leaf name, parent name or values in small HTML fragments
 * for the tree. returnInversionCodeString emits a call such as ar.window("Parent").func("Leaf",
 * ...). The node keeps a reference to its ObjectItemNode, whose parent supplies the owning window
 * or browser name. That reference must be set before any method that reads the parent runs.
 */
package com.taldevio.keywordview.tree.node.obj;

import com.taldevio.keywordview.gui.objectpanel.ObjectDefaultAction;
import com.taldevio.keywordview.gui.objectpanel.ObjectItemNode;
import com.taldevio.keywordview.tree.node.AbsViewNode;
import com.taldevio.keywordview.tree.node.ObjectProperty;
import com.taldevio.keywordview.utils.CodeUtils;
import com.taldevio.keywordview.utils.ImageUtils;
import com.ixvavex.util.StringManager;

import java.util.TreeSet;

/**
 * Base for the per-technology object nodes; subclasses only supply the big-object type constant,
 * and every other behaviour lives here.
 */
public abstract class AbsObjectNode extends AbsViewNode {
	/**
	 * Full name of the control itself; it is the tree label and the first quoted argument in
	 * generated code, and both setLeafName and setControlName write it.
	 */
	private String leafName;
	private String functionName;
	/**
	 * Parameter names and their values come from the same default action as parallel arrays;
	 * parameter feeds returnFunctionName, values feeds returnValue and the generated call.
	 */
	private String[] parameter;
	private String[] values;
	private String imageName;
	private String fullName;
	/**
	 * Starts as an empty set, but setObjectPropertys stores the given set itself in its place.
	 */
	private TreeSet<ObjectProperty> properties = new TreeSet<ObjectProperty>();
	protected ObjectItemNode objectItemNode;
	private String sterotype;
	private String itemName;
	private String identifier;
	private String nodeName;

	public abstract int returnBigObjectType();

	/**
	 * Case-insensitive match on category for seven names, but CHROMECONTROL is matched
	 * case-sensitively. An unrecognized category returns null, so callers must check. Only
	 * nodeName, function, parameters, values, leaf name and item are filled; identifier, itemName,
	 * fullName, imageName and stereotype stay null.
	 */
	public static AbsObjectNode getObjectInstance(ObjectItemNode item) {
		String category = item.getPropertyString("category");
		AbsObjectNode node = null;
		if (category.equalsIgnoreCase("WINCONTROL")) {
			node = new BigObject_Window_Node();
			String role = item.getPropertyString("role");
			String value = item.getPropertyString("value");
			ObjectDefaultAction da = CodeUtils.getWinControlDefatulAction(role,
					value);
			node.setNodeName("method");
			node.setFunctionName(da.getFunctionName());
			node.setParameter(da.getParameterArray());
			node.setValues(da.getValueArray());
			node.setLeafName(item.getFullName());
			node.setObjectItemNode(item);
		} else if (category.equalsIgnoreCase("IECONTROL")) {
			node = new BigObject_IE_Node();
			String role = item.getPropertyString("role");
			ObjectDefaultAction da = CodeUtils.getIEControlDefaultAction(role);
			node.setNodeName("method");
			node.setFunctionName(da.getFunctionName());
			node.setParameter(da.getParameterArray());
			node.setValues(da.getValueArray());
			node.setLeafName(item.getFullName());
			node.setObjectItemNode(item);
		} else if (category.equalsIgnoreCase("JAVACONTROL")) {
			node = new BigObject_JAVA_Node();
			String role = item.getPropertyString("role");
			String value = item.getPropertyString("value");
			ObjectDefaultAction da = CodeUtils.getJavaControlDefaultAction(
					role, value);
			node.setNodeName("method");
			node.setFunctionName(da.getFunctionName());
			node.setParameter(da.getParameterArray());
			node.setValues(da.getValueArray());
			node.setLeafName(item.getFullName());
			node.setObjectItemNode(item);
		} else if (category.equalsIgnoreCase("FLEXCONTROL")) {
			// FLEX, WPF, SILVERLIGTH and QT controls reuse the Win control default action; only
			// the subclass differs from WINCONTROL.
			node = new BigObject_FLEX_Node();
			String role = item.getPropertyString("role");
			String value = item.getPropertyString("value");
			ObjectDefaultAction da = CodeUtils.getWinControlDefatulAction(role,
					value);
			node.setNodeName("method");
			node.setFunctionName(da.getFunctionName());
			node.setParameter(da.getParameterArray());
			node.setValues(da.getValueArray());
			node.setLeafName(item.getFullName());
			node.setObjectItemNode(item);
		} else if (category.equalsIgnoreCase("WPFCONTROL")) {
			node = new BigObject_WPF_Node();
			String role = item.getPropertyString("role");
			String value = item.getPropertyString("value");
			ObjectDefaultAction da = CodeUtils.getWinControlDefatulAction(role,
					value);
			node.setNodeName("method");
			node.setFunctionName(da.getFunctionName());
			node.setParameter(da.getParameterArray());
			node.setValues(da.getValueArray());
			node.setLeafName(item.getFullName());
			node.setObjectItemNode(item);
		} else if (category.equalsIgnoreCase("SILVERLIGTH")) {
			node = new BigObject_SILVERLIGTH_Node();
			String role = item.getPropertyString("role");
			String value = item.getPropertyString("value");
			ObjectDefaultAction da = CodeUtils.getWinControlDefatulAction(role,
					value);
			node.setNodeName("method");
			node.setFunctionName(da.getFunctionName());
			node.setParameter(da.getParameterArray());
			node.setValues(da.getValueArray());
			node.setLeafName(item.getFullName());
			node.setObjectItemNode(item);
		} else if (category.equalsIgnoreCase("QT")) {
			node = new BigObject_QT_Node();
			String role = item.getPropertyString("role");
			String value = item.getPropertyString("value");
			ObjectDefaultAction da = CodeUtils.getWinControlDefatulAction(role,
					value);
			node.setNodeName("method");
			node.setFunctionName(da.getFunctionName());
			node.setParameter(da.getParameterArray());
			node.setValues(da.getValueArray());
			node.setLeafName(item.getFullName());
			node.setObjectItemNode(item);
		} else if(category.equals("CHROMECONTROL")){
			node = new BigObject_CHROME_Node();
			// Chrome has no role lookup; it takes the IE default action for an empty role.
			ObjectDefaultAction da = CodeUtils.getIEControlDefaultAction("");
			node.setNodeName("method");
			node.setFunctionName(da.getFunctionName());
			node.setParameter(da.getParameterArray());
			node.setValues(da.getValueArray());
			node.setLeafName(item.getFullName());
			node.setObjectItemNode(item);
		}
		else {
			// Unknown categories are only logged to standard output; node stays null and is
			// returned as such.
			System.out.println("无法识别的类型!" + category);
		}
		return node;
	}

	/**
	 * 获取Identifier名字
	 * **/
	private static String getIdentifierName(String name) {
		// Maps a localized function label back to its fixed script identifier by comparing against
		// each StringManager entry in turn. A name that matches none of them, including one
		// containing "pub_", yields the empty string.
		String identifierName = "";
		if (name.equals(StringManager.getSringById("func.checkProperty"))) {
			identifierName = "checkProperty";
		} else if (name.equals(StringManager.getSringById("func.checkRectText"))) {
			identifierName = "checkRectText";
		} else if (name.equals(StringManager.getSringById("func.clickControl"))) {
			identifierName = "clickControl";
		} else if (name.equals(StringManager.getSringById("func.collapse"))) {
			identifierName = "collapse";
		} else if (name.equals(StringManager.getSringById("func.controlExist"))) {
			identifierName = "controlExist";
		} else if (name.equals(StringManager.getSringById("func.dragControl"))) {
			identifierName = "dragControl";
		} else if (name.equals(StringManager.getSringById("func.expand"))) {
			identifierName = "expand";
		} else if (name.equals(StringManager.getSringById("func.getProperty"))) {
			identifierName = "getProperty";
		} else if (name.equals(StringManager.getSringById("func.getRectText"))) {
			identifierName = "getRectText";
		} else if (name.equals(StringManager.getSringById("func.pressKey"))) {
			identifierName = "pressKey";
		} else if (name.equals(StringManager.getSringById("func.pressString"))) {
			identifierName = "pressString";
		} else if (name.equals(StringManager.getSringById("func.select"))) {
			identifierName = "select";
		} else if (name.equals(StringManager.getSringById("func.setState"))) {
			identifierName = "setState";
		} else if (name.equals(StringManager.getSringById("func.setValue"))) {
			identifierName = "setValue";
		} else if (name.contains("pub_")) {
		}
		return identifierName;
	}

	/**
	 * 工厂方法，可通过对象属性节点返回一个Big Object 节点
	 * 
	 * @param item
	 *            对象属性节点
	 * @return BigObject 节点
	 */
	public static AbsObjectNode getObjectInstance1(ObjectItemNode item) {
		// Fuller factory that also sets identifier, item name, full name, image, properties and
		// stereotype. Only WINCONTROL gets a role-based default action. CHROMECONTROL and every
		// other category get clickControl with empty parameter and value arrays; unknown
		// categories become window nodes rather than null.
		AbsObjectNode node = null;
		String category = item.getPropertyString("category");
		// The item must have an ObjectItemNode parent, since its full name goes into the
		// stereotype in every branch.
		ObjectItemNode parent = (ObjectItemNode) item.getParent();
		if (category.equalsIgnoreCase("WINCONTROL")) {
			node = new BigObject_Window_Node();
			String role = item.getPropertyString("role");
			String value = item.getPropertyString("value");
			ObjectDefaultAction da = CodeUtils.getWinControlDefatulAction(role,
					value);
			// The identifier is the script name of the chosen label; for example, if the default
			// action returns the clickControl label, the identifier is "clickControl".
			node.setIdentifier(getIdentifierName(da.getFunctionName()));
			node.setFunctionName(da.getFunctionName());
			node.setParameter(da.getParameterArray());
			node.setValues(da.getValueArray());
			node.setControlName(item.getFullName());
			// Item name joins label and control name with an underscore, e.g. label "Click" and
			// control "OK" give "Click_OK".
			node.setItemName(da.getFunctionName() + "_" + item.getFullName());
			node.setFullName(item.getFullName());
			node.setImageName(item.getImageName());
			node.setObjectPropertys(item.getProperties());
			node.setNodeName("method");
			// The parent name is inserted here without escaping, unlike the generated code, so a
			// parent named Login yields ar.window("Login").
			node.setSterotype("ar.window(\"" + parent.getFullName() + "\")");
			node.setObjectItemNode(item);
		} else if (category.equalsIgnoreCase("CHROMECONTROL")) {
			node = new BigObject_CHROME_Node();
			node.setIdentifier(getIdentifierName(StringManager
					.getSringById("func.clickControl")));
			node.setFunctionName(StringManager
					.getSringById("func.clickControl"));
			node.setParameter(new String[0]);
			node.setValues(new String[0]);
			node.setControlName(item.getFullName());
			node.setItemName(StringManager.getSringById("func.clickControl") + "_" + item.getFullName());
			node.setFullName(item.getFullName());
			node.setImageName(item.getImageName());
			node.setObjectPropertys(item.getProperties());
			node.setNodeName("method");
			node.setSterotype("ar.browser(\"" + parent.getFullName() + "\")");
			node.setObjectItemNode(item);
		} else {
			node = new BigObject_Window_Node();
			node.setIdentifier(getIdentifierName(StringManager
					.getSringById("func.clickControl")));
			node.setFunctionName(StringManager
					.getSringById("func.clickControl"));
			node.setParameter(new String[0]);
			node.setValues(new String[0]);
			node.setControlName(item.getFullName());
			node.setItemName(StringManager.getSringById("func.clickControl") + "_" + item.getFullName());
			node.setFullName(item.getFullName());
			node.setImageName(item.getImageName());
			node.setObjectPropertys(item.getProperties());
			node.setNodeName("method");
			node.setSterotype("ar.window(\"" + parent.getFullName() + "\")");
			node.setObjectItemNode(item);
		}
		return node;
	}

	@Override
	public String returnFunctionName() {
		// An empty function name yields an empty string with no brackets; otherwise the name is
		// followed by the parameter names joined by CodeUtils inside parentheses. The name is the
		// localized label until setFunc rewrites it.
		if (functionName.equals("")) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		sb.append(functionName);
		sb.append("(");
		sb.append(CodeUtils.parseArrayToString(parameter));
		sb.append(")");
		return sb.toString();
	}

	@Override
	public boolean dragable() {
		return true;
	}

	@Override
	public String returnControlName() {
		// Returns the function name, whereas getControlName returns the leaf name.
		return functionName;
	}

	@Override
	public String returnItemName() {
		return itemName;
	}

	/**
	 * Green HTML block with the owning window or browser name, for display next to the leaf.
	 */
	public String returnItemParentName() {
		StringBuffer sb = new StringBuffer();
		sb.append("<html><body>");
		sb.append("<pre style=\"color:green;\">");//green
		sb.append(getParentObjectName());
		sb.append("</pre>");
		sb.append("</body></html>");
		return sb.toString();
	}

	@Override
	public String getParentName() {
		return this.getParentObjectName();
	}

	@Override
	public String returnValue() {
		StringBuffer sb = new StringBuffer();
		sb.append("<html><body>");
		sb.append("<pre style=\"color:red;\">");
		sb.append(CodeUtils.parseArrayToString(values));
		sb.append("</pre>");
		sb.append("</body></html>");
		return sb.toString();
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("<html><body>");
		sb.append("<pre style=\"color:red;\">");
		sb.append(leafName);
		sb.append("</pre>");
		sb.append("</body></html>");
		return sb.toString();
	}

	/**
	 * Tooltip shows the parent name in green above the bracketed leaf name in red.
	 */
	public String getTooltips() {
		StringBuffer sb = new StringBuffer();
		sb.append("<html><body>");
		sb.append("<div style=\"color:green;\">");
		sb.append(getParentObjectName());
		sb.append("</div>");
		sb.append("<div style=\"color:red;\">");
		sb.append("[");
		sb.append(leafName);
		sb.append("]");
		sb.append("</div>");
		sb.append("</body></html>");
		return sb.toString();
	}

	public String getParentObjectName() {
		// Throws if objectItemNode is unset or its parent is not an ObjectItemNode.
		ObjectItemNode parent = (ObjectItemNode) objectItemNode.getParent();
		return parent.getFullName();
	}

	public String getParentObjectName_esc() {
		ObjectItemNode parent = (ObjectItemNode) objectItemNode.getParent();
		// Escaped form for embedding inside a quoted string in generated code.
		return CodeUtils.reAddAllEscapeCharacter(parent.getFullName());
	}

	/**
	 * Chooses the ar accessor for the parent. CHROMECONTROL gives "browser"; role 0000000b or
	 * 0000000c gives "menu"; a null role, 00000009 or any other role gives "window".
	 */
	public String getParentObjectInversionCodeString() {
		String result = null;
		String role = objectItemNode.getPropertyString("role");
		String category = objectItemNode.getPropertyString("category");
		if(category.equals("CHROMECONTROL")){
			result = "browser";
			return result;
		}
		if (role == null)
			result = "window";
		else {
			if (role.equals("00000009")) {
				result = "window";
			} else if (role.equals("0000000b")) {
				result = "menu";
			} else if (role.equals("0000000c")) {
				result = "menu";
			} else {
				result = "window";
			}
		}

		return result;
	}

	@Override
	public boolean isNeedLevelAdd() {
		return true;
	}

	@Override
	public boolean isNeedBracket() {
		return false;
	}

	@Override
	public boolean isNeedTabAdd() {
		return true;
	}

	/**
	 * 将本地化的功能名换成脚本函数名，公共函数（pub_）返回 1，其余返回 0
	 */
	private int setFunc() {
		// Rewrites functionName in place from its localized label to the script name. After a
		// match, getFunctionName, getFuncName and returnFunctionName report the script name. It
		// returns 1 only when no label matches and the name contains "pub_", so that name is kept
		// unchanged.
		int ret = 0;
		if (functionName.equals(StringManager
				.getSringById("func.checkProperty"))) {
			functionName = "checkProperty";
		} else if (functionName.equals(StringManager
				.getSringById("func.checkRectText"))) {
			functionName = "checkRectText";
		} else if (functionName.equals(StringManager
				.getSringById("func.clickControl"))) {
			functionName = "clickControl";
		} else if (functionName.equals(StringManager
				.getSringById("func.collapse"))) {
			functionName = "collapse";
		} else if (functionName.equals(StringManager
				.getSringById("func.controlExist"))) {
			functionName = "controlExist";
		} else if (functionName.equals(StringManager
				.getSringById("func.dragControl"))) {
			functionName = "dragControl";
		} else if (functionName
				.equals(StringManager.getSringById("func.expand"))) {
			functionName = "expand";
		} else if (functionName.equals(StringManager
				.getSringById("func.getProperty"))) {
			functionName = "getProperty";
		} else if (functionName.equals(StringManager
				.getSringById("func.getRectText"))) {
			functionName = "getRectText";
		} else if (functionName.equals(StringManager
				.getSringById("func.pressKey"))) {
			functionName = "pressKey";
		} else if (functionName.equals(StringManager
				.getSringById("func.pressString"))) {
			functionName = "pressString";
		} else if (functionName.equals(StringManager
				.getSringById("func.select"))) {
			functionName = "select";
		} else if (functionName.equals(StringManager
				.getSringById("func.setState"))) {
			functionName = "setState";
		} else if (functionName.equals(StringManager
				.getSringById("func.setValue"))) {
			functionName = "setValue";
		} else if (functionName.contains("pub_")) {
			ret = 1;
		}
		return ret;
	}

	@Override
	public String returnInversionCodeString() {
		// Example: a setValue label, parent Login and leaf OK give
		// ar.window("Login").setValue("OK", then a comma and whatever getInservionParameterValues
		// builds from values and parameter, then ");". For a pub_ name, the parent and leaf become
		// its first two arguments instead.
		StringBuffer sb = new StringBuffer();
		sb.append(getInversionNotation());
		// The comment prefix follows the notation so a disabled action is still emitted, only
		// commented out.
		if (isComment()) {
			sb.append("// ");
		}
		// setFunc must run before functionName is appended, or the localized label would be
		// written into the script.
		int ret = setFunc();
		if (ret == 0) {
			sb.append("ar.");
			sb.append(getParentObjectInversionCodeString());
			sb.append("(");
			sb.append(CodeUtils.getQuoteAddedString(getParentObjectName_esc()));
			sb.append(")");
			sb.append(".");
		}
		sb.append(functionName);
		sb.append("(");
		if (ret == 0) {
			sb.append(CodeUtils.getQuoteAddedString(getLeafName_esc()));
		} else {
			sb.append(CodeUtils.getQuoteAddedString(getParentObjectName_esc()));
			sb.append(",");
			sb.append(CodeUtils.getQuoteAddedString(getLeafName_esc()));
		}
		// The separating comma is added only when there are values; values must not be null here.
		if (values.length != 0) {
			sb.append(",");
		}
		sb.append(CodeUtils.getInservionParameterValues(values, parameter));
		sb.append(")");
		sb.append(";");
		sb.append("\n");
		return sb.toString();
	}

	@Override
	public String returnIcoPath() {
		// The icon is chosen from the control's role, not from the subclass.
		String role = objectItemNode.getPropertyString("role");
		return ImageUtils.getBigObject_ICO(role);
	}

	public String getLeafName() {
		return leafName;
	}

	public String getLeafName_esc() {
		return CodeUtils.reAddAllEscapeCharacter(leafName);
	}

	public void setLeafName(String leafName) {
		this.leafName = leafName;
	}

	public String getFunctionName() {
		return functionName;
	}

	public void setFunctionName(String functionName) {
		this.functionName = functionName;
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

	@Override
	public int getNodeType() {
		// getNodeType and getType both report OBJECTNODE.
		return OBJECTNODE;
	}

	public ObjectItemNode getObjectItemNode() {
		return objectItemNode;
	}

	public void setObjectItemNode(ObjectItemNode objectItemNode) {
		this.objectItemNode = objectItemNode;
	}

	public void setSterotype(String stereotype) {
		this.sterotype = stereotype;
	}

	@Override
	public String getSterotype() {
		return this.sterotype;
	}

	public void setItemName(String name) {
		this.itemName = name;
	}

	@Override
	public String getItemName() {
		return this.itemName;
	}

	@Override
	public int getType() {
		return OBJECTNODE;
	}

	@Override
	public String getControlName() {
		// Same field as getLeafName; setControlName and setLeafName are interchangeable.
		return leafName;
	}

	/**
	 * 设置控件名
	 * **/
	public void setControlName(String leafName) {
		this.leafName = leafName;
	}

	@Override
	public String getIconPath() {
		// Object nodes give no icon path here; returnIcoPath is what yields the role-based icon.
		return null;
	}

	@Override
	public String getIdentifier() {
		return this.identifier;
	}

	@Override
	public String getCondition() {
		return null;
	}

	/**
	 * 设置Identifier
	 * */
	public void setIdentifier(String identifier) {
		this.identifier = identifier;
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
		return this.nodeName;
	}

	/**
	 * 设置节点名
	 * **/
	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	@Override
	public String getFuncName() {
		// Same field as getFunctionName, so it reflects any rewrite done by setFunc.
		return this.functionName;
	}

	@Override
	public TreeSet<ObjectProperty> getProperties() {
		// Returns the stored set itself, so changes made through it affect this node.
		return this.properties;
	}

	public void setObjectPropertys(TreeSet<ObjectProperty> properties) {
		this.properties = properties;
	}

	@Override
	public String getImageName() {
		return this.imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	@Override
	public String getFullName() {
		return this.fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}
}
