/*
 * Holds the app's fixed settings in one lazily built instance: getInstance reads it from a nested
 * holder class that the JVM loads on first use, so it is created once without explicit locking.
 * Every getter returns a constant value.
 */
package app.config;

import com.github.core.model.PkgsInfo;

import java.util.Collections;
import java.util.List;

/**
 * The app's fixed settings: pro switch, version, contact and download addresses, and the apps that
 * take a link for speed download.
 */
public class AppConfig {
    // The manifest's android:versionCode
    private static final int VERSION_CODE = 21;

    /**
     * The holder class is loaded only when getInstance first touches it, which delays building
     * AppConfig until then.
     */
    private static class InstanceHolder {
        private static final AppConfig INSTANCE = new AppConfig();
    }

    public static AppConfig getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Both flags are constant true, so any branch on them takes the enabled path.
     */
    public boolean isProEnabled() {
        return true;
    }

    public boolean isSupported() {
        return true;
    }

    public int getVersionCode() {
        return VERSION_CODE;
    }

    public String getPublicAccount() {
        return "磁力猫助手";
    }

    public String getFeedbackEmail() {
        return "feedback@example.com";
    }

    public String getHelpUrl() {
        return "https://example.com/magnetcat/help.html";
    }

    public String getAppPackage() {
        return "com.example.speeddownload";
    }

    public String getDownloadUrl() {
        return "https://example.com/magnetcat/download";
    }

    public String getPrimaryUrl() {
        return "https://example.com/speeddownload/latest";
    }

    public String getFallbackUrl() {
        return "https://example.com/speeddownload";
    }

    public List<PkgsInfo> getPackages() {
        // singletonList is immutable, so callers cannot add apps to it; a new one-entry list is
        // built on every call.
        return Collections.singletonList(new PkgsInfo("com.example.speeddownload", "com.example.speeddownload.MainActivity"));
    }
}
