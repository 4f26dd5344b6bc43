package frame.kit.base;

/** A refusal from the server: its code and message. */
public class ApiError {
    public final int code;
    public final String msg;

    public ApiError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
