/*
 * Holds the application's settings in one static Properties table, filled first with built-in
 * defaults and then overridden from an XML file named Config.cfg in the working directory when the
 * class is first loaded. Six run options (WriteLog, ErrorStop, CaptureScreen, RunSpeed, CmdTimeout
 * and RunVR) are also mirrored in typed static fields. Their setters update both copies, while
 * getString and putString touch only the table. writeToFile serialises the table back to the same
 * file as a Config element with one child per key. readFromFile, run once from the static
 * initializer, reads those children back by name.
 */
package com.ixvavex.test;

import com.taldevio.keywordview.utils.XMLUtils;

import java.io.File;
import java.util.Properties;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class Manager_Config {
	/**
	 * The single store of every setting as strings. getString returns null for a key that has
	 * neither a default nor a value from the file, such as WorkspacePath, Language, Location,
	 * SplitPane and recoderOption.
	 */
	private static Properties property=new Properties();
	
	public static Thread runningAR=null;//当前正在执行测试用例的AR线程
	public static String cmd_Project =null;
	public static String [] cmd_ScriptArray =null;
	
	/**
	 * Mirrors FontSize only when readFromFile parses it; putString("FontSize", ...) changes the
	 * table but leaves this field as it was. Its initializer runs before the static block because
	 * it comes earlier in the text, so the value loaded from the file is not overwritten.
	 */
	public static int fontSize=12;
	
	static{
		// Defaults are set before readFromFile so that any key missing or empty in the file keeps
		// them. ResourcePath ends with the separator, so a file name can be appended directly.
		property.setProperty("ResourcePath", System.getProperty("user.dir")+File.separator+"resource"+File.separator);
		property.setProperty("ConfigFile", System.getProperty("user.dir")+File.separator+"Config.cfg");
		property.setProperty("FontSize", "12");		
		property.setProperty("ShowRecordOption", "false");	
		property.setProperty("KeepAccountPassword", "false");
		property.setProperty("SelectCustomerType", "true");
		property.setProperty("CustomerType", "0");
		property.setProperty("Account", "");
		property.setProperty("Password", "");
		
		// The typed fields are declared below this block without initializers, and assigning them
		// here by simple name is legal. Because no initializer runs later, these defaults and the
		// values read from the file survive. Adding an initializer such as = false to those
		// declarations would reset them after readFromFile has run.
		WriteLog = false;
		property.setProperty("WriteLog", "false");
		ErrorStop = true;
		property.setProperty("ErrorStop", "true");
		CaptureScreen = false;
		property.setProperty("CaptureScreen", "false");
		RunSpeed = 500;
		property.setProperty("RunSpeed", "500");
		CmdTimeout = 5000;
		property.setProperty("CmdTimeout", "5000");
		
		RunVR = false;
		property.setProperty("RunVR", "false");
		property.setProperty("ServerURL", "192.168.0.1");
		property.setProperty("ServerPort", "22211");
		property.setProperty("lable", "0,50");
		
		
		
		// Runs last, so file values replace the defaults above; a missing or unparsable file
		// leaves every default in place.
		readFromFile();
	}
	/**
	 * Returns the raw string. For the six typed options it agrees with the getters only if they
	 * were changed through their setters or the file.
	 */
	public static String getString(String id){
		return property.getProperty(id);
	}
	/**
	 * Changes only the table. For WriteLog, ErrorStop, CaptureScreen, RunSpeed, CmdTimeout and
	 * RunVR, use the matching setter instead, or the typed getter keeps its old value. Nothing is
	 * saved until writeToFile is called.
	 */
	public static void putString(String id, String str){
		property.setProperty(id, str);
	}
	
	/**
	 * Rebuilds the whole file from the table, so every key listed here is written even if
	 * unchanged, and a key added with putString but not listed here is not saved. readFromFile
	 * finds children by name, so element order does not matter.
	 */
	public static void writeToFile(){
		Document doc=DocumentHelper.createDocument();
		
		Element ele=doc.addElement("Config");
		Element sub=null;
		sub=ele.addElement("WorkspacePath");
		// WorkspacePath has no default, so its element is left empty until the file or putString
		// sets it; so are Language, Location, SplitPane and recoderOption below.
		if(property.getProperty("WorkspacePath")!=null){
			sub.setText(property.getProperty("WorkspacePath"));
		}
		sub=ele.addElement("ResourcePath");
		sub.setText(property.getProperty("ResourcePath"));
		sub=ele.addElement("ServerURL");
		sub.setText(property.getProperty("ServerURL"));
		sub=ele.addElement("ServerPort");
		sub.setText(property.getProperty("ServerPort"));
		sub=ele.addElement("Language");
		if(property.getProperty("Language")!=null){
			sub.setText(property.getProperty("Language"));
		}
		sub=ele.addElement("Location");
		if(property.getProperty("Location")!=null){
			sub.setText(property.getProperty("Location"));
		}
		sub=ele.addElement("SplitPane");
		if(property.getProperty("SplitPane")!=null){
			sub.setText(property.getProperty("SplitPane"));
		}
		
		sub=ele.addElement("FontSize");
		sub.setText(property.getProperty("FontSize"));
		
		sub=ele.addElement("ShowRecordOption");
		sub.setText(property.getProperty("ShowRecordOption"));		

		sub=ele.addElement("KeepAccountPassword");
		sub.setText(property.getProperty("KeepAccountPassword"));
		sub=ele.addElement("Account");
		sub.setText(property.getProperty("Account"));
		sub=ele.addElement("Password");
		sub.setText(property.getProperty("Password"));
		sub=ele.addElement("CustomerType");
		sub.setText(property.getProperty("CustomerType"));
		sub=ele.addElement("SelectCustomerType");
		sub.setText(property.getProperty("SelectCustomerType"));
		
		sub=ele.addElement("WriteLog");
		sub.setText(property.getProperty("WriteLog"));		
		sub=ele.addElement("ErrorStop");
		sub.setText(property.getProperty("ErrorStop"));	
		sub=ele.addElement("CaptureScreen");
		sub.setText(property.getProperty("CaptureScreen"));	
		sub=ele.addElement("RunSpeed");
		sub.setText(property.getProperty("RunSpeed"));
		sub=ele.addElement("CmdTimeout");
		sub.setText(property.getProperty("CmdTimeout"));
		
		sub=ele.addElement("RunVR");
		sub.setText(property.getProperty("RunVR"));
		
		//录制策略
		sub=ele.addElement("recoderOption");
		if(property.getProperty("recoderOption")!=null){
			sub.setText(property.getProperty("recoderOption"));
		}
		//图像截取位置
		sub=ele.addElement("lable");
		sub.setText(property.getProperty("lable"));
		
		// ConfigFile itself is not written out, so the path is always recomputed from user.dir on
		// the next load.
		XMLUtils.saveXMLDocument(property.getProperty("ConfigFile"), doc);
	}
	/**
	 * Copies only non-empty element text into the table; absent or blank elements keep the current
	 * value.
	 */
	private static void readFromFile(){
		File f=new File(property.getProperty("ConfigFile"));
		if(!f.exists()){
			return;
		}
		SAXReader saxr=new SAXReader();
		// 禁止解析外部实体和外部DTD
		try {
			saxr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			saxr.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			// If the parser does not support a feature, the exception is printed and reading
			// continues with that feature unchanged.
			e.printStackTrace();
		}
		Document doc=null;
		try {
			// A DocumentException here skips every element below, so a malformed file leaves all
			// defaults.
			doc = saxr.read(f);
			Element root = doc.getRootElement();
			
			Element ele=null;
			String str=null;
			
			ele=root.element("WorkspacePath");
			if(ele!=null){			
				str=ele.getText();
				if((str!=null)&&(str.length()>0)){
					property.setProperty("WorkspacePath", str);
				}
			}
			
			ele=root.element("ServerURL");
			if(ele!=null){			
				str=ele.getText();
				if((str!=null)&&(str.length()>0)){
					property.setProperty("ServerURL", str);
				}
			}

			ele=root.element("ServerPort");
			if(ele!=null){			
				str=ele.getText();
				if((str!=null)&&(str.length()>0)){
					property.setProperty("ServerPort", str);
				}
			}
			
			ele=root.element("ResourcePath");
			if(ele!=null){			
				str=ele.getText();
				if((str!=null)&&(str.length()>0)){
					property.setProperty("ResourcePath", str);
				}
			}
			
			ele=root.element("Language");
			if(ele!=null){			
				str=ele.getText();
				if((str!=null)&&(str.length()>0)){
					property.setProperty("Language", str);
				}
			}

			ele=root.element("Location");
			if(ele!=null){			
				str=ele.getText();
				if((str!=null)&&(str.length()>0)){
					property.setProperty("Location", str);
				}
			}

			ele=root.element("SplitPane");
			if(ele!=null){			
				str=ele.getText();
				if((str!=null)&&(str.length()>0)){
					property.setProperty("SplitPane", str);
				}
			}

			ele=root.element("FontSize");
			if(ele!=null){			
				str=ele.getText();
				if((str!=null)&&(str.length()>0)){
					try {
						// Parses before storing. Text such as 12pt is printed as an error, and
						// both fontSize and the FontSize entry keep their current value, 12 by
						// default.
						Manager_Config.fontSize=Integer.parseInt(str);
						property.setProperty("FontSize", str);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			}
			
			ele=root.element("ShowRecordOption");
			if(ele!=null){			
				str=ele.getText();
				if((str!=null)&&(str.length()>0)){
					try {
						// Normalises the value to true or false. Boolean.parseBoolean accepts true
						// in any letter case, so TRUE is stored as true and yes as false.
						property.setProperty("ShowRecordOption", Boolean.toString(Boolean.parseBoolean(str)));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			}
			
			ele=root.element("KeepAccountPassword");
			if(ele!=null){			
				str=ele.getText();
				if((str!=null)&&(str.length()>0)){
					try {
						property.setProperty("KeepAccountPassword", Boolean.toString(Boolean.parseBoolean(str)));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			}
			ele=root.element("Account");
			if(ele!=null){			
				str=ele.getText();
				if((str!=null)&&(str.length()>0)){
					try {
						property.setProperty("Account", str);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			}
			ele=root.element("Password");
			if(ele!=null){			
				str=ele.getText();
				if((str!=null)&&(str.length()>0)){
					try {
						property.setProperty("Password", str);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			}
			ele=root.element("CustomerType");
			if(ele!=null){			
				str=ele.getText();
				if((str!=null)&&(str.length()>0)){
					try {
						property.setProperty("CustomerType", str);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			}
			ele=root.element("SelectCustomerType");
			if(ele!=null){			
				str=ele.getText();
				if((str!=null)&&(str.length()>0)){
					try {
						property.setProperty("SelectCustomerType", str);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			}
			
			ele=root.element("WriteLog");
			if(ele!=null){			
				str=ele.getText();
				if((str!=null)&&(str.length()>0)){
					try {
						property.setProperty("WriteLog", str);
						// Stores the raw text but sets the field only on an exact, case-sensitive
						// match: TRUE is kept as TRUE in the table while WriteLog becomes false.
						// ErrorStop, CaptureScreen and RunVR below follow the same rule.
						if(str.compareTo("true")==0){
							WriteLog=true;
						}else{
							WriteLog=false;
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			}
			ele=root.element("ErrorStop");
			if(ele!=null){			
				str=ele.getText();
				if((str!=null)&&(str.length()>0)){
					try {
						property.setProperty("ErrorStop", str);
						if(str.compareTo("true")==0){
							ErrorStop=true;
						}else{
							ErrorStop=false;
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			}
			ele=root.element("CaptureScreen");
			if(ele!=null){			
				str=ele.getText();
				if((str!=null)&&(str.length()>0)){
					try {
						property.setProperty("CaptureScreen", str);
						if(str.compareTo("true")==0){
							CaptureScreen=true;
						}else{
							CaptureScreen=false;
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			}
			ele=root.element("RunSpeed");
			if(ele!=null){			
				str=ele.getText();
				if((str!=null)&&(str.length()>0)){
					try {
						// The text is stored before parsing. For text such as fast, the table
						// keeps fast while RunSpeed keeps 500, and writeToFile would save fast
						// again. CmdTimeout below behaves the same way.
						property.setProperty("RunSpeed", str);
						RunSpeed=Integer.parseInt(str);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			}
			ele=root.element("CmdTimeout");
			if(ele!=null){			
				str=ele.getText();
				if((str!=null)&&(str.length()>0)){
					try {
						property.setProperty("CmdTimeout", str);
						CmdTimeout=Integer.parseInt(str);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			}
			
			ele=root.element("RunVR");
			if(ele!=null){			
				str=ele.getText();
				if((str!=null)&&(str.length()>0)){
					try {
						property.setProperty("RunVR", str);
						if(str.compareTo("true")==0){
							RunVR=true;
						}else{
							RunVR=false;
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			}
			
			//录制策略
			ele=root.element("recoderOption");
			if(ele!=null){			
				str=ele.getText();
				if((str!=null)&&(str.length()>0)){				
						property.setProperty("recoderOption", str);					
				}
			}
			//图像截取位置
			ele=root.element("lable");
			if(ele!=null){			
				str=ele.getText();
				if((str!=null)&&(str.length()>0)){				
						property.setProperty("lable", str);					
				}
			}
		} catch (DocumentException e) {
			e.printStackTrace();
		}		
	}
	/**
	 * Typed copies of six table entries, assigned in the static block above; keep them and the
	 * table in step through the setters below.
	 */
	private static boolean WriteLog;
	private static boolean ErrorStop;
	private static boolean CaptureScreen;
	private static int RunSpeed;
	private static int CmdTimeout;
	private static boolean RunVR;
	
	public static boolean isWriteLog() {
		return WriteLog;
	}
	/**
	 * Updates the field and writes its string form to the table so that a later writeToFile saves
	 * it; the other setters below do the same.
	 */
	public static void setWriteLog(boolean writeLog) {
		WriteLog = writeLog;
		property.setProperty("WriteLog", WriteLog?"true":"false");
	}
	public static boolean isErrorStop() {
		return ErrorStop;
	}
	public static void setErrorStop(boolean errorStop) {
		ErrorStop = errorStop;
		property.setProperty("ErrorStop", ErrorStop?"true":"false");
	}
	public static boolean isCaptureScreen() {
		return CaptureScreen;
	}
	public static void setCaptureScreen(boolean captureScreen) {
		CaptureScreen = captureScreen;
		property.setProperty("CaptureScreen", CaptureScreen?"true":"false");
	}
	public static int getRunSpeed() {
		return RunSpeed;
	}
	/**
	 * Integer.toString gives plain decimal, for example 250 becomes "250", which readFromFile
	 * parses back on the next load.
	 */
	public static void setRunSpeed(int runSpeed) {
		RunSpeed = runSpeed;
		property.setProperty("RunSpeed", Integer.toString(RunSpeed));
	}
	public static int getCmdTimeout() {
		return CmdTimeout;
	}
	public static void setCmdTimeout(int cmdTimeout) {
		CmdTimeout = cmdTimeout;
		property.setProperty("CmdTimeout", Integer.toString(CmdTimeout));
	}
	public static boolean isRunVR() {
		return RunVR;
	}
	public static void setRunVR(boolean runVR) {
		RunVR = runVR;
		property.setProperty("RunVR", RunVR?"true":"false");
	}
	
}
