/*
 * Statement node of the code tree whose int type, FLOW_OTHER unless set, decides what it does:
 * whether it can be dragged, whether it needs a closing bracket and extra indentation, and how
 * returnInversionCodeString writes it as source text from the control name plus the parameter and
 * value arrays passed to CodeUtils. The static factory getCodeNodeInstance turns a flow-panel
 * palette item into a ready node, building an if-else or try-catch container with its child
 * branches already attached. Condition, loop type, init and increment are stored and returned by
 * getters, but the code-string output does not read them.
 */
package com.taldevio.keywordview.tree.node.code;

import com.taldevio.keywordview.gui.flowpanel.FlowControlItemNode;
import com.taldevio.keywordview.tree.node.AbsViewNode;
import com.taldevio.keywordview.tree.node.IARType;
import com.taldevio.keywordview.tree.node.ObjectProperty;
import com.taldevio.keywordview.utils.CodeUtils;
import com.taldevio.keywordview.utils.TimeIdUtils;

import java.util.TreeSet;

/**
 * 代码树中 逻辑代码节点
 */
public class CodeNode extends AbsViewNode {
	/**
	 * 节点名
	 */
	private String itemName, controlName;
	/**
	 * 控制方法参数
	 */
	private String[] parameter, values;
	/**
	 * 为默认的代码
	 */
	private int type = IARType.FLOW_OTHER;
	/**
	 * 节点图标路径
	 */
	private String iconPath;
	/**
	 * 节点提示
	 */
	private String toolTips;
	/**
	 * 判断条件
	 */
	private String condition;
	
	/**
	 * for 
	 */
	private String loopType;
	/**
	 * 初始化
	 */
	private String init;
	/**
	 * 参与判断因子
	 */
	private String increment;
	
	/**
	 * 节点名称
	 */
	private String nodeName;
	
	/**
	 * 构造函数
	 */
	public CodeNode() {
		// The base constructor assigns the timeId; all fields stay null and type stays FLOW_OTHER
		// until set.
		super();
	}

	/**
	 * if、else、try、finally 节点不能单独拖拽；
	 * catch 节点仅在父节点下有多于一个 catch 时可拖拽
	 */
	public boolean dragable() {
		// Branches that only exist inside a generated container (if, else, try, finally) cannot be
		// dragged alone; else-if is not listed, falls to the last branch, and can be dragged.
		if(type == IARType.FLOW_ELSE) {
			return false;
		}else if(type == IARType.FLOW_IF) {
			return false;
		}else if(type == IARType.FLOW_TRY) {
			return false;
		}else if(type == IARType.FLOW_FINALLY) {
			return false;
		}else if(type == IARType.FLOW_CATCH) {
			// Assumes the parent is an AbsViewNode; on a catch node with no parent, getParent
			// returns null and the loop throws.
			AbsViewNode tmp = (AbsViewNode)this.getParent();
			int catchNum = 0;
			// The count includes this node, so reaching two means another catch will remain after
			// a drag: try, catch, finally gives false; try, catch, catch, finally returns true at
			// the second catch.
			for(int i = 0;i < tmp.getChildCount();i ++) {
				AbsViewNode n = (AbsViewNode)tmp.getChildAt(i);
				if(n.getType() == IARType.FLOW_CATCH) {
					catchNum ++;
					if(catchNum > 1) {
						return true;
					}
				}
			}
			return false;
		}else {
			return true;
		}
	}

	@Override
	public boolean isNeedBracket() {
		// Containers and raw code blocks get no closing brace; every other type, including plain
		// FLOW_OTHER statements, reports true.
		if(type == IARType.FLOW_IF_BLOCK) {
			return false;
		}else if(type == IARType.FLOW_TRY_CATCH_BLOCK){
			return false;
		}else if(type == IARType.CODE_BLOCK) {
			return false;
		}else {
			return true;
		}
	}
	
