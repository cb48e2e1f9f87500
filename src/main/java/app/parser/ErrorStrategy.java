/*
 * Error-handling hooks a Parser calls: resetting state, recovering inline or after a
 * RecognitionException, syncing, reporting matches and errors, and checking recovery mode.
 */
package app.parser;

import org.antlr.v4.runtime.RecognitionException;
import org.antlr.v4.runtime.Token;
import org.antlr.v4.runtime.Parser;

public interface ErrorStrategy {
    void reset(Parser recognizer);

    Token recoverInline(Parser recognizer);

    void recover(Parser recognizer, RecognitionException e);

    void sync(Parser recognizer);

    void reportMatch(Parser recognizer);

    boolean inErrorRecoveryMode(Parser recognizer);

    void reportError(Parser recognizer, RecognitionException e);
}
