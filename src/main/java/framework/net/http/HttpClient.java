/*
 * One shared OkHttpClient, so every PostRequest reuses its connection pool and threads; post
 * starts a form request.
 */
package framework.net.http;

import framework.net.http.request.PostRequest;
import okhttp3.OkHttpClient;

/** A small HTTP client over OkHttp. */
public class HttpClient {
    public static final OkHttpClient okHttp = new OkHttpClient();

    public static PostRequest<String> post(String url) {
        return new PostRequest<>(url);
    }
}
