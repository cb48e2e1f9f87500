/*
 * Initializes the Umeng analytics SDK for phones, tagged with the app's channel, and then turns
 * its logging off.
 */
package app.support;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.commonsdk.UMConfigure;

import app.channel.ChannelConfig;
import app.util.AppInfo;

public class AnalyticsInitializer {

    public static void initAnalytics(Context context) {
        String channel = AppInfo.getChannel(context, ChannelConfig.CHANNEL);
        // An empty or missing channel falls back to a fixed label, so init always receives a
        // channel.
        if (TextUtils.isEmpty(channel)) {
            channel = "未知";
        }
        UMConfigure.init(context, "YOUR_UMENG_APP_KEY", channel, UMConfigure.DEVICE_TYPE_PHONE, "");
        UMConfigure.setLogEnabled(false);
    }
}
