/*
 * Sends the device login request and passes the server's answer to the splash view.
 */
package com.briravo.mvp.presenter;

import android.util.Log;

import com.briravo.mvp.model.LoginBeanNew;
import com.briravo.mvp.view.SplashView;

import framework.app.base.ApiCallback;
import framework.app.base.BasePresenter;

public class SplashPresenter extends BasePresenter<SplashView> {
    public SplashPresenter(SplashView baseView) {
        super(baseView);
    }

    /** Logs the device in (getMap carries its ids); the server finds or makes its user. */
    public void doLogin() {
        addDisposable(api.login(getMap()), new ApiCallback<LoginBeanNew>(baseView) {
            @Override
            public void onError(String msg) {
                // A failed login is only logged; the view gets no callback and no retry is made
                // here.
                Log.i("checklogoin", "login error:" + msg);
            }

            @Override
            public void onSuccess(LoginBeanNew bean) {
                baseView.getUserSuc(bean);
            }
        });
    }
}
