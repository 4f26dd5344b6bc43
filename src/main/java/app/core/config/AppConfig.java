/*
 * Gives static access to the application context and the telephony service, and reads device
 * identifiers, turning null or refused answers into empty strings so callers need not check for
 * null.
 */
package app.core.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.briravo.application.MyApplication;

public class AppConfig {
    /**
     * A compile-time false, so every DebugLog call logs nothing.
     */
    public static final boolean DEBUG = false;
    public static final String APP_ID = "wx6f1c3b0a2d4e5f70";
    public static final String BASE_URL = "http://203.0.113.10/";

    public static Context context() {
        return MyApplication.getInstance().getAppContext();
    }

    public static TelephonyManager telephony() {
        return (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** The device id, or "" where the OS refuses it. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei() {
        // Without the phone permission, or where the OS blocks device identifiers, getDeviceId
        // throws SecurityException, a RuntimeException caught below.
        try {
            return orEmpty(telephony().getDeviceId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The subscriber id, or "" where the OS refuses it. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImsi() {
        try {
            return orEmpty(telephony().getSubscriberId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        // Settings.Secure.getString returns null when the value is not set, and orEmpty maps that
        // to "".
        return orEmpty(Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
