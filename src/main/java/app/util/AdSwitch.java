package app.util;

import android.content.Context;

import app.core.config.AppConfig;

/** Which reward-video provider the page's videos use: a setting, 100011 unless set. */
public class AdSwitch {
    public static final int DEFAULT_REWARD_PROVIDER = 100011;

    public static int getRewardProvider() {
        return AppConfig.context().getSharedPreferences("ad_switch", Context.MODE_PRIVATE)
                .getInt("reward_provider", DEFAULT_REWARD_PROVIDER);
    }
}
