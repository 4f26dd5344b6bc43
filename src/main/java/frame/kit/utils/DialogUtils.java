package frame.kit.utils;

import android.app.Activity;
import android.app.AlertDialog;

public class DialogUtils {
    /** Tells the user that only a video watched to its end is rewarded. */
    public static void showVideoNotice(Activity activity, boolean show) {
        if (!show || activity.isFinishing()) return;
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("完整观看视频后才能获得奖励")
                .setPositiveButton("知道了", null)
                .show();
    }
}
