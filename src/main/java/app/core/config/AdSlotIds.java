package app.core.config;

import java.util.Random;

/** The app's ad slots. */
public class AdSlotIds {
    public static final String DEFAULT_CODE_ID = "887421301";
    public static final String interstitialCodeId = "945310422";
    public static final String REWARD_CODE_ID = "945310420";
    public static final String REWARD_CODE_ID_BACKUP = "945310421";
    /** From login: the percentage of reward videos asked of the backup slot. */
    public static String rate;

    public static String getRewardCodeId() {
        int percent;
        try {
            percent = Integer.parseInt(rate);
        } catch (NumberFormatException e) {
            percent = 0;
        }
        return new Random().nextInt(100) < percent ? REWARD_CODE_ID_BACKUP : REWARD_CODE_ID;
    }
}
