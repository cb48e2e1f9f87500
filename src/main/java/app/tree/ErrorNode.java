package app.tree;

import org.antlr.v4.runtime.Token;

import app.parser.TreeNodeBase;

/**
 * A leaf for a token the parser could not match.
 */
public class ErrorNode extends TreeNodeBase {
    private final Token symbol;

    public ErrorNode(Token symbol) {
        this.symbol = symbol;
    }

    public Token getSymbol() {
        return symbol;
    }
}
