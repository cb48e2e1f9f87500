package app.parser;

import java.util.BitSet;

import org.antlr.v4.runtime.RecognitionException;
import org.antlr.v4.runtime.Recognizer;
import org.antlr.v4.runtime.Parser;

import app.dfa.DecisionDfa;
import org.antlr.v4.runtime.atn.ATNConfigSet;

/**
 * Callbacks for syntax errors and for prediction events that cover a start..stop index range.
 */
public interface ErrorListener {
    void syntaxError(Recognizer<?, ?> recognizer, Object offendingSymbol, int line, int charPositionInLine,
                     String msg, RecognitionException e);

    void reportAmbiguity(Parser recognizer, DecisionDfa dfa, int startIndex, int stopIndex, boolean exact,
                         BitSet ambigAlts, ATNConfigSet configs);

    /**
     * conflictingAlts holds the alternatives still in conflict before the full-context retry.
     */
    void reportAttemptingFullContext(Parser recognizer, DecisionDfa dfa, int startIndex, int stopIndex,
                                     BitSet conflictingAlts, ATNConfigSet configs);

    /**
     * prediction is the single alternative chosen once context was taken into account.
     */
    void reportContextSensitivity(Parser recognizer, DecisionDfa dfa, int startIndex, int stopIndex,
                                  int prediction, ATNConfigSet configs);
}
