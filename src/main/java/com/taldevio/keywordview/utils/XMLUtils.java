/*
 * Reads the keywordview configuration XML and object library XML with dom4j, builds tree nodes
 * from them for the GUI panels and writes documents back as UTF-8. initKeywordViewConfig parses
 * the file at cfgPath, so setConfigPath must run first to take effect. Each <config> child goes to
 * the builder chosen by its type attribute, and the results are collected in a map keyed by that
 * type. loadObjectTreeNode builds a two-level object tree from another file. Both read through
 * loadXMLDocument, which turns off external entity and DTD loading and returns null when parsing
 * fails.
 */
package com.taldevio.keywordview.utils;

import com.taldevio.keywordview.bean.ComponentFunction;
import com.taldevio.keywordview.gui.flowpanel.FlowControlItemNode;
import com.taldevio.keywordview.gui.innerfunction.ARFunctionItemNode;
import com.taldevio.keywordview.gui.objectpanel.ObjectItemNode;
import com.taldevio.keywordview.gui.userfunc.UserControlItemNode;
import com.taldevio.keywordview.tree.node.ObjectProperty;
import com.ixvavex.util.StringManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.SAXException;

/**
 * XML解析相关的工具类</br> 包含Config文件的读取，加载。 对象库的读取，加载。XML文档的读取，写入等操作。
 * 
 */
public class XMLUtils {
	/**
	 * Shared static path read by initKeywordViewConfig; a relative path resolves against the
	 * process working directory.
	 */
	private static String cfgPath = "keywordview.cfg";
	@SuppressWarnings("unused")
	private static String cfgPathEn = "keywordviewEn.cfg";

	/**
	 * 配置信息根节点返回类型.
	 * 外部功能调用.
	 */
	public static String TYPE_FLOW_CONTROL = "FLOWCONTROL";
	/**
	 * 配置信息根节点返回类型.
	 * 内部函数功能信息.
	 */
	public static String TYPE_INNERFUNCTION_CONTROL = "INNERFUNCTION";
	/**
	 * 配置信息根节点返回类型.
	 * 加载对象函数功能信息.
	 */
	public static String TYPE_COMPONENT_FUNCTION = "COMPONENTFUNCTION";
	/**
	 * 配置信息根节点返回类型.
	 * 自定义函数信息.
	 */
	public static String TYPE_USERDEFINE_FUNC = "USERFUNC";

	/**
	 * 设置配置文件路径.
	 * 
	 * @param path
	 *            配置文件路径.
	 */
	public static void setConfigPath(String path) {
		// Affects only later calls to initKeywordViewConfig.
		cfgPath = path;
	}
	
	/**
	 * 初始化配置文件信息.<br/>
	 * 返回值以类型为KEY，以<code>TreeModel</code>类型为VALUE的<code>Map</code>对象.<br/>
	 * 例如：对象库和自定义函数.
	 * 
	 * @return Map[key=类型定义,Value=TreeModel]
	 */
	public static Map<String, Object> initKeywordViewConfig() {
		// Value types differ per key (FlowControlItemNode, ARFunctionItemNode,
		// Vector<ComponentFunction>, UserControlItemNode), so callers cast by key.
		Map<String, Object> result = new HashMap<String, Object>();
		Document doc = null;
		System.out.println("config path : " + cfgPath);
		doc = loadXMLDocument(cfgPath);

		
		// The config file must exist and parse, since the document is used without a null check.
		Element root = doc.getRootElement();
		@SuppressWarnings("unchecked")
		List<Element> configs = root.elements("config");
		for (Element config : configs) {
			// Each config needs a type attribute; unknown types are skipped and a repeated type
			// replaces the earlier map entry.
			String type = config.attributeValue("type");
			if (type.equals(TYPE_FLOW_CONTROL)) {
				result.put(TYPE_FLOW_CONTROL, getFlowControlConfig(config));
			} else if (type.equals(TYPE_INNERFUNCTION_CONTROL)) {
				result.put(TYPE_INNERFUNCTION_CONTROL,
						getFunctionControlConfig(config));
			} else if (type.equals(TYPE_COMPONENT_FUNCTION)) {
				result.put(TYPE_COMPONENT_FUNCTION,
						getComponentFunctionConfig(config));
			} else if (type.equals(TYPE_USERDEFINE_FUNC)) {
				result.put(TYPE_USERDEFINE_FUNC,
						getUserFuncFromConfig(config));
			}
		}
		return result;
	}