	public boolean isNeedLevelAdd() {
		// Unlike isNeedBracket, CODE_BLOCK is not excepted here, so a code block still indents its
		// children and adds a tab while having no brace.
		if(type == IARType.FLOW_IF_BLOCK) {
			return false;
		}else if(type == IARType.FLOW_TRY_CATCH_BLOCK){
			return false;
		}else {
			return true;
		}
	}
	
	public boolean isNeedTabAdd() {
		if(type == IARType.FLOW_IF_BLOCK) {
			return false;
		}else if(type == IARType.FLOW_TRY_CATCH_BLOCK){
			return false;
		}else {
			return true;
		}
	}
	
	public String returnInversionCodeString() {
		StringBuffer sb = new StringBuffer();

		// Each emitting case writes the notation line first, so a note comes before its statement,
		// and for a code block before the opening comment mark.
		switch (type) {
		// Containers write nothing; their if and else, or try, catch and finally children supply
		// the text.
		case IARType.FLOW_IF_BLOCK:
			//为 if ... else的容器，后期可以根据需求扩展
			break;
		case IARType.FLOW_IF:
			sb.append(getInversionNotation());
			// Writes controlName, then the CodeUtils rendering of values against the parameter
			// names in parentheses, e.g. "if(" + rendering + ")\n"; else-if, for, while and catch
			// follow the same shape.
			sb.append(controlName);
			sb.append("(");
			sb.append(CodeUtils.getInservionParameterValues(values,parameter));
			sb.append(")");
			sb.append("\n");
			break;
		case IARType.FLOW_ELSE:
			sb.append(getInversionNotation());
			sb.append(controlName);
			sb.append("\n");
			break;
		case IARType.FLOW_ELSE_IF:
			sb.append(getInversionNotation());
			sb.append(controlName);
			sb.append("(");
			sb.append(CodeUtils.getInservionParameterValues(values,parameter));
			sb.append(")");
			sb.append("\n");
			break;
		case IARType.FLOW_FOR:
			sb.append(getInversionNotation());
			sb.append(controlName);
			sb.append("(");
			sb.append(CodeUtils.getInservionParameterValues(values,parameter));
			sb.append(")");
			sb.append("\n");
			break;
		case IARType.FLOW_WHILE:
			sb.append(getInversionNotation());
			sb.append(controlName);
			sb.append("(");
			sb.append(CodeUtils.getInservionParameterValues(values,parameter));
			sb.append(")");
			sb.append("\n");
			break;
		case IARType.FLOW_DO_WHILE:
			// Writes the literal do, ignoring controlName and the value arrays; no condition is
			// written by this method.
			sb.append(getInversionNotation());
			sb.append("do");
			sb.append("\n");
			break;
		case IARType.FLOW_TRY_CATCH_BLOCK:
			//为 try ... catch 容器，后期可以根据需求扩展
			break;
		case IARType.FLOW_TRY:
			sb.append(getInversionNotation());
			sb.append(controlName);
			sb.append("\n");
			break;
		case IARType.FLOW_CATCH:
			sb.append(getInversionNotation());
			sb.append(controlName);
			sb.append("(");
			sb.append(CodeUtils.getInservionParameterValues(values,parameter));
			sb.append(")");
			sb.append("\n");
			break;
		case IARType.FLOW_FINALLY:
			sb.append(getInversionNotation());
			sb.append(controlName);
			System.out.println("name === "+controlName);
			sb.append("\n");
			break;
		case IARType.FLOW_OTHER:
			sb.append(getInversionNotation());
			sb.append(controlName);
			sb.append("\n");
			break;
		case IARType.CODE_BLOCK:
			sb.append(getInversionNotation());
			if(isComment()) {
				sb.append("/* ");
			}
			sb.append(CodeUtils.getInservionParameterValues(values,parameter));
			if(isComment()) {
				sb.append(" */");
			}
			sb.append("\n");
			break;
		// Types without a case, such as CODE_SWITCH, write a fixed marker line instead of code.
		default:
			sb.append("未知类型!");
			sb.append("\n");
			break;
		}

		return sb.toString();
	}

