/*
 * Turns a JSON array of object descriptions into an object repository saved as XML, and reads a
 * script file into a shared buffer to parse it into a view tree. It also copies the editor's
 * object, inner-function, flow-control and user-control trees into fresh node trees, and turns
 * JSON view nodes back into script code. initKeyWord has to run first so the string dictionary,
 * view config and object XML are loaded before the other static methods read the KeywordView
 * singleton. saveObject and getSubElement read properties the same way: each property maps a key
 * to a two-element array holding a value and a flag, and the flag becomes the weight "100" or "0".
 */
package com.ixvavex.test;

import com.taldevio.keywordview.bean.ComponentFunction;
import com.taldevio.keywordview.gui.KeywordView;
import com.taldevio.keywordview.gui.flowpanel.FlowControlItemNode;
import com.taldevio.keywordview.gui.innerfunction.ARFunctionItemNode;
import com.taldevio.keywordview.gui.objectpanel.ObjectItemNode;
import com.taldevio.keywordview.gui.userfunc.UserControlItemNode;
import com.taldevio.keywordview.tree.node.AbsViewNode;
import com.taldevio.keywordview.tree.node.KVRoot;
import com.taldevio.keywordview.tree.node.ObjectProperty;
import com.taldevio.keywordview.tree.node.code.CodeNode;
import com.taldevio.keywordview.tree.node.function.ARFunctionNode;
import com.taldevio.keywordview.tree.node.obj.AbsObjectNode;
import com.taldevio.keywordview.utils.CodeUtils;
import com.ixvavex.taldevio.objectrepository.ObjectElement;
import com.ixvavex.taldevio.objectrepository.ObjectRepository;
import com.ixvavex.caforar.parser.BeanShellParser;
import com.ixvavex.caforar.parser.data.IGrammarItem;
import com.ixvavex.caforar.parser.data.KeyDrivenItem;
import com.ixvavex.caforar.parser.exception.ParseSyntaxException;
import com.ixvavex.parser.util.ParserUtil;
import com.ixvavex.util.StringManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;
import java.util.Vector;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.dom4j.Document;
import org.jdesktop.swingx.treetable.MutableTreeTableNode;

public class Parse {

    /**
     * 构造方法
     */
    public Parse() {
    }

    /**
     * Collects script text from readScript, one input line followed by "\n" per line; it belongs
     * to one instance, so each getNodeRoot call starts from an empty buffer.
     */
    private StringBuffer buffer = new StringBuffer();

    /**
     * 获取buffer
     * @return
     */
    private StringBuffer getBuffer() {
        // Returns the live buffer itself; callers take its text with toString.
        return buffer;
    }

    /**
     * 保存json文件为xml
     * @param rootArr
     * @param xmlFile
     */
    public static void saveObject(JSONArray rootArr, String xmlFile) {
        // Each array entry becomes one top-level ObjectElement stored in a TreeSet, so the saved
        // order follows ObjectElement's ordering rather than the array order, and entries
        // comparing equal are kept once.
        ObjectRepository objectRep = new ObjectRepository();
        TreeSet<ObjectElement> elements = new TreeSet<ObjectElement>();
        for (int indexObj = 0; indexObj < rootArr.size(); indexObj++) {
            JSONObject objElement = rootArr.getJSONObject(indexObj);
            ObjectElement element = new ObjectElement();
            element.setFullName(getJsonString(objElement, "fullName"));

            element.setImageName(getJsonString(objElement, "imageName"));

            // "properties" is read as a string and parsed again as a JSON array before its entries
            // are walked.
            String prop = objElement.getString("properties");
            JSONArray rootProperties = JSONArray.fromObject(prop);
            TreeSet<ObjectProperty> elementProperties = new TreeSet<ObjectProperty>();
            JSONObject proItem = null;
            ObjectProperty objPro = null; // properties

            for (int i = 0; i < rootProperties.size(); i++) {
                proItem = rootProperties.getJSONObject(i);
                objPro = new ObjectProperty();
                // Several non-"$" keys in one property object all write to the same objPro, so
                // only the last key visited sets its key, value and weight.
                Iterator it = proItem.keys();
                while (it.hasNext()) {
                    String key = it.next().toString();
                    if (!key.startsWith("$")) {
                        // The loader renames the JSON key "class" to "className"; it is mapped back.
                        if (key.equals("className"))
                            objPro.setKey("class");
                        else
                            objPro.setKey(key);
                        JSONArray propValues = proItem.getJSONArray(key);
                        // Each value must be an array whose index 0 is the value and index 1 a
                        // boolean: ["btnOk", true] gives value "btnOk" with weight "100", and
                        // ["x", false] gives weight "0".
                        objPro.setValue(propValues.getString(0));
                        objPro.setWeight((propValues.getBoolean(1) ? "100" : "0"));
                    }
                }
                elementProperties.add(objPro);
            }
            // A top-level entry must carry a "children" array, even an empty one, because
            // getJSONArray is called without a containsKey check; nested levels check first.
            TreeSet<ObjectElement> subELement = getSubElement(objElement.getJSONArray("children")); // 获取子结点

            element.setObjectProperty(elementProperties);
            element.setSubElement(subELement);
            elements.add(element);
        }

        objectRep.setObjectElementSet(elements);
        // ".xml" is appended to the given name, so "out" is written as "out.xml".
        objectRep.writeToFile(xmlFile.concat(".xml"));
    }

