/*
 * Checks the shared KeywordView instance. A good script fills the tree table, puts the view panel
 * in the centre and writes back. A syntax error puts the error panel there instead, shows the
 * parser's message and keeps the raw text, which is written back as it came. A later good load
 * brings the view panel back.
 */
package com.taldevio.keywordview.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.taldevio.keywordview.KeywordFixture;

import java.awt.BorderLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class KeywordViewTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private KeywordView view;

	@Before
	public void load() throws Exception {
		KeywordFixture.load(tmp.getRoot());
		view = KeywordView.getInstance();
	}

	/**
	 * Reads which component BorderLayout holds at CENTER, which is how the test sees the panels
	 * swap.
	 */
	private Object centre() {
		return ((BorderLayout) view.getLayout()).getLayoutComponent(BorderLayout.CENTER);
	}

	@Test
	public void goodScriptIsShownAndWrittenBack() {
		assertTrue(view.loadText(KeywordFixture.SCRIPT));

		assertSame(view.viewPanel, centre());
		assertEquals(13, view.treeTable.getTreeTableModel().getChildCount(view.treeTable.getTreeTableModel().getRoot()));
		// 29 rows against 13 top-level nodes means nested parts show as rows too.
		assertEquals(29, view.treeTable.getRowCount());
		assertEquals(KeywordFixture.INVERSION, view.returnInversionCode());
		// getScriptTextFromFile gives the loaded script unchanged, comments included, unlike the
		// rewritten inversion.
		assertEquals(KeywordFixture.SCRIPT, view.getScriptTextFromFile());
	}

	@Test
	public void syntaxErrorShowsTheErrorAndKeepsTheText() {
		String text = "ar.sleep(1000;\n";

		assertFalse(view.loadText(text));

		assertSame(view.errorPanel, centre());
		String message = view.getErrorStackMessage().toString();
		assertTrue(message, message.startsWith("class com.ixvavex.caforar.parser.exception.ParseSyntaxException : \nline 1, column 15: "));
		assertEquals(message, view.errorLabel.getText());
		// While in error, the inversion is the loaded text itself, so nothing is lost on save.
		assertEquals(text, view.returnInversionCode());
		assertEquals(text, view.getScriptTextFromFile());

		assertTrue(view.loadText("ar.sleep(1);"));
		assertSame(view.viewPanel, centre());
		assertEquals("ar.sleep(1);\n", view.returnInversionCode());
	}
}
