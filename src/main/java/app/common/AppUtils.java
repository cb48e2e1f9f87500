/*
 * Static helpers over the package manager and intents: reading a manifest meta-data string,
 * building a view intent for a url, sharing plain text through a chooser, and checking whether any
 * installed activity answers a view intent. canHandleUri builds its intent with createViewIntent,
 * so both parse the url the same way.
 */
package app.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

public class AppUtils {

    /**
     * Reads a string meta-data entry of the application from the manifest; null when missing.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // The application's metaData bundle is null when the manifest declares no meta-data,
            // so that case returns null instead of throwing.
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static Intent createViewIntent(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    public static void shareText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // Wrapping the send intent in a chooser makes the user pick the target app each time
        // instead of using a remembered default.
        context.startActivity(Intent.createChooser(intent, null));
    }

    /**
     * True when some installed activity opens the uri.
     */
    public static boolean canHandleUri(Context context, String uri) {
        return !context.getPackageManager().queryIntentActivities(createViewIntent(uri), 0).isEmpty();
    }
}
