/*
 * Tests WeChat login as the app reaches it: an unbound user's newbie withdrawal opens
 * WXLoginActivity, and WeChat's answer is replayed through the open SDK's message channel into
 * WXEntryActivity. Success binds the account on the server, stores the flag and avatar, opens
 * MainActivity and lets the gated call through. Each error code gives its own toast. The login
 * button's checks and the screen's links are covered as well.
 */
package com.briravo.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.briravo.AppTestBase;
import com.briravo.mvp.model.UserInfo;
import com.csapp.jdchw.R;
import com.evriren.cgdr.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.core.util.OaidStore;
import stubserver.StubServer;

/** WeChat login from the account gate, and the screens around it. */
public class WXLoginActivityTest extends AppTestBase {

    public WXLoginActivity openFromGate() throws Exception {
        MainActivity main = startMain();
        // An unbound user asking for the newbie reward is sent to the login screen instead.
        bridge(main).getnewbiereward("alipay@example.com", "张三");
        if (!host.run(() -> host.last() instanceof WXLoginActivity, 2000)) throw new AssertionError("no login screen");
        return (WXLoginActivity) host.last();
    }

    /** WeChat answers the auth request: the SDK's own channel carries it to WXEntryActivity. */
    public WXEntryActivity wechatAnswers(int errCode, String code) throws Exception {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "wechat_cs_fun_play";
        android.os.Bundle bundle = new android.os.Bundle();
        // The response is written into the bundle the channel carries, and the same token string
        // goes in both the bundle and the args.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app().getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.token = "com.tencent.mm.openapi.token";
        args.bundle = bundle;
        // The message targets WXEntryActivity in this app's package, so the test waits for that
        // activity to come up on top.
        MMessageActV2.send(app(), args);
        host.run(() -> host.last() instanceof WXEntryActivity, 2000);
        return (WXEntryActivity) host.last();
    }

    public String toastAfterClick(Activity screen, int id) throws Exception {
        ShadowToast.reset();
        screen.findViewById(id).performClick();
        host.run(() -> ShadowToast.getTextOfLatestToast() != null, 500);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void authCodeBindsWechatAndOpensMain() throws Exception {
        WXLoginActivity login = openFromGate();
        StubServer.User user = user();
        WXEntryActivity entry = wechatAnswers(BaseResp.ErrCode.ERR_OK, "auth-code-1");
        assertTrue(entry.isFinishing());
        assertTrue(host.run(() -> host.last() instanceof MainActivity, 3000));
        assertTrue(login.isFinishing());
        assertTrue(user.wechatBound);
        // The auth code is sent for binding without any secret field.
        assertTrue("the secret stays on the server", host.server.calls.stream()
                .anyMatch(call -> call.get("path").equals("/api/user/bind_wechat") && !call.containsKey("secret")));
        assertEquals("1", UserInfo.getUserInfo().getIswxlogin());
        assertEquals(user.headimg, UserInfo.getUserInfo().headimg);

        MainActivity main = (MainActivity) host.last();
        // The same request that opened login now reaches the server as a newbie withdrawal.
        bridge(main).getnewbiereward("alipay@example.com", "张三");
        assertTrue("the gate lets it through", host.run(() -> user.events.contains("withdraw:1:alipay@example.com"), 3000));
    }

    @Test
    public void wechatErrorsToastAndClose() throws Exception {
        openFromGate();
        // Codes and toasts are paired by index. Each answer gets its own WXEntryActivity, which
        // closes after its toast, and none of them binds the account.
        int[] codes = {BaseResp.ErrCode.ERR_AUTH_DENIED, BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_SENT_FAILED,
                BaseResp.ErrCode.ERR_UNSUPPORT, BaseResp.ErrCode.ERR_COMM};
        String[] toasts = {"用户拒绝授权！", "用户取消授权！", "授权发送失败！", "授权失败！", "授权失败，请重新启动微信，稍后授权登录！"};
        for (int i = 0; i < codes.length; i++) {
            ShadowToast.reset();
            WXEntryActivity entry = wechatAnswers(codes[i], null);
            host.run(() -> ShadowToast.getTextOfLatestToast() != null, 1000);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            assertTrue(entry.isFinishing());
        }
        assertFalse(user().wechatBound);
    }

    @Test
    public void loginButtonChecksSimOaidAndWechat() throws Exception {
        WXLoginActivity login = openFromGate();
        // Each click follows a 1.1-second run because clicks closer together are ignored; the
        // repeat 100 ms after a click shows no toast.
        host.run(() -> false, 1100);
        login.findViewById(R.id.btn_login).performClick();
        // Before an OAID is saved through OaidStore, the click brings up an alert dialog rather
        // than a toast.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue("all-zero OAID", dialog != null && dialog.isShowing());
        dialog.dismiss();

        OaidStore.save(login, "5f3c9a2e-1b4d-4e6f-8a7b-9c0d1e2f3a4b");
        host.run(() -> false, 1100);
        // Once an OAID is saved, the next check is for WeChat, which is not installed here.
        assertEquals("您还没有安装微信", toastAfterClick(login, R.id.btn_login));
        host.run(() -> false, 100);
        assertNull("a fast repeat is ignored", toastAfterClick(login, R.id.btn_login));

        // With the SIM gone, the SIM toast replaces the WeChat one, so the SIM check comes before
        // the WeChat check.
        shadowOf((TelephonyManager) login.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        host.run(() -> false, 1100);
        assertEquals("请插入SIM卡", toastAfterClick(login, R.id.btn_login));
    }

    @Test
    public void linksOpenTheirPages() throws Exception {
        WXLoginActivity login = openFromGate();
        login.findViewById(R.id.btn_xy).performClick();
        host.run(() -> host.last() instanceof WebviewActivity, 1000);
        // The agreement link opens WebviewActivity on a bundled asset page and shows its title in
        // the toolbar.
        assertEquals("file:////android_asset/xieyi.html", shadowOf((android.webkit.WebView) host.last().findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("服务协议", ((androidx.appcompat.widget.Toolbar) host.last().findViewById(R.id.title_bar)).getTitle());

        login.findViewById(R.id.tv_privacy).performClick();
        // The privacy link is checked through the url and title extras of the activity it starts.
        host.run(() -> host.last().getIntent().getStringExtra("url") != null && host.last().getIntent().getStringExtra("url").endsWith("privacy.html"), 1000);
        assertEquals("隐私协议", host.last().getIntent().getStringExtra("title"));

        // The service link also needs WeChat, so it shows the same toast.
        assertEquals("您还没有安装微信", toastAfterClick(login, R.id.btn_kefu));

        login.findViewById(R.id.tvProblem).performClick();
        host.run(() -> host.last() instanceof LoginProblemGuideActivity, 1000);
        LoginProblemGuideActivity guide = (LoginProblemGuideActivity) host.last();
        guide.findViewById(R.id.tvApply).performClick();
        assertTrue(guide.isFinishing());
        login.findViewById(R.id.tvProblem).performClick();
        // This waits for an activity other than the first guide, which has already finished.
        host.run(() -> host.last() != guide, 1000);
        LoginProblemGuideActivity again = (LoginProblemGuideActivity) host.last();
        // The toolbar's navigation button is found as its ImageButton child, and clicking it
        // closes the guide.
        for (int i = 0; i < again.toolbar.getChildCount(); i++) {
            if (again.toolbar.getChildAt(i) instanceof android.widget.ImageButton) again.toolbar.getChildAt(i).performClick();
        }
        assertTrue("the back arrow closes it", again.isFinishing());
    }
}
