package app.parser;

import app.tree.ParseTreeNode;

/**
 * A node of the parse tree with its parent and the ATN state that invoked it (-1 for none).
 */
public class TreeNodeBase implements ParseTreeNode {
    private TreeNodeBase parent;
    public int invokingState = -1;

    public TreeNodeBase() { }

    public TreeNodeBase(TreeNodeBase parent, int invokingState) {
        this.parent = parent;
        this.invokingState = invokingState;
    }

    public TreeNodeBase getParent() {
        return parent;
    }

    public void setParent(TreeNodeBase parent) {
        this.parent = parent;
    }

    public int getChildCount() {
        return 0;
    }

    public ParseTreeNode getChild(int i) {
        return null;
    }
}