	/**
	 * 加载对象库.
	 * 
	 * @param path
	 *            对象库路径.
	 * @return 对象库TreeNode.
	 */
	public static ObjectItemNode loadObjectTreeNode(String path) {
		ObjectItemNode root = new ObjectItemNode();
		root.setFullName("对象库ROOT");
		File nodePath = new File(path);
		// A missing or unreadable library file yields an empty root rather than an error.
		if (!nodePath.exists()) {
			return root;
		}

		Document doc = loadXMLDocument(new File(path));
		if (doc == null) {
			return root;
		}
		Element rootElement = doc.getRootElement();
		@SuppressWarnings("unchecked")
		List<Element> elementList = rootElement.elements("Element");
		// Only the root's Element children and their direct Element children are read, giving
		// root, group and item levels; deeper nesting is not visited.
		for (Element element : elementList) {
			ObjectItemNode on_1 = new ObjectItemNode();
			ObjectItemNode on_2 = null;
			// elementTextTrim gives null when FullName or ImageName is absent, and that null is
			// stored.
			on_1.setFullName(element.elementTextTrim("FullName"));
			on_1.setImageName(element.elementTextTrim("ImageName"));

			@SuppressWarnings("unchecked")
			List<Element> propertyList = element.elements("Property");
			for (Element property : propertyList) {
				ObjectProperty op = on_1.createObjectProperty();
				// Every Property needs key and weight attributes, which are trimmed; its value is
				// the trimmed text of the element and its descendants.
				op.setKey(property.attributeValue("key").trim());
				op.setWeight(property.attributeValue("weight").trim());
				op.setValue(property.getStringValue().trim());
				on_1.getProperties().add(op);
			}

			@SuppressWarnings("unchecked")
			List<Element> elementList_2 = element.elements("Element");
			for (Element element_2 : elementList_2) {
				on_2 = new ObjectItemNode();
				on_2.setFullName(element_2.elementTextTrim("FullName"));
				on_2.setImageName(element_2.elementTextTrim("ImageName"));

				@SuppressWarnings("unchecked")
				List<Element> propertyList_2 = element_2.elements("Property");
				for (Element property_2 : propertyList_2) {
					ObjectProperty op = on_2.createObjectProperty();
					op.setKey(property_2.attributeValue("key").trim());
					op.setWeight(property_2.attributeValue("weight").trim());
					op.setValue(property_2.getStringValue().trim());
					on_2.getProperties().add(op);
				}

				on_1.add(on_2);
			}
			root.add(on_1);
		}
		return root;
	}

	/**
	 * 获得加载对象函数库.
	 * 
	 * @param config
	 *            函数模型Element
	 * @return 函数表
	 */
	private static Vector<ComponentFunction> getComponentFunctionConfig(
			Element config) {
		// Flat list with one ComponentFunction per function child in document order; name,
		// parameter, tooltipId and defaultValue must all be present, since each is trimmed.
		Vector<ComponentFunction> result = new Vector<ComponentFunction>();
		ComponentFunction fun = null;

		@SuppressWarnings("unchecked")
		List<Element> functions = config.elements("function");

		for (Element function : functions) {
			fun = new ComponentFunction();

			fun.setName(function.attributeValue("name").trim());
			fun.setParameter(CodeUtils.splitValuesString(function.attributeValue("parameter").trim()));
			fun.setTooltip(function.attributeValue("tooltipId").trim());
			fun.setDefaultValue(CodeUtils.splitParameterString(function
					.attributeValue("defaultValue").trim()));
			result.add(fun);
		}
		return result;
	}

