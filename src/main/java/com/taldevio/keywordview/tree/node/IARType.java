/*
 * Integer codes shared by the tree nodes: node kinds returned by getNodeType, flow-control and
 * statement kinds returned by getType, and a separate set of large-object categories. The groups
 * reuse values (CODENODE and BIG_OBJECT_TYPE_WINDOWS are both 1), so a code only has meaning
 * alongside the getter or field it came from.
 */
package com.taldevio.keywordview.tree.node;

public interface IARType {
	//节点类型
	public static final int CODENODE = 1;
	public static final int FUNCTIONNODE = 2;
	public static final int OBJECTNODE =  3;
	public static final int UNDEFINEDNODE = -10;
	
	//根节点 与节点相同 
	public static final int ROOTNODE = 0;

	//流程控制类型
	public static final int FLOW_IF_BLOCK = 9;//if ... else
	public static final int FLOW_IF = 10;
	public static final int FLOW_ELSE = 11;
	public static final int FLOW_ELSE_IF = 12;//else if
	
	/**
	 * Value 20 sits outside the 16 to 18 run of its try, catch and finally members; CodeNode
	 * compares against the named constants, never numeric ranges.
	 */
	public static final int FLOW_TRY_CATCH_BLOCK = 20;
	public static final int FLOW_TRY = 16;
	public static final int FLOW_CATCH = 17;
	public static final int FLOW_FINALLY = 18;
	
	public static final int FLOW_FOR = 13;
	public static final int FLOW_WHILE = 14;
	public static final int FLOW_DO_WHILE = 15;
	public static final int FLOW_OTHER = 19;
	
	//语句性质判别
	public static final int CODE_BLOCK = 50;
	public static final int CODE_SWITCH = 51;
	
	
	/**
	 * 大项目类型
	 */
	public static final int BIG_OBJECT_TYPE_WINDOWS = 1;
	public static final int BIG_OBJECT_TYPE_IE = 2;
	public static final int BIG_OBJECT_TYPE_JAVA = 3;
	public static final int BIG_OBJECT_TYPE_FLEX = 4;
	public static final int BIG_OBJECT_TYPE_WPF = 5;
	public static final int BIG_OBJECT_TYPE_SILVERLIGTH = 6;
	public static final int BIG_OBJECT_TYPE_QT = 7;
	public static final int BIG_OBJECT_TYPE_CHROME = 8;
	
	/**
	 * 获取节点类型
	 * @return
	 */
	public int getType();
	
	/**
	 * 获取节点类型(代码(执行),控制（流程控制）)
	 * @return
	 */
	public int getNodeType();
}
