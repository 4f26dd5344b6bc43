/*
 * The view type for a web page's presenter; it adds nothing to BaseView.
 */
package com.briravo.mvp.view;

import framework.app.base.BaseView;

public interface InteractWebView extends BaseView {
}
