package app.parser;

import app.misc.Interval;

/**
 * Adds text lookup by interval to the buffer contract.
 */
public interface TextResolver extends TokenBuffer {
    String getText(Interval interval);
}
