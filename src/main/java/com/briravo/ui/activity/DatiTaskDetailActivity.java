/*
 * Fills in TaskDetailActivity's three hooks for answer tasks. Posting submits the typed answers.
 * Giving up goes by daily id when the task has one. An install reports both the app install and
 * the ad install.
 */
package com.briravo.ui.activity;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;

/** An answer task: its questions are answered on the page and checked by the server. */
public class DatiTaskDetailActivity extends TaskDetailActivity {

    public static void launch(Context context, String id) {
        launch(context, DatiTaskDetailActivity.class, id);
    }

    @Override
    public void onPost() {
        if (detail == null) return;
        // With no questions, the task is submitted plainly with null answers. Otherwise the
        // answers go as a JSON array in question order, together with the extra field values.
        if (questionAdapter.getItemCount() == 0) {
            presenter.submitTask(id, detail.rule_id, null, null, detail.reward);
        } else {
            presenter.submitAnswer(id, detail.rule_id, detail.reward, extraValues(), detail.extra_keys,
                    new JSONArray(questionAdapter.values));
        }
    }

    @Override
    public void cancel(String cancelType, String reason) {
        // A daily id takes precedence over the task id; in that case cancelType and reason are not
        // sent.
        if (!TextUtils.isEmpty(detail.daily_id)) {
            presenter.cancelDatiTaskbyDailyId(detail.daily_id);
        } else {
            presenter.cancelDatiTask(id, cancelType, reason);
        }
    }

    @Override
    public void reportInstall() {
        presenter.appInstall(detail.app_name, detail.package_name);
        presenter.adInstall(id);
    }
}