    // 获取子对象
    private static TreeSet<ObjectElement> getSubElement(JSONArray array) {
        // Repeats the top-level loop for one "children" array and recurses into every element that
        // has "children", so the nesting depth of the result matches the nesting of the JSON.
        TreeSet<ObjectElement> elements = new TreeSet<ObjectElement>();
        for (int indexObj = 0; indexObj < array.size(); indexObj++) {
            JSONObject objElement = array.getJSONObject(indexObj);
            ObjectElement element = new ObjectElement();
            element.setFullName(getJsonString(objElement, "fullName"));

            element.setImageName(getJsonString(objElement, "imageName"));

            String prop = objElement.getString("properties");
            JSONArray rootProperties = JSONArray.fromObject(prop);
            TreeSet<ObjectProperty> elementProperties = new TreeSet<ObjectProperty>();
            JSONObject proItem = null;
            ObjectProperty objPro = null; // properties

            for (int i = 0; i < rootProperties.size(); i++) {
                proItem = rootProperties.getJSONObject(i);
                objPro = new ObjectProperty();
                Iterator it = proItem.keys();
                while (it.hasNext()) {
                    String key = it.next().toString();
                    if (!key.startsWith("$")) {
                        // The loader renames the JSON key "class" to "className" before parsing.
                        // Here, as for top elements, it is mapped back to "class".
                        if (key.equals("className"))
                            objPro.setKey("class");
                        else
                            objPro.setKey(key);
                        JSONArray propValues = proItem.getJSONArray(key);
                        objPro.setValue(propValues.getString(0));
                        objPro.setWeight((propValues.getBoolean(1) ? "100" : "0"));
                    }
                }
                elementProperties.add(objPro);
            }
            element.setObjectProperty(elementProperties);
            // Deeper levels are read the same way; a leaf may have no "children".
            if (objElement.containsKey("children"))
                element.setSubElement(getSubElement(objElement.getJSONArray("children")));

            elements.add(element);
        }
        return elements;
    }

    /**
     * 获取json对应key
     * @param obj
     * @param key
     * @return
     */
    private static String getJsonString(JSONObject obj, String key) {
        // A missing key prints a message to stderr and returns an empty string instead of
        // throwing, so the setters always receive a non-null value.
        if (obj.containsKey(key)) {
            return obj.getString(key);
        } else {
            System.err.println("json zhong meiyou key :" + key);
            return "";
        }
    }

    /**
     * 解析脚本内容
     * @param code
     * @return
     * @throws ParseSyntaxException
     */
    private Document parse(String code) throws ParseSyntaxException {
        Document doc = null;
        // Wraps the script in braces so the whole text parses as one block; the "\n" before "}"
        // ends any line comment on the last line, which would otherwise swallow the closing brace.
        BeanShellParser parser = BeanShellParser.doParse(("{" + code + "\n}").toCharArray());
        // A null parser or a null grammar root prints a message and returns null rather than
        // throwing.
        if (parser == null) {
            System.out.println("解析出错2");
            return null;
        }
        IGrammarItem grammarItem = parser.getRoot();

        if (grammarItem == null) {
            System.out.println("解析出错3");
            return null;
        }

        System.out.println("遍历获取指定结点");
        KeyDrivenItem kdRoot = KeyDrivenItem.newInstence(null);
        // ParserUtil.traversalLDR flattens the grammar tree into a list, and each item is
        // collected under kdRoot in list order.
        List<KeyDrivenItem> lstKDItem = ParserUtil.traversalLDR(grammarItem);
        for (KeyDrivenItem kdItem : lstKDItem)
            kdRoot.collect(kdItem);

        ((KeyDrivenItem) kdRoot.getChildren().get(0)).getChildren().size();
        ParserUtil.createXML(kdRoot, "abc.xml");
        // Besides the call that is given "abc.xml", a second createXML call builds the Document
        // that is printed and returned.
        doc = ParserUtil.createXML(kdRoot);
        System.out.println("run over");
        System.out.println(doc.asXML());
        return doc;
    }

