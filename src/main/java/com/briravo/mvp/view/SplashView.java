/*
 * The splash page's callback, given the login answer after a successful login.
 */
package com.briravo.mvp.view;

import com.briravo.mvp.model.LoginBeanNew;

import framework.app.base.BaseView;

public interface SplashView extends BaseView {
    void getUserSuc(LoginBeanNew lbn);
}
