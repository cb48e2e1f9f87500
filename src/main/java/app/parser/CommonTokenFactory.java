/*
 * Builds ANTLR CommonToken objects for a token source; the shared DEFAULT instance does not copy
 * text.
 */
package app.parser;

import org.antlr.v4.runtime.CharStream;
import org.antlr.v4.runtime.TokenSource;
import org.antlr.v4.runtime.misc.Interval;
import org.antlr.v4.runtime.misc.Pair;

public class CommonTokenFactory implements TokenFactory<org.antlr.v4.runtime.CommonToken> {
    public static final TokenFactory<org.antlr.v4.runtime.CommonToken> DEFAULT = new CommonTokenFactory();

    protected final boolean copyText;

    public CommonTokenFactory(boolean copyText) {
        this.copyText = copyText;
    }

    public CommonTokenFactory() {
        this(false);
    }

    @Override
    public org.antlr.v4.runtime.CommonToken create(Pair<TokenSource, TextResolver> source, int type, String text,
                                                   int channel, int start, int stop, int line, int charPositionInLine) {

        // The CharStream slot is always null, so the token has no stream to read its text from,
        // and any text it carries is set below.
        org.antlr.v4.runtime.CommonToken t = new org.antlr.v4.runtime.CommonToken(new Pair<TokenSource, CharStream>(source.a, null), type, channel, start, stop);
        t.setLine(line);
        t.setCharPositionInLine(charPositionInLine);
        if (text != null) {
            t.setText(text);
        } else if (copyText && source.b != null) {
            t.setText(source.b.getText(Interval.of(start,stop)));
        }
        return t;
    }

}
