package app.tree;

import app.parser.ParserRuleContext;

/**
 * The context of a rule invoked from another rule, added with addRuleChild.
 */
public class ChildContext extends ParserRuleContext {
}
