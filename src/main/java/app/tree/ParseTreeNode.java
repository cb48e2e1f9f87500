package app.tree;

/**
 * Anything that can stand as a child in the parse tree.
 */
public interface ParseTreeNode {
}
