package app.license;

import android.content.Context;

import app.util.PreferencesHelper;

public class ActivationStatus {

    /**
     * Reads the flag that DeviceIdentity.saveAgreementFlag writes after a verified licence.
     */
    public static boolean isActivated(Context context) {
        return (Boolean) PreferencesHelper.getPref(context, "a_a", false);
    }
}
