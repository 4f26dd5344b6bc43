/*
 * Receives a PostRequest's outcome on the main thread; onError only logs unless a subclass
 * overrides it.
 */
package framework.net.http.callback;

import android.util.Log;

import framework.net.http.model.Response;

public abstract class StringCallback {
    public abstract void onSuccess(Response<String> response);

    public void onError(Exception e) {
        Log.i("HttpClient", "request failed:" + e);
    }
}
