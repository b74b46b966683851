/*
 * Static helpers for a tree editor of script statements, where each node is a flow-control part,
 * an object action or a function call. The check methods decide from node types, and sometimes
 * from sibling positions, whether a node may be deleted, copied, pasted on, inserted into or moved
 * beside another, and isKeyViewNodeDropable routes a drop to the insert or move rules. Source text
 * becomes a tree in three steps: BeanShellParser builds a grammar tree, ParserUtil turns its
 * key-driven items into a dom4j document, and parseCodeToNodeLoop maps each element to a node
 * through returnAbsViewNodeInstance. The JSON overload of that name maps an array of objects the
 * same way. Calls are resolved against the trees and list that KeywordView holds statically, and a
 * call that cannot be resolved is kept as a CODE_BLOCK node holding its text, while
 * inversionToCode writes a tree back out as indented source.
 */
package com.taldevio.keywordview.utils;

import com.taldevio.keywordview.bean.ComponentFunction;
import com.taldevio.keywordview.gui.KeywordView;
import com.taldevio.keywordview.gui.innerfunction.ARFunctionItemNode;
import com.taldevio.keywordview.gui.objectpanel.ObjectDefaultAction;
import com.taldevio.keywordview.gui.objectpanel.ObjectItemNode;
import com.taldevio.keywordview.gui.userfunc.UserControlItemNode;
import com.taldevio.keywordview.tree.node.AbsViewNode;
import com.taldevio.keywordview.tree.node.IARType;
import com.taldevio.keywordview.tree.node.KVRoot;
import com.taldevio.keywordview.tree.node.code.CodeNode;
import com.taldevio.keywordview.tree.node.function.ARFunctionNode;
import com.taldevio.keywordview.tree.node.obj.AbsObjectNode;
import com.ixvavex.caforar.parser.BeanShellParser;
import com.ixvavex.caforar.parser.data.IGrammarItem;
import com.ixvavex.caforar.parser.data.KeyDrivenItem;
import com.ixvavex.caforar.parser.exception.ParseSyntaxException;
import com.ixvavex.parser.util.ParserUtil;
import com.ixvavex.util.StringManager;

import java.util.Iterator;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.dom4j.Document;
import org.dom4j.Element;

public class CodeUtils {

	/**
	 * Wraps showString in a minimal HTML document whose one paragraph takes colorString as its CSS
	 * color, so ("Done","red") gives <html><body><p style="color:red;">Done</p></body></html>.
	 * Neither argument is escaped, so any markup inside showString goes into the HTML as it is.
	 */
	public static  String getColorString(String showString , String colorString) {
		StringBuffer sb=new StringBuffer();
		sb.append("<html><body>");
		sb.append("<p style=\"color:").append(colorString).append(";\">");
		sb.append(showString);
		sb.append("</p>");
		sb.append("</body></html>");
		return sb.toString();
	}
	
	
	/**
	 * String.split drops trailing empty strings, so "a,b," gives {"a","b"} and "," gives an empty
	 * array, while ",a" keeps its leading "". An empty text splits to {""}, and the check maps
	 * that to an empty array so a call without parameters has length 0. Items are not trimmed.
	 */
	public static String[] splitParameterString(String text) {
		String[] result = text.split(",");
		if(result.length==1&&result[0].equals(""))
			return new String[0];
		return result;
	}
	
	/**
	 * Same splitting as splitParameterString, used by the code-block parser for call arguments:
	 * "\"x\",2" gives {"\"x\"","2"}, and the quotes stay on the items.
	 */
	public static String[] splitValuesString(String text) {
		String[] result = text.split(",");
		if(result.length==1&&result[0].equals(""))
			return new String[0];
		return result;
	}
	
	/**
	 * Joins items with splitStr between them and none after the last, because the counter reaches
	 * zero only after the final item. {"a","b","c"} with "; " gives "a; b; c", and an empty array
	 * gives "". A null item is appended as the text null.
	 */
	public static String parseArrayToString(String[] list , String splitStr){
		StringBuffer sb =new StringBuffer();
		int remaining = list.length;
		for(String item:list){
			sb.append(item);
			if(--remaining!=0)
				sb.append(splitStr);
		}
		return sb.toString();
	}
	
	public static String parseArrayToString(String[] list){
		return parseArrayToString(list,",");
	}
	
	/**
	 * Joins with commas; the three-argument form holds the length check.
	 */
	public static String getInservionParameterValues(String[] values , String[] types){
		return getInservionParameterValues(values,types,",");
	}
	
	/**
	 * Each value goes through the single-value overload, which returns it unchanged, so types only
	 * take part in the length check. A length mismatch prints a message and returns null instead
	 * of a string. Values {"x>0"} with types {"boolean"} give "x>0", and {"a","b"} with
	 * {"String","int"} give "a,b".
	 */
	public static String getInservionParameterValues(String[] values , String[] types,String splitStr){
		if(values.length!=types.length){
			System.out.println("数据与类型不匹配!");
			return null;
		}
		StringBuffer sb = new StringBuffer();
		for(int i =0 ; i<values.length ; i++){
			sb.append(getInservionParameterValues(values[i],types[i]));
			if(i!=values.length-1)
				sb.append(splitStr);
		}
		return sb.toString();
	}
	
	/**
	 * Adds a double quote at each end without escaping any inner quote: abc gives "abc", and a
	 * null value gives the text null in quotes.
	 */
	public static String getQuoteAddedString(String value){
		StringBuffer sb = new StringBuffer();
		sb.append("\"");
		sb.append(value);
		sb.append("\"");
		return sb.toString();
	}
	
	/**
	 * Strips one leading and one trailing double quote only when both are present, so "\"OK\""
	 * gives "OK". Anything not wrapped in quotes, an empty string included, yields null rather
	 * than the input, so callers must be ready for null.
	 */
	public static String getQuoteRemovedString(String value){
		String result=null;
		if(value==null)
			return null;
		if(value.startsWith("\"")&&value.endsWith("\"")){
			result = value.substring(1, value.length()-1);
		}
		return result;
	}
	
	public static String getInservionParameterValues(String value, String type) {
		return value;
	}

	// 判断是否可删除
	public static boolean isNodeDeleteable(AbsViewNode deleteNode) {

		// Only flow-control nodes (CODENODE) can be refused. Functions, objects and unknown kinds
		// are always deletable.
		int type = deleteNode.getNodeType();
		boolean defaultResult = true;
		switch (type) {
		case IARType.CODENODE:
			return isFlowControlNodeDeleteable((CodeNode) deleteNode); // 流程控制节点
		case IARType.FUNCTIONNODE:
			return true;
		case IARType.OBJECTNODE:
			return true;
		default:
			break;
		}
		return defaultResult;
	}

	private static boolean isFlowControlNodeDeleteable(CodeNode delNode) {
		// If, else, try and finally refuse deletion; else if may always go, and loops, block
		// nodes, code snippets and unknown types reach the final true. A catch is deletable only
		// while its parent holds at least two catch children.
		int fType = delNode.getType();
		
		switch (fType) {
		case IARType.FLOW_IF:
			return false ;
		case IARType.FLOW_ELSE:
			return false ;
		case IARType.FLOW_ELSE_IF:
			return true ;
		case IARType.FLOW_TRY:
			return false ;
		case IARType.FLOW_CATCH: // catch，同级中有多个catch时才可删除
			// Counts the catch children of the parent and stops at the second one. Parent [try,
			// catch, catch] gives true for either catch, and [try, catch, finally] gives false, so
			// a try keeps at least one catch.
			AbsViewNode tmp=(AbsViewNode) delNode.getParent();
			int catchNum=0;
			for(int i=0 ; i<tmp.getChildCount() ; i++){
				AbsViewNode n=(AbsViewNode)tmp.getChildAt(i);
				if(n.getType()==IARType.FLOW_CATCH){
					catchNum++;
					if(catchNum>1)
						return true;
				}
			}
			return false;
		case IARType.FLOW_FINALLY:
			return false ;
			
		default:
			break;
		}
		return true;
	}

	// 判断是否能插入、移动，根据dropType的类型进行判断
	public static boolean isKeyViewNodeDropable(AbsViewNode dragNode,AbsViewNode dropNode, int dropType) {
		
		
		// A node dropped on itself is refused before any other rule runs.
		if (dragNode.equals(dropNode)) {
			System.out.println("false drop节点为自身!");
			return false;
		}
		
		// A drop target without a parent is the tree root. The six structural parts of if/else and
		// try/catch/finally are refused there, and every other node is accepted whatever dropType
		// is.
		if(dropNode.getParent()==null){
			if (dragNode.getType() == IARType.FLOW_ELSE_IF) {
				return false;
			}else if (dragNode.getType() == IARType.FLOW_ELSE) {
				return false;
			}else if (dragNode.getType() == IARType.FLOW_IF) {
				return false;
			}else if (dragNode.getType() == IARType.FLOW_TRY) {
				return false;
			}else if (dragNode.getType() == IARType.FLOW_CATCH) {
				return false;
			}else if (dragNode.getType() == IARType.FLOW_FINALLY) {
				return false;
			}
			return true;
		}
		
		// Type 1 checks insertion into dropNode and type 2 checks a move next to it; any other
		// value returns false.
		switch (dropType) {
		case 1: // 插入
			return isInsertable(dragNode, dropNode);
		case 2: // 移动
			return isMovable(dragNode, dropNode);

		default:
			break;
		}
		return false;
	}
	
	/**
	 * 是否可粘贴 ，是就是不能在此点中粘贴为false 不是流程控制片断上可以粘贴
	 * @param node
	 * @return
	 */
	public static boolean isPastable(AbsViewNode node){
		// A paste target is refused when it is one of the six structural parts, the same set that
		// the insert and move checks refuse to drag. Any other node accepts, the IF_ELSE and
		// TRY_CATCH block nodes included.
		if (node.getType() == IARType.FLOW_CATCH) {
			return false;
		}
		if (node.getType() == IARType.FLOW_TRY) {
			return false;
		}
		if (node.getType() == IARType.FLOW_FINALLY) {
			return false;
		}
		
		if (node.getType() == IARType.FLOW_IF) {
			return false;
		}
		if (node.getType() == IARType.FLOW_ELSE) {
			return false;
		}
		if (node.getType() == IARType.FLOW_ELSE_IF) {
			return false;
		}
		
		return true;
	}
	
