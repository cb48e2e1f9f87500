package app.glide;

import android.content.Context;

import com.bumptech.glide.Registry;

/**
 * Kept only for older modules; each hook receives the context plus its collaborators.
 */
@Deprecated
public interface LegacyModule {
    void applyOptions(Context context, com.bumptech.glide.c_2 builder);

    void registerComponents(Context context, com.bumptech.glide.b_2 glide, Registry registry);
}
