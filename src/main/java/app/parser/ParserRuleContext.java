/*
 * Parse-tree node for one rule invocation, holding start and stop tokens, any RecognitionException
 * and an ordered child list. Children are added through addAnyChild, which creates the list
 * lazily, so every reader treats a null list as having no children. The typed getters scan the
 * list in order and count only matching nodes, so callers can ask for the i-th child of a given
 * class or the i-th error node of a given token type.
 */
package app.parser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.antlr.v4.runtime.RecognitionException;
import org.antlr.v4.runtime.Token;
import org.antlr.v4.runtime.tree.ParseTreeListener;

import app.tree.ChildContext;
import app.tree.ErrorNode;
import app.tree.ParseTreeNode;

public class ParserRuleContext extends TreeNodeBase {
    public Token start, stop;
    public RecognitionException exception;
    public List<ParseTreeNode> children;

    public ParserRuleContext() { }


    public ParserRuleContext(ParserRuleContext parent, int invokingStateNumber) {
        super(parent, invokingStateNumber);
    }

    public void enterRule(ParseTreeListener listener) { }

    public void exitRule(ParseTreeListener listener) { }

    @Override
    public int getChildCount() {
        return children!=null ? children.size() : 0;
    }

    @Override
    public ParseTreeNode getChild(int i) {
        return children!=null && i>=0 && i<children.size() ? children.get(i) : null;
    }

    public <T extends ParseTreeNode> T addAnyChild(T t) {
        if (children==null) children = new ArrayList<ParseTreeNode>();
        children.add(t);
        return t;
    }

    /**
     * Unlike addErrorNode and addRuleChild, this does not set the child's parent.
     */
    public TreeNodeBase addChild(TreeNodeBase t) {
        return addAnyChild(t);
    }

    public ErrorNode addErrorNode(ErrorNode errorNode) {
        errorNode.setParent(this);
        return addAnyChild(errorNode);
    }
    public ChildContext addRuleChild(ChildContext child) {
        child.setParent(this);
        return addAnyChild(child);
    }

    public <T extends ParseTreeNode> T getChildOfType(Class<? extends T> ctxType, int i) {
        // The bounds check compares i against all children, not against matches, so it only
        // rejects indexes that could never match.
        if ( children==null || i < 0 || i >= children.size() ) {
            return null;
        }

        int j = -1; // what element have we found with ctxType?
        // With children [A, B, A], ctxType A and i 1, this returns the third child; with i 2 the
        // loop ends and null is returned.
        for (ParseTreeNode o : children) {
            if ( ctxType.isInstance(o) ) {
                j++;
                if ( j == i ) {
                    return ctxType.cast(o);
                }
            }
        }
        return null;
    }
    /**
     * Assumes the parent is a ParserRuleContext or null; any other parent type makes the cast
     * throw.
     */
    public ParserRuleContext getParentContext() { return (ParserRuleContext)super.getParent(); }

    // Obtain typed context
    public <T extends ParserRuleContext> T getTypedRuleContext(Class<? extends T> ctxType, int i) {
        return getChildOfType(ctxType, i);
    }

    public <T extends ParserRuleContext> List<T> getRuleContexts(Class<? extends T> ctxType) {
        if ( children==null ) {
            // Both empty cases return the shared immutable empty list, so callers must not add to
            // the result.
            return Collections.emptyList();
        }

        List<T> contexts = null;
        for (ParseTreeNode o : children) {
            if ( ctxType.isInstance(o) ) {
                if ( contexts==null ) {
                    contexts = new ArrayList<T>();
                }
                contexts.add(ctxType.cast(o));
            }
        }
        if ( contexts==null ) {
            return Collections.emptyList();
        }

        return contexts;
    }

    /**
     * Looks only at ErrorNode children and matches on the type of each one's symbol, counting
     * matches the same way getChildOfType does.
     */
    public ErrorNode getTokenOfType(int tokenType, int i) {
        if ( children==null || i < 0 || i >= children.size() ) {
            return null;
        }

        int j = -1; // what token instance have we found with tokenType?
        for (ParseTreeNode o : children) {
            if ( o instanceof ErrorNode) {
                ErrorNode tnode = (ErrorNode)o;
                Token symbol = tnode.getSymbol();
                if ( symbol.getType()==tokenType ) {
                    j++;
                    if ( j == i ) {
                        return tnode;
                    }
                }
            }
        }

        return null;
    }

    public void removeLastChild() {
        // Expects at least one child once the list exists; on an empty list, remove(-1) throws.
        if ( children!=null ) {
            children.remove(children.size()-1);
        }
    }
}
