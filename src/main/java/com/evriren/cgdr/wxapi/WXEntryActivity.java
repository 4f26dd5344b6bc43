/*
 * Receives the WeChat SDK's callbacks. onCreate builds the API with AppConfig.APP_ID and hands it
 * the launching intent, and the SDK then calls back onReq or onResp. onResp turns the result code
 * into a toast, or on success of an auth request posts the auth code on the event bus. onReq and
 * onResp each close the activity.
 */
package com.evriren.cgdr.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.briravo.mvp.model.EventBusBaseBean;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.core.config.AppConfig;
import shared.app.util.EventBusHelper;
import app.core.util.ToastUtil;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Set only in onCreate and reused by onNewIntent, so a new intent relies on onCreate having
     * run first.
     */
    public IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, AppConfig.APP_ID, true);
        api.handleIntent(getIntent(), this);

        Log.i("wxlogtmp", "111onCreate");
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see this one rather than the
        // launching intent.
        setIntent(intent);
        api.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
        Log.i("wxlogtmp", "111onReq:");
        finish();
    }

    @Override
    public void onResp(BaseResp event) {
        Log.i("wxlogtmp", "111event.getCode():" + event.errCode);

        // The result code picks the message shown; only ERR_OK leads to data being forwarded.
        switch (event.errCode) {
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                ToastUtil.show("授权失败！");
                break;

            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                ToastUtil.show("用户拒绝授权！");
                break;

            case BaseResp.ErrCode.ERR_SENT_FAILED:
                ToastUtil.show("授权发送失败！");
                break;

            case BaseResp.ErrCode.ERR_OK:
                Log.i("wxlogtmp", "111event.ERR_OK:用户同意授权登录");
                // Only the SENDAUTH type posts anything, which also makes the cast to
                // SendAuth.Resp match the response type; other successful responses just close the
                // activity.
                switch (event.getType()) {
                    case ConstantsAPI.COMMAND_SENDAUTH:
                        // pass the auth code on as event 1001
                        String code = ((SendAuth.Resp) event).code;
                        EventBusHelper.post(new EventBusBaseBean<String>(1001, code));

                        break;
                }
                break;

            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ToastUtil.show("用户取消授权！");
                break;

            // Any code not listed above, such as an unknown error value, lands here with a generic
            // retry message.
            default:
                ToastUtil.show("授权失败，请重新启动微信，稍后授权登录！");
                break;
        }
        // Runs after every branch, so the activity closes once the response has been handled.
        finish();
    }
}
