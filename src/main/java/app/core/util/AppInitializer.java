package app.core.util;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.core.config.AppConfig;

/** Registers the app with WeChat, so its login can be asked for. */
public class AppInitializer {
    public static void start(Context context) {
        WXAPIFactory.createWXAPI(context, AppConfig.APP_ID, true).registerApp(AppConfig.APP_ID);
    }
}
