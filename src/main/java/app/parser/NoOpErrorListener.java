/*
 * ErrorListener whose every method has an empty body, so syntax errors and prediction reports
 * passed to it are dropped without output.
 */
package app.parser;

import java.util.BitSet;

import org.antlr.v4.runtime.RecognitionException;
import org.antlr.v4.runtime.Recognizer;
import org.antlr.v4.runtime.Parser;

import org.antlr.v4.runtime.atn.ATNConfigSet;
import org.antlr.v4.runtime.dfa.DFA;

public class NoOpErrorListener implements ErrorListener {
    /**
     * Nothing is logged, stored or thrown here, so a caller that relies only on this listener gets
     * no sign of a syntax error.
     */
    @Override
    public void syntaxError(Recognizer<?, ?> recognizer, Object offendingSymbol, int line,
                            int charPositionInLine, String msg, RecognitionException e) {

    }

    @Override
    public void reportAmbiguity(Parser parser, DFA dfa, int startIndex, int stopIndex, boolean exact,
                                BitSet ambigAlts, ATNConfigSet configs) {

    }

    @Override
    public void reportAttemptingFullContext(Parser parser, DFA dfa, int startIndex, int stopIndex,
                                            BitSet conflictingAlts, ATNConfigSet configs) {

    }

    @Override
    public void reportContextSensitivity(Parser parser, DFA dfa, int startIndex, int stopIndex,
                                         int prediction, ATNConfigSet configs) {

    }
}
