/*
 * Holds one inner-function entry of the palette tree. ARFunctionNode.getARFunctionNodeInstance
 * reads its function name, name, parameter types and default values to build the code-tree node,
 * using the function name as both identifier and function name and setting the sterotype to ar.
 */
package com.taldevio.keywordview.gui.innerfunction;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Palette node for an inner function (written ar.name(args)) read from the INNERFUNCTION config.
 */
public class ARFunctionItemNode extends DefaultMutableTreeNode
{

	private String name;
	private String iconPath;
	private String functionName;
	/**
	 * The setters keep the arrays they are given and the getters hand back those same arrays.
	 */
	private String[] parameter;
	private String toolTip;
	private String[] defaultValue;

	public ARFunctionItemNode()
	{

		super();
	}

	public String getName()
	{

		return name;
	}

	public void setName(String name)
	{

		this.name = name;
	}

	public void setIconPath(String iconPath)
	{

		this.iconPath = iconPath;
	}

	public String getFunctionName()
	{

		return functionName;
	}

	public void setFunctionName(String functionName)
	{

		this.functionName = functionName;
	}

	public String[] getParameter()
	{

		return parameter;
	}

	public void setParameter(String[] parameter)
	{

		this.parameter = parameter;
	}

	public void setToolTip(String toolTip)
	{

		this.toolTip = toolTip;
	}

	public String[] getDefaultValue()
	{

		return defaultValue;
	}

	public void setDefaultValue(String[] defaultValue)
	{

		this.defaultValue = defaultValue;
	}

}