	// move 判断 true 能移动,false不能移动
	private static boolean isMovable(AbsViewNode dragNode,
			AbsViewNode dropNode) {
		
		// Picks the rule by the kind of node the dragged node would sit next to: flow-control
		// targets use the detailed type table, while object and function targets refuse only the
		// structural parts.
		int dropType = dropNode.getNodeType();
		boolean moveable = true;
		switch (dropType) {
		case IARType.CODENODE: // 流程控制节点
			moveable = isAllowMovedNextToFlowControlNode((CodeNode) dropNode,
					dragNode);
			break;
		case IARType.FUNCTIONNODE:
			moveable = isAllowMovedNextToARFunctionNode((ARFunctionNode) dropNode,
					dragNode);
			break;
		case IARType.OBJECTNODE:
			moveable = isAllowMovedNextToObjectNode((AbsObjectNode) dropNode,
					dragNode);
			break;
		default:
			System.out.println("未知类型!");
			break;
		}
		return moveable;
	}

	private static boolean isAllowMovedNextToFlowControlNode(CodeNode dropNode,
			AbsViewNode dragNode) {
		
		// Block nodes accept any neighbour that is not a structural part. Next to an if or else
		// if, only else if or else may go; next to a try, only catch; next to a catch, catch or
		// finally. Else, finally and FLOW_OTHER refuse everything.
		boolean movable = false;
		int type = dropNode.getType();
		switch (type) {
		case IARType.FLOW_IF_BLOCK:
			if (dragNode.getType() == IARType.FLOW_ELSE) {
				movable = false ;
			}else if (dragNode.getType() == IARType.FLOW_ELSE_IF) {
				movable = false ;
			}else if (dragNode.getType() == IARType.FLOW_IF) {
				movable = false ;
			}else if (dragNode.getType() == IARType.FLOW_CATCH) {
				movable = false;
			}else if (dragNode.getType() == IARType.FLOW_FINALLY) {
				movable = false;
			}else if (dragNode.getType() == IARType.FLOW_TRY) {
				movable = false;
			}else {
				movable = true ;
			}
			break;
		case IARType.FLOW_IF:
			if (dragNode.getType() == IARType.FLOW_ELSE_IF) {
				movable = true ;
			}else if (dragNode.getType() == IARType.FLOW_ELSE) {
				// An else may follow the if only when that if is its parent's only child. Parent
				// [if, else if] refuses it, so an else is not placed ahead of an existing else if.
				if(dropNode.getParent().getChildCount()>1)
					movable = false;
				else
					movable = true;
			}else {
				movable = false ;
			}
			break;
		case IARType.FLOW_ELSE:
			movable = false;
			break;
		case IARType.FLOW_ELSE_IF:
			if (dragNode.getType() == IARType.FLOW_ELSE_IF) {
				movable = true ;
			}else if (dragNode.getType() == IARType.FLOW_ELSE) {
				// Looks at the last child of the else if's parent. With [if, else if, else] the
				// last child is already an else and a second one is refused; with [if, else if]
				// the else is allowed.
				AbsViewNode gn=(AbsViewNode) dropNode.getParent().getChildAt(dropNode.getParent().getChildCount()-1);
				if(gn.getType()==IARType.FLOW_ELSE)
					movable = false;
				else
					movable = true;
			}else {
				movable = false ;
			}
			break;	
		// For, while and do-while targets follow the same rule as the block nodes: only the six
		// structural parts are refused.
		case IARType.FLOW_FOR:
			if (dragNode.getType() == IARType.FLOW_ELSE) {
				movable = false ;
			}else if (dragNode.getType() == IARType.FLOW_ELSE_IF) {
				movable = false ;
			}else if (dragNode.getType() == IARType.FLOW_IF) {
				movable = false ;
			}else if (dragNode.getType() == IARType.FLOW_TRY) {
				movable = false;
			}else if (dragNode.getType() == IARType.FLOW_CATCH) {
				movable = false;
			}else if (dragNode.getType() == IARType.FLOW_FINALLY) {
				movable = false;
			}else {
				movable = true ;
			}
			break;
		case IARType.FLOW_WHILE:
			if (dragNode.getType() == IARType.FLOW_ELSE) {
				movable = false ;
			}else if (dragNode.getType() == IARType.FLOW_ELSE_IF) {
				movable = false ;
			}else if (dragNode.getType() == IARType.FLOW_IF) {
				movable = false ;
			}else if (dragNode.getType() == IARType.FLOW_TRY) {
				movable = false;
			}else if (dragNode.getType() == IARType.FLOW_CATCH) {
				movable = false;
			}else if (dragNode.getType() == IARType.FLOW_FINALLY) {
				movable = false;
			}else {
				movable = true ;
			}
			break;
		case IARType.FLOW_DO_WHILE:
			if (dragNode.getType() == IARType.FLOW_ELSE) {
				movable = false ;
			}else if (dragNode.getType() == IARType.FLOW_ELSE_IF) {
				movable = false ;
			}else if (dragNode.getType() == IARType.FLOW_IF) {
				movable = false ;
			}else if (dragNode.getType() == IARType.FLOW_TRY) {
				movable = false;
			}else if (dragNode.getType() == IARType.FLOW_CATCH) {
				movable = false;
			}else if (dragNode.getType() == IARType.FLOW_FINALLY) {
				movable = false;
			}else {
				movable = true ;
			}
			break;
		case IARType.FLOW_TRY:
			if (dragNode.getType() == IARType.FLOW_CATCH) {
				movable = true ;
			}else {
				movable = false ;
			}
			break;
		case IARType.FLOW_CATCH:
			if (dragNode.getType() == IARType.FLOW_CATCH) {
				movable = true ;
			}else if (dragNode.getType() == IARType.FLOW_FINALLY) {
				// A finally may follow a catch only when that catch is its parent's last child. In
				// [try, catch, catch] only the second catch, at index 2 of 3, accepts it.
				if(dropNode.getParent().getIndex(dropNode)==dropNode.getParent().getChildCount()-1)
					movable =true;
				else
					movable = false;
			}else {
				movable = false ;
			}
			break;
		case IARType.FLOW_FINALLY:
			movable = false ;
			break;
		case IARType.FLOW_OTHER:
			movable = false ;
			System.out.println("false other 类型未定义!");
			break;
		case IARType.FLOW_TRY_CATCH_BLOCK:
			if (dragNode.getType() == IARType.FLOW_ELSE) {
				movable = false ;
			}else if (dragNode.getType() == IARType.FLOW_ELSE_IF) {
				movable = false ;
			}else if (dragNode.getType() == IARType.FLOW_IF) {
				movable = false ;
			}else if (dragNode.getType() == IARType.FLOW_TRY) {
				movable = false;
			}else if (dragNode.getType() == IARType.FLOW_CATCH) {
				movable = false;
			}else if (dragNode.getType() == IARType.FLOW_FINALLY) {
				movable = false;
			}else {
				movable = true ;
			}
			break;
			
		case IARType.CODE_BLOCK: // 代码片断
			if (dragNode.getType() == IARType.FLOW_ELSE) {
				movable = false ;
			}else if (dragNode.getType() == IARType.FLOW_ELSE_IF) {
				movable = false ;
			}else if (dragNode.getType() == IARType.FLOW_IF) {
				movable = false ;
			}else if (dragNode.getType() == IARType.FLOW_TRY) {
				movable = false;
			}else if (dragNode.getType() == IARType.FLOW_CATCH) {
				movable = false;
			}else if (dragNode.getType() == IARType.FLOW_FINALLY) {
				movable = false;
			}else {
				movable = true ;
			}
			break;
		default:
			// A type outside this table prints its value and leaves movable false.
			System.out.println("false  类型未定义!"+type);
			break;
			
		}

		return movable;
	}
	

	private static boolean isAllowMovedNextToObjectNode(AbsObjectNode dropNode,
			AbsViewNode dragNode) {
		boolean movable = false;
		// Only the dragged node's type decides: the six structural parts are refused, and every
		// other node may sit next to an object action.
		if (dragNode.getType() == IARType.FLOW_ELSE_IF) {
			movable = false ;
		}else if (dragNode.getType() == IARType.FLOW_IF) {
			movable = false ;
		}else if (dragNode.getType() == IARType.FLOW_ELSE) {
			movable = false ;
		}else if (dragNode.getType() == IARType.FLOW_CATCH) {
			movable = false;
		}else if (dragNode.getType() == IARType.FLOW_FINALLY) {
			movable = false;
		}else if (dragNode.getType() == IARType.FLOW_TRY) {
			movable = false;
		}else {
			movable = true ;
		}
		return movable;
	}

	private static boolean isAllowMovedNextToARFunctionNode(ARFunctionNode dropNode,
			AbsViewNode dragNode) {
		boolean movable = false;
		// Same rule as beside an object node; the target function node itself is not inspected.
		if (dragNode.getType() == IARType.FLOW_ELSE_IF) {
			movable = false ;
		}else if (dragNode.getType() == IARType.FLOW_IF) {
			movable = false ;
		}else if (dragNode.getType() == IARType.FLOW_ELSE) {
			movable = false ;
		}else if (dragNode.getType() == IARType.FLOW_CATCH) {
			movable = false;
		}else if (dragNode.getType() == IARType.FLOW_FINALLY) {
			movable = false;
		}else if (dragNode.getType() == IARType.FLOW_TRY) {
			movable = false;
		}else {
			movable = true ;
		}
		return movable;
	}
	
	

	// insert 判断 true 能insert ,false不能insert
	private static boolean isInsertable(AbsViewNode dragNode,AbsViewNode dropNode) {
		// Object and function nodes refuse every insertion, so only flow-control nodes take new
		// children through a drop. An unknown kind also refuses.
		int dropType = dropNode.getNodeType();
		boolean insertable =false;
		switch (dropType) {
		case IARType.CODENODE: // 流程控制节点
			insertable = isAllowInsertIntoFlowControlNode((CodeNode) dropNode , dragNode) ;
			break;
		case IARType.FUNCTIONNODE:
			insertable = isAllowInsertIntoARFunctionNode((ARFunctionNode)dropNode,dragNode) ;
			break;
		case IARType.OBJECTNODE:
			insertable = isAllowInsertIntoObjectNode((AbsObjectNode)dropNode,dragNode) ;
			break;
		default:
			System.out.println("未知类型!");
			insertable = false ;
			break;
		}
		return insertable;
	}

