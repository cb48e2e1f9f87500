/*
 * TokenBuffer that can also return the text for an inclusive Interval.
 */
package app.parser;

import org.antlr.v4.runtime.misc.Interval;

public interface TextResolver extends TokenBuffer {
    String getText(Interval interval);
}
