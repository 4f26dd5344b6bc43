/*
 * Binds the views of a DatiTaskDetailActivity layout to the activity's public fields, and later
 * clears them, through Butter Knife's Unbinder interface. The constructor looks up every id under
 * source once. Each Utils.findRequired call throws if the view is missing, and the typed ones also
 * throw if it has the wrong class; the error message names the field. unbind() may run only once,
 * because it nulls target before clearing the fields.
 */
package com.briravo.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.csapp.jdchw.R;
import com.briravo.ui.customview.CountDownTextView;
import com.briravo.ui.customview.ExpandTextView;
import com.briravo.ui.customview.NoScrollview;
import com.briravo.widget.KeyboardLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DatiTaskDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity from construction until unbind(). Its being null is the marker that
   * the bindings are already cleared.
   */
  public DatiTaskDetailActivity target;

  /**
   * The lookups run in the order written. If one view is missing or mistyped, the constructor
   * throws at that point: the fields above it are already set and the fields below it stay unset.
   */
  public DatiTaskDetailActivity_ViewBinding(DatiTaskDetailActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // loadingView, net_err_lay, fail_btn, success_lay and layout_extra_param are bound as plain
    // View, so any widget class is accepted under those ids.
    target.loadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    target.net_err_lay = Utils.findRequiredView(source, R.id.net_err_lay, "field 'net_err_lay'");
    target.fail_btn = Utils.findRequiredView(source, R.id.fail_btn, "field 'fail_btn'");
    target.success_lay = Utils.findRequiredView(source, R.id.success_lay, "field 'success_lay'");
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.layout_container = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'layout_container'", ViewGroup.class);
    target.icon_iv = Utils.findRequiredViewAsType(source, R.id.icon_iv, "field 'icon_iv'", ImageView.class);
    // task_remain_tv and post_btn must both be CountDownTextView in the layout, not plain
    // TextView.
    target.task_remain_tv = Utils.findRequiredViewAsType(source, R.id.task_remain_tv, "field 'task_remain_tv'", CountDownTextView.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    // The field name differs from its id here (layout_title_right), so renaming either one must
    // keep this pairing.
    target.btn_head_layout_right = Utils.findRequiredViewAsType(source, R.id.layout_title_right, "field 'btn_head_layout_right'", TextView.class);
    target.name_tv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'name_tv'", TextView.class);
    target.rewards_tv = Utils.findRequiredViewAsType(source, R.id.rewards_tv, "field 'rewards_tv'", TextView.class);
    target.expandable_text = Utils.findRequiredViewAsType(source, R.id.expandable_text, "field 'expandable_text'", ExpandTextView.class);
    target.linear_play_exp = Utils.findRequiredViewAsType(source, R.id.linear_play_exp, "field 'linear_play_exp'", LinearLayout.class);
    target.download_btn = Utils.findRequiredViewAsType(source, R.id.download_btn, "field 'download_btn'", TextView.class);
    target.post_btn = Utils.findRequiredViewAsType(source, R.id.post_btn, "field 'post_btn'", CountDownTextView.class);
    target.layout_extra_param = Utils.findRequiredView(source, R.id.layout_extra_param, "field 'layout_extra_param'");
    // The id is all lower case (ratingbar) while the field is ratingBar. Only the id has to match
    // the layout.
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingbar, "field 'ratingBar'", RatingBar.class);
    target.linear_teaching = Utils.findRequiredViewAsType(source, R.id.linear_teaching, "field 'linear_teaching'", FrameLayout.class);
    target.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_tag'", TextView.class);
    target.recycleViewParm = Utils.findRequiredViewAsType(source, R.id.recycleViewParm, "field 'recycleViewParm'", RecyclerView.class);
    target.layout_top = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'layout_top'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NoScrollview.class);
    target.tv_redownload = Utils.findRequiredViewAsType(source, R.id.tv_redownload, "field 'tv_redownload'", TextView.class);
    target.keyBoard = Utils.findRequiredViewAsType(source, R.id.keyBoard, "field 'keyBoard'", KeyboardLayout.class);
    // The view under flBannerContainer must be a LinearLayout or a subclass of it, or the typed
    // lookup throws.
    target.bannerContainer = Utils.findRequiredViewAsType(source, R.id.flBannerContainer, "field 'bannerContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and this.target is nulled before any field is cleared. A
    // repeated unbind() therefore hits the null check and throws instead of clearing the fields
    // again.
    DatiTaskDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind() the activity no longer references the views, and any code that reads these
    // fields afterwards gets null.
    target.toolbar = null;
    target.loadingView = null;
    target.net_err_lay = null;
    target.fail_btn = null;
    target.success_lay = null;
    target.smartRefreshLayout = null;
    target.layout_container = null;
    target.icon_iv = null;
    target.task_remain_tv = null;
    target.recycleView = null;
    target.btn_head_layout_right = null;
    target.name_tv = null;
    target.rewards_tv = null;
    target.expandable_text = null;
    target.linear_play_exp = null;
    target.download_btn = null;
    target.post_btn = null;
    target.layout_extra_param = null;
    target.ratingBar = null;
    target.linear_teaching = null;
    target.tv_tag = null;
    target.recycleViewParm = null;
    target.layout_top = null;
    target.scrollView = null;
    target.tv_redownload = null;
    target.keyBoard = null;
    target.bannerContainer = null;
  }
}
