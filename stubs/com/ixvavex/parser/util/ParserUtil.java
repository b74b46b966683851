/*
 * Stand-in for the maker's parser utilities (com.ixvavex.parser.util), which no registry serves.
 * It turns the grammar tree that BeanShellParser gives into KeyDrivenItems and writes them as the
 * XML that CodeUtils reads: the outer block as root element, an element for each statement, the
 * script's own source text in them, and each comment as a notation of the statement it stands
 * before or at the end of the line of.
 */
package com.ixvavex.parser.util;

import com.ixvavex.caforar.parser.BeanShellParser;
import com.ixvavex.caforar.parser.data.IGrammarItem;
import com.ixvavex.caforar.parser.data.KeyDrivenItem;
import com.ixvavex.caforar.parser.exception.ParseSyntaxException;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.dom4j.Branch;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

import com.github.javaparser.JavaToken;
import com.github.javaparser.Position;
import com.github.javaparser.ast.Node;
import com.github.javaparser.ast.NodeList;
import com.github.javaparser.ast.comments.Comment;
import com.github.javaparser.ast.expr.Expression;
import com.github.javaparser.ast.expr.MethodCallExpr;
import com.github.javaparser.ast.stmt.BlockStmt;
import com.github.javaparser.ast.stmt.CatchClause;
import com.github.javaparser.ast.stmt.ForEachStmt;
import com.github.javaparser.ast.stmt.ForStmt;
import com.github.javaparser.ast.stmt.IfStmt;
import com.github.javaparser.ast.stmt.Statement;
import com.github.javaparser.ast.stmt.SwitchStmt;
import com.github.javaparser.ast.stmt.TryStmt;

public class ParserUtil {

	private static final String SAMPLE = "// open the main window\n"
			+ "ar.window(\"Main\").clickControl(\"OK\");\n"
			+ "if (i < 3) {\n\tar.sleep(1000);\n} else {\n\tlogin(\"a\", \"b\");\n}\n";

	/** Statements that take a notation, and the item that holds it. */
	private final List<Statement> statements = new ArrayList<Statement>();
	private final List<KeyDrivenItem> holders = new ArrayList<KeyDrivenItem>();
	/** Statements written as their source text, whose comments stay in that text. */
	private final List<Statement> rawStatements = new ArrayList<Statement>();

	/**
	 * Gives the item of the script's outer block, with its statements and comments below it.
	 */
	public static List<KeyDrivenItem> traversalLDR(IGrammarItem root) {
		BlockStmt block = (BlockStmt) root.getNode();
		ParserUtil traversal = new ParserUtil();
		KeyDrivenItem blockItem = KeyDrivenItem.newInstence("block");
		traversal.addBody(blockItem, block);
		traversal.attachComments(blockItem, block.getAllContainedComments());
		List<KeyDrivenItem> result = new ArrayList<KeyDrivenItem>();
		result.add(blockItem);
		return result;
	}

	private void addBody(KeyDrivenItem parent, Statement body) {
		if (body.isBlockStmt()) {
			for (Statement statement : body.asBlockStmt().getStatements()) {
				addStatement(parent, statement);
			}
		} else {
			addStatement(parent, body);
		}
	}

