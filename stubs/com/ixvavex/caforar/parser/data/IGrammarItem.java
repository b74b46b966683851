/*
 * Stand-in for the maker's script parser (com.ixvavex.caforar.parser), which no registry serves:
 * a node of the grammar tree, here the JavaParser node it holds.
 */
package com.ixvavex.caforar.parser.data;

import com.github.javaparser.ast.Node;

public interface IGrammarItem {

	public Node getNode();
}
