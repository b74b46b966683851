/*
 * Stand-in for the maker's script parser (com.ixvavex.caforar.parser), which no registry serves:
 * the syntax error of a script, with the parser's line, column and message.
 */
package com.ixvavex.caforar.parser.exception;

public class ParseSyntaxException extends Exception {

	private static final long serialVersionUID = 1L;

	public ParseSyntaxException(int line, int column, String message) {
		super("line " + line + ", column " + column + ": " + message);
	}
}
