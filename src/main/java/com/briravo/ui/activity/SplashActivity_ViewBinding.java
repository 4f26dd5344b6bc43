/*
 * Binds the splash container FrameLayout into SplashActivity.mSplashContainer and nulls it on
 * unbind, which can run only once.
 */
package com.briravo.ui.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.csapp.jdchw.R;

public class SplashActivity_ViewBinding implements Unbinder {
  public SplashActivity activity;

  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.activity = target;

    target.mSplashContainer = Utils.findRequiredViewAsType(source, R.id.splash_container, "field 'mSplashContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.activity;
    // A second unbind throws because the first one already cleared the activity reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.mSplashContainer = null;
  }
}
