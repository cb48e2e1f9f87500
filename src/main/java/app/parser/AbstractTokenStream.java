package app.parser;

import org.antlr.v4.runtime.Token;
import org.antlr.v4.runtime.TokenSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Buffers every token of a source up to EOF on first use. index is the current token, placed by
 * adjustIndex, and the channel helpers skip tokens of other channels.
 */
public abstract class AbstractTokenStream {
    protected final TokenSource tokenSource;
    protected final List<Token> tokens = new ArrayList<>();
    protected int index = -1;

    public AbstractTokenStream(TokenSource tokenSource) {
        this.tokenSource = tokenSource;
    }

    public abstract Token getToken(int offset);

    protected int adjustIndex(int index) {
        return index;
    }

    protected void fillBuffer() {
        if (index != -1) {
            return;
        }
        Token token;
        do {
            token = tokenSource.nextToken();
            tokens.add(token);
        } while (token.getType() != Token.EOF);
        index = adjustIndex(0);
    }

    /**
     * The first index from i on whose token is on channel, or the EOF token's index.
     */
    protected int nextOnChannel(int i, int channel) {
        if (i >= tokens.size()) {
            return tokens.size() - 1;
        }
        while (tokens.get(i).getChannel() != channel && tokens.get(i).getType() != Token.EOF) {
            i++;
        }
        return i;
    }

    /**
     * The last index from i back whose token is on channel, or -1 when there is none.
     */
    protected int previousOnChannel(int i, int channel) {
        if (i >= tokens.size()) {
            return tokens.size() - 1;
        }
        while (i >= 0 && tokens.get(i).getChannel() != channel && tokens.get(i).getType() != Token.EOF) {
            i--;
        }
        return i;
    }
}
