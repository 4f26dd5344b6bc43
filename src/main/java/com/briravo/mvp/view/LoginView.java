/*
 * The login page's callback when binding a WeChat account succeeds, carrying the bound name and
 * avatar.
 */
package com.briravo.mvp.view;

import com.briravo.mvp.model.BdWxBean;

import framework.app.base.BaseView;

public interface LoginView extends BaseView {
    void showBdWxSuccess(BdWxBean bdWxBean, String nickname, String headimg, String bdAliId);
}