	/**
	 * 获得内置函数库树.
	 * 
	 * @param config
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private static ARFunctionItemNode getFunctionControlConfig(Element config) {
		// Three levels: a fixed root, one group per functionNode and one leaf per function inside
		// it.
		ARFunctionItemNode root = new ARFunctionItemNode();
		root.setName("内置函数树");

		ARFunctionItemNode fNode = null;
		ARFunctionItemNode f = null;

		List<Element> functionNodes = config.elements("functionNode");

		for (Element functionNode : functionNodes) {
			fNode = new ARFunctionItemNode();
			// Group and function names are both resolved through StringManager.
			fNode.setName(StringManager.getSringById(functionNode.attributeValue("textId").trim()));
			fNode.setIconPath(functionNode.attributeValue("icon").trim());

			List<Element> functions = functionNode.elements("function");

			for (Element function : functions) {
				f = new ARFunctionItemNode();

				f.setName(StringManager.getSringById(function.attributeValue("textId").trim()));
				f.setFunctionName(function.attributeValue("name").trim());
				f.setParameter(CodeUtils.splitValuesString(function.attributeValue("parameter").trim()));
				// Unlike the names, the tooltip keeps its raw id.
				f.setToolTip(function.attributeValue("tooltipId").trim());
				f.setIconPath(function.attributeValue("icon").trim());
				f.setDefaultValue(CodeUtils.splitParameterString(function
						.attributeValue("defaultValue")));
				fNode.add(f);
			}

			root.add(fNode);
		}
		return root;
	}

	/**
	 * 获得自定义函数.
	 * 
	 * @param config
	 *            根元素
	 * @return 自定义函数根元素.
	 */
	@SuppressWarnings("unchecked")
	public static UserControlItemNode getUserFuncFromConfig(Element config) {
		// Three levels: a USERFUNC root, one group per controlNode and one leaf per control.
		UserControlItemNode root = new UserControlItemNode();
		UserControlItemNode leaf1 = new UserControlItemNode();
		root.setName("USERFUNC");
		List<Element> funcs = config.elements("controlNode");
		for (Element func : funcs) {
			leaf1 = new UserControlItemNode();
			leaf1.setName(StringManager.getSringById(func.attributeValue("textId").trim()));
			leaf1.setIconPath(func.attributeValue("icon").trim());
			// Groups get an empty parameter array rather than null.
			leaf1.setParameter(new String[] {});
			List<Element> controls = func.elements("control");
			for (Element control : controls) {
				UserControlItemNode leaf2 = new UserControlItemNode();
				// The attribute names for the name and function name are looked up through
				// StringManager, so the XML attributes must be named with those resolved strings.
				leaf2.setName(control.attributeValue(StringManager.getSringById("keywordview.controlpanel.title.name")).trim());
				leaf2.setFuncName(control.attributeValue(
						StringManager.getSringById("keywordview.controlpanel.title.textid")));
				leaf2.setIconPath(control.attributeValue("icon").trim());
				// Parameters here use splitParameterString, while the flow and component builders
				// use splitValuesString.
				leaf2.setParameter(CodeUtils.splitParameterString(
						control.attributeValue("parameter").trim()));
				leaf2.setDefaultValue(CodeUtils.splitParameterString(control
						.attributeValue("defaultValue").trim()));
				leaf1.add(leaf2);
			}
			root.add(leaf1);
		}
		return root;
	}