	private void addStatement(KeyDrivenItem parent, Statement s) {
		KeyDrivenItem holder;
		if (s.isExpressionStmt() && s.asExpressionStmt().getExpression().isMethodCallExpr()
				&& s.asExpressionStmt().getExpression().asMethodCallExpr().getScope().isPresent()) {
			MethodCallExpr call = s.asExpressionStmt().getExpression().asMethodCallExpr();
			holder = child(parent, "method", null);
			child(holder, "sterotypeEle", text(call.getScope().get()));
			child(holder, "identifier", call.getNameAsString());
			KeyDrivenItem args = child(holder, "arglist", null);
			for (Expression arg : call.getArguments()) {
				child(args, "arg", text(arg));
			}
			rawStatements.add(s);
		} else if (s.isIfStmt()) {
			KeyDrivenItem block = child(parent, "if-else-block", null);
			IfStmt ifStmt = s.asIfStmt();
			holder = child(block, "if", null);
			child(holder, "condition", text(ifStmt.getCondition()));
			addBody(holder, ifStmt.getThenStmt());
			Optional<Statement> rest = ifStmt.getElseStmt();
			while (rest.isPresent() && rest.get().isIfStmt()) {
				IfStmt elseIf = rest.get().asIfStmt();
				KeyDrivenItem item = child(block, "else-if", null);
				child(item, "condition", text(elseIf.getCondition()));
				addBody(item, elseIf.getThenStmt());
				rest = elseIf.getElseStmt();
			}
			if (rest.isPresent()) {
				addBody(child(block, "else", null), rest.get());
			}
		} else if (s.isWhileStmt()) {
			holder = child(parent, "while", null);
			child(holder, "condition", text(s.asWhileStmt().getCondition()));
			addBody(holder, s.asWhileStmt().getBody());
		} else if (s.isDoStmt()) {
			holder = child(parent, "do-while", null);
			child(holder, "condition", text(s.asDoStmt().getCondition()));
			addBody(holder, s.asDoStmt().getBody());
		} else if (s.isForStmt()) {
			ForStmt forStmt = s.asForStmt();
			holder = child(parent, "for", null);
			child(holder, "type", "for");
			child(holder, "init", text(forStmt.getInitialization()));
			child(holder, "condition", forStmt.getCompare().map(ParserUtil::text).orElse(""));
			child(holder, "increment", text(forStmt.getUpdate()));
			addBody(holder, forStmt.getBody());
		} else if (s.isForEachStmt()) {
			ForEachStmt forEach = s.asForEachStmt();
			holder = child(parent, "for", null);
			child(holder, "type", "foreach");
			child(holder, "init", text(forEach.getVariable()));
			child(holder, "varialble", text(forEach.getIterable()));
			addBody(holder, forEach.getBody());
		} else if (s.isTryStmt()) {
			TryStmt tryStmt = s.asTryStmt();
			KeyDrivenItem block = child(parent, "try-catch-block", null);
			holder = child(block, "try", null);
			addBody(holder, tryStmt.getTryBlock());
			for (CatchClause clause : tryStmt.getCatchClauses()) {
				KeyDrivenItem item = child(block, "catch", null);
				child(item, "expression", text(clause.getParameter()));
				addBody(item, clause.getBody());
			}
			if (tryStmt.getFinallyBlock().isPresent()) {
				addBody(child(block, "finally", null), tryStmt.getFinallyBlock().get());
			}
		} else if (s.isSwitchStmt()) {
			SwitchStmt switchStmt = s.asSwitchStmt();
			holder = child(parent, "switch", null);
			child(holder, "condition", text(switchStmt.getSelector()));
			// The body is the text from the first "{" after the selector to the end.
			JavaToken brace = switchStmt.getSelector().getTokenRange().get().getEnd();
			while (!brace.getText().equals("{")) {
				brace = brace.getNextToken().get();
			}
			child(holder, "code-block", s.getTokenRange().get().withBegin(brace).toString());
			rawStatements.add(s);
		} else {
			holder = child(parent, "code-block", text(s));
			rawStatements.add(s);
		}
		statements.add(s);
		holders.add(holder);
	}

	/**
	 * A comment goes to the statement at the end of whose line it stands, or that opens on its
	 * line (such as if (...) {), else to the first statement after it, else to the outer block;
	 * comments inside a statement kept as source text stay there.
	 */
	private void attachComments(KeyDrivenItem blockItem, List<Comment> comments) {
		comments.sort(Comparator.comparing((Comment c) -> c.getBegin().get()));
		Map<KeyDrivenItem, StringBuffer> notations = new LinkedHashMap<KeyDrivenItem, StringBuffer>();
		for (Comment comment : comments) {
			if (isInRawStatement(comment)) {
				continue;
			}
			Position begin = comment.getBegin().get();
			int found = lastOnLine(begin, true);
			if (found == -1) {
				found = lastOnLine(begin, false);
			}
			if (found == -1) {
				found = firstAfter(comment.getEnd().get());
			}
			KeyDrivenItem holder = found == -1 ? blockItem : holders.get(found);
			StringBuffer notation = notations.get(holder);
			if (notation == null) {
				notations.put(holder, notation = new StringBuffer());
			} else {
				notation.append(" ");
			}
			notation.append(comment.getContent().trim().replaceAll("\\s*\\R\\s*", " "));
		}
		for (Map.Entry<KeyDrivenItem, StringBuffer> entry : notations.entrySet()) {
			child(entry.getKey(), "notation", entry.getValue().toString());
		}
	}

