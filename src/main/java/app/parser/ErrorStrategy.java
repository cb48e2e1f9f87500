package app.parser;

import org.antlr.v4.runtime.RecognitionException;
import org.antlr.v4.runtime.d_2;

/**
 * Contract for reporting errors and resynchronizing the recognizer after them.
 */
public interface ErrorStrategy {
    void reset(d_2 recognizer);

    Token recoverInline(d_2 recognizer);

    void recover(d_2 recognizer, RecognitionException e);

    void sync(d_2 recognizer);

    void reportMatch(d_2 recognizer);

    boolean inErrorRecoveryMode(d_2 recognizer);

    void reportError(d_2 recognizer, RecognitionException e);
}
