// Stand-in for the Umeng analytics SDK (com.umeng.commonsdk), an outside service that is not
// rebuilt here: init only logs what it is given, and only while logging is on.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static boolean logEnabled;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        if (logEnabled) {
            Log.d("UMConfigure", "init appKey=" + appKey + " channel=" + channel + " deviceType=" + deviceType);
        }
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }
}