	/**
	 * Structural parts are never inserted. Other nodes may go into any listed block type except
	 * FLOW_IF_BLOCK, FLOW_TRY_CATCH_BLOCK and CODE_BLOCK, and unknown types refuse.
	 */
	private static boolean isAllowInsertIntoFlowControlNode(CodeNode dropNode,AbsViewNode dragNode) {
		boolean insertable = false ;
		int type = dropNode.getType();
		if (dragNode.getType() == IARType.FLOW_IF) {
			return false ;
		}else if (dragNode.getType() == IARType.FLOW_ELSE_IF) {
			return false ;
		}else if (dragNode.getType() == IARType.FLOW_ELSE) {
			return false;
		}else if (dragNode.getType() == IARType.FLOW_TRY) {
			return false;
		}else if (dragNode.getType() == IARType.FLOW_CATCH) {
			return false;
		}else if (dragNode.getType() == IARType.FLOW_FINALLY) {
			return false;
		}
		switch (type) {
		case IARType.FLOW_IF_BLOCK:
			insertable = false ;
			break;
		case IARType.FLOW_IF:
			insertable = true ;
			break;
		case IARType.FLOW_ELSE:
			insertable = true ;
			break;
		case IARType.FLOW_ELSE_IF:
			insertable = true ;
			break;
		case IARType.FLOW_FOR:
			insertable = true ;
			break;
		case IARType.FLOW_WHILE:
			insertable = true ;
			break;
		case IARType.FLOW_DO_WHILE:
			insertable = true ;
			break;
		case IARType.FLOW_TRY:
			insertable = true ;
			break;
		case IARType.FLOW_CATCH:
			insertable = true ;
			break;
		case IARType.FLOW_FINALLY:
			insertable = true ;
			break;
		case IARType.FLOW_OTHER:
			insertable = true ;
			break;
		case IARType.FLOW_TRY_CATCH_BLOCK:
			insertable = false ;
			break;
		case IARType.CODE_BLOCK:
			insertable = false ;
			break;
		default:
			System.out.println("false 未知类型!");
			insertable = false ;
			break;
		}
		return insertable;
	}
	
	private static boolean isAllowInsertIntoObjectNode(AbsObjectNode dropNode,AbsViewNode dragNode){
		System.out.println("false ObjectNode 中不容许插入任何节点!");
		return false;
	}
	
	private static boolean isAllowInsertIntoARFunctionNode(ARFunctionNode dropNode,AbsViewNode dragNode){
		System.out.println("false ARFunctionNode 中不容许插入任何节点!");
		return false;
	}

	/**
	 * Returns null for the root or the last child.
	 */
	public static AbsViewNode findNextBrotherOfTreeNode(AbsViewNode node) {
		AbsViewNode parent = (AbsViewNode) node.getParent();
		if(parent==null)
			return null;
		// Position of node among its siblings. A next sibling exists only while index+1 is below
		// the child count, so index 2 of 3 children is last and gives null.
		int index = parent.getIndex(node);
		if (index + 1 < parent.getChildCount())
			return (AbsViewNode) parent.getChildAt(index + 1);
		else
			return null;
	}


	public static ObjectDefaultAction getIEControlDefaultAction(String rol){
		// Returns a new ObjectDefaultAction on which this method sets nothing.
		ObjectDefaultAction result =new ObjectDefaultAction(); 
		return result;
	}

	public static ObjectDefaultAction getJavaControlDefaultAction(String rol,String value){
		// Likewise returns a new action with nothing set by this method.
		ObjectDefaultAction result =new ObjectDefaultAction(); 
		return result;
	}
	
	public static ObjectDefaultAction getWinControlDefatulAction(String rol,String value){
		ObjectDefaultAction result =new ObjectDefaultAction(); 
		int pos ;
		// rol is read as a hexadecimal number. Text that is not hex, or null, makes
		// Integer.parseInt throw NumberFormatException, so pos falls to -1 and the click branch
		// below. For example "2a" parses to 42 and selects the setValue branch.
		try{
			pos= Integer.parseInt(rol,16);
		}catch(NumberFormatException e){
			pos = -1 ;
		}

		// A non-empty value is wrapped in double quotes so it reads as a string-literal argument:
		// Name becomes "Name". An empty or null value is replaced by the quoted default of the
		// chosen branch, such as "true" for setState.
		boolean  hasValue=value!=null&&!value.equals("");
		if (hasValue)
			value="\""+value+"\"";
		
		if(pos  == 42){
			// Function names are looked up by id in StringManager, giving the same display names
			// that getComponentFunctionByName maps back to code identifiers.
			result.setFunctionName(StringManager.getSringById("func.setValue"));
			result.setParameterArray(new String[]{"String"});
			value = hasValue?value:"\"InputText\"";
			result.setValueArray(new String[]{value});
		}
		else if(pos == 45){
			result.setFunctionName(StringManager.getSringById("func.setState"));
			result.setParameterArray(new String[]{"String"});
			value = hasValue?value:"\"true\"";
			result.setValueArray(new String[]{value});
		}
		else if(pos == 44) {
			result.setFunctionName(StringManager.getSringById("func.setState"));
			result.setParameterArray(new String[]{"String"});
			value = hasValue?value:"\"true\"";
			result.setValueArray(new String[]{value});
		}
		else if(pos == 33) {
			result.setFunctionName(StringManager.getSringById("func.select"));
			result.setParameterArray(new String[]{"String"});
			value = hasValue?value:"\"selectItemName\"";
			result.setValueArray(new String[]{value});
		}
		else if(pos == 46) {
			result.setFunctionName(StringManager.getSringById("func.select"));
			result.setParameterArray(new String[]{"String"});
			value = hasValue?value:"\"selectItemName\"";
			result.setValueArray(new String[]{value});
		}
		else{
			// Every other role, and the -1 from a failed parse, gets the click action with no
			// parameters and no values, and value is not used.
			result.setFunctionName(StringManager.getSringById("func.clickControl"));
			result.setParameterArray(new String[]{});
			result.setValueArray(new String[]{});
		}
		return result;
	}

	/**
	 * 判断参数值所在的列是否可以编辑
	 * @param node
	 * @return  true可编辑，false不可编辑。
	 */
	public static boolean isParameterCellEditable(AbsViewNode node) {
		// An object action is editable only when it has a function name and at least one
		// parameter, so a click with no parameters is not. Among code nodes, the ones with a
		// condition or clause (if, else if, the three loops, catch) and code snippets are
		// editable. A function call is editable whenever it has a function name, and any other
		// node class is not.
		if(node instanceof AbsObjectNode){
			AbsObjectNode n=(AbsObjectNode)node;
			if(n.getFunctionName()==null||n.getFunctionName().equals(""))				
				return false;
			else
				if(n.getParameter().length==0)
					return false;
				else
					return true;
		}
		else if(node instanceof CodeNode){
			switch(node.getType()){
			case IARType.FLOW_IF_BLOCK:
				return false;
			case IARType.FLOW_IF:
				return true;
			case IARType.FLOW_ELSE:
				return false;
			case IARType.FLOW_ELSE_IF:
				return true;
			case IARType.FLOW_FOR:
				return true;
			case IARType.FLOW_WHILE:
				return true;
			case IARType.FLOW_DO_WHILE:
				return true;
			case IARType.FLOW_TRY:
				return false;
			case IARType.FLOW_CATCH:
				return true;
			case IARType.FLOW_FINALLY:
				return false;
			case IARType.FLOW_OTHER:
				return false;
			case IARType.FLOW_TRY_CATCH_BLOCK:
				return false;
			case IARType.CODE_BLOCK:
				return true;
			default:
				System.out.println("未知类型,false");
				return false;
			}
		}
		else if(node instanceof ARFunctionNode){
			ARFunctionNode n=(ARFunctionNode)node;
			if(n.getFunctionName()==null||n.getFunctionName().equals(""))					
				return false;
			else
				return true;
		}
		return false;

	}
	
