/*
 * Fills in TaskDetailActivity's hooks for screenshot tasks. Posting asks to grab the task, and on
 * success the base class opens the image picker and uploads the chosen image. Giving up and
 * install reports use the screenshot calls.
 */
package com.briravo.ui.activity;

import android.content.Context;

/** A screenshot task: grabbed first, then proved with an uploaded image. */
public class ScreenshotTaskDetailActivity extends TaskDetailActivity {

    public static void launch(Context context, String id) {
        launch(context, ScreenshotTaskDetailActivity.class, id);
    }

    @Override
    public void onPost() {
        if (detail == null) return;
        // Nothing is uploaded here; the image picker opens only when showRobSuccess is called
        // back.
        presenter.robScreenshotTask(id, detail.rule_id);
    }

    @Override
    public void cancel(String cancelType, String reason) {
        presenter.cancelScreenshotTask(id, cancelType, reason);
    }

    @Override
    public void reportInstall() {
        presenter.appInstallbyDailyId(detail.daily_id);
    }
}
