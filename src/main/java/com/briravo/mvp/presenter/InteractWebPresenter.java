/*
 * Presenter for InteractWebView whose two methods each build a parameter map from getMap, holding
 * the given ad id under ad_id and a fixed type of "2".
 */
package com.briravo.mvp.presenter;

import com.briravo.mvp.view.InteractWebView;

import framework.app.base.BasePresenter;

import java.util.Map;

public class InteractWebPresenter  extends BasePresenter<InteractWebView> {

    public InteractWebPresenter(InteractWebView baseView) {
        super(baseView);
    }

   public void robLink(String ad_id) {
        Map<String, String> map = getMap();
        map.put("ad_id", ad_id);
        map.put("type", "2");
    }

    public void finishLink(String ad_id) {
        Map<String, String> map = getMap();
        map.put("ad_id",ad_id);
        map.put("type", "2");
    }
}
