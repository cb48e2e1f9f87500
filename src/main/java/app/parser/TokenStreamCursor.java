/*
 * Token stream view limited to one channel, 0 unless a subclass changes it. getToken walks forward
 * or backward from the current index using the next and previous on-channel helpers, and
 * adjustIndex moves any index to the next on-channel token.
 */
package app.parser;

import org.antlr.v4.runtime.Token;
import org.antlr.v4.runtime.TokenSource;

public class TokenStreamCursor extends AbstractTokenStream {

    protected int channel = 0;

    public TokenStreamCursor(TokenSource tokenSource) {
        super(tokenSource);
    }

    @Override
    public Token getToken(int offset) {
        fillBuffer();
        if (offset==0) {
            return null;
        } else if (offset<0) {
            return lookBehind(-offset);
        }

        // Offset 1 is the current token, and offset 3 takes two on-channel steps. At the end of
        // the buffer i stops moving, so larger offsets return the last token reached.
        int i = index;
        int n = 1;
        while (n<offset) {
            if (i+1 < tokens.size()) {
                i = nextOnChannel(i+1, channel);
            }
            n++;
        }
        return tokens.get(i);
    }

    @Override
    protected int adjustIndex(final int index) {
        return nextOnChannel(index, channel);
    }

    protected Token lookBehind(int offset) {
        if (offset==0||index-offset<0) {
            return null;
        }

        int i = index;
        int n = 1;
        while (n<=offset&&i>0) {
            i = previousOnChannel(i-1, channel);
            n++;
        }
        if (i<0) {
            return null;
        }
        return tokens.get(i);
    }
}
