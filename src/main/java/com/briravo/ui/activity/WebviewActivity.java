/*
 * Shows the page named by the "url" extra in a WebView, under BaseActivity's title bar titled by
 * the "title" extra; launch builds the intent that carries both.
 */
package com.briravo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.csapp.jdchw.R;

import frame.kit.base.BaseActivity;
import framework.app.base.BasePresenter;

/** A web page under a title bar. */
public class WebviewActivity extends BaseActivity<BasePresenter> {

    public static void launch(Context context, String title, String url, String type) {
        Intent launcher = new Intent(context, WebviewActivity.class);
        launcher.putExtra("title", title);
        launcher.putExtra("url", url);
        launcher.putExtra("type", type);
        // NEW_TASK lets launch start the screen from a context that is not an activity, such as
        // the application context.
        launcher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launcher);
    }

    @Override
    public boolean showTitleBar() {
        return true;
    }

    @Override
    public String getTitleText() {
        return getIntent().getStringExtra("title");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter here, so BaseActivity.onDestroy skips detachView because presenter is null.
        return null;
    }

    @Override
    public void initView() {
        WebView webView = findViewById(R.id.webview);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
