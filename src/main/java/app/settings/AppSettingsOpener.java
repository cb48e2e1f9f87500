package app.settings;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the system settings screen of a package, where the user can grant its permissions.
 */
public class AppSettingsOpener {
    private final Activity activity;
    private final String packageName;

    public AppSettingsOpener(Activity activity, String packageName) {
        this.activity = activity;
        this.packageName = packageName;
    }

    public void open() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", packageName, null));
        activity.startActivity(intent);
    }
}
