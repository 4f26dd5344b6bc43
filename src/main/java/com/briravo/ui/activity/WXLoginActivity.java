/*
 * Drives the WeChat login screen: the login button checks for a fast click, a SIM card and the
 * stored OAID before sending a WeChat authorization request. An event with code 1001 passes its
 * string data to LoginPresenter.getWXTokenMe. showBdWxSuccess then stores the profile and opens
 * MainActivity. The other buttons open the agreement and privacy pages, customer service and a
 * login-help guide.
 */
package com.briravo.ui.activity;

import android.util.Log;
import android.view.View;

import butterknife.OnClick;

import com.csapp.jdchw.R;
import com.briravo.mvp.model.BdWxBean;
import com.briravo.mvp.model.EventBusBaseBean;
import com.briravo.mvp.model.UserInfo;
import com.briravo.mvp.presenter.LoginPresenter;
import com.briravo.mvp.view.LoginView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import frame.kit.base.BaseActivity;
import app.core.config.AppConfig;
import app.core.util.ChatHelper;
import app.core.util.DebugLog;
import app.core.util.OaidStore;
import app.core.util.SimUtil;
import app.core.util.ToastUtil;
import app.core.util.UserGate;

/**
 * Des: 微信认证activity
 */
public class WXLoginActivity extends BaseActivity<LoginPresenter> implements LoginView
{

    @Override
    public boolean showTitleBar()
    {
        return true;
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_wxlogin;
    }

    @Override
    public void initView()
    {

    }

    //微信认证回调
    @Override
    public void onWxEvent(EventBusBaseBean bean)
    {
        Log.i("wxlogtmp", "event.getCode():" + bean.getCode());
        // Events with other codes are only logged; the data is cast to String, so a code 1001
        // event must carry a String.
        if (bean.getCode() == 1001)
        {
            String code = (String) bean.getData();
            presenter.getWXTokenMe(code);
        }
    }

    @Override
    public String getTitleText()
    {
        return null;
    }

    @Override
    public LoginPresenter createPresenter()
    {
        // The presenter field is assigned here as well as returned.
        presenter = new LoginPresenter(this);
        return presenter;
    }

    public IWXAPI wxApi;
    public final void sendWxAuth() {
        // The IWXAPI is created on the first call and reused afterwards.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(this, AppConfig.APP_ID, true);
        }
        // Without WeChat installed, only a toast is shown and no request is sent.
        if (!wxApi.isWXAppInstalled()) {
            ToastUtil.show("您还没有安装微信");
            return;
        }

        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_cs_fun_play";
        DebugLog.event("onReq:------>start2");
        Log.i("wxlogtmp", "event.getCode():start2");
        wxApi.sendReq(req);
    }

    @OnClick({R.id.btn_login, R.id.btn_xy, R.id.btn_kefu, R.id.tv_privacy, R.id.tvProblem})
    public void onClick(View view)
    {
        switch (view.getId()) {
            case R.id.btn_login:
                // Repeated taps inside UserGate's fast-click window are dropped.
                if (UserGate.isFastClick()) {
                    return;
                }
                if (!SimUtil.hasSim()) {
                    ToastUtil.show("请插入SIM卡");
                    return;
                }
                String sdcardOaid = OaidStore.load(WXLoginActivity.this);
                // When the stored OAID equals this all-zero string, a dialog is shown (unless the
                // activity is finishing) and no auth request is sent.
                if ("00000000-0000-0000-0000-000000000000".equals(sdcardOaid)) {
                    if (!isFinishing()) {
                        if (AppConfig.DEBUG) {
                            Log.i("cztest", "oaid不合法，提示开权限！");
                        }
                        ChatHelper.showDialog(WXLoginActivity.this, "权限获取失败", "\t\t获取手机识别码失败! 请按下面流程操作:" + "  \n\t\t<font color=\"#FF4500\"><b>【</b>关闭限制广告跟踪<b>】</b></font>大部分手机是在: 设置-隐私-广告-限制广告跟踪" + "  里面关闭");
                    }
                    return;
                }
                sendWxAuth();
                break;

            case R.id.btn_xy:
                WebviewActivity.launch(this, "服务协议", "file:////android_asset/xieyi.html", "normaltype");
                break;
            case R.id.btn_kefu:
                ChatHelper.openKefu(this);
                break;
            case R.id.tv_privacy:
                WebviewActivity.launch(this, "隐私协议", "https://app-host.example/privacy.html", "normaltype");
                break;
            case R.id.tvProblem:
                LoginProblemGuideActivity.launch(this);
                break;
        }
    }


    @Override
    public void showBdWxSuccess(BdWxBean bdWxBean, String nickname, String headimg, String bdAliId) {
        // The avatar comes from bdWxBean.headimgurl, not the headimg argument. The login flag "1"
        // is written both to the UserInfo object and through saveiswxlogin before everything is
        // saved.
        UserInfo.getUserInfo().setNickname(nickname);
        UserInfo.getUserInfo().setHeadimg(bdWxBean.headimgurl);
        UserInfo.getUserInfo().setIswxlogin("1");
        UserInfo.getUserInfo().saveiswxlogin("1");
        UserInfo.saveUserInfo();

        MainActivity.launch(this);
        this.finish();
    }

}
