package com.taldevio.keywordview.gui.objectpanel;

/**
 * The function that a recorded control gets by default, with its parameter types and values.
 */
public class ObjectDefaultAction
{

	private String functionName = "";
	private String[] parameterArray = new String[0];
	private String[] valueArray = new String[0];

	public String getFunctionName()
	{

		return functionName;
	}

	public void setFunctionName(String functionName)
	{

		this.functionName = functionName;
	}

	public String[] getParameterArray()
	{

		return parameterArray;
	}

	public void setParameterArray(String[] parameterArray)
	{

		this.parameterArray = parameterArray;
	}

	public String[] getValueArray()
	{

		return valueArray;
	}

	public void setValueArray(String[] valueArray)
	{

		this.valueArray = valueArray;
	}

}
