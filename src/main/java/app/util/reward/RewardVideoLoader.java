/*
 * A singleton that loads a reward video. The slot comes from AdSlotIds.getRewardCodeId, so each
 * call may go to the main slot or the backup slot, as the login rate decides.
 */
package app.util.reward;

import android.os.Handler;

import com.briravo.ui.activity.MainActivity;

import app.ads.RewardAds;
import app.core.config.AdSlotIds;

/** Provider 100012: the reward slot's video through RewardAds, its first or its retry flow. */
public class RewardVideoLoader {
    public static final RewardVideoLoader instance = new RewardVideoLoader();

    public static RewardVideoLoader getInstance() {
        return instance;
    }

    /**
     * retry selects RewardAds' retry loader instead of the first-attempt loader; index and handler
     * pass through to RewardAds unchanged.
     */
    public void loadRewardVideo(String index, Handler handler, boolean retry) {
        if (retry) {
            RewardAds.loadRetryRewardAd(MainActivity.appContext, AdSlotIds.getRewardCodeId(), 1, index, handler);
        } else {
            RewardAds.loadRewardAd(MainActivity.appContext, AdSlotIds.getRewardCodeId(), 1, index, handler);
        }
    }
}
