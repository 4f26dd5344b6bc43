package app.core.util;

import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import com.briravo.mvp.model.UserInfo;
import com.briravo.ui.activity.WXLoginActivity;

import app.core.config.AppConfig;

/** What the page may ask for, by the user's state. */
public class UserGate {
    public static long lastClick;

    /** True for a second click within one second of the last. */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = lastClick != 0 && now - lastClick < 1000;
        lastClick = now;
        return fast;
    }

    public static boolean isRewardActionBlocked() {
        return TextUtils.isEmpty(UserInfo.getUserInfo().getToken());
    }

    public static boolean isInterstitialBlocked() {
        return isRewardActionBlocked();
    }

    /** Account calls need a bound WeChat; without one the WeChat login screen opens. */
    public static boolean isAccountActionBlocked() {
        if ("1".equals(UserInfo.getUserInfo().getIswxlogin())) {
            return false;
        }
        Intent intent = new Intent(AppConfig.context(), WXLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppConfig.context().startActivity(intent);
        return true;
    }
}
