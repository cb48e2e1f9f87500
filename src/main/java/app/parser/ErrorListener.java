/*
 * Callbacks a recognizer reports to. syntaxError gives the offending symbol with its line, column
 * and message. The three report methods pass prediction diagnostics over the input range
 * startIndex to stopIndex, together with the alternatives involved.
 */
package app.parser;

import java.util.BitSet;

import org.antlr.v4.runtime.RecognitionException;
import org.antlr.v4.runtime.Recognizer;
import org.antlr.v4.runtime.Parser;

import org.antlr.v4.runtime.atn.ATNConfigSet;
import org.antlr.v4.runtime.dfa.DFA;

public interface ErrorListener {
    void syntaxError(Recognizer<?, ?> recognizer, Object offendingSymbol, int line, int charPositionInLine,
                     String msg, RecognitionException e);

    void reportAmbiguity(Parser recognizer, DFA dfa, int startIndex, int stopIndex, boolean exact,
                         BitSet ambigAlts, ATNConfigSet configs);

    void reportAttemptingFullContext(Parser recognizer, DFA dfa, int startIndex, int stopIndex,
                                     BitSet conflictingAlts, ATNConfigSet configs);

    void reportContextSensitivity(Parser recognizer, DFA dfa, int startIndex, int stopIndex,
                                  int prediction, ATNConfigSet configs);
}
