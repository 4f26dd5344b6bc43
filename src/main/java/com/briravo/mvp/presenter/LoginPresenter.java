/*
 * Trades a WeChat authorization code, through the server, for the account details that bind WeChat
 * to the signed-in user (act bind_wechat). A loading indicator stays up for the call, and the
 * result goes to LoginView.
 */
package com.briravo.mvp.presenter;

import android.util.Log;

import com.briravo.application.MyApplication;
import com.briravo.mvp.model.BdWxBean;
import com.briravo.mvp.view.LoginView;

import app.core.config.AppConfig;
import framework.app.base.ApiCallback;
import framework.app.base.BasePresenter;
import framework.app.util.TokenUtil;
import app.core.util.ToastUtil;

import java.util.Map;

public class LoginPresenter extends BasePresenter<LoginView>{
    public LoginPresenter(LoginView baseView) {
        super(baseView);
    }

    public void getWXTokenMe(String code){
        baseView.showLoading();
        Map<String, String> map = getMap();
        map.put("grant_type","authorization_code");
        // The app secret stays on the server, which trades the code for the WeChat account.
        map.put("appid", AppConfig.APP_ID);
        map.put("code",code);
        map.put("act","bind_wechat");
        // The saved token is read from the application context at call time and sent as utoken
        // alongside the code.
        map.put("utoken", TokenUtil.getToken(MyApplication.getInstance().getAppContext()));
        addDisposable(api.getWxToken(map), new ApiCallback<BdWxBean>(baseView) {
            @Override
            public void onError(String msg) {
                // Both callbacks hide the loading indicator first, so it clears on failure too;
                // the error text is then toasted.
                baseView.hideLoading();
                Log.i("mewx","errornow:"+msg);
                ToastUtil.show(msg);
            }

            @Override
            public void onSuccess(BdWxBean bean) {
                baseView.hideLoading();
                Log.i("mewx","errornowurl,name:"+bean.headimgurl+bean.nickname);
                ToastUtil.show("登录成功");
                // The last three arguments are always empty strings here; the bean's nickname and
                // avatar URL are only logged.
                baseView.showBdWxSuccess(bean,"","","");
            }
        });
    }
}