	/**
	 * The statement that ends (byEnd) or begins on the line of at, last before it; on a tie the
	 * outer statement, registered after its inner ones. -1 where there is none.
	 */
	private int lastOnLine(Position at, boolean byEnd) {
		int found = -1;
		for (int i = 0; i < statements.size(); i++) {
			Position position = position(i, byEnd);
			if (position.line == at.line && position.isBefore(at)
					&& (found == -1 || !position.isBefore(position(found, byEnd)))) {
				found = i;
			}
		}
		return found;
	}

	private Position position(int statement, boolean end) {
		return end ? statements.get(statement).getEnd().get() : statements.get(statement).getBegin().get();
	}

	/**
	 * The first statement that begins after at, -1 where there is none.
	 */
	private int firstAfter(Position at) {
		int found = -1;
		for (int i = 0; i < statements.size(); i++) {
			Position begin = position(i, false);
			if (begin.isAfter(at) && (found == -1 || begin.isBefore(position(found, false)))) {
				found = i;
			}
		}
		return found;
	}

	private boolean isInRawStatement(Comment comment) {
		for (Statement statement : rawStatements) {
			if (statement.getRange().get().contains(comment.getRange().get())) {
				return true;
			}
		}
		return false;
	}

	private static KeyDrivenItem child(KeyDrivenItem parent, String name, String text) {
		KeyDrivenItem item = KeyDrivenItem.newInstence(name);
		item.setText(text);
		parent.collect(item);
		return item;
	}

	/** The node's own source text. */
	private static String text(Node node) {
		return node.getTokenRange().get().toString();
	}

	private static String text(NodeList<? extends Node> nodes) {
		StringBuffer sb = new StringBuffer();
		for (Node node : nodes) {
			if (sb.length() > 0) {
				sb.append(", ");
			}
			sb.append(text(node));
		}
		return sb.toString();
	}

	/**
	 * The XML of root's first child, the outer block.
	 */
	public static Document createXML(KeyDrivenItem root) {
		Document doc = DocumentHelper.createDocument();
		addElement(doc, root.getChildren().get(0));
		return doc;
	}

	/**
	 * The same, also written to path in UTF-8; a write error is reported, not thrown.
	 */
	public static Document createXML(KeyDrivenItem root, String path) {
		Document doc = createXML(root);
		try {
			XMLWriter writer = new XMLWriter(new OutputStreamWriter(new FileOutputStream(path), "UTF-8"),
					new OutputFormat());
			writer.write(doc);
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return doc;
	}

	private static void addElement(Branch parent, KeyDrivenItem item) {
		Element element = parent.addElement(item.getName());
		if (item.getText() != null) {
			element.addText(item.getText());
		}
		for (KeyDrivenItem child : item.getChildren()) {
			addElement(element, child);
		}
	}

	/**
	 * The parser's own check: parses the script file that args names, or a sample of its own when
	 * there is none, and prints its XML.
	 */
	public static void main(String[] args) {
		String script = SAMPLE;
		try {
			if (args != null && args.length > 0) {
				script = new String(Files.readAllBytes(Paths.get(args[0])), "UTF-8");
			}
			BeanShellParser parser = BeanShellParser.doParse(("{" + script + "\n}").toCharArray());
			KeyDrivenItem root = KeyDrivenItem.newInstence(null);
			for (KeyDrivenItem item : traversalLDR(parser.getRoot())) {
				root.collect(item);
			}
			System.out.println(createXML(root).asXML());
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParseSyntaxException e) {
			e.printStackTrace();
		}
	}
}
