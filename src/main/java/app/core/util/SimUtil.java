/*
 * Reports whether a SIM is present: any state except absent or unknown counts, including locked
 * states such as PIN required.
 */
package app.core.util;

import android.telephony.TelephonyManager;

import app.core.config.AppConfig;

public class SimUtil {
    public static boolean hasSim() {
        int state = AppConfig.telephony().getSimState();
        return state != TelephonyManager.SIM_STATE_ABSENT && state != TelephonyManager.SIM_STATE_UNKNOWN;
    }
}
