/*
 * onNext sends a code-200 response's data to onSuccess; any other code goes first to the screen's
 * onErrorCode and then to fail with the server's message. A transport failure arrives at
 * onError(Throwable) and reaches fail with a fixed message. onComplete does nothing, since every
 * outcome has already been handled.
 */
package framework.app.base;

import android.util.Log;

import app.core.util.ToastUtil;
import frame.kit.base.ApiError;
import io.reactivex.observers.DisposableObserver;

/**
 * Unwraps the server's answer into onSuccess or onError. The one-argument form also toasts the
 * error message; with handleErrorAlone the caller's onError is all that happens.
 */
public abstract class ApiCallback<T> extends DisposableObserver<BaseResponse<T>> {
    public final BaseView callbackView;
    public final boolean handleErrorAlone;

    public ApiCallback(BaseView baseView) {
        this(baseView, false);
    }

    public ApiCallback(BaseView baseView, boolean handleErrorAlone) {
        this.callbackView = baseView;
        this.handleErrorAlone = handleErrorAlone;
    }

    public abstract void onSuccess(T data);

    public abstract void onError(String msg);

    @Override
    public void onNext(BaseResponse<T> response) {
        if (response.code == BaseResponse.SUCCESS) {
            onSuccess(response.data);
        } else {
            // The screen hears the code whatever handleErrorAlone says, before any toast.
            callbackView.onErrorCode(new ApiError(response.code, response.msg));
            fail(response.msg);
        }
    }

    @Override
    public void onError(Throwable e) {
        Log.i("retrofit", "onError:" + e);
        fail("网络连接失败，请稍后重试");
    }

    @Override
    public void onComplete() {
    }

    /**
     * Final, so every failure path keeps the optional toast and the onError(String) call together.
     */
    public final void fail(String msg) {
        if (!handleErrorAlone) {
            ToastUtil.show(msg);
        }
        onError(msg);
    }
}
