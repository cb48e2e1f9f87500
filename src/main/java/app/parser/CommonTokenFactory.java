package app.parser;

import org.antlr.v4.runtime.misc.Pair;

import app.misc.Interval;

/**
 * The shared DEFAULT never copies text from the input.
 */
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

        org.antlr.v4.runtime.CommonToken t = new org.antlr.v4.runtime.CommonToken(source, type, channel, start, stop);
        t.j(line);
        t.i(charPositionInLine);
        // Explicit text always wins. Otherwise text is pulled from source.b over start..stop only
        // when copyText is set and source.b is non-null; if not, the token gets none.
        if (text != null) {
            t.k(text);
        } else if (copyText && source.b != null) {
            t.k(source.b.getText(Interval.of(start,stop)));
        }
        return t;
    }

}
