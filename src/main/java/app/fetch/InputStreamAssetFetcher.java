/*
 * Supplies the InputStream-specific pieces for AssetFetcher: open reads the asset at the given
 * path through AssetManager.open, close closes that stream, and getDataClass reports InputStream
 * as the type produced.
 */
package app.fetch;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public class InputStreamAssetFetcher extends AssetFetcher<InputStream> {
   public InputStreamAssetFetcher(AssetManager assetManager, String assetPath) {
      super(assetManager, assetPath);
   }

   @Override
   public Class<InputStream> getDataClass() {
      return InputStream.class;
   }

   @Override
   protected void close(InputStream data) throws IOException {
      data.close();
   }

   @Override
   protected InputStream open(AssetManager assetManager, String path) throws IOException {
      return assetManager.open(path);
   }
}