	/**
	 * 获取注释
	 */
	public boolean isComment() {
		// Other types report false even after setComment(true), so the comment wrap in
		// returnInversionCodeString applies only to code blocks.
		if(type != IARType.CODE_BLOCK) {
			return false;
		}
		return super.isComment();
	}

	/**
	 * 以字符串显示树节点名称
	 * 
	 * @return
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		// HTML so a Swing label showing this text renders the item name in a dark red preformatted
		// block; a null itemName appears as the text null.
		sb.append("<html><body>");
		sb.append("<pre style=\"color:#8B1A1A;\">");
		sb.append(itemName);
		sb.append("</pre>");
		sb.append("</body></html>");
		return sb.toString();
	}

	/**
	 * 获取icon
	 * 
	 * @return
	 */
	public String returnIcoPath() {
		// Overrides the base default, so a node whose icon path was never set returns null, not
		// the default icon.
		return getIconPath();
	}

	/**
	 * 获取控制名称
	 */
	public String returnControlName() {
		return this.controlName;
	}

	/**
	 * 获取方法名
	 */
	public String returnFunctionName() {
		// Empty string, where KVRoot returns null.
		return "";
	}

	/**
	 * 获取节点名称
	 * 
	 * @return
	 */
	public String returnItemName() {
		return itemName;
	}

	/**
	 * 获取树节点值
	 * 
	 * @return
	 */
	public String returnValue() {
		// Joins only the value array through CodeUtils; parameter names are not included.
		return CodeUtils.parseArrayToString(values);
	}

	/**
	 * @return the itemName
	 */
	public String getItemName() {
		return itemName;
	}

	/**
	 * @param itemName
	 *            the itemName to set
	 */
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	/**
	 * @return the parameter
	 */
	public String[] getParameter() {
		return parameter;
	}

	/**
	 * @param parameter
	 *            the parameter to set
	 */
	public void setParameter(String[] parameter) {
		this.parameter = parameter;
	}

	/**
	 * @return the values
	 */
	public String[] getValues() {
		return values;
	}

	/**
	 * @param values
	 *            the values to set
	 */
	public void setValues(String[] values) {
		this.values = values;
	}

	/**
	 * @return the controlName
	 */
	public String getControlName() {
		return controlName;
	}

	/**
	 * @param controlName
	 *            the controlName to set
	 */
	public void setControlName(String controlName) {
		this.controlName = controlName;
	}

