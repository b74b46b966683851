/*
 * Stand-in for the maker's BeanShell script parser (com.ixvavex.caforar.parser), which no
 * registry serves. The parsing itself is handed on to JavaParser.
 */
package com.ixvavex.caforar.parser;

import com.ixvavex.caforar.parser.data.IGrammarItem;
import com.ixvavex.caforar.parser.exception.ParseSyntaxException;

import com.github.javaparser.ParseProblemException;
import com.github.javaparser.Position;
import com.github.javaparser.Problem;
import com.github.javaparser.StaticJavaParser;
import com.github.javaparser.ast.stmt.BlockStmt;

public class BeanShellParser {

	private BlockStmt block;

	/**
	 * Parses source, a block in braces; a syntax error gives ParseSyntaxException.
	 */
	public static BeanShellParser doParse(char[] source) throws ParseSyntaxException {
		BeanShellParser parser = new BeanShellParser();
		try {
			parser.block = StaticJavaParser.parseBlock(new String(source));
		} catch (ParseProblemException e) {
			Problem problem = e.getProblems().get(0);
			// The location runs from the last good token to the one found.
			Position at = problem.getLocation().flatMap(l -> l.getEnd().getRange())
					.map(r -> r.begin).orElse(Position.HOME);
			throw new ParseSyntaxException(at.line, at.column, problem.getMessage());
		}
		return parser;
	}

	public IGrammarItem getRoot() {
		return () -> block;
	}
}
