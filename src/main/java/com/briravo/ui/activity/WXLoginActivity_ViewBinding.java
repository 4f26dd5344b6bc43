/*
 * Connects five login-screen views to WXLoginActivity.onClick through debouncing listeners and
 * keeps each view so unbind can detach its listener. Each listener forwards the clicked view, and
 * onClick tells the views apart by id.
 */
package com.briravo.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.csapp.jdchw.R;

public class WXLoginActivity_ViewBinding implements Unbinder {
  public WXLoginActivity activity;

  /**
   * Kept only so unbind can remove the listeners; all five are null after unbind.
   */
  public View loginButton;
  public View agreementButton;
  public View kefuButton;
  public View privacyButton;
  public View problemButton;

  public WXLoginActivity_ViewBinding(final WXLoginActivity target, View source) {
    this.activity = target;

    View view;
    // The description names the onClick method because these views back only listeners, not
    // activity fields; a missing id throws.
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onClick'");
    loginButton = view;
    // Butter Knife's DebouncingOnClickListener drops further clicks until a re-enable posted to
    // the main thread runs. This comes on top of the fast-click check inside onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_xy, "method 'onClick'");
    agreementButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_kefu, "method 'onClick'");
    kefuButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_privacy, "method 'onClick'");
    privacyButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvProblem, "method 'onClick'");
    problemButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // Calling unbind twice throws; on the first call each listener is cleared before its view
    // reference is dropped.
    if (this.activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    loginButton.setOnClickListener(null);
    loginButton = null;
    agreementButton.setOnClickListener(null);
    agreementButton = null;
    kefuButton.setOnClickListener(null);
    kefuButton = null;
    privacyButton.setOnClickListener(null);
    privacyButton = null;
    problemButton.setOnClickListener(null);
    problemButton = null;
  }
}
