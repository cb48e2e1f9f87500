package app.fetch;

import java.io.IOException;

/**
 * Loads one piece of data and releases what loading it took.
 */
public interface DataFetcher<T> {

    T loadData() throws IOException;

    void close();

    interface DataFetcherFactory<T> {
        Class<T> getDataClass();

        DataFetcher<T> build(T data);
    }
}
