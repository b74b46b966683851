/*
 * Driver methods that call Parse's static entry points against fixed project folders and print
 * what comes back. Every driver except readFuncNode first calls Parse.initKeyWord with the config
 * folder under the working directory, then reads a tree or a file. Several of them print trees as
 * JSON built by AbsViewNodeToJson, whose recursion turns a node's children into nested "children"
 * arrays. main runs only jsonFileToxml.
 */
package com.ixvavex.test;

import com.taldevio.keywordview.bean.ComponentFunction;
import com.taldevio.keywordview.tree.node.AbsViewNode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class ParseTest {
    public static void readCommFunction() {
        String path = System.getProperty("user.dir");
        System.out.println(path);
        // initKeyWord comes before getComponentFunction so the view is configured before its
        // function list is read.
        Parse.initKeyWord("E:\\workSpace\\ar\\WindowProject\\test", path + File.separator + "config");
        Vector<ComponentFunction> func = Parse.getComponentFunction();
        System.out.println(func);
    }
    
    public static void main(String[] args) {
        jsonFileToxml();
    }

    /**
     * 将json保存的文件转换为xml
     */
    public static void jsonFileToxml() {
        String path = System.getProperty("user.dir");
        System.out.println(path);
        Parse.initKeyWord("E:\\workSpace\\ar\\chrome", path + File.separator + "config");
        File f = new File("save1.json");
        if (!f.exists()) {
            return;
        }
        BufferedReader reader = null;
        StringBuffer buffer = new StringBuffer();
        try {
            // Reads the file as UTF-8, unlike Parse.readScript, which uses the default charset.
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(f),"UTF-8"));
            // 一次读入一行数据
            String result = null;
            while ((result = reader.readLine()) != null) {
                // Lines are joined with no separator; JSON needs no whitespace between tokens, so
                // the array still parses.
                buffer.append(result);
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
        // Only the exact text "class": [ with one space after the colon is renamed, so a compact
        // "class":[ is left as is; saveObject maps "className" back to "class".
        String buffer1 = buffer.toString().replace("\"class\": [", "\"className\": [");
        JSONArray rootArr = JSONArray.fromObject(buffer1);
        // saveObject appends ".xml" to this name before writing.
        Parse.saveObject(rootArr, "e:\\test.xml");
    }

    /**
     * 读取脚本内容转换为json输出
     */
    public static void scriptToJson() {
        String path = System.getProperty("user.dir");
        Parse.initKeyWord("E:\\workSpace\\ar\\WindowProject\\test", path + File.separator + "config");
        // Uses the same base path as initKeyWord, so the object XML and the ".bsh" script share
        // one name.
        AbsViewNode node = Parse.getNodeRoot("E:\\workSpace\\ar\\WindowProject\\test", path + File.separator
                + "config");
        JSONArray arr = AbsViewNodeToJson(node, 1, 1);
        System.err.println(arr);
    }

    public static void getInnerFunc() {
        String path = System.getProperty("user.dir");
        Parse.initKeyWord("E:\\workSpace\\ar\\WindowProject\\test", path + File.separator + "config");
        AbsViewNode node = Parse.getArFunctionNode();
        JSONArray arr = AbsViewNodeToJson(node, 1, 1);
        System.err.println(arr);
    }

    public static void getUserFunc() {
        String path = System.getProperty("user.dir");
        Parse.initKeyWord("E:\\workSpace\\ar\\WindowProject\\test", path + File.separator + "config");
        AbsViewNode node = Parse.getUserCode();
        JSONArray arr = AbsViewNodeToJson(node, 1, 1);
        System.err.println(arr);
    }

    public static void readFuncNode() {

        AbsViewNode node = Parse.getArFunctionNode();
        // Expects the inner-function tree to have at least two categories, the second with a
        // child; indexes 1 then 0 pick that first function. No initKeyWord call is made here, so
        // the view must already be initialised.
        AbsViewNode funcNode = (AbsViewNode) node.getChildAt(1).getChildAt(0);
        String funcName = funcNode.returnFunctionName();
        System.err.println(funcName);
    }

    public static void readObjectNode() {
        String path = System.getProperty("user.dir");
        System.out.println(path);
        Parse.initKeyWord("E:\\workSpace\\ar\\chrome", path + File.separator + "config");
        AbsViewNode node = Parse.getObjNode();
        JSONArray arr = AbsViewNodeToJson(node, 1, 1);
        System.err.println(arr);
    }

    public static void testJsonFileToCode() {
        String path = System.getProperty("user.dir");
        System.out.println(path);
        Parse.initKeyWord("E:\\workSpace\\ar\\chrome", path + File.separator + "config");
        File f = new File("save1.json");
        if (!f.exists()) {
            return;
        }
        BufferedReader reader = null;
        StringBuffer buffer = new StringBuffer();
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(f), "UTF-8"));
            // 一次读入一行数据
            String result = null;
            while ((result = reader.readLine()) != null) {
                buffer.append(result);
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
        System.out.println(buffer.toString());
        JSONArray arra = JSONArray.fromObject(buffer.toString());
        System.out.println("+++++" + arra);
        // A level of -1 is passed through unchanged to CodeUtils.inversionToCode.
        String code = Parse.viewToCode(arra, -1);
        System.err.println("------" + code);
    }

    /**
     * Converts each child of nodes, not nodes itself, into a JSONObject of its view fields and
     * recurses into any grandchildren under "children"; leaves get no "children" key. For child
     * i=2 in a call with id 1, the recursion gets id 4 and pid 3.
     */
    public static JSONArray AbsViewNodeToJson(AbsViewNode nodes, int id, int pid) {

        JSONArray children = new JSONArray();
        for (int i = 0; i < nodes.getChildCount(); i++) {
            JSONObject obj = new JSONObject();
            AbsViewNode item = (AbsViewNode) nodes.getChildAt(i);
            obj.put("itemName", item.returnItemName());
            obj.put("itemNodeName", item.getItemName());
            obj.put("nodeName", item.getNodeName());
            obj.put("controlName", item.getControlName());
            obj.put("params", item.getParameter());
            obj.put("type", item.getType());
            obj.put("values", item.getValues());
            obj.put("iconPath", item.getIconPath());
            obj.put("steroType", item.getSterotype());
            obj.put("condition", item.getCondition());
            obj.put("notation", item.getNotation());
            obj.put("loopType", item.getLoopType());
            obj.put("init", item.getInit());
            obj.put("increMent", item.getIncreMent());
            obj.put("identifier", item.getIdentifier());
            obj.put("functionName", item.returnFunctionName());
            obj.put("imageName", item.getImageName());
            obj.put("properties", item.getProperties());
            obj.put("fullName", item.getFullName());
            if (item.getChildCount() > 0) {
                // Recursion stops at leaves, so the JSON depth matches the tree depth.
                JSONArray tmpArr = AbsViewNodeToJson(item, id + i + 1, id + i);
                obj.put("children", tmpArr);
            }
            children.add(obj);
        }
        return children;
    }
}
