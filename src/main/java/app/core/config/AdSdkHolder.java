package app.core.config;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/** The one ad manager of the app. */
public class AdSdkHolder {
    public static TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }
}
