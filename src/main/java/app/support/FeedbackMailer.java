/*
 * Opens a mail chooser addressed to a feedback address, with a subject joined from app name,
 * version and feedback label. sendFeedback reads the address from AppConfig and delegates to
 * sendFeedbackEmail.
 */
package app.support;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.magnet.torrent.cat.R;

import app.config.AppConfig;
import app.util.AppInfo;

public class FeedbackMailer {

    public static void sendFeedback(Context context) {
        sendFeedbackEmail(context, AppConfig.getInstance().getFeedbackEmail());
    }

    public static void sendFeedbackEmail(Context context, String feedbackEmail) {
        // A null context or an empty address makes the call do nothing.
        if (context != null && !TextUtils.isEmpty(feedbackEmail)) {
            String feedback = context.getString(R.string.feedback);
            String appName = context.getString(R.string.app_name);
            String appVersion = AppInfo.getAppVersion(context);
            // For example app name "App" and version "1.2" give "App_1.2" followed directly by the
            // feedback string.
            String subject = appName + "_" + appVersion + feedback;
            String body = "";
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:" + feedbackEmail));
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, body);
            try {
                // A failure to start the chooser is printed and swallowed.
                context.startActivity(Intent.createChooser(intent, feedback));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
