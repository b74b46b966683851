/*
 * Holds one component function entry: its display name, parameter and default-value arrays, and a
 * tooltip. getIdentifier turns the display name back into a fixed identifier by comparing it with
 * the text StringManager returns for each known key. toString renders the entry as a call of the
 * form name(params).
 */
package com.taldevio.keywordview.bean;

import com.taldevio.keywordview.utils.CodeUtils;
import com.ixvavex.util.StringManager;

public class ComponentFunction {
	
	private String name;
	/**
	 * setParameter and getParameter store and return this array by reference, with no copy, so
	 * later changes to the array show through.
	 */
	private String[] parameter;
	private String tooltip;
	private String[] defaultValue;
	
	

	/**
	 * Compares name against the StringManager text for each func.* key in turn, and the first
	 * equal one wins; its identifier is the key suffix, so a name equal to the text for
	 * func.select yields select. Unmatched names, including ones containing pub_, return the empty
	 * string. name must be set first, because it is dereferenced directly.
	 */
	public String getIdentifier(){
		String identifier = "";
		if(name.equals(StringManager.getSringById("func.checkProperty"))){
			identifier = "checkProperty";
		}else if(name.equals(StringManager.getSringById("func.checkRectText"))){
			identifier = "checkRectText";
		}else if(name.equals(StringManager.getSringById("func.clickControl"))){
			identifier = "clickControl";
		}else if(name.equals(StringManager.getSringById("func.collapse"))){
			identifier = "collapse";
		}else if(name.equals(StringManager.getSringById("func.controlExist"))){
			identifier = "controlExist";
		}else if(name.equals(StringManager.getSringById("func.dragControl"))){
			identifier = "dragControl";
		}else if(name.equals(StringManager.getSringById("func.expand"))){
			identifier = "expand";
		}else if(name.equals(StringManager.getSringById("func.getProperty"))){
			identifier = "getProperty";
		}else if(name.equals(StringManager.getSringById("func.getRectText"))){
			identifier = "getRectText";
		}else if(name.equals(StringManager.getSringById("func.pressKey"))){
			identifier = "pressKey";
		}else if(name.equals(StringManager.getSringById("func.pressString"))){
			identifier = "pressString";
		}else if(name.equals(StringManager.getSringById("func.select"))){
			identifier = "select";
		}else if(name.equals(StringManager.getSringById("func.setState"))){
			identifier = "setState";
		}else if(name.equals(StringManager.getSringById("func.setValue"))){
			identifier = "setValue";
		}else if(name.contains("pub_")){
			
		}
		return identifier;
	}
	

	
	public String[] getParameter() {
		return parameter;
	}
	public void setParameter(String[] parameter) {
		this.parameter = parameter;
	}
	/**
	 * A null name appears as the text null, and CodeUtils.parseArrayToString formats the
	 * parameters placed between the parentheses.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(name);
		sb.append("(");

		sb.append(CodeUtils.parseArrayToString(parameter));
		sb.append(")");
		return sb.toString();
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTooltip() {
		return tooltip;
	}
	public void setTooltip(String tooltip) {
		this.tooltip = tooltip;
	}



	public String[] getDefaultValue() {
		return defaultValue;
	}



	public void setDefaultValue(String[] defaultValue) {
		this.defaultValue = defaultValue;
	}


	
}
