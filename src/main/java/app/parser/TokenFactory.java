package app.parser;

import org.antlr.v4.runtime.Token;
import org.antlr.v4.runtime.TokenSource;
import org.antlr.v4.runtime.misc.Pair;

/**
 * Makes tokens for a source; text may be null, in which case the factory decides where it comes
 * from.
 */
public interface TokenFactory<T extends Token> {
    T create(Pair<TokenSource, TextResolver> source, int type, String text,
             int channel, int start, int stop, int line, int charPositionInLine);
}
