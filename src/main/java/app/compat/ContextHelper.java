/*
 * Static wrappers over ContextCompat for a permission check, which returns PackageManager's
 * granted or denied constant, and for a resource color.
 */
package app.compat;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class ContextHelper {

    public static int checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
