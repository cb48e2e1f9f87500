/*
 * Index-addressed buffer of ints that supports seeking, lookahead, marking, appending, clearing
 * and size.
 */
package app.parser;

public interface TokenBuffer {

    public int getIndex();

    public void seek(int index);

    public int lookAhead(int k);

    public int mark();

    public void clear();

    public void append(int i);

    public int size();
}
