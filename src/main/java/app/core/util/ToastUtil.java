/*
 * Shows short or long toasts with the application context. It always posts to the main looper, so
 * callers on any thread may use it.
 */
package app.core.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.briravo.application.MyApplication;

public class ToastUtil {
    public static void show(String msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(String msg) {
        toast(msg, Toast.LENGTH_LONG);
    }

    /** Toasts from any thread. */
    public static void toast(String msg, int duration) {
        // Even a call made on the main thread is posted, so the toast waits until the current
        // message finishes.
        new Handler(Looper.getMainLooper()).post(() ->
                Toast.makeText(MyApplication.getInstance().getAppContext(), msg, duration).show());
    }
}
