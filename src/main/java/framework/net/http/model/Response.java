/*
 * Holds an HTTP status code with the body that PostRequest read fully as a string.
 */
package framework.net.http.model;

public class Response<T> {
    public final int code;
    public final T body;

    public Response(int code, T body) {
        this.code = code;
        this.body = body;
    }

    public T body() {
        return body;
    }
}
