/*
 * Drives the Parse facade over the fixture. A script file becomes a keyword tree that writes the
 * expected script back, and the tree goes to JSON and back. The palettes built from config and the
 * repository are checked, the ParseTest printers are run, and a repository saved from JSON is
 * loaded back. Before each test, KeywordFixture.load writes demo.xml and demo.bsh to a temporary
 * folder and passes their base path with config to Parse.initKeyWord.
 */
package com.ixvavex.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.taldevio.keywordview.KeywordFixture;
import com.taldevio.keywordview.bean.ComponentFunction;
import com.taldevio.keywordview.gui.KeywordView;
import com.taldevio.keywordview.gui.objectpanel.ObjectItemNode;
import com.taldevio.keywordview.tree.node.AbsViewNode;
import com.taldevio.keywordview.tree.node.IARType;
import com.taldevio.keywordview.tree.node.KVRoot;
import com.taldevio.keywordview.tree.node.ObjectProperty;
import com.taldevio.keywordview.tree.node.code.CodeNode;
import com.taldevio.keywordview.tree.node.function.ARFunctionNode;
import com.taldevio.keywordview.tree.node.obj.AbsObjectNode;
import com.taldevio.keywordview.tree.node.obj.BigObject_Window_Node;
import com.taldevio.keywordview.utils.CodeUtils;
import com.taldevio.keywordview.utils.XMLUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import net.sf.json.JSONArray;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ParseFacadeTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String script;

	@Before
	public void load() throws Exception {
		script = KeywordFixture.load(tmp.getRoot());
	}

	/**
	 * Lists the getType value of each direct child in order, so one assertion can check a whole
	 * level of the tree.
	 */
	private static int[] types(AbsViewNode node) {
		int[] result = new int[node.getChildCount()];
		for (int i = 0; i < result.length; i++) {
			result[i] = ((AbsViewNode) node.getChildAt(i)).getType();
		}
		return result;
	}

	@Test
	public void scriptFileBecomesKeywordTreeAndWritesBack() {
		// script is the base path without extension, which is the form getNodeRoot takes.
		AbsViewNode root = Parse.getNodeRoot(script, "config");

		assertTrue(root instanceof KVRoot);
		assertTrue(root.getChildAt(0) instanceof BigObject_Window_Node);
		AbsObjectNode setValue = (AbsObjectNode) root.getChildAt(1);
		assertEquals("Name", setValue.getControlName());
		// The same-line comment of the setValue line becomes that node's notation.
		assertEquals("type the name", setValue.getNotation());
		ARFunctionNode sleep = (ARFunctionNode) root.getChildAt(2);
		assertEquals("ar", sleep.getSterotype());
		assertEquals("sleep", sleep.getIdentifier());
		ARFunctionNode login = (ARFunctionNode) root.getChildAt(3);
		// login is a user function, so its type is CODE_BLOCK while its node kind stays
		// FUNCTIONNODE.
		assertEquals(IARType.CODE_BLOCK, login.getType());
		assertEquals("login", login.getIdentifier());
		assertEquals(IARType.CODENODE, ((AbsViewNode) root.getChildAt(4)).getNodeType());
		// Index by index: the two window calls are 3 and sleep is 2. login and int i = 0 are 50,
		// the if chain is 9, and for and for-each are both 13. while is 14, do is 15 and try is
		// 20. The switch and the trailing comment, which has no statement after it, are 50.
		assertEquals("[3, 3, 2, 50, 50, 9, 13, 13, 14, 15, 20, 50, 50]",
				java.util.Arrays.toString(types(root)));
		// The if chain holds its if, else if and else parts as 10, 12 and 11.
		assertEquals("[10, 12, 11]", java.util.Arrays.toString(types((AbsViewNode) root.getChildAt(5))));
		// The try block holds try, catch and finally as 16, 17 and 18.
		assertEquals("[16, 17, 18]", java.util.Arrays.toString(types((AbsViewNode) root.getChildAt(10))));
		CodeNode foreach = (CodeNode) root.getChildAt(7);
		// The for-each shares type 13 with for. Its loop type foreach and the collection list,
		// kept in the increment slot, set it apart.
		assertEquals("foreach", foreach.getLoopType());
		assertEquals("list", foreach.getIncreMent());

		assertEquals(KeywordFixture.INVERSION, CodeUtils.inversionToCode(root, 0));

		File bad = new File(tmp.getRoot(), "bad.bsh");
		// saveText gets the full .bsh path, and getNodeRoot gets the same path with .bsh removed.
		// The missing ) gives null instead of a tree.
		Parse.saveText("ar.sleep(1000;\n", bad.getPath());
		assertNull(Parse.getNodeRoot(bad.getPath().replace(".bsh", ""), "config"));
	}

	@Test
	public void treeToJsonAndBackGivesTheSameScript() throws Exception {
		AbsViewNode root = Parse.getNodeRoot(script, "config");
		JSONArray json = ParseTest.AbsViewNodeToJson(root, 1, 1);

		// The JSON array lists the top-level nodes in tree order, so index 3 is login.
		assertEquals("login", json.getJSONObject(3).getString("identifier"));
		// Both sides are trimmed, so only leading and trailing whitespace may differ between the
		// JSON route and the tree route.
		assertEquals(KeywordFixture.INVERSION.trim(), Parse.viewToCode(json, -1).trim());

		// A user function with no parameters is found, and written back from JSON.
		AbsViewNode logout = (AbsViewNode) CodeUtils.parseCodeToViewNode("logout();").getChildAt(0);
		assertEquals("logout", logout.getIdentifier());
		// The JSON is built from the parsed root, which holds just this call.
		json = ParseTest.AbsViewNodeToJson((AbsViewNode) logout.getParent(), 1, 1);
		assertEquals("logout();", Parse.viewToCode(json, -1).trim());
	}

	@Test
	public void palettesComeFromTheConfigAndTheRepository() {
		CodeNode flow = (CodeNode) Parse.getCodeNode().getChildAt(0);
		// In order, the flow palette offers if, else if, for, for-each, while, do, try, catch and
		// one entry of type 50.
		assertEquals("[9, 12, 13, 13, 14, 15, 20, 17, 50]", java.util.Arrays.toString(types(flow)));
		assertEquals("[10, 11]", java.util.Arrays.toString(types((AbsViewNode) flow.getChildAt(0))));
		assertEquals("[16, 17, 18]", java.util.Arrays.toString(types((AbsViewNode) flow.getChildAt(6))));
		// The for entry carries its default init from the config.
		assertEquals("int i = 0", ((CodeNode) flow.getChildAt(2)).getInit());
		assertEquals("foreach", ((CodeNode) flow.getChildAt(3)).getLoopType());

		ARFunctionNode inner = Parse.getArFunctionNode();
		ARFunctionNode sleep = (ARFunctionNode) inner.getChildAt(0).getChildAt(0);
		// The name comes from the loaded dictionary, and the default value 1000 from the
		// INNERFUNCTION config.
		assertEquals("等待", sleep.returnItemName());
		assertEquals("ar.sleep(1000);\n", sleep.returnInversionCodeString());
		// returnFunctionName shows parameter types, not values.
		assertEquals("getParameterDataList(String)",
				((AbsViewNode) inner.getChildAt(1).getChildAt(0)).returnFunctionName());

		ARFunctionNode users = Parse.getUserCode();
		ARFunctionNode login = (ARFunctionNode) users.getChildAt(0).getChildAt(0);
		assertEquals("login(String,String)", login.returnFunctionName());
		assertEquals("login(\"user\",\"password\");\n", login.returnInversionCodeString());
		// The group has no function name, so it keeps its own dictionary name, as the
		// user-function factory leaves it.
		assertEquals("用户函数", ((ARFunctionNode) users.getChildAt(0)).returnItemName());
		// A palette item handed back as JSON, as the editor does, is written with its default values.
		JSONArray picked = new JSONArray();
		picked.add(ParseTest.AbsViewNodeToJson((AbsViewNode) users.getChildAt(0), 1, 1).getJSONObject(0));
		assertEquals("login(\"user\",\"password\");", Parse.viewToCode(picked, -1).trim());

		List<String> identifiers = new ArrayList<String>();
		for (ComponentFunction function : Parse.getComponentFunction()) {
			identifiers.add(function.getIdentifier());
		}
		// Fourteen component functions come from the config.
		assertEquals(14, identifiers.size());
		assertTrue(identifiers.contains("clickControl") && identifiers.contains("setValue"));

		AbsObjectNode main = (AbsObjectNode) Parse.getObjNode().getChildAt(0);
		AbsObjectNode ok = (AbsObjectNode) main.getChildAt(0);
		assertEquals("Main", main.getFullName());
		// Each control's sterotype names its window, so calls are written as
		// ar.window("Main").action(...).
		assertEquals("ar.window(\"Main\")", ok.getSterotype());
		assertEquals("clickControl", ok.getIdentifier());
		// Each control gets its default action from its recorded properties. Here OK gets
		// clickControl, Name gets setValue with InputText, and Male gets setState with true.
		assertEquals("ar.window(\"Main\").clickControl(\"OK\");\n", ok.returnInversionCodeString());
		assertEquals("ar.window(\"Main\").setValue(\"Name\",\"InputText\");\n",
				((AbsViewNode) main.getChildAt(1)).returnInversionCodeString());
		assertEquals("ar.window(\"Main\").setState(\"Male\",\"true\");\n",
				((AbsViewNode) main.getChildAt(2)).returnInversionCodeString());
		// The value handed in comes back quoted in the action's value array.
		assertEquals("\"false\"", CodeUtils.getWinControlDefatulAction("2d", "false").getValueArray()[0]);
	}

	@Test
	public void parseTestPrintsThePalettes() throws Exception {
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		PrintStream out = System.out;
		PrintStream err = System.err;
		// Both streams go to one UTF-8 buffer so the Chinese names can be compared, and finally
		// restores them.
		PrintStream capture = new PrintStream(printed, true, "UTF-8");
		System.setOut(capture);
		System.setErr(capture);
		try {
			ParseTest.getInnerFunc();
			ParseTest.getUserFunc();
			ParseTest.readFuncNode();
			ParseTest.readCommFunction();
			ParseTest.readObjectNode();
		} finally {
			System.setOut(out);
			System.setErr(err);
		}
		String text = printed.toString("UTF-8");
		assertTrue(text.contains("\"itemName\":\"等待\""));
		assertTrue(text.contains("\"functionName\":\"login(String,String)\""));
		assertTrue(text.contains("getParameterDataList(String)\n"));
		assertTrue(text.contains("点击控件()"));
	}

	@Test
	public void objectRepositorySavedFromJsonLoadsBack() {
		// Each property is a one-key object holding a value and a flag, the way the editor hands
		// it over. The third level, Part, lies below what the loader reads.
		JSONArray json = JSONArray.fromObject("[{\"fullName\":\"Main\",\"imageName\":\"main.png\","
				+ "\"properties\":[{\"category\":[\"WINCONTROL\",true]},{\"$$hashKey\":[\"x\",false]},"
				+ "{\"className\":[\"Frame\",true]}],\"children\":[{\"fullName\":\"OK\",\"imageName\":\"\","
				+ "\"properties\":[{\"className\":[\"Button\",true]},{\"role\":[\"0000002b\",false]}],"
				+ "\"children\":[{\"fullName\":\"Part\",\"imageName\":\"\",\"properties\":[]}]}]}]");
		String path = new File(tmp.getRoot(), "saved").getPath();

		// saveObject gets the path without extension and writes path.xml, which is then loaded
		// through the view.
		Parse.saveObject(json, path);
		KeywordView.getInstance().loadObjectXML(path + ".xml");

		ObjectItemNode main = (ObjectItemNode) KeywordView.getInstance().getObjectRoot().getChildAt(0);
		assertEquals("main.png", main.getImageName());
		// Properties come back in ObjectProperty order. The $$hashKey entry comes back with empty
		// key, value and weight, so it sorts first. className is read back under the key class,
		// and the true flag gives weight 100.
		assertEquals("[||, category|WINCONTROL|100, class|Frame|100]", properties(main));
		ObjectItemNode ok = (ObjectItemNode) main.getChildAt(0);
		assertEquals("OK", ok.getFullName());
		// The role property with flag false is kept with weight 0.
		assertEquals("[class|Button|100, role|0000002b|0]", properties(ok));
		// The loader reads two levels; the saved file keeps the third.
		assertEquals("Part", XMLUtils.loadXMLDocument(path + ".xml").getRootElement().element("Element")
				.element("Element").element("Element").elementText("FullName"));

		KeywordView.getInstance().loadObjectXML(path + ".missing");
		// Loading a file that does not exist leaves the object root with no children.
		assertEquals(0, KeywordView.getInstance().getObjectRoot().getChildCount());
	}

	/**
	 * Joins key, value and weight with | for each property, in the sorted order of the set.
	 */
	private static String properties(ObjectItemNode node) {
		List<String> result = new ArrayList<String>();
		for (ObjectProperty property : node.getProperties()) {
			result.add(property.getKey() + "|" + property.getValue() + "|" + property.getWeight());
		}
		return result.toString();
	}
}