	/**
	 * Writes the children of node, not node itself, as source lines at the given depth, and
	 * recurses into each child. A child's own text is split on newlines; its first line gets the
	 * tab only when isNeedTabAdd holds, later lines always get it, and every line ends with a
	 * newline. Because String.split drops trailing empty strings, a text ending in a newline gains
	 * no blank line, while an empty text still yields one empty line.
	 */
	public static String inversionToCode(AbsViewNode node, int level) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < node.getChildCount(); i++) {

			
			AbsViewNode anv = (AbsViewNode) node.getChildAt(i);

			String tabString=CodeUtils.returnTabBlankByLevel(level);
			if (anv.isNeedTabAdd())
				sb.append(tabString);
			
			String src = anv.returnInversionCodeString();
			String[] srcArr = src.split("\n");
			for(int b = 0 ; b<srcArr.length ; b++){
				if(b!=0)
					sb.append(tabString);
				sb.append(srcArr[b]);
				sb.append("\n");
			}
		
			
			
			// Children are wrapped in braces at the parent's indent when isNeedBracket holds, and
			// indented one level deeper when isNeedLevelAdd holds. At level 1, a node with text
			// while(x), both flags set and one child a(); that has its tab flag set gives
			// \twhile(x)\n\t{\n\t\ta();\n\t}\n.
			if (anv.isNeedBracket()) {
				sb.append(tabString);
				sb.append("{\n");
			}
			
			sb.append(CodeUtils.inversionToCode(anv ,anv.isNeedLevelAdd()?level+1:level));
			
			if (anv.isNeedBracket()) {
				sb.append(tabString);
				sb.append("}");
				
				// do-while 节点在右括号后补上while条件
				if(anv.getNodeType()==IARType.CODENODE){
					CodeNode tmp=(CodeNode)anv;
					if(tmp.getType()==IARType.FLOW_DO_WHILE){
						sb.append("while");
						sb.append("(");
						// The do-while values are joined with commas against its parameter types,
						// so a single condition x<3 turns the closing line into }while(x<3);.
						sb.append(CodeUtils.getInservionParameterValues(tmp.getValues(),tmp.getParameter()));
						sb.append(")");
						sb.append(";");
					}
				}
				sb.append("\n");
			}
		}
		return sb.toString();
	}
	/**
	 * Returns deep tab characters; a depth of zero or less gives an empty string.
	 */
	private static String returnTabBlankByLevel(int deep){
		StringBuffer sb=new StringBuffer();
		for(int i=0;i<deep ; i++){
			sb.append("\t");
		}
		return sb.toString();
	}
	
	
	/**
	 * Manual check: prints a sample path before and after reAddAllEscapeCharacter, then runs
	 * ParserUtil's own main.
	 */
	public static void main(String[] args) {
		String path="c:\\xx\\xx\\xx'xx\"x\"xsdfxx";
		System.out.println("first   :"+path);
		System.out.println(CodeUtils.reAddAllEscapeCharacter(path));
		
		System.out.println("+++++++++++++++++++++++++++");
		
		ParserUtil.main(null);
	}
	
	/**
	 * 将 \,",'重新替换为\\,\",\'
	 * @param text
	 * @return
	 */
	public static  String reAddAllEscapeCharacter(String text){
		// replaceAll takes regexes and replacement strings, so each backslash is doubled once more
		// in these Java literals. Backslashes are doubled first, because doing quotes first would
		// double the backslashes just added for them. Example: a"b\c becomes a\"b\\c.
		text=text.replaceAll("\\\\", "\\\\\\\\");
		text=text.replaceAll("\"", "\\\\\"");
		text=text.replaceAll("'", "\\\\'");
		return text;
	}
	
	/**
	 * 替换字符串中的\"
	 * @param text
	 * @return
	 */
	public static  String replaceAllEscapeCharacter(String text){
		text=text.replaceAll("\\\\\"", "\\\\\\\"");
		return text;
	}

	/**
	 * Synchronized on the class, so concurrent parses run one at a time. The code is wrapped in
	 * braces and parsed as one block, and the newline keeps a trailing // comment from covering
	 * the closing brace. A null parser or a null grammar root prints a message and returns null
	 * instead of a tree.
	 */
	public static  synchronized AbsViewNode parseCodeToViewNode(String code) throws ParseSyntaxException{
		
		System.out.println("code  :"+code);
		
		long parTime = System.currentTimeMillis();
		
		AbsViewNode rootNode = new KVRoot();
		Document doc=null;
		BeanShellParser parser = BeanShellParser.doParse( ("{"+code+"\n}").toCharArray());
		if(parser==null){
			System.out.println("解析出错2");
			return null;
		}
		IGrammarItem grammarItem = parser.getRoot();
		if(grammarItem==null){
			System.out.println("解析出错3");
			return null;
		}
		System.out.println("遍历获取指定结点");
		// Items from ParserUtil.traversalLDR are gathered in list order under a fresh
		// KeyDrivenItem root, and that root is what createXML turns into the document read below.
		KeyDrivenItem kdRoot = KeyDrivenItem.newInstence(null);
		List<KeyDrivenItem> lstKDItem = ParserUtil.traversalLDR(grammarItem);
		
		for (KeyDrivenItem kdItem : lstKDItem) {
			kdRoot.collect(kdItem);
		}
		((KeyDrivenItem) kdRoot.getChildren().get(0)).getChildren().size();
		
		ParserUtil.createXML(kdRoot,"abc.xml");
		
		System.out.println("run over");
		
		
		
		doc = ParserUtil.createXML(kdRoot);
		
		System.out.println("parse end ! cost : "+(System.currentTimeMillis()-parTime)+ " ms");
		
		long xml2NodeTime = System.currentTimeMillis();
		
		
		
		// Statements are mapped under the new KVRoot first, and the root-level notation is
		// appended afterwards, so its node comes after every statement node.
		rootNode = parseCodeToNodeLoop(doc.getRootElement(),rootNode);
		rootNode = dealwithLastNotation(doc.getRootElement(),rootNode);
		
		System.out.println("xml --> node end ! cost : "+(System.currentTimeMillis()-xml2NodeTime)+" ms");
		return rootNode;
	}
	
	/**
	 * Appends a CODE_BLOCK node with an empty code value that carries the root element's
	 * notation. A null or empty notation leaves the tree unchanged.
	 */
	private static AbsViewNode dealwithLastNotation(Element rootElement,AbsViewNode rootNode) {
		String notation=rootElement.elementText("notation");
		if(notation!=null){
			if(notation.equals(""))
				return rootNode;
		}else{
			return rootNode;
		}
		
		
		CodeNode codeBlockNode = new CodeNode();
		
		codeBlockNode.setItemName("CODE_BLOCK");
		codeBlockNode.setType(IARType.CODE_BLOCK);
		codeBlockNode.setParameter(new String[]{"code"});
		codeBlockNode.setValues(new String[]{""});
		codeBlockNode.setIconPath("kv_flowpanel_default.gif");
		codeBlockNode.setNotation(notation);
		rootNode.add(codeBlockNode);
		return rootNode;
	}

	/**
	 * Depth-first mapping of dom4j elements to view nodes. Each child element that is not skipped
	 * becomes a node, its own children are mapped into that node, and then it is appended to
	 * parentNode, so sibling order follows the document. parentNode itself is returned, which lets
	 * the recursive result be added directly. Example: a while element holding condition and
	 * code-block children becomes a while node with one snippet child, since condition is skipped.
	 */
	@SuppressWarnings("unchecked")
	public static AbsViewNode parseCodeToNodeLoop(Element parentElement,AbsViewNode parentNode){
		

		List<Element> subElements=null;

		subElements = parentElement.elements();
		for(Element subEle : subElements){
			String eleName = subEle.getName();
			if(isNeedSkip(eleName,parentElement.getName()))
				continue;			
			AbsViewNode currentElement=returnAbsViewNodeInstance(subEle);				
			parentNode.add(parseCodeToNodeLoop(subEle,currentElement));
		}		
		return parentNode;
	}
	/**
	 * Elements holding parts of a statement (identifier, arguments, condition, init, increment,
	 * type, notation and so on) are skipped because returnAbsViewNodeInstance already reads them
	 * into the node built for their parent. Every child of a switch is skipped too, because the
	 * whole switch is kept as one snippet. Names match without regard to case.
	 */
	private static boolean isNeedSkip(String eleName , String parentName){
		
	
		if(parentName.equals("switch"))
			return true;
		
		if (eleName.equalsIgnoreCase("identifier")) {
			return true;
		}
		if (eleName.equalsIgnoreCase("sterotypeEle")) {
			return true;
		}
		if (eleName.equalsIgnoreCase("arglist")) {
			return true;
		}
		if (eleName.equalsIgnoreCase("arg")) {
			return true;
		}
		if (eleName.equalsIgnoreCase("notation")) {
			return true;
		}
		if (eleName.equalsIgnoreCase("init")) {
			return true;
		}
		if (eleName.equalsIgnoreCase("type")) {
			return true;
		}
		if (eleName.equalsIgnoreCase("varialble")) {
			return true;
		}
		if (eleName.equalsIgnoreCase("condition")) {
			return true;
		}
		if (eleName.equalsIgnoreCase("increment")) {
			return true;
		}
		if (eleName.equalsIgnoreCase("expression")) {
			return true;
		}
		return false;
	}

	
	/**
	 * Returns the key's value as text, or "" when the key is absent.
	 */
	@SuppressWarnings("unchecked")
	public static String getJsonString(JSONObject obj ,  String key){
		String tem="";
		if(obj.containsKey(key))
			tem=obj.getString(key);
		return tem;
	}
	/**
	 * Builds nodes from a JSON array and appends them to rootNode in array order, recursing into
	 * each object's optional children array. The numeric type field picks the node kind by
	 * comparison with the IARType constants, and an object whose type matches none of them is
	 * handled only when nodeName is method, otherwise adding nothing. A missing notation becomes
	 * "". It mirrors the element-based overload, but reads condition, init, increMent, values and
	 * identifier from keys.
	 */
	@SuppressWarnings("unchecked")
	public static void  returnAbsViewNodeInstance(JSONArray objs, AbsViewNode rootNode) {
		
		for(int i=0 ;i<objs.size() ; i++){
			 JSONObject obj= (JSONObject) objs.get(i);
			 String xmlNodeName = "";
			 if(obj.containsKey("nodeName"))
				 xmlNodeName = obj.getString("nodeName");
			int nodeType=obj.getInt("type");
			String notation ="";
			if(obj.containsKey("notation")){
				notation = obj.getString("notation");
			}
			if(nodeType==IARType.FLOW_WHILE){
				
				String condition = obj.getString("condition");
				CodeNode whileCode = new CodeNode();
				whileCode.setItemName("while");
				whileCode.setControlName("while");
				
				whileCode.setType(IARType.FLOW_WHILE);
				whileCode.setParameter(new String[]{"boolean"});
				whileCode.setValues(new String[]{condition});
				whileCode.setIconPath("kv_flowpanel_default.gif");
				whileCode.setNotation(notation);
				rootNode.add(whileCode);
				if(obj.containsKey("children")){
					JSONArray arrChild = obj.getJSONArray("children");
					returnAbsViewNodeInstance(arrChild ,whileCode);
				}
			}else if(nodeType == IARType.FLOW_IF_BLOCK){
				
				CodeNode if_else_blockNode = new CodeNode();
				if_else_blockNode.setItemName("IF_ELSE");
				if_else_blockNode.setControlName("IF_ELSE");
				if_else_blockNode.setType(IARType.FLOW_IF_BLOCK);
				if_else_blockNode.setParameter(new String[]{});
				if_else_blockNode.setValues(new String[]{});
				if_else_blockNode.setIconPath("kv_flowpanel_default.gif");
				if_else_blockNode.setNotation(notation);
				rootNode.add(if_else_blockNode);
				
				if(obj.containsKey("children")){
					JSONArray arrChild = obj.getJSONArray("children");
					returnAbsViewNodeInstance(arrChild ,if_else_blockNode);
				}
				
			}else if (nodeType == IARType.FLOW_IF){
				
					String condition = obj.getString("condition");
					CodeNode ifNode = new CodeNode();
					ifNode.setItemName("if");
					ifNode.setControlName("if");
					
					ifNode.setType(IARType.FLOW_IF);
					ifNode.setParameter(new String[]{"boolean"});
					ifNode.setValues(new String[]{condition});
					ifNode.setIconPath("kv_flowpanel_default.gif");
					ifNode.setNotation(notation);
					rootNode.add(ifNode);
				if(obj.containsKey("children")){
					JSONArray arrChild = obj.getJSONArray("children");
					returnAbsViewNodeInstance(arrChild ,ifNode);
				}
			}else if(nodeType == IARType.FLOW_ELSE_IF){
				
				String condition = obj.getString("condition");
				CodeNode else_ifNode = new CodeNode();
				else_ifNode.setItemName("else if");
				else_ifNode.setControlName("else if");
				
				else_ifNode.setType(IARType.FLOW_ELSE_IF);
				else_ifNode.setParameter(new String[]{"boolean"});
				else_ifNode.setValues(new String[]{condition});
				else_ifNode.setIconPath("kv_flowpanel_default.gif");
				else_ifNode.setNotation(notation);
				rootNode.add(else_ifNode);
				
				if(obj.containsKey("children")){
					JSONArray arrChild = obj.getJSONArray("children");
					returnAbsViewNodeInstance(arrChild ,else_ifNode);
				}
				
			}else if(nodeType == IARType.FLOW_ELSE){
				
				CodeNode elseNode = new CodeNode();
				elseNode.setItemName("else");
				elseNode.setControlName("else");
				
				elseNode.setType(IARType.FLOW_ELSE);
				elseNode.setParameter(new String[]{});
				elseNode.setValues(new String[]{});
				elseNode.setIconPath("kv_flowpanel_default.gif");
				elseNode.setNotation(notation);
				rootNode.add(elseNode);
				
				if(obj.containsKey("children")){
					JSONArray arrChild = obj.getJSONArray("children");
					returnAbsViewNodeInstance(arrChild , elseNode);
				}
				
			}else if (nodeType == IARType.FLOW_FOR) {
							// loopType picks the text form. for gives init;condition;increMent, so
							// int i=0, i&lt;3 and i++ become int i=0;i<3;i++, and foreach gives
							// init : increMent with the latter trimmed. Any other loopType adds no
							// node.
							String type = obj.getString("loopType");
							if (type.equals("for")) {
								String init = obj.getString("init");
								String condition = obj.getString("condition");
								// Only &lt;, &gt; and &amp; are decoded. &amp; goes last, so
								// "&amp;lt;" becomes the literal "&lt;" rather than "<".
								condition = condition.replace("&lt;", "<");
								condition = condition.replace("&gt;", ">");
								condition=condition.replace("&amp;", "&");
								String increment = obj.getString("increMent");
								String code = init + ";" + condition + ";" + increment;

								CodeNode forNode = new CodeNode();
								forNode.setItemName("for");
								forNode.setControlName("for");
								
								forNode.setType(IARType.FLOW_FOR);
								forNode.setParameter(new String[] { "code" });
								forNode.setValues(new String[] { code });
								forNode.setIconPath("kv_flowpanel_default.gif");
								
								
								forNode.setNotation(notation);
								rootNode.add(forNode);
								if (obj.containsKey("children")) {
									JSONArray arrChild = obj.getJSONArray("children");
									returnAbsViewNodeInstance(arrChild, forNode);
								}
							} else if (type.equals("foreach")) {
								String init = obj.getString("init");
								String varialble = obj.getString("increMent").trim();
								String code = init + " : " + varialble;
								CodeNode forNode = new CodeNode();
								forNode.setItemName("for");
								forNode.setControlName("for");
								
								forNode.setType(IARType.FLOW_FOR);
								forNode.setParameter(new String[] { "code" });
								forNode.setValues(new String[] { code });
								forNode.setIconPath("kv_flowpanel_default.gif");
								forNode.setNotation(notation);
								rootNode.add(forNode);
							
								if (obj.containsKey("children")) {
									JSONArray arrChild = obj.getJSONArray("children");
									returnAbsViewNodeInstance(arrChild, forNode);
								}
							}

			} else if (nodeType == IARType.CODE_BLOCK) { // 代码片断
				JSONArray arg = (JSONArray) obj.get("values");
				String[] argArray = null;
				if (obj.containsKey("values")) {
					argArray = new String[arg.size()];
					for (int x = 0; x < arg.size(); x++) {
						argArray[x] = arg.getString(x);
					}
				}
				// The first value is the statement's code text; a call with no arguments has none.
				String code = argArray.length > 0 ? argArray[0] : "";

				CodeNode codeBlockNode = new CodeNode();

				// Only entries whose itemName equals the localized sentence-node name are resolved
				// as calls. Other snippets stay USER_DEFINE blocks holding the first value as
				// their code.
				String itemName = obj.getString("itemName");
				if (itemName.equals(StringManager.getSringById("keywordview.cfg.FLOWCONTROL.sentenceNode.funcName"))) {
					String identifier = obj.getString("identifier");
					int length = argArray.length;

					// For identifiers containing pub_, the first two values name the parent object
					// and the object, with quotes stripped, and the rest are the call's arguments.
					// Values {"\"Main\"","\"OK\"","1"} look up object OK under Main, and the node
					// gets parameters and values {"1"}.
					if (identifier.contains("pub_")) {
						String parentName = argArray[0];
						String objectName = argArray[1];
						parentName = parentName.replace("\"", "");
						parentName = parentName.replace("\"", "");
						objectName = objectName.replace("\"", "");
						objectName = objectName.replace("\"", "");

						ObjectItemNode parentNode = getParentObjectItemNode(parentName);

						// An object missing from the tree leaves the entry to the user functions below.
						ObjectItemNode node = parentNode == null ? null : getObjectItemNodeByName(parentNode, objectName);

						if (node != null) {
							getComponentFunctionByName(identifier, argArray.length - 2);

							AbsObjectNode resultNode = AbsObjectNode.getObjectInstance(node);
							resultNode.setFunctionName(identifier);
							resultNode.setParameter(subArray(argArray, 2, argArray.length));
							resultNode.setValues(subArray(argArray, 2, argArray.length));
							resultNode.setNotation(notation);
							rootNode.add(resultNode);
							continue;
						}

					}
					// Otherwise the identifier and the full value count pick a user function. With
					// no match the entry stays a USER_DEFINE snippet; with a match a function node
					// takes that function's parameters and all the values.
					UserControlItemNode userNode = getUserControlNodeByNameAndArgsNum(identifier, length);
					if (userNode == null) {

						codeBlockNode.setItemName("USER_DEFINE");
						codeBlockNode.setType(IARType.CODE_BLOCK);
						codeBlockNode.setParameter(new String[] { "code" });
						codeBlockNode.setValues(new String[] { code });
						codeBlockNode.setIconPath("kv_flowpanel_default.gif");

						codeBlockNode.setNotation(notation);
						rootNode.add(codeBlockNode);
						continue;

					}
					ARFunctionNode functionNode = ARFunctionNode.getARFunctionNodeInstance(userNode);

					functionNode.setParameter(userNode.getParameter());
					functionNode.setValues(argArray);
					functionNode.setNotation(notation);
					rootNode.add(functionNode);

				} else {

					codeBlockNode.setItemName("USER_DEFINE");
					codeBlockNode.setType(IARType.CODE_BLOCK);
					codeBlockNode.setParameter(new String[] { "code" });
					codeBlockNode.setValues(new String[] { code });
					codeBlockNode.setIconPath("kv_flowpanel_default.gif");

					codeBlockNode.setNotation(notation);
					rootNode.add(codeBlockNode);
				}
			} else if (nodeType == IARType.FLOW_DO_WHILE) {
				CodeNode doWhileNode = new CodeNode();
				String condition = obj.getString("condition");
				doWhileNode.setItemName("do-while");
				
				doWhileNode.setType(IARType.FLOW_DO_WHILE);
				doWhileNode.setParameter(new String[] { "boolean" });
				doWhileNode.setValues(new String[] { condition });
				doWhileNode.setIconPath("kv_flowpanel_default.gif");
				doWhileNode.setNotation(notation);
				rootNode.add(doWhileNode);

				if (obj.containsKey("children")) {
					JSONArray arrChild = obj.getJSONArray("children");
					returnAbsViewNodeInstance(arrChild, doWhileNode);
				}
			} else if (nodeType == IARType.FLOW_TRY_CATCH_BLOCK) {
				CodeNode tryBlockNode = new CodeNode();
				tryBlockNode.setItemName("TRY_CATCH");
				
				tryBlockNode.setType(IARType.FLOW_TRY_CATCH_BLOCK);
				tryBlockNode.setParameter(new String[] {});
				tryBlockNode.setValues(new String[] {});
				tryBlockNode.setIconPath("kv_flowpanel_default.gif");
				tryBlockNode.setNotation(notation);

				rootNode.add(tryBlockNode);

				if (obj.containsKey("children")) {
					JSONArray arrChild = obj.getJSONArray("children");
					returnAbsViewNodeInstance(arrChild, tryBlockNode);
				}
			} else if (nodeType == IARType.FLOW_TRY) {
				CodeNode tryNode = new CodeNode();
				tryNode.setItemName("try");
				tryNode.setControlName("try");
				tryNode.setType(IARType.FLOW_TRY);
				
				tryNode.setParameter(new String[] {});
				tryNode.setValues(new String[] {});
				tryNode.setIconPath("kv_flowpanel_default.gif");
				tryNode.setNotation(notation);

				rootNode.add(tryNode);
				
				if (obj.containsKey("children")) {
					JSONArray arrChild = obj.getJSONArray("children");
					returnAbsViewNodeInstance(arrChild, tryNode);
				}

			} else if (nodeType == IARType.FLOW_CATCH) {
				JSONArray arg = (JSONArray) obj.get("values");
				String[] argArray = null;
				if (obj.containsKey("values")) {
					argArray = new String[arg.size()];
					for (int x = 0; x < arg.size(); x++) {
						argArray[x] = arg.getString(x);
					}
				}
				// The catch clause text is the first value, e.g. Exception e, stored as the node's
				// only code value.
				String expression = argArray[0];

				CodeNode catchNode = new CodeNode();
				catchNode.setItemName("catch");
				catchNode.setControlName("catch");
				catchNode.setType(IARType.FLOW_CATCH);
				catchNode.setParameter(new String[] { "code" });
				catchNode.setValues(new String[] { expression });
				catchNode.setIconPath("kv_flowpanel_default.gif");
				catchNode.setNotation(notation);
				rootNode.add(catchNode);

				if (obj.containsKey("children")) {
					JSONArray arrChild = obj.getJSONArray("children");
					returnAbsViewNodeInstance(arrChild, catchNode);
				}

			} else if (nodeType == IARType.FLOW_FINALLY) {
				CodeNode finallyNode = new CodeNode();
				
				finallyNode.setItemName("finally");
				finallyNode.setControlName("finally");
				finallyNode.setType(IARType.FLOW_FINALLY);
				finallyNode.setParameter(new String[] {});
				finallyNode.setValues(new String[] {});
				finallyNode.setIconPath("kv_flowpanel_default.gif");
				finallyNode.setNotation(notation);

				rootNode.add(finallyNode);

				if (obj.containsKey("children")) {
					JSONArray arrChild = obj.getJSONArray("children");
					returnAbsViewNodeInstance(arrChild, finallyNode);
				}
				
			} else if (nodeType == 9) { // switch 代码片断
				JSONArray arg = (JSONArray) obj.get("values");
				String[] argArray = null;

				argArray = new String[arg.size()];
				for (int x = 0; x < arg.size(); x++) {
					argArray[x] = arg.getString(x);

				}

				String code = argArray[0];

				String condition = obj.getString("condition");

				CodeNode codeBlockNode = new CodeNode();

				codeBlockNode.setItemName("CODE_BLOCK");
				codeBlockNode.setType(IARType.CODE_BLOCK);
				codeBlockNode.setParameter(new String[] { "code" });

				StringBuffer temp = new StringBuffer();
				temp.append("switch (");
				temp.append(condition);
				temp.append(")");
				temp.append(code);

				codeBlockNode.setValues(new String[] { temp.toString() });
				codeBlockNode.setIconPath("kv_flowpanel_default.gif");

				codeBlockNode.setNotation(notation);
				rootNode.add(codeBlockNode);

			} else if (xmlNodeName.equals("method")) {
				// steroType tells the call kind: the prefix ar. marks an object action and any
				// other ar prefix a built-in function. ar. is tested first because it also starts
				// with ar. Anything else, or a failed lookup, becomes an unknown snippet rebuilt
				// as steroType.identifier(args);.
				String sterotype = obj.getString("steroType").trim();
				String identifier = "";
				if (obj.containsKey("identifier"))
					identifier = obj.getString("identifier");

				System.out.println("=============" + i);
				
				JSONArray arg = (JSONArray) obj.get("values");
				if (sterotype.startsWith("ar.")) { // sterotype为ar.xxx("...")即Object节点
					String[] argArray = null;
					if (obj.containsKey("values")) {

						argArray = new String[arg.size() + 1];
						for (int x = 0; x < arg.size(); x++) {
							argArray[x + 1] = arg.getString(x);
						}
					}

					// The object name from controlName is quoted and put in slot 0 ahead of the
					// values, so getQuoteRemovedString below gets it back and the function is
					// sought with one argument fewer than the array length. controlName Btn with
					// values {"5"} gives {"\"Btn\"","5"}.
					argArray[0] = "\"" + obj.getString("controlName") + "\"";
					for (int x = 0; x < arg.size(); x++) {
						argArray[x + 1] = arg.getString(x);
					}
					String argList = getRealArgsArrayToString(argArray);

					if (!sterotype.contains("(\"") || !sterotype.contains("\")")) {
						rootNode.add(createUnKnowCodeBlockNode(sterotype, identifier, argList, notation));
						continue;
					}
					// The parent name is the text between the first (" and the last ") in
					// steroType, so ar.win("Main") gives Main. Without both markers the call stays
					// an unknown snippet.
					String parentName = sterotype.substring(sterotype.indexOf("(\"") + 2, sterotype.lastIndexOf("\")"));

					ObjectItemNode parentNode = getParentObjectItemNode(parentName);
					if (parentNode == null) {
						rootNode.add(createUnKnowCodeBlockNode(sterotype, identifier, argList, notation));
						continue;
					}
					if (argArray.length < 1) {
						rootNode.add(createUnKnowCodeBlockNode(sterotype, identifier, argList, notation));
						continue;
					}
					String objectName = getQuoteRemovedString(argArray[0]);
					ObjectItemNode node = getObjectItemNodeByName(parentNode, objectName);
					if (node == null) {
						rootNode.add(createUnKnowCodeBlockNode(sterotype, identifier, argList, notation));
						continue;
					}
					ComponentFunction function = getComponentFunctionByName(identifier, argArray.length - 1);
					if (function == null) {
						rootNode.add(createUnKnowCodeBlockNode(sterotype, identifier, argList, notation));
						continue;
					}

					// The item name joins the function name and the object's full name with _, and
					// the values drop slot 0 so they line up with the function's parameters.
					AbsObjectNode resultNode = AbsObjectNode.getObjectInstance(node);
					resultNode.setItemName(function.getName() + "_" + node.getFullName());
					resultNode.setSterotype(sterotype);
					resultNode.setFunctionName(function.getName());
					resultNode.setParameter(function.getParameter());
					resultNode.setValues(subArray(argArray, 1, argArray.length));

					resultNode.setNotation(notation);
					rootNode.add(resultNode);

				} else if (sterotype.startsWith("ar")) { // sterotype为arxx
					String[] argArray = null;
					if (obj.containsKey("values")) {
						argArray = new String[arg.size()];
						for (int x = 0; x < arg.size(); x++) {
							argArray[x] = arg.getString(x);
						}
					}
					String argList = getRealArgsArrayToString(argArray);

					// Built-in functions are matched by identifier and argument count, so
					// overloads that differ in arity stay distinct.
					ARFunctionItemNode functionNode = getARFunctionNodeByNameAndArgsNum(identifier, argArray.length);
					if (functionNode == null) {
						rootNode.add(createUnKnowCodeBlockNode(sterotype, identifier, argList, notation));
						continue;
					}
					ARFunctionNode arfunction = ARFunctionNode.getARFunctionNodeInstance(functionNode);
					arfunction.setItemName("method");
					arfunction.setFunctionName(arfunction.getIdentifier());
					arfunction.setSterotype(sterotype);
					arfunction.setValues(argArray);
					arfunction.setNotation(notation);
					rootNode.add(arfunction);

					
				} else { // 未知情况
					String[] argArray = null;
					if (obj.containsKey("values")) {
						argArray = new String[arg.size()];
						for (int x = 0; x < arg.size(); x++) {
							argArray[x] = arg.getString(x);
						}
					}
					String argList = getRealArgsArrayToString(argArray);
					System.out.println("未知情况=" + sterotype + " " + identifier + " " + argList);
					 rootNode.add(createUnKnowCodeBlockNode(sterotype,identifier, argList, notation));
				}
			}
		}
	}

	/**
	 * Maps one dom4j element to a new view node by element name, reading its condition, init,
	 * increment, expression, notation and argument children. Besides the values array, the node
	 * records the element name and, for loops and conditions, the separate parts. An element name
	 * not listed here, or a for element whose type is neither for nor foreach, gets a plain
	 * CodeNode built from the element's XML.
	 */
	private static AbsViewNode returnAbsViewNodeInstance(Element subEle) {
		System.out.println("-------");
		System.out.println(subEle.asXML());
		AbsViewNode result = new CodeNode(subEle.asXML());
		String xmlNodeName = subEle.getName();
		String notation = subEle.elementText("notation");
		// A missing notation element becomes "", so every node built here gets a non-null
		// notation.
		notation = notation == null ? "" : notation;
		if (xmlNodeName.equals("while")) {
			String condition = subEle.elementText("condition");
			CodeNode whileCode = new CodeNode();
			whileCode.setNodeName("while");
			whileCode.setItemName("while");
			whileCode.setCondition(condition);
			whileCode.setControlName("while");
			
			whileCode.setType(IARType.FLOW_WHILE);
			whileCode.setParameter(new String[]{"boolean"});
			whileCode.setValues(new String[]{condition});
			whileCode.setIconPath("kv_flowpanel_default.gif");
			whileCode.setNotation(notation);
			return whileCode;
		}else if(xmlNodeName.equals("if-else-block")){
			
			CodeNode if_else_blockNode = new CodeNode();
			if_else_blockNode.setNodeName("if-else-block");
			if_else_blockNode.setItemName("IF_ELSE");
			if_else_blockNode.setControlName("IF_ELSE");
			if_else_blockNode.setType(IARType.FLOW_IF_BLOCK);
			if_else_blockNode.setParameter(new String[]{});
			if_else_blockNode.setValues(new String[]{});
			if_else_blockNode.setIconPath("kv_flowpanel_default.gif");
			if_else_blockNode.setNotation(notation);
			return if_else_blockNode;
		}else if (xmlNodeName.equals("if")){
			
				String condition = subEle.elementText("condition");
				CodeNode ifNode = new CodeNode();
				ifNode.setNodeName("if");
				ifNode.setItemName("if");
				ifNode.setCondition(condition);
				ifNode.setControlName("if");
				
				ifNode.setType(IARType.FLOW_IF);
				ifNode.setParameter(new String[]{"boolean"});
				ifNode.setValues(new String[]{condition});
				ifNode.setIconPath("kv_flowpanel_default.gif");
				ifNode.setNotation(notation);
				return ifNode;
		}else if(xmlNodeName.equals("else-if")){
					
					String condition = subEle.elementText("condition");
					CodeNode else_ifNode = new CodeNode();
					else_ifNode.setItemName("else if");
					else_ifNode.setNodeName("else-if");
					else_ifNode.setCondition(condition);
					else_ifNode.setControlName("else if");
					
					else_ifNode.setType(IARType.FLOW_ELSE_IF);
					else_ifNode.setParameter(new String[]{"boolean"});
					else_ifNode.setValues(new String[]{condition});
					else_ifNode.setIconPath("kv_flowpanel_default.gif");
					else_ifNode.setNotation(notation);
					return else_ifNode;
		}else if(xmlNodeName.equals("else")){
					
					CodeNode elseNode = new CodeNode();
					elseNode.setItemName("else");
					elseNode.setNodeName("else");
					elseNode.setControlName("else");
					
					elseNode.setType(IARType.FLOW_ELSE);
					elseNode.setParameter(new String[]{});
					elseNode.setValues(new String[]{});
					elseNode.setIconPath("kv_flowpanel_default.gif");
					elseNode.setNotation(notation);
					return elseNode;
		}else if (xmlNodeName.equals("for")) { // for
			String type = subEle.elementText("type");
			// type selects the loop form. for gives init;condition;increment as the single code
			// value, such as i=0;i<3;i++, and foreach gives init : variable with the variable
			// trimmed.
			if (type.equals("for")) {
				String init = subEle.elementText("init");
				String condition = subEle.elementText("condition");
				String increment = subEle.elementText("increment");
				String code = init + ";" + condition + ";" + increment;

				CodeNode forNode = new CodeNode();
				forNode.setNodeName("for");
				forNode.setItemName("for");
				forNode.setControlName("for");
				forNode.setLoopType(type);
				forNode.setInit(init);
				forNode.setCondition(condition);
				forNode.setIncreMent(increment);
				forNode.setType(IARType.FLOW_FOR);
				forNode.setParameter(new String[] { "code" });
				forNode.setValues(new String[] { code });
				forNode.setIconPath("kv_flowpanel_default.gif");
				forNode.setNotation(notation);
				return forNode;
			} else if (type.equals("foreach")) {
				String init = subEle.elementText("init");
				String varialble = subEle.elementText("varialble").trim();
				String code = init + " : " + varialble;
				System.out.println("info :loopData = " + code);
				CodeNode forNode = new CodeNode();
				forNode.setNodeName("foreach");
				forNode.setLoopType(type);
				forNode.setInit(init);
				forNode.setIncreMent(varialble);
				forNode.setItemName("for");
				forNode.setControlName("for");
				forNode.setType(IARType.FLOW_FOR);
				forNode.setParameter(new String[] { "code" });
				forNode.setValues(new String[] { code });
				forNode.setIconPath("kv_flowpanel_default.gif");
				forNode.setNotation(notation);
				return forNode;
			}

		} else if (xmlNodeName.equals("code-block")) { // code-block
			String code = subEle.getText().trim();
			CodeNode codeBlockNode = new CodeNode();
			// Text before the first '(' is the identifier. Text up to the next ')' is split on
			// commas without trimming. For example, foo("a",2); gives identifier foo and args
			// {"\"a\"","2"}, and foo(); gives no args.
			if (code.contains("(")) { // 含方法调用的代码片断
				String[] arr = code.split("\\(");
				String identifier = arr[0];
				System.err.println(arr[1]);
				// The limit -1 keeps empty parts, so foo() still yields an empty first part, which
				// splitValuesString turns into no arguments.
				String[] argTotal = arr[1].split("\\)", -1);
				String[] argList = splitValuesString(argTotal[0]);
				int length = argList.length;
				// For pub_ calls the first two arguments name the parent object and the object
				// with quotes removed, and the rest become the node's parameters and values. Other
				// calls, and pub_ calls whose object is not found, go on to the user-function
				// lookup.
				if (identifier.contains("pub_")) {

					String parentName = argList[0];
					String objectName = argList[1];
					parentName = parentName.replace("\"", "");
					parentName = parentName.replace("\"", "");
					objectName = objectName.replace("\"", "");
					objectName = objectName.replace("\"", "");

					ObjectItemNode parentNode = getParentObjectItemNode(parentName);

					// An object missing from the tree leaves the call to the code block below.
					ObjectItemNode node = parentNode == null ? null : getObjectItemNodeByName(parentNode, objectName);

					if (node != null) {
						getComponentFunctionByName(identifier, argList.length - 2);

						AbsObjectNode resultNode = AbsObjectNode.getObjectInstance(node);
						resultNode.setFunctionName(identifier);
						resultNode.setNodeName(xmlNodeName);

						resultNode.setParameter(subArray(argList, 2, argList.length));
						resultNode.setValues(subArray(argList, 2, argList.length));

						resultNode.setNotation(notation);
						return resultNode;
					}

				}

				// The identifier and argument count select a user function. With no match, the
				// whole trimmed text becomes a USER_DEFINE snippet; a match becomes a function
				// node typed CODE_BLOCK, named by the full text, with the split arguments as
				// values.
				UserControlItemNode userNode = getUserControlNodeByNameAndArgsNum(identifier, length);
				if (userNode == null) {
					
					codeBlockNode.setItemName("USER_DEFINE");
					codeBlockNode.setNodeName(code);
					codeBlockNode.setType(IARType.CODE_BLOCK);
					codeBlockNode.setParameter(new String[]{"code"});
					codeBlockNode.setValues(new String[]{code});
					codeBlockNode.setIconPath("kv_flowpanel_default.gif");
					codeBlockNode.setNotation(notation);
					return codeBlockNode;
				}
				ARFunctionNode functionNode = ARFunctionNode.getARFunctionNodeInstance(userNode);
				functionNode.setNodeName(code);
				functionNode.setType(IARType.CODE_BLOCK);
				functionNode.setValues(argList);
				functionNode.setNotation(notation);

				return functionNode;
			}

			// Text without ( has no call to resolve and is kept as a USER_DEFINE snippet.
			codeBlockNode.setItemName("USER_DEFINE");
			codeBlockNode.setNodeName(xmlNodeName);
			codeBlockNode.setType(IARType.CODE_BLOCK);
			codeBlockNode.setParameter(new String[]{"code"});
			codeBlockNode.setValues(new String[]{code});
			codeBlockNode.setIconPath("kv_flowpanel_default.gif");
			codeBlockNode.setNotation(notation);

			return codeBlockNode;

		} else if (xmlNodeName.equals("do-while")) { // do-while
			CodeNode doWhileNode = new CodeNode();
			String condition = subEle.elementText("condition");
			doWhileNode.setNodeName("do-while");
			doWhileNode.setItemName("do-while");
			doWhileNode.setCondition(condition);
			
			doWhileNode.setType(IARType.FLOW_DO_WHILE);
			doWhileNode.setParameter(new String[]{"boolean"});
			doWhileNode.setValues(new String[]{condition});
			doWhileNode.setIconPath("kv_flowpanel_default.gif");
			doWhileNode.setNotation(notation);
			return doWhileNode;
		} else if (xmlNodeName.equals("try-catch-block")) {// try-catch-block
			CodeNode tryBlockNode = new CodeNode();
			tryBlockNode.setNodeName("try-catch-block");
			tryBlockNode.setItemName("TRY_CATCH");
			
			tryBlockNode.setType(IARType.FLOW_TRY_CATCH_BLOCK);
			tryBlockNode.setParameter(new String[]{});
			tryBlockNode.setValues(new String[]{});
			tryBlockNode.setIconPath("kv_flowpanel_default.gif");
			tryBlockNode.setNotation(notation);
			
			return tryBlockNode;
		}else if(xmlNodeName.equals("try")){
			CodeNode tryNode = new CodeNode();
			tryNode.setNodeName("try");
			tryNode.setItemName("try");
			tryNode.setControlName("try");
			
			tryNode.setType(IARType.FLOW_TRY);
			tryNode.setParameter(new String[]{});
			tryNode.setValues(new String[]{});
			tryNode.setIconPath("kv_flowpanel_default.gif");
			tryNode.setNotation(notation);
			
			return tryNode;
		}else if(xmlNodeName.equals("catch")){// catch
			// The catch clause text comes from the expression child, which parseCodeToNodeLoop
			// then skips.
			String expression = subEle.elementText("expression");
			CodeNode catchNode = new CodeNode();
			catchNode.setNodeName("catch");
			catchNode.setItemName("catch");
			catchNode.setControlName("catch");
			
			catchNode.setType(IARType.FLOW_CATCH);
			catchNode.setParameter(new String[]{"code"});
			catchNode.setValues(new String[]{expression});
			catchNode.setIconPath("kv_flowpanel_default.gif");
			catchNode.setNotation(notation);
			
			return catchNode;
		}else if(xmlNodeName.equals("finally")){// finally
			CodeNode finallyNode = new CodeNode();
			finallyNode.setNodeName("finally");
			finallyNode.setItemName("finally");
			finallyNode.setControlName("finally");
			
			finallyNode.setType(IARType.FLOW_FINALLY);
			finallyNode.setParameter(new String[]{});
			finallyNode.setValues(new String[]{});
			finallyNode.setIconPath("kv_flowpanel_default.gif");
			finallyNode.setNotation(notation);
			
			return finallyNode;
		}else if (xmlNodeName.equals("switch")){
			// The body comes from the code-block child and the condition from the condition child.
			// parseCodeToNodeLoop skips every child of a switch, so the node stays a single
			// snippet of the form switch (k) followed by the body.
			String code = subEle.elementText("code-block");
			String condition = subEle.elementText("condition");
				
				
				CodeNode codeBlockNode = new CodeNode();
				codeBlockNode.setNodeName("switch");
				codeBlockNode.setItemName("CODE_BLOCK");
				codeBlockNode.setType(IARType.CODE_BLOCK);
				codeBlockNode.setParameter(new String[] { "code" });
				
				StringBuffer temp =new StringBuffer();
				
				temp.append("switch (");
				temp.append(condition);
				temp.append(")");
				temp.append(code);
				
				
				codeBlockNode.setValues(new String[] {temp.toString()});				
				codeBlockNode.setIconPath("kv_flowpanel_default.gif");
				
				codeBlockNode.setNotation(notation);
				return codeBlockNode;
		}else if (xmlNodeName.equals("method")) { // xml中“method”类型的结点，为Object或StandardLibray结点（ar+分别代表，ar."表示的是Object结点）

			// Arguments come from the arg children of arglist, each trimmed. With steroType
			// ar.obj("Main") and args {"\"OK\"","5"}, object OK is sought under Main and its
			// function with one argument, and the node gets values {"5"}. Each failed step returns
			// an unknown snippet rebuilt as steroType.identifier(args);.
			String sterotype = subEle.elementText("sterotypeEle").trim();
			String identifier = subEle.elementText("identifier");
			Element argListEle = subEle.element("arglist");
			String[] argArray = getRealArgsArray(argListEle);
			String argList = getRealArgsArrayToString(argArray);
			if (sterotype.startsWith("ar.")) { // sterotype为ar.xxx("...")即Object节点
				if (!sterotype.contains("(\"") || !sterotype.contains("\")")) {
					return createUnKnowCodeBlockNode(sterotype, identifier, argList, notation);
				}
				String parentName = sterotype.substring(sterotype.indexOf("(\"") + 2, sterotype.lastIndexOf("\")"));

				ObjectItemNode parentNode = getParentObjectItemNode(parentName);
				if (parentNode == null) {
					return createUnKnowCodeBlockNode(sterotype, identifier, argList, notation);
				}
				if (argArray.length < 1) {
					return createUnKnowCodeBlockNode(sterotype, identifier, argList, notation);
				}
				String objectName = getQuoteRemovedString(argArray[0]);
				ObjectItemNode node = getObjectItemNodeByName(parentNode, objectName);
				if (node == null) {
					return createUnKnowCodeBlockNode(sterotype, identifier, argList, notation);
				}
				ComponentFunction function = getComponentFunctionByName(identifier, argArray.length - 1);
				if (function == null) {
					return createUnKnowCodeBlockNode(sterotype, identifier, argList, notation);
				}

				AbsObjectNode resultNode = AbsObjectNode.getObjectInstance(node);
				resultNode.setNodeName("method");
				resultNode.setItemName(function.getName() + "_" + node.getFullName());
				resultNode.setIdentifier(identifier);
				resultNode.setSterotype(sterotype);
				resultNode.setControlName(node.getFullName());
				resultNode.setFunctionName(function.getName());
				resultNode.setParameter(function.getParameter());
				resultNode.setValues(subArray(argArray, 1, argArray.length));
				resultNode.setNotation(notation);
				return resultNode;
			} else if (sterotype.startsWith("ar")) { // sterotype为arxx
				ARFunctionItemNode functionNode = getARFunctionNodeByNameAndArgsNum(identifier, argArray.length);
				if (functionNode == null) {
					return createUnKnowCodeBlockNode(sterotype, identifier, argList, notation);
				}
				ARFunctionNode arfunction = ARFunctionNode.getARFunctionNodeInstance(functionNode);
				arfunction.setItemName("method");
				arfunction.setNodeName("method");
				arfunction.setIdentifier(identifier);
				arfunction.setSterotype(sterotype);
				arfunction.setValues(argArray);
				arfunction.setNotation(notation);
				return arfunction;

			} else { // 未知情况
				System.out.println("未知情况=" + sterotype + " " + identifier + " " + argList);
				return createUnKnowCodeBlockNode(sterotype, identifier, argList, notation);
			}
		}
		return result;

	}

	/**
	 * Searches only the two levels below KeywordView.INNERFUNCTION_CONTROL_NODE, groups and then
	 * their functions, and the root's direct children are not compared themselves. The first
	 * function whose name equals identifier and whose parameter count equals length wins, and null
	 * means no match.
	 */
	private static ARFunctionItemNode getARFunctionNodeByNameAndArgsNum(String identifier, int length) {
		ARFunctionItemNode root = KeywordView.INNERFUNCTION_CONTROL_NODE;
		ARFunctionItemNode level1 = null, level2 = null;
		for (int i = 0; i < root.getChildCount(); i++) {
			level1 = (ARFunctionItemNode) root.getChildAt(i);
			for (int j = 0; j < level1.getChildCount(); j++) {
				level2 = (ARFunctionItemNode) level1.getChildAt(j);
				if (level2.getFunctionName().equals(identifier) && level2.getParameter().length == length) {
					return level2;
				}
			}
		}
		return null;
	}
	
	/**
	 * Same two-level search over KeywordView.USER_CONTROL_NODE, comparing getFuncName and the
	 * parameter count.
	 */
	private static UserControlItemNode getUserControlNodeByNameAndArgsNum(String identifier, int length) {
		UserControlItemNode root = KeywordView.USER_CONTROL_NODE;
		UserControlItemNode level1 = null, level2 = null;
		for (int i = 0; i < root.getChildCount(); i++) {
			level1 = (UserControlItemNode) root.getChildAt(i);
			for (int j = 0; j < level1.getChildCount(); j++) {
				level2 = (UserControlItemNode) level1.getChildAt(j);
				if (level2.getFuncName().equals(identifier) && level2.getParameter().length == length) {
					return level2;
				}
			}
		}
		return null;
	}

	/**
	 * length works as an exclusive end index: ({"a","b","c"},1,3) gives {"b","c"}, and start equal
	 * to length gives an empty array. A start beyond length, or an array shorter than length,
	 * prints a message and returns null.
	 */
	private static String[] subArray(String[] argArray, int start, int length) {
		if (start > length) {
			System.out.println("start > length");
			return null;
		}
		if (argArray.length < length) {
			System.out.println("argArray.length < length");
			return null;
		}
		String[] result = new String[length - start];
		for (int i = 0; i < result.length; i++) {
			result[i] = argArray[i + start];
		}
		return result;
	}

	/**
	 * Walks KeywordView.COMPONENT_FUNCTION_LIST in order and turns each function's display name
	 * into its code identifier. A name equal to the StringManager text for a known id maps to that
	 * fixed identifier, and a name containing pub_ is used as it is. The first function whose
	 * identifier equals identifier and whose parameter count equals argNum is returned.
	 */
	private static ComponentFunction getComponentFunctionByName(String identifier, int argNum) {
		Iterator<ComponentFunction> iterator = KeywordView.COMPONENT_FUNCTION_LIST.iterator();
		while (iterator.hasNext()) {
			ComponentFunction cf = iterator.next();
			String functionName = null;
			if (cf.getName().equals(StringManager.getSringById("func.checkProperty"))) {
				functionName = "checkProperty";
			} else if (cf.getName().equals(StringManager.getSringById("func.checkRectText"))) {
				functionName = "checkRectText" ;
			} else if (cf.getName().equals(StringManager.getSringById("func.clickControl"))) {
				functionName = "clickControl" ;
			} else if (cf.getName().equals(StringManager.getSringById("func.collapse"))) {
				functionName = "collapse" ;
			} else if (cf.getName().equals(StringManager.getSringById("func.controlExist"))) {
				functionName = "controlExist" ;
			} else if (cf.getName().equals(StringManager.getSringById("func.dragControl"))) {
				functionName = "dragControl" ;
			} else if (cf.getName().equals(StringManager.getSringById("func.expand"))) {
				functionName = "expand" ;
			} else if (cf.getName().equals(StringManager.getSringById("func.getProperty"))) {
				functionName = "getProperty" ;
			} else if (cf.getName().equals(StringManager.getSringById("func.getRectText"))) {
				functionName = "getRectText" ;
			} else if (cf.getName().equals(StringManager.getSringById("func.pressKey"))) {
				functionName = "pressKey" ;
			} else if (cf.getName().equals(StringManager.getSringById("func.pressString"))) {
				functionName = "pressString" ;
			} else if (cf.getName().equals(StringManager.getSringById("func.select"))) {
				functionName = "select" ;
			} else if (cf.getName().equals(StringManager.getSringById("func.setState"))) {
				functionName = "setState" ;
			} else if (cf.getName().equals(StringManager.getSringById("func.setValue"))) {
				functionName = "setValue" ;
			} else if (cf.getName().contains("pub_")) {
				functionName = cf.getName() ;
			}
			int len=cf.getParameter().length;
			if(functionName.equals(identifier)&&(len==argNum)){
				return cf;
			}
		}
		return null;
	}

	private static AbsViewNode createUnKnowCodeBlockNode(String sterotype, String identifier, String argList,
			String notation) {
		// Rebuilds the call text as steroType.identifier(args);, so x, f and 1,2 give x.f(1,2);,
		// and stores it as the only code value of an UNKNOW_CODE_BLOCK snippet.
		String code = sterotype + "." + identifier + "(" + argList + ");";
		CodeNode codeBlockNode = new CodeNode();
		codeBlockNode.setItemName("UNKNOW_CODE_BLOCK");
		codeBlockNode.setNodeName("code-block");
		codeBlockNode.setType(IARType.CODE_BLOCK);
		codeBlockNode.setParameter(new String[] { "code" });
		codeBlockNode.setValues(new String[] { code });
		codeBlockNode.setIconPath("kv_flowpanel_default.gif");
		codeBlockNode.setNotation(notation);
		return codeBlockNode;
	}
	
	/**
	 * Appends a comma after each argument and cuts the last one: {"a","b"} gives a,b, and an empty
	 * array gives "".
	 */
	private static String getRealArgsArrayToString(String[] argListArray) {
		if (argListArray.length == 0)
			return "";
		StringBuffer sb = new StringBuffer();
		for (String arg : argListArray) {
			sb.append(arg).append(",");
		}
		return sb.substring(0, sb.length() - 1);
	}

	@SuppressWarnings("unchecked")
	private static String[] getRealArgsArray(Element argListEle) {
		// No arglist element means a call without arguments and gives an empty array. Only arg
		// children count, in document order, each trimmed.
		String[] result = null;
		if (argListEle == null) {
			return new String[] {};
		}
		List<Element> argEles = argListEle.elements("arg");
		result = new String[argEles.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = argEles.get(i).getText().trim();
		}
		return result;
	}

	/**
	 * Compares against each direct child's full name after reAddAllEscapeCharacter, because names
	 * taken from source keep their escapes, so a tree name a"b matches the source text a\"b. Only
	 * direct children are searched, and the first match wins.
	 */
	private static ObjectItemNode getObjectItemNodeByName(ObjectItemNode parentNode, String name) {
		ObjectItemNode result = null;
		for (int i = 0; i < parentNode.getChildCount(); i++) {
			result = (ObjectItemNode) parentNode.getChildAt(i);
			if (reAddAllEscapeCharacter(result.getFullName()).equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Looks only at the direct children of the object root from KeywordView.getInstance(),
	 * matching escaped full names the same way as getObjectItemNodeByName, and returns null if
	 * none matches.
	 */
	private static ObjectItemNode getParentObjectItemNode(String fullName) {
		ObjectItemNode root = KeywordView.getInstance().getObjectRoot();
		ObjectItemNode temp = null;
		for (int i = 0; i < root.getChildCount(); i++) {
			temp = (ObjectItemNode) root.getChildAt(i);
			String name = reAddAllEscapeCharacter(temp.getFullName());
			if (name.equals(fullName)) {
				return temp;
			}
		}
		return null;
	}
    
	/**
	 * Among flow-control nodes only code snippets (CODE_BLOCK) can be copied. Function, object and
	 * other kinds always can.
	 */
	public static boolean isNodeCopyable(AbsViewNode node){
		int type = node.getNodeType();
		boolean defaultResult = true;
		switch (type) {
		case IARType.CODENODE:
			return isFlowControlNodeCopyable((CodeNode) node); // 流程控制节点
		case IARType.FUNCTIONNODE:
			return true;
		case IARType.OBJECTNODE:
			return true;
		default:
			break;
		}
		return defaultResult;
	}
	
	private static boolean isFlowControlNodeCopyable(CodeNode delNode) {
		int fType = delNode.getType();
		
		switch (fType) {
		case IARType.CODE_BLOCK: // 代码片断
			return true ;
		default:
			break;
		}
		return false;
	}
}
