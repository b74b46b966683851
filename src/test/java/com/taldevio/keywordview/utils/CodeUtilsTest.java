/*
 * Tests CodeUtils on the fixture. It covers how comments attach to statements, which calls stay
 * plain code, and syntax errors. It also covers the delete, copy, paste and drop rules that keep
 * if, else and catch parts in their blocks, editable cells, sibling lookup, display text, main's
 * output, and the string and file helpers. Before each test root is parsed from the fixture
 * script; its top-level children are used by index: 0 clickControl, 1 setValue, 2 sleep, 4 int i,
 * 5 the if chain, 6 for, 8 while and 10 try.
 */
package com.taldevio.keywordview.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixvavex.caforar.parser.exception.ParseSyntaxException;
import com.ixvavex.test.Parse;
import com.taldevio.keywordview.KeywordFixture;
import com.taldevio.keywordview.bean.ComponentFunction;
import com.taldevio.keywordview.gui.KeywordView;
import com.taldevio.keywordview.gui.objectpanel.ObjectItemNode;
import com.taldevio.keywordview.gui.userfunc.UserControlItemNode;
import com.taldevio.keywordview.tree.node.AbsViewNode;
import com.taldevio.keywordview.tree.node.code.CodeNode;
import com.taldevio.keywordview.tree.node.function.ARFunctionNode;
import com.taldevio.keywordview.tree.node.obj.AbsObjectNode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CodeUtilsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private AbsViewNode root;

	@Before
	public void load() throws Exception {
		KeywordFixture.load(tmp.getRoot());
		root = CodeUtils.parseCodeToViewNode(KeywordFixture.SCRIPT);
	}

	/**
	 * Follows the indexes one level at a time, so child(root, 5, 0) is the if part of the if
	 * chain.
	 */
	private static AbsViewNode child(AbsViewNode node, int... path) {
		for (int index : path) {
			node = (AbsViewNode) node.getChildAt(index);
		}
		return node;
	}

	@Test
	public void commentsGoToTheStatementTheyStandBeforeOrEndTheLineOf() throws Exception {
		AbsViewNode tree = CodeUtils.parseCodeToViewNode("// first\n// second\na = 1; // same line\n"
				+ "if (a > 0) { // opens if\n\tb = 2;\n}\nswitch (a) { case 1: /* kept */ break; }\n/* last */");

		// The two leading comments and the same-line comment join, separated by spaces, into the
		// notation of the statement they belong to.
		assertEquals("first second same line", child(tree, 0).getNotation());
		// A comment after the opening brace goes to the first statement inside the if, not to the
		// if block.
		assertEquals("", child(tree, 1).getNotation());
		assertEquals("opens if", child(tree, 1, 0).getNotation());
		// The switch is kept as one code value, so the comment inside it stays part of that text.
		assertEquals("switch (a){ case 1: /* kept */ break; }", child(tree, 2).getValues()[0]);
		// The closing comment has no statement after it and becomes a node of its own, which makes
		// four children.
		assertEquals("last", child(tree, 3).getNotation());
		assertEquals(4, tree.getChildCount());
	}

	@Test
	public void callsThatMatchNoKeywordStayAsTheirCode() throws Exception {
		AbsViewNode tree = CodeUtils.parseCodeToViewNode("ar.window(\"Other\").clickControl(\"OK\");\n"
				+ "ar.window(\"Main\").clickControl(\"Gone\");\nar.window(\"Main\").clickControl(\"OK\", 1);\n"
				+ "ar.nothing(1);\nlogin(\"a\");\nx.run(1,2);\npub_click(\"Other\",\"OK\");\npub_click(\"Main\",\"Gone\");");

		// Each call matches no keyword: an unknown window, an unknown control, an extra argument,
		// an unknown ar function, too few arguments for login, an unknown receiver, and pub_click
		// with unknown names. Each is written back as its source with spaces after commas removed,
		// as ",1" shows.
		String[] code = { "ar.window(\"Other\").clickControl(\"OK\");", "ar.window(\"Main\").clickControl(\"Gone\");",
				"ar.window(\"Main\").clickControl(\"OK\",1);", "ar.nothing(1);", "login(\"a\");", "x.run(1,2);",
				"pub_click(\"Other\",\"OK\");", "pub_click(\"Main\",\"Gone\");" };
		for (int i = 0; i < code.length; i++) {
			CodeNode node = (CodeNode) child(tree, i);
			assertEquals(code[i] + "\n", node.returnInversionCodeString());
		}
		// The user call with the wrong argument count is marked USER_DEFINE, and the call on an
		// unknown receiver is marked UNKNOW_CODE_BLOCK.
		assertEquals("USER_DEFINE", child(tree, 4).getItemName());
		assertEquals("UNKNOW_CODE_BLOCK", child(tree, 5).getItemName());
	}

	@Test
	public void syntaxErrorGivesParseSyntaxException() {
		try {
			CodeUtils.parseCodeToViewNode("int i = 0;\nar.sleep(1000;\n");
			fail();
		} catch (ParseSyntaxException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("line 2, column 14: "));
		}
	}

	@Test
	public void deleteCopyAndPasteFollowTheFlowParts() throws Exception {
		AbsViewNode ifBlock = child(root, 5);
		AbsViewNode tryBlock = child(root, 10);
		CodeNode onlyCatch = (CodeNode) child(tryBlock, 1);

		// The if part cannot be deleted, but the else if part can.
		assertFalse(CodeUtils.isNodeDeleteable(child(ifBlock, 0)));
		assertTrue(CodeUtils.isNodeDeleteable(child(ifBlock, 1)));
		// A lone catch can be neither deleted nor dragged.
		assertFalse(CodeUtils.isNodeDeleteable(onlyCatch));
		assertFalse(onlyCatch.dragable());
		// Inserting a copy at 2 gives try, catch, copy, finally, after which the first catch can
		// be deleted and dragged.
		tryBlock.insert(onlyCatch.clone(), 2);
		assertTrue(CodeUtils.isNodeDeleteable(onlyCatch));
		assertTrue(onlyCatch.dragable());
		assertTrue(CodeUtils.isNodeDeleteable(child(root, 0)));

		// Plain code and function nodes can be copied, but a whole if chain cannot.
		assertTrue(CodeUtils.isNodeCopyable(child(root, 4)));
		assertFalse(CodeUtils.isNodeCopyable(ifBlock));
		assertTrue(CodeUtils.isNodeCopyable(child(root, 2)));

		// Nothing can be pasted onto an else or a lone catch, but the if chain itself takes a
		// paste.
		assertFalse(CodeUtils.isPastable(child(ifBlock, 2)));
		assertFalse(CodeUtils.isPastable(onlyCatch));
		assertTrue(CodeUtils.isPastable(ifBlock));
	}

	@Test
	public void dropsKeepFlowPartsInTheirBlocks() {
		AbsViewNode ifBlock = child(root, 5);
		AbsViewNode ifNode = child(ifBlock, 0);
		AbsViewNode elseNode = child(ifBlock, 2);
		AbsViewNode code = child(root, 4);
		AbsViewNode forNode = child(root, 6);
		AbsViewNode tryBlock = child(root, 10);

		// insert (1) into a node, or onto the root
		assertFalse(CodeUtils.isKeyViewNodeDropable(code, code, 1));
		assertTrue(CodeUtils.isKeyViewNodeDropable(code, root, 1));
		// An else cannot be moved next to the root itself.
		assertFalse(CodeUtils.isKeyViewNodeDropable(elseNode, root, 2));
		// Statements go into a for or an if part, but not straight into the if chain that holds
		// the parts.
		assertTrue(CodeUtils.isKeyViewNodeDropable(code, forNode, 1));
		assertTrue(CodeUtils.isKeyViewNodeDropable(code, ifNode, 1));
		assertFalse(CodeUtils.isKeyViewNodeDropable(code, ifBlock, 1));
		// Nothing goes into plain code or into a window call node, and an else cannot go into a
		// for.
		assertFalse(CodeUtils.isKeyViewNodeDropable(forNode, code, 1));
		assertFalse(CodeUtils.isKeyViewNodeDropable(code, child(root, 0), 1));
		assertFalse(CodeUtils.isKeyViewNodeDropable(elseNode, forNode, 1));
		// Any mode other than 1 or 2 is refused.
		assertFalse(CodeUtils.isKeyViewNodeDropable(code, forNode, 3));

		// move (2) next to a node
		assertTrue(CodeUtils.isKeyViewNodeDropable(child(ifBlock, 1), ifNode, 2));
		// An else cannot be moved next to the if or the else if, and plain code cannot sit among
		// the if parts.
		assertFalse(CodeUtils.isKeyViewNodeDropable(elseNode, ifNode, 2));
		assertFalse(CodeUtils.isKeyViewNodeDropable(elseNode, child(ifBlock, 1), 2));
		assertFalse(CodeUtils.isKeyViewNodeDropable(code, ifNode, 2));
		// The finally cannot be moved next to the try or the catch.
		assertFalse(CodeUtils.isKeyViewNodeDropable(child(tryBlock, 2), child(tryBlock, 0), 2));
		assertFalse(CodeUtils.isKeyViewNodeDropable(child(tryBlock, 2), child(tryBlock, 1), 2));
		// Plain code can sit next to a top-level function node, but an else cannot sit next to a
		// top-level window call.
		assertTrue(CodeUtils.isKeyViewNodeDropable(code, child(root, 2), 2));
		assertFalse(CodeUtils.isKeyViewNodeDropable(elseNode, child(root, 0), 2));
	}

	@Test
	public void parameterCellsAreEditableWhereTheNodeHasValues() {
		// clickControl is not editable. setValue, sleep and the if condition are. The else part
		// and an empty function node have nothing to edit.
		assertFalse(CodeUtils.isParameterCellEditable(child(root, 0)));
		assertTrue(CodeUtils.isParameterCellEditable(child(root, 1)));
		assertTrue(CodeUtils.isParameterCellEditable(child(root, 2)));
		assertTrue(CodeUtils.isParameterCellEditable(child(root, 5, 0)));
		assertFalse(CodeUtils.isParameterCellEditable(child(root, 5, 2)));
		assertFalse(CodeUtils.isParameterCellEditable(new ARFunctionNode()));
	}

	@Test
	public void nextBrotherAtTopLevelAndInsideABlock() {
		assertSame(child(root, 1), CodeUtils.findNextBrotherOfTreeNode(child(root, 0)));
		assertSame(child(root, 5, 1), CodeUtils.findNextBrotherOfTreeNode(child(root, 5, 0)));
		// The last top-level node has no next sibling, and the root has no parent, so both give
		// null.
		assertNull(CodeUtils.findNextBrotherOfTreeNode(child(root, root.getChildCount() - 1)));
		assertNull(CodeUtils.findNextBrotherOfTreeNode(root));
	}

	@Test
	public void displayTextOfTheNodes() {
		AbsObjectNode setValue = (AbsObjectNode) child(root, 1);
		// The tooltip shows the window in green and the control in red, in brackets.
		assertEquals("<html><body><div style=\"color:green;\">Main</div><div style=\"color:red;\">[Name]</div></body></html>",
				setValue.getTooltips());
		assertEquals("<html><body><pre style=\"color:green;\">Main</pre></body></html>", setValue.returnItemParentName());
		assertEquals("<html><body><pre style=\"color:red;\">\"tom\"</pre></body></html>", setValue.returnValue());
		// The function's display name comes from the dictionary, followed by its parameter type.
		assertEquals("设置值(String)", setValue.returnFunctionName());
		assertEquals("kv_treetable_Text.gif", setValue.returnIcoPath());
		assertEquals("<html><body><pre style=\"color:#8B1A1A;\">while</pre></body></html>", child(root, 8).toString());
		// The parsed sleep keeps its parameter type, so toString shows sleep(int), not the value
		// 1000.
		assertEquals("<html><body><pre style=\"color:blue;\">sleep(int)</pre></body></html>", child(root, 2).toString());

		ObjectItemNode main = (ObjectItemNode) KeywordView.getInstance().getObjectRoot().getChildAt(0);
		// Lists each property as key = [ value ], in repository order.
		assertEquals("<html><body><div>category =  [ WINCONTROL ] </div><div>role =  [ 00000009 ] </div></body></html>",
				main.getAllPropertyHTMLString());

		UserControlItemNode group = (UserControlItemNode) KeywordView.USER_CONTROL_NODE.getChildAt(0);
		assertEquals("用户函数", group.toString());
		assertEquals("login(String,String)", group.getChildAt(0).toString());

		// Index 12 of the component function list is setState.
		ComponentFunction setState = KeywordView.COMPONENT_FUNCTION_LIST.get(12);
		assertEquals("设置状态(String)", setState.toString());
		assertEquals("setState", setState.getIdentifier());
		// This helper wraps the text in a p tag, unlike the pre and div used by the node texts.
		assertEquals("<html><body><p style=\"color:red;\">x</p></body></html>", CodeUtils.getColorString("x", "red"));
	}

	@Test
	public void mainPrintsTheEscapedPathAndTheParsersXml() throws Exception {
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		PrintStream out = System.out;
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			CodeUtils.main(null);
		} finally {
			System.setOut(out);
		}
		String text = printed.toString("UTF-8");
		// Each backslash, single quote and double quote in the path is printed with an extra
		// backslash before it.
		assertTrue(text.contains("c:\\\\xx\\\\xx\\\\xx\\'xx\\\"x\\\"xsdfxx\n"));
		assertTrue(text.contains("<identifier>clickControl</identifier>"));
	}

	@Test
	public void stringHelpersAndFiles() throws Exception {
		// An empty string gives an empty array. In ",a,", the trailing empty part is dropped but
		// the leading one is kept.
		assertArrayEquals(new String[0], CodeUtils.splitParameterString(""));
		assertArrayEquals(new String[] { "", "a" }, CodeUtils.splitValuesString(",a,"));
		assertEquals("a;b", CodeUtils.parseArrayToString(new String[] { "a", "b" }, ";"));
		// One value with no parameter type gives null.
		assertNull(CodeUtils.getInservionParameterValues(new String[] { "1" }, new String[0]));
		assertEquals("abc", CodeUtils.getQuoteRemovedString(CodeUtils.getQuoteAddedString("abc")));
		// Text that is not wrapped in quotes gives null.
		assertNull(CodeUtils.getQuoteRemovedString("abc\""));
		// Doubles each backslash and puts a backslash before each double and single quote.
		assertEquals("a\\\\b\\\"c\\'", CodeUtils.reAddAllEscapeCharacter("a\\b\"c'"));

		File text = new File(tmp.getRoot(), "a.bsh");
		// saveText writes UTF-8, read back byte for byte here.
		Parse.saveText("ar.sleep(1);\n", text.getPath());
		assertEquals("ar.sleep(1);\n", new String(Files.readAllBytes(text.toPath()), "UTF-8"));

		Document doc = DocumentHelper.parseText("<Config><FontSize>14</FontSize></Config>");
		File xml = new File(tmp.getRoot(), "a.xml");
		assertTrue(XMLUtils.saveXMLDocument(xml.getPath(), doc));
		assertEquals("14", XMLUtils.loadXMLDocument(xml.getPath()).getRootElement().elementText("FontSize"));
		// loadXMLDocument takes a File as well as a path, and a missing file gives null.
		assertNull(XMLUtils.loadXMLDocument(new File(tmp.getRoot(), "none.xml")));
	}
}
