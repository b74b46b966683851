/*
 * Tree node for a user-defined function entry, holding its name, function name, icon path, and
 * parameter and default-value arrays. toString supplies the text the tree displays for the node.
 */
package com.taldevio.keywordview.gui.userfunc;

import com.taldevio.keywordview.utils.CodeUtils;

import javax.swing.tree.DefaultMutableTreeNode;

public class UserControlItemNode extends DefaultMutableTreeNode
{

	private String name;
	private String[] defaultValue;
	private String iconPath;
	/**
	 * The setter and getter store and return this array by reference, with no copy.
	 */
	private String[] parameter;
	private String funcName;

	public UserControlItemNode()
	{

		super();
	}

	// ============================================= //
	// 普通方法区
	// ============================================= //
	@Override
	public String toString()
	{

		StringBuffer buffer = new StringBuffer();

		buffer.append(name);

		// Only nodes at depth 2 render as name(params), using CodeUtils.parseArrayToString. Nodes
		// at any other depth show just the name, and a null name appears as null.
		if (getLevel() == 2)
		{
			buffer.append("(");
			buffer.append(CodeUtils.parseArrayToString(parameter));
			buffer.append(")");
		}

		return buffer.toString();
	}

	public void setName(String name)
	{

		this.name = name;
	}

	public void setIconPath(String path)
	{

		this.iconPath = path;
	}

	public String getIconPath()
	{

		return iconPath;
	}

	public void setParameter(String[] parameter)
	{

		this.parameter = parameter;
	}

	public String[] getParameter()
	{

		return parameter;
	}

	public String getName()
	{

		return name;
	}

	public void setDefaultValue(String[] defaultValue)
	{

		this.defaultValue = defaultValue;
	}

	public String[] getDefaultValue()
	{

		return defaultValue;
	}

	public void setFuncName(String funcName)
	{
		this.funcName = funcName;
	}

	public String getFuncName()
	{
		return funcName;
	}

}
