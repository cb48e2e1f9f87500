package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.common.AppUtils;

public class AppInfo {

    /**
     * The manifest's versionName, or "" when it can't be read.
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    /**
     * The channel named by the manifest meta-data under key.
     */
    public static String getChannel(Context context, String key) {
        return AppUtils.getMetaData(context, key);
    }
}