    /**
     * 读取脚本内容
     * @param file
     */
    private void readScript(String file) {
        // A missing file returns silently and leaves the buffer unchanged; read errors are
        // printed, and any lines read before the error stay in the buffer. The reader uses the
        // platform default charset.
        File f = new File(file);
        if (!f.exists()) {
            return;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(f)));
            // 一次读入一行数据
            String result = null;
            while ((result = reader.readLine()) != null) {
                buffer.append(result);
                // Every line gets "\n", the last one too: a file holding "a" and "b" without a
                // final newline becomes "a\nb\n".
                buffer.append("\n");
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取对象库
     * @return
     */
    public static AbsViewNode getObjNode() {
        // Rebuilds each top-level child of the editor's object root as an AbsObjectNode,
        // recursively, and adds it under a new KVRoot, which is returned.
        ObjectItemNode root = KeywordView.getInstance().getObjectRoot();
        AbsViewNode absNode = new KVRoot();
        for (int i = 0; i < root.getChildCount(); i++) {
            AbsObjectNode objectNode = ObjectNodeToAbsViewNode((ObjectItemNode) root.getChildAt(i));
            absNode.add(objectNode);
        }
        return absNode;
    }

    /**
     * 将对象库内容返回为AbsObjectNode
     * @param node
     * @return
     */
    private static AbsObjectNode ObjectNodeToAbsViewNode(ObjectItemNode node) {
        // Builds this node with getObjectInstance1, then converts each child in order, prints that
        // child's property keys to stderr and adds it; a node with no children is returned as
        // built.
        AbsObjectNode bean = AbsObjectNode.getObjectInstance1(node);
        if (node.getChildCount() > 0) {
            for (int i = 0; i < node.getChildCount(); i++) {
                AbsObjectNode item = ObjectNodeToAbsViewNode((ObjectItemNode) node.getChildAt(i));
                TreeSet<ObjectProperty> pros = item.getProperties();
                Iterator<ObjectProperty> it = pros.iterator();
                while (it.hasNext()) {
                    ObjectProperty property = it.next();
                    System.err.println("====" + property.getKey());
                }
                bean.add(item);
            }
            return bean;
        } else {
            return bean;
        }
    }

    /**
     * 获取组件函数列表
     * @return
     */
    public static Vector<ComponentFunction> getComponentFunction() {
        // getInstance runs first so the view singleton exists before its static list is read; the
        // Vector returned is that static list itself.
        KeywordView.getInstance();
        return KeywordView.COMPONENT_FUNCTION_LIST;
    }

    /**
     * 获取arfunction内容
     * @return
     */
    public static ARFunctionNode getArFunctionNode() {
        // Copies exactly two levels of the inner-function tree, each category and its direct
        // children; nodes below that are not copied.
        KeywordView.getInstance();
        ARFunctionItemNode itemNode = KeywordView.INNERFUNCTION_CONTROL_NODE;
        ARFunctionNode funcNode = new ARFunctionNode();
        for (int i = 0; i < itemNode.getChildCount(); i++) {
            ARFunctionItemNode childNode = (ARFunctionItemNode) itemNode.getChildAt(i);
            ARFunctionNode funcChild = ARFunctionNode.getARFunctionNodeInstance(childNode);
            for (int j = 0; j < childNode.getChildCount(); j++) {
                ARFunctionNode child3 = ARFunctionNode
                        .getARFunctionNodeInstance((ARFunctionItemNode) childNode.getChildAt(j));
                funcChild.add(child3);
            }

            funcNode.add(funcChild);
        }
        return funcNode;
    }

    /**
     * 获取code内容
     * @return
     */
    public static CodeNode getCodeNode() {
        // Same two-level copy for the flow-control tree, producing CodeNode objects.
        KeywordView.getInstance();
        FlowControlItemNode itemNode = KeywordView.FLOW_CONTROL_NODE;
        CodeNode funcNode = new CodeNode();
        for (int i = 0; i < itemNode.getChildCount(); i++) {
            FlowControlItemNode childNode = (FlowControlItemNode) itemNode.getChildAt(i);
            CodeNode funcChild = CodeNode.getCodeNodeInstance(childNode);
            for (int j = 0; j < childNode.getChildCount(); j++) {
                CodeNode child3 = CodeNode.getCodeNodeInstance((FlowControlItemNode) childNode.getChildAt(j));
                funcChild.add(child3);
            }

            funcNode.add(funcChild);
        }
        return funcNode;
    }

    /**
     * 获取用户自定义代码内容
     * @return
     */
    public static ARFunctionNode getUserCode() {
        // Same two-level copy for the user-control tree; the nodes are cast to UserControlItemNode
        // but built with ARFunctionNode's factory.
        KeywordView.getInstance();
        UserControlItemNode itemNode = KeywordView.USER_CONTROL_NODE;
        ARFunctionNode funcNode = new ARFunctionNode();
        for (int i = 0; i < itemNode.getChildCount(); i++) {
            UserControlItemNode childNode = (UserControlItemNode) itemNode.getChildAt(i);
            ARFunctionNode funcChild = ARFunctionNode.getARFunctionNodeInstance(childNode);
            for (int j = 0; j < childNode.getChildCount(); j++) {
                ARFunctionNode child3 = ARFunctionNode
                        .getARFunctionNodeInstance((UserControlItemNode) childNode.getChildAt(j));
                funcChild.add(child3);
            }
            funcNode.add(funcChild);
        }
        return funcNode;
    }

    /**
     * 将keywordview的json内容转化为脚本
     * @param objs
     */
    public static String viewToCode(JSONArray objs, int level) {
        // The JSON nodes are loaded into rootNode, and rootNode is wrapped under a second KVRoot,
        // so the tree given to inversionToCode has one extra root level; level is passed through
        // unchanged.
        AbsViewNode rootNode = new KVRoot();
        CodeUtils.returnAbsViewNodeInstance(objs, rootNode);
        KeywordView.getInstance();
        AbsViewNode root = new KVRoot();
        root.add(rootNode);
        String code = CodeUtils.inversionToCode(root, level);
        return code;
    }

    /**
     * 初始化字典XML
     * @param script
     */
    public static void initKeyWord(String script, String configPath) {
        // Loading happens in order: the dictionary first, then the view config, then the object
        // XML named after the script, so script "proj/test" with config dir "config" loads
        // "config/zh_CN.xml", "config/keywordview.cfg" and "proj/test.xml".
        StringManager.loadXmlFile(configPath + File.separator + "zh_CN.xml");
        KeywordView view = KeywordView.getInstance();
        view.Init(configPath + File.separator + "keywordview.cfg");
        view.loadObjectXML(script + ".xml");
    }

    /**
     * 读取脚本内容并转换为结点树
     * @param script
     * @param configPath
     */
    public static AbsViewNode getNodeRoot(String script, String configPath) {
        // Reads script plus ".bsh" and parses the same text twice. The view tree comes from
        // CodeUtils and is returned, or null after a syntax error. The Document from parse is
        // only printed and written to abc.xml.
        Parse parse = new Parse();
        Document document = null;
        // The buffer is filled once, and both parses below read the same text.
        parse.readScript(script + ".bsh");
        AbsViewNode newRoot = null;
        try {
            // Parse errors are printed, and null is returned.
            newRoot = CodeUtils.parseCodeToViewNode(parse.getBuffer().toString());
        } catch (ParseSyntaxException e1) {
            e1.printStackTrace();
            return null;
        }
        try {
            // A failure here is only printed; the view tree from the first parse is still
            // returned.
            document = parse.parse(parse.getBuffer().toString());
        } catch (ParseSyntaxException e) {
            e.printStackTrace();
        }
        // Prints each top-level node's function name and leaves the tree unchanged.
        @SuppressWarnings("unchecked")
        Enumeration<? extends MutableTreeTableNode> childNode = newRoot.children();
        while (childNode.hasMoreElements()) {
            AbsViewNode node = (AbsViewNode) childNode.nextElement();
            System.out.println("=========" + node.returnFunctionName());
        }
        return newRoot;
    }

    /**
     * Overwrites the file with text in the platform default encoding; an IOException is printed
     * and not rethrown, and the writer is closed whenever it was opened.
     */
    public static void saveText(String text, String file) {
        FileWriter fw = null;
        try {
            fw = new FileWriter(file);
            fw.write(text);
            fw.flush();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (fw != null) {
                    fw.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void main(String[] args) {

    }
}
