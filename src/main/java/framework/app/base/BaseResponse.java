package framework.app.base;

/**
 * The server's wrapper around every answer: code 200 carries data, any other code a message.
 */
public class BaseResponse<T> {
    public static final int SUCCESS = 200;

    public int code;
    public String msg;
    public T data;
}
