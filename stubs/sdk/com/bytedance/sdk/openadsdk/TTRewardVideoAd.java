/* Stand-in for the ad SDK (not served by any registry): only the members this app calls; no ads are fetched. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Showing reports show, a bar click if the user taps it, video complete and reward verify if the
 * user watches to the end, and close, in that order, on the main thread; with no live activity to
 * play on, it reports a video error instead.
 */
public class TTRewardVideoAd {
    /** What the user does with a shown ad. */
    public static boolean userClicksBar;
    public static boolean userWatchesToEnd = true;

    public RewardAdInteractionListener listener;
    public TTAppDownloadListener downloadListener;

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scene, String sceneName) {
        Handler main = new Handler(Looper.getMainLooper());
        if (activity == null || activity.isFinishing()) {
            main.post(listener::onVideoError);
            return;
        }
        main.post(listener::onAdShow);
        if (userClicksBar) main.post(listener::onAdVideoBarClick);
        if (userWatchesToEnd) {
            main.post(listener::onVideoComplete);
            main.post(() -> listener.onRewardVerify(true, 1, sceneName, 0, ""));
        }
        main.post(listener::onAdClose);
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();
    }
}
