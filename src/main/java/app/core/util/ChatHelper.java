/*
 * Shows HTML text in a simple dialog, and opens a WeChat customer-service chat through the WeChat
 * open SDK. When WeChat is not installed, it shows a toast instead.
 */
package app.core.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.Html;

import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.core.config.AppConfig;

public class ChatHelper {
    public static final String KEFU_CORP_ID = "ww2b4d6f8a0c1e3a5b";
    public static final String KEFU_URL = "https://work.weixin.qq.com/kfid/kfc0a1b2c3d4e5f6a7b";

    /** A dialog whose text is HTML. */
    public static void showDialog(Activity activity, String title, String html) {
        // Html.fromHtml turns the markup into styled text; the single button has no listener, so
        // it only dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(Html.fromHtml(html))
                .setPositiveButton("知道了", null)
                .show();
    }

    /** Opens the customer service chat in WeChat. */
    public static void openKefu(Context context) {
        // A fresh API object is made on each call; registering the app id is done separately by
        // AppInitializer.start.
        IWXAPI api = WXAPIFactory.createWXAPI(context, AppConfig.APP_ID, true);
        if (!api.isWXAppInstalled()) {
            ToastUtil.show("您还没有安装微信");
            return;
        }
        WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
        req.corpId = KEFU_CORP_ID;
        req.url = KEFU_URL;
        api.sendReq(req);
    }
}
