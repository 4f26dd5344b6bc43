/*
 * Binds LoginProblemGuideActivity.toolbar from id toolbar, throwing if the view is missing or is
 * not a Toolbar. unbind() clears the field; a second call throws because target is nulled first.
 */
package com.briravo.ui.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.csapp.jdchw.R;

public class LoginProblemGuideActivity_ViewBinding implements Unbinder {
  public LoginProblemGuideActivity target;

  public LoginProblemGuideActivity_ViewBinding(LoginProblemGuideActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    LoginProblemGuideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
