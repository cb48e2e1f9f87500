/*
 * Produces a device identifier and checks license keys against it. getDeviceId prefers the
 * telephony id from getImei; otherwise it uses an id shared between preferences and a file in the
 * public Documents directory, and each store refills the other when one is empty. verifyLicense
 * decrypts a Base64 key with an embedded private key through CryptoHelper and compares the
 * decrypted text with a device id.
 */
package app.support;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.Random;

import app.crypto.CryptoHelper;
import app.file.FileHelper;
import app.util.PreferencesHelper;

public class DeviceIdentity {

    /**
     * The license key must decrypt to "CAT&amp;" followed by the device id.
     */
    public static boolean verifyLicense(String licenseKey, String deviceId) {
        if (TextUtils.isEmpty(licenseKey) || TextUtils.isEmpty(deviceId)) {
            return false;
        }
        licenseKey = licenseKey.trim();
        String privateKey = "YOUR_RSA_PRIVATE_KEY_BASE64";
        // Starts empty so that a failed decryption yields an empty text, whose split gives one
        // empty part that fails the prefix test and leads to false.
        byte[] clearBytes = new byte[0];
        try {
            clearBytes = CryptoHelper.decryptByPrivateKey(Base64.decode(licenseKey, Base64.NO_WRAP),
                    Base64.decode(privateKey, Base64.NO_WRAP));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String license = new String(clearBytes);
            // For example "CAT&abc" splits into "CAT" and "abc"; "CAT" with no '&' makes parts[1]
            // throw, which the catch turns into false. Fields after a further '&' are ignored.
            String[] parts = license.split("&");
            if ("CAT".equals(parts[0]) && deviceId.equalsIgnoreCase(parts[1])) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Builds a 16-digit text: casting 'B' to int appends its code 66, then 14 random decimal
     * digits follow.
     */
    private static String generateRandomId() {
        StringBuilder sb = new StringBuilder();
        sb.append((int) 'B');
        Random random = new Random();
        for (int i = 0; i < 14; ++i) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    /**
     * Throws NoSuchMethodException when the telephony service is unavailable or READ_PHONE_STATE
     * is not granted; a null id becomes an empty string.
     */
    public static String getImei(Context context) throws NoSuchMethodException {
        String deviceIdCode = null;
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                deviceIdCode = telephonyManager.getDeviceId();
                if (deviceIdCode == null) {
                    deviceIdCode = "";
                }
            } else {
                throw new NoSuchMethodException("READ_PHONE_STATE missing");
            }
        } else {
            throw new NoSuchMethodException("Can't init TelephonyManager");
        }
        return deviceIdCode;
    }

    /**
     * Returns the IMEI, or else an id kept in preferences and in a file under Documents,
     * generating a random one when neither exists.
     */
    public static String getDeviceId(Context context) {
        String deviceIdCode = null;
        try {
            deviceIdCode = getImei(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty result, including the failures caught above, falls through to the stored id.
        if (!TextUtils.isEmpty(deviceIdCode)) {
            return deviceIdCode;
        }
        String androidIdCode = (String) PreferencesHelper.getPref(context, "imei_code", "");
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // If the Documents directory still cannot be created, no id is produced and an empty
        // string is returned.
        if (!dir.exists()) {
            return "";
        }
        File dbFile = new File(dir, "android_clm.pdf");
        // With preferences empty, the file is read; if it is empty too, a new id is generated and
        // written to the file, otherwise the file's id is copied into preferences.
        if (TextUtils.isEmpty(androidIdCode)) {
            androidIdCode = FileHelper.readFromFile(dbFile);
            if (TextUtils.isEmpty(androidIdCode)) {
                androidIdCode = generateRandomId();
                FileHelper.writeToFile(androidIdCode, dbFile.getAbsolutePath());
            } else {
                PreferencesHelper.putPref(context, "imei_code", androidIdCode);
            }
        } else if (!dbFile.exists()) {
            FileHelper.writeToFile(androidIdCode, dbFile.getAbsolutePath());
        }
        return androidIdCode;
    }

    public static void saveAgreementFlag(Context context) {
        PreferencesHelper.putPref(context, "a_a", true);
    }
}
