package app.fetch;

import android.content.res.AssetManager;

import java.io.IOException;

/**
 * Opens an asset on load through open, and hands what was opened to close on close.
 */
public abstract class AssetFetcher<T> implements DataFetcher<T> {
    private final AssetManager assetManager;
    private final String assetPath;
    private T data;

    public AssetFetcher(AssetManager assetManager, String assetPath) {
        this.assetManager = assetManager;
        this.assetPath = assetPath;
    }

    @Override
    public T loadData() throws IOException {
        data = open(assetManager, assetPath);
        return data;
    }

    @Override
    public void close() {
        if (data == null) {
            return;
        }
        try {
            close(data);
        } catch (IOException e) {
            // Nothing more can be done with a stream that fails to close.
        }
        data = null;
    }

    public abstract Class<T> getDataClass();

    protected abstract T open(AssetManager assetManager, String path) throws IOException;

    protected abstract void close(T data) throws IOException;
}