	/**
	 * @return the type
	 */
	public int getType() {
		return type;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(int type) {
		// Changing the type after creation also changes dragability, the bracket and indent flags,
		// the output text, and whether the commented flag is honoured.
		this.type = type;
	}

	@Override
	public int getNodeType() {
		return IARType.CODENODE;
	}

	/**
	 * @return the iconPath
	 */
	public String getIconPath() {
		return iconPath;
	}

	/**
	 * @param iconPath
	 *            the iconPath to set
	 */
	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	/**
	 * @return the toolTips
	 */
	public String getToolTips() {
		return toolTips;
	}

	/**
	 * @param toolTips
	 *            the toolTips to set
	 */
	public void setToolTips(String toolTips) {
		this.toolTips = toolTips;
	}

	@Override
	public String getSterotype() {
		return null;
	}

	/**
	 * 获取条件
	 * 
	 * @return
	 */
	public String getCondition() {
		return condition;
	}

	/**
	 * 设置条件
	 * 
	 * @param condition
	 */
	public void setCondition(String condition) {
		this.condition = condition;
	}
	
	/**
	 * Wraps raw source text as a commentable code block: one parameter named code paired with the
	 * given text as its single value, under a placeholder item name.
	 */
	public CodeNode(String code) {
		this();
		setType(IARType.CODE_BLOCK);
		setItemName("UNKNOW_CODE_BLOCK");
		setParameter(new String[]{"code"});
		setValues(new String[]{code});
		setIconPath("kv_flowpanel_default.gif");
	}

	public void setInit(String init) {
		this.init = init;
	}

	public void setIncreMent(String increment) {
		this.increment = increment;
	}

	@Override
	public String getIdentifier() {
		return null;
	}

	@Override
	public String getLoopType() {
		return loopType;
	}

	public void setLoopType(String loopType) {
		this.loopType = loopType;
	}

	@Override
	public String getInit() {
		return init;
	}

	@Override
	public String getIncreMent() {
		return increment;
	}

	@Override
	public String getNodeName() {
		return nodeName;
	}

	public void setNodeName (String nodeName) {
		this.nodeName = nodeName;
	}
	
    public static CodeNode getCodeNodeInstance(FlowControlItemNode node){
    	
    	CodeNode result = new CodeNode();
    	
    	// An if-else item becomes a container holding an if child and an else child; dragable
    	// keeps both from being moved on their own.
    	if(node.getType() == IARType.FLOW_IF_BLOCK){
    		result.setTimeId(TimeIdUtils.getIdStr());
    		result.setItemName("IF_ELSE");
    		result.setControlName("IF_ELSE");
    		result.setParameter(new String[0]);
    		result.setValues(new String[0]);
    		result.setType(IARType.FLOW_IF_BLOCK);
    		result.setIconPath(node.getIconPath());
    		
    		CodeNode subIfNode = new CodeNode();
    		subIfNode.setTimeId(TimeIdUtils.getIdStr());
    		subIfNode.setItemName("if");
    		subIfNode.setControlName("if");
    		subIfNode.setCondition("true");
    	    // The if child gets a boolean parameter but no values, and its condition defaults to
    	    // true.
    	    subIfNode.setParameter(new String[]{"boolean"});
    		subIfNode.setValues(new String[0]);
    		subIfNode.setType(IARType.FLOW_IF);
    		subIfNode.setIconPath(node.getIconPath());
    		
    		result.add(subIfNode);
    		
    		CodeNode subElseNode = new CodeNode();
    		subElseNode.setTimeId(TimeIdUtils.getIdStr());
    		subElseNode.setItemName("else");
    		subElseNode.setControlName("else");
    		subElseNode.setParameter(new String[0]);
    		subElseNode.setValues(new String[0]);
    		subElseNode.setType(IARType.FLOW_ELSE);
    		subElseNode.setIconPath(node.getIconPath());
    		
    		result.add(subElseNode);
    		
    	}else if(node.getType() == IARType.FLOW_TRY){
    		result.setTimeId(TimeIdUtils.getIdStr());
    		result.setItemName("TRY_CATCH");
    		result.setControlName("TRY_CATCH");
    		result.setParameter(new String[0]);
    		result.setValues(new String[0]);
    		result.setType(IARType.FLOW_TRY_CATCH_BLOCK);
    		result.setIconPath(node.getIconPath());
    		
    		CodeNode subTryNode = new CodeNode();
    		subTryNode.setTimeId(TimeIdUtils.getIdStr());
    		subTryNode.setItemName("try");
    		subTryNode.setControlName("try");
    		subTryNode.setParameter(new String[0]);
    		subTryNode.setValues(new String[0]);
    		subTryNode.setType(IARType.FLOW_TRY);
    		subTryNode.setIconPath(node.getIconPath());
    		
    		result.add(subTryNode);
    		
    		subTryNode = new CodeNode();
    		subTryNode.setTimeId(TimeIdUtils.getIdStr());
    		subTryNode.setItemName("catch");
    		subTryNode.setControlName("catch");
    		subTryNode.setCondition("Exception e");
    		// The catch clause text is held both as the condition and as the single code value
    		// that returnInversionCodeString renders in parentheses.
    		subTryNode.setParameter(new String[]{"code"});
    		subTryNode.setValues(new String[]{"Exception e"});
    		subTryNode.setType(IARType.FLOW_CATCH);
    		subTryNode.setIconPath(node.getIconPath());
    		
    		result.add(subTryNode);
    		
    		subTryNode = new CodeNode();
    		subTryNode.setTimeId(TimeIdUtils.getIdStr());
    		subTryNode.setItemName("finally");
    		subTryNode.setControlName("finally");
    		// Only the finally child takes the palette item's parameters and default values; the
    		// try and catch children use fixed ones.
    		subTryNode.setParameter(node.getParameter());
    		subTryNode.setValues(node.getDefaultValue());
    		subTryNode.setType(IARType.FLOW_FINALLY);
    		subTryNode.setIconPath(node.getIconPath());
    		
    		result.add(subTryNode);
    	}else{
    		if(node.getType() == IARType.FLOW_FOR){
    			// An exact name match selects a counted loop with i from 0 while i < 10; a name
    			// with the parameterized prefix selects a foreach over parameter data; any other
    			// for name leaves these fields null. getName must not be null here.
    			if(node.getName().equals("for ( .. ; .. ; .. )")){
    				result.setInit("int i = 0");
    				result.setCondition("i < 10");
    				result.setLoopType("for");
    				result.setIncreMent("i ++");
    			}else if(node.getName().startsWith("for - (参数化)")){
    				result.setInit("ParameterData pd");
    				result.setLoopType("foreach");
    				result.setIncreMent("ar.getParameterDataList(\"xmlFile\")");
    			}
    			result.setTimeId(TimeIdUtils.getIdStr());
    		    result.setItemName(node.getName());
    		    result.setControlName(node.getControlName());
    		    result.setParameter(node.getParameter());
    		    result.setValues(node.getDefaultValue());
    		    result.setType(node.getType());
    		    result.setIconPath(node.getIconPath());
    		}else if(node.getType() == IARType.FLOW_WHILE){
    			// While and do-while start with condition true; the other fields are copied from
    			// the palette item as in the other branches.
    			result.setCondition("true");
    			result.setTimeId(TimeIdUtils.getIdStr());
    		    result.setItemName(node.getName());
    		    result.setControlName(node.getControlName());
    		    result.setParameter(node.getParameter());
    		    result.setValues(node.getDefaultValue());
    		    result.setType(node.getType());
    		    result.setIconPath(node.getIconPath());
    		}else if(node.getType() == IARType.FLOW_DO_WHILE){
    			result.setCondition("true");
    			result.setTimeId(TimeIdUtils.getIdStr());
    		    result.setItemName(node.getName());
    		    result.setControlName(node.getControlName());
    		    result.setParameter(node.getParameter());
    		    result.setValues(node.getDefaultValue());
    		    result.setType(node.getType());
    		    result.setIconPath(node.getIconPath());
    		}else{
    			result.setTimeId(TimeIdUtils.getIdStr());
        		result.setItemName(node.getName());
        		result.setControlName(node.getControlName());
        		result.setParameter(node.getParameter());
        		result.setValues(node.getDefaultValue());
        		// Remaining types copy the item unchanged; if and else-if get condition true and
        		// catch gets Exception e, matching the defaults of the container children built
        		// above.
        		int type = node.getType();
        		if(type == IARType.FLOW_IF){
        			result.setCondition("true");
        		}else if(type == IARType.FLOW_ELSE_IF){
        			result.setCondition("true");
        		}else if(type == IARType.FLOW_CATCH){
        			result.setCondition("Exception e");
        		}
        		result.setType(type);
        		result.setIconPath(node.getIconPath());
    		}
    	}
    	
    	return result;
    }

	@Override
	public String getParentName() {
		// These getters return null for every code node.
		return null;
	}

	@Override
	public String getFuncName() {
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
