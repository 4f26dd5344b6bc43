/*
 * params fills the form and execute then sends it through the shared OkHttpClient; OkHttp runs the
 * call on its own threads, and each outcome is posted to a main-thread Handler. params must come
 * before execute, because execute builds the form body.
 */
package framework.net.http.request;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import framework.net.http.HttpClient;
import framework.net.http.callback.StringCallback;
import framework.net.http.model.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;

/** A form POST; its answer reaches the callback on the main thread. */
public class PostRequest<T> {
    public final String url;
    public final FormBody.Builder form = new FormBody.Builder();

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest<T> params(Map<String, String> params) {
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Entries with a null value are left out of the form rather than sent.
            if (entry.getValue() != null) form.add(entry.getKey(), entry.getValue());
        }
        return this;
    }

    public void execute(StringCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        Request request = new Request.Builder().url(url).post(form.build()).build();
        HttpClient.okHttp.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onError(e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                // The body is read on OkHttp's thread because reading it blocks on the network; a
                // non-2xx status reaches onError as "HTTP " plus the code, e.g. "HTTP 404", and
                // the body is then discarded.
                Response<String> result = new Response<>(response.code(), response.body().string());
                main.post(() -> {
                    if (response.isSuccessful()) callback.onSuccess(result);
                    else callback.onError(new IOException("HTTP " + result.code));
                });
            }
        });
    }
}
