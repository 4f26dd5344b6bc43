/*
 * Runs on the main looper and hands each message to its callback, so messages sent from any thread
 * are handled on the UI thread.
 */
package app.core.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** A main-thread handler that passes its messages to its screen. */
public class SplashHandler extends Handler {
    public final Callback callback;

    public SplashHandler(Callback callback) {
        super(Looper.getMainLooper());
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        callback.handleMessage(msg);
    }

    public interface Callback {
        void handleMessage(Message msg);
    }
}
