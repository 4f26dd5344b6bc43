/*
 * Shows a static guide screen with a toolbar and an apply button. Both the toolbar's navigation
 * icon and the button simply finish the screen.
 */
package com.briravo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.csapp.jdchw.R;
import com.umeng.analytics.MobclickAgent;

import frame.kit.base.BaseActivity;
import framework.app.base.BasePresenter;
import frame.kit.utils.BarUtils;

public class LoginProblemGuideActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a caller start this screen from a non-activity Context. The
     * analytics event is recorded before startActivity.
     */
    public static void launch(Context context) {
        Intent launcher = new Intent(context, LoginProblemGuideActivity.class);
        launcher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MobclickAgent.onEvent(context, "InvitePlusGuideActivity");
        context.startActivity(launcher);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_problem_guide;
    }

    @Override
    public String getPageName() {
        // The screen has no page name and no presenter, because it loads no data.
        return null;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initView() {
        BarUtils.setupToolbar(this, toolbar);
        BarUtils.setStatusBar(this);
        toolbar.setNavigationOnClickListener(this::onBackClick);
        // tvApply is looked up here instead of being bound. If the layout lacks that id,
        // findViewById returns null and this line throws NullPointerException.
        findViewById(R.id.tvApply).setOnClickListener(this::onApplyClick);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onApplyClick(View view) {
        finish();
    }
}
