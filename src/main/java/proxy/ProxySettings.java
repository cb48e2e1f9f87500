package proxy;

import android.content.Context;

import app.util.PreferencesHelper;

/**
 * Whether the engines that need a network proxy are shown.
 */
public class ProxySettings {

    public static boolean isEnabled(Context context) {
        return (Boolean) PreferencesHelper.getPref(context, "proxy_enabled", false);
    }

    public static void setEnabled(Context context, boolean enabled) {
        PreferencesHelper.putPref(context, "proxy_enabled", enabled);
    }
}