	/**
	 * 获得外部调用函数库.
	 * 
	 * @param config
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private static FlowControlItemNode getFlowControlConfig(Element config) {
		FlowControlItemNode root = new FlowControlItemNode();
		FlowControlItemNode leaf1 = new FlowControlItemNode();
		FlowControlItemNode leaf2 = null;
		// Layout mirrors getUserFuncFromConfig: a FLOWROOT root, one group per controlNode and one
		// leaf per control.
		root.setName("FLOWROOT");
		List<Element> controlNodes = config.elements("controlNode");
		for (Element controlNode : controlNodes) {
			leaf1 = new FlowControlItemNode();
			leaf1.setName(StringManager.getSringById(controlNode.attributeValue("textId").trim()));
			leaf1.setTooltip(controlNode.attributeValue("tooltipId").trim());
			leaf1.setIconPath(controlNode.attributeValue("icon").trim());
			List<Element> controls = controlNode.elements("control");
			for (Element control : controls) {
				leaf2 = new FlowControlItemNode();
				leaf2.setName(StringManager.getSringById(
						control.attributeValue("textId").trim()));
				// type must be a decimal integer; a missing or malformed value throws
				// NumberFormatException out through initKeywordViewConfig.
				leaf2.setType(Integer.parseInt(control.attributeValue("type")));
				leaf2.setControlName(control.attributeValue("name").trim());
				leaf2.setParameter(CodeUtils
						.splitValuesString(control.attributeValue("parameter")
								.trim()));
				leaf2.setTooltip(control.attributeValue("tooltipId").trim());
				leaf2.setIconPath(control.attributeValue("icon").trim());
				leaf2.setDefaultValue(CodeUtils.splitParameterString(control
						.attributeValue("defaultValue")));
				leaf1.add(leaf2);
			}
			root.add(leaf1);
		}
		return root;
	}

	/**
	 * 根据XML文档路径读取文档内容.
	 * 
	 * @param path
	 *            文档路径
	 * @return XMLDocument对象
	 */
	public static Document loadXMLDocument(String path) {
		return loadXMLDocument(new File(path));
	}

	/**
	 * 根据XML文档File对象读取文档内容.
	 * 
	 * @param f
	 * @return XMLDocument对象
	 */
	public static Document loadXMLDocument(File f) {
		Document result = null;
		SAXReader reader = new SAXReader();
		// If the parser rejects any of these features, the error is printed and the read still
		// goes ahead.
		try {
			// 禁止解析外部实体
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// Stops the parser fetching an external DTD named in a DOCTYPE.
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			e.printStackTrace();
		}
		try {
			// A missing or malformed file is printed to stderr and gives null rather than an
			// exception, so callers must check the result.
			result = reader.read(f);
		} catch (DocumentException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 把XMLDocument内容写入文件.
	 * 
	 * @param path
	 *            文件路径
	 * @param document
	 *            XML文档对象
	 * @return 写入成功，返回true，否则返回false.
	 */
	public static boolean saveXMLDocument(String path, Document document) {
		return saveXMLDocument(new File(path), document);
	}

	/**
	 * 把XMLDocument内容写入文件（指定编码格式）.
	 * 
	 * @param f
	 *            文件
	 * @param document
	 *            XML文档对象
	 * @return 写入成功，返回true，否则返回false.
	 */
	public static boolean saveXMLDocument(File f, Document document) {
		// Pretty printing adds indentation and line breaks, and its default declared encoding is
		// UTF-8, matching the writer below.
		OutputFormat format = OutputFormat.createPrettyPrint();

		XMLWriter writer = null;
		try {
			// FileOutputStream truncates an existing file before writing.
			OutputStreamWriter osw = new OutputStreamWriter(
					new FileOutputStream(f), "UTF-8");
			writer = new XMLWriter(osw, format);
			writer.write(document);
			writer.flush();
			writer.close();
		} catch (UnsupportedEncodingException e) {
			// The two IOException subclasses are caught before IOException; each failure prints
			// the trace and returns false.
			e.printStackTrace();
			return false;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			// Closes the writer again so it is also closed when writing threw before the close in
			// the try block.
			try {
				if (writer != null) {
					writer.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return true;
	}
	
}
