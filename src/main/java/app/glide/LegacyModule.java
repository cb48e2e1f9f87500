/*
 * Deprecated pair of hooks for a Glide module: one adjusts the GlideBuilder's options, the other
 * registers components on Glide's Registry.
 */
package app.glide;

import android.content.Context;

import com.bumptech.glide.Registry;

@Deprecated
public interface LegacyModule {
    void applyOptions(Context context, com.bumptech.glide.GlideBuilder builder);

    void registerComponents(Context context, com.bumptech.glide.Glide glide, Registry registry);
}
