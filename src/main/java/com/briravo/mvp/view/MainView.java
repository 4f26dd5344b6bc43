/*
 * Callbacks by which the main presenter hands the main page its task list, bounty state,
 * withdrawal result and video notice.
 */
package com.briravo.mvp.view;

import com.briravo.mvp.model.CGTaskBean;
import com.briravo.mvp.model.SJTaskBean;

import java.util.List;

import framework.app.base.BaseView;

public interface MainView extends BaseView {
    void showData(List<CGTaskBean> list);

    void showSJData(SJTaskBean data);

    void sendSJWithDrawResult(String result, String reson);

    void showVideoNotice();
}
