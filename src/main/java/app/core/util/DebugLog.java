/*
 * Writes to Logcat under the tags "trace" and "event", but only when AppConfig.DEBUG is true,
 * which it is not here.
 */
package app.core.util;

import android.util.Log;

import app.core.config.AppConfig;

/** Logs only in a debug build. */
public class DebugLog {
    public static void trace(String msg) {
        if (AppConfig.DEBUG) Log.d("trace", msg);
    }

    public static void event(String msg) {
        if (AppConfig.DEBUG) Log.d("event", msg);
    }
}
