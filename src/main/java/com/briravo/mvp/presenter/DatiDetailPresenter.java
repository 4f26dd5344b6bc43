/*
 * Drives the detail screen for one task id: it loads the detail, submits answers, screenshots or
 * plain completions, cancels or robs tasks, and reports open and install events. Each request
 * method builds a parameter map with getMap, sends it through the base presenter's api, registers
 * it with addDisposable and routes the outcome to DatiDetailView through an ApiCallback. The three
 * submit methods show the loading indicator first and hide it in both callbacks, so it clears
 * whether the server accepts or rejects. gdt alone posts through HttpClient instead of api.
 */
package com.briravo.mvp.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.briravo.mvp.model.DatiDetailBean;
import com.briravo.mvp.model.ScreenshotDetailBean;
import com.briravo.mvp.model.UserInfo;
import com.briravo.mvp.view.DatiDetailView;

import framework.net.http.HttpClient;
import framework.net.http.callback.StringCallback;
import framework.net.http.model.Response;
import framework.net.http.request.PostRequest;
import framework.app.base.ApiCallback;
import framework.app.base.BasePresenter;
import app.core.util.ToastUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declares no fields; the view, api, getMap and addDisposable it uses all come from BasePresenter.
 */
public class DatiDetailPresenter extends BasePresenter<DatiDetailView> {

    public DatiDetailPresenter(DatiDetailView baseView) {
        super(baseView);
    }

    public void initData(String id) {
        // The full-screen loading layout is shown only while isVisable reports false, and the same
        // check gates showSuccessLayout, so reloading a visible screen refreshes the data without
        // swapping layouts.
        if (!baseView.isVisable()) {
            baseView.showLoadingLayout();
        }
        Map<String, String> map = getMap();
        map.put("id", id);
        addDisposable(api.getDatiDetail(map), new ApiCallback<DatiDetailBean>(baseView) {
            @Override
            public void onError(String msg) {
                Log.i("asktest", "00001----" + msg);
                // Any load failure replaces the screen with the error layout; the message itself
                // is only logged.
                baseView.showErrorLayout();
            }

            @Override
            public void onSuccess(DatiDetailBean detail) {
                Log.i("asktest", "00000");
                // The detail reaches the view before the success layout is shown, so the layout
                // appears already filled.
                baseView.showDataDetail(detail);
                if (!baseView.isVisable()) {
                    baseView.showSuccessLayout();
                }
            }
        });
    }

    //答题
    public void submitAnswer(String id, String ruleId, String reward, List<String> ext, List<DatiDetailBean.extra_keys> extval, JSONArray answer) {
        // ext and extval are read as parallel lists: the value at index i of ext goes under the
        // key of extval at index i, so extval needs at least ext.size() entries or get throws
        // IndexOutOfBoundsException. reward is never sent to the server; it is only passed to
        // showTaskSuccess.
        baseView.showLoading();
        Map<String, String> map = getMap();
        map.put("id", id);
        map.put("rule_id", ruleId);
        // The answer array is sent as its JSON text; a JSONArray holding "A" and "C" becomes the
        // string ["A","C"].
        map.put("answer", answer.toString());
        // A null or empty ext leaves extra_keys out of the request instead of sending an empty
        // object.
        if (ext != null && ext.size() != 0) {
            JSONObject extra = new JSONObject();
            for (int i = 0; i < ext.size(); i++) {
                try {
                    // Example: ext ["a","b"] with extval keys "name" and "phone" gives
                    // {"name":"a","phone":"b"}. A repeated key keeps the later value because put
                    // replaces it, and a pair whose put throws is printed and skipped while the
                    // other pairs are still added.
                    extra.put(extval.get(i).key, ext.get(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            map.put("extra_keys", extra.toString());
        }
        addDisposable(api.submitAnswer(map), new ApiCallback<Boolean>(baseView) {
            @Override
            public void onError(String msg) {
                baseView.hideLoading();
            }

            @Override
            public void onSuccess(Boolean s) {
                // Success reports the caller's reward before hiding the indicator; the returned
                // Boolean is not inspected.
                baseView.showTaskSuccess(reward);
                baseView.hideLoading();
            }
        });

    }

    //拍照
    public void submitScreenshot(String id, String ruleId, List<String> ext, List<ScreenshotDetailBean.extra_keys> extval, String image, String user_coupon_id, String coupon_id) {
        // Uses the same extra_keys pairing as submitAnswer, against ScreenshotDetailBean keys.
        // image is sent as given, and each coupon id is added only when TextUtils.isEmpty is
        // false, so both null and "" leave it out.
        baseView.showLoading();
        Map<String, String> map = getMap();
        map.put("id", id);
        map.put("image", image);
        map.put("rule_id", ruleId);
        if (!TextUtils.isEmpty(user_coupon_id)) {
            map.put("user_coupon_id", user_coupon_id);
        }
        if (!TextUtils.isEmpty(coupon_id)) {
            map.put("coupon_id", coupon_id);
        }
        if (ext != null && ext.size() != 0) {
            JSONObject extra = new JSONObject();
            for (int i = 0; i < ext.size(); i++) {
                try {
                    extra.put(extval.get(i).key, ext.get(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            map.put("extra_keys", extra.toString());
        }
        addDisposable(api.submitScreenshot(map), new ApiCallback<Boolean>(baseView) {
            @Override
            public void onError(String msg) {
                baseView.hideLoading();
            }

            @Override
            public void onSuccess(Boolean s) {
                // Success only tells the view the upload finished; no reward is passed.
                baseView.uploadSuccess();
                baseView.hideLoading();
            }
        });
    }

    /**
     * Lets the view drive the same loading indicator that the submit calls use.
     */
    public void showLoading() {
        baseView.showLoading();
    }

    public void hideLoading() {
        baseView.hideLoading();
    }

    /**
     * A completion with no answer or image. Coupon ids follow the same skip-when-empty rule as
     * submitScreenshot, and, as in submitAnswer, reward goes only to showTaskSuccess.
     */
    public void submitTask(final String id, String rule, String user_coupon_id, String coupon_id, final String reward) {
        baseView.showLoading();
        Map<String, String> map = getMap();
        map.put("id", id);
        map.put("rule_id", rule);
        if (!TextUtils.isEmpty(user_coupon_id)) {
            map.put("user_coupon_id", user_coupon_id);
        }
        if (!TextUtils.isEmpty(coupon_id)) {
            map.put("coupon_id", coupon_id);
        }
        addDisposable(api.submitTask(map), new ApiCallback<Boolean>(baseView) {
            @Override
            public void onError(String msg) {
                baseView.hideLoading();
            }

            @Override
            public void onSuccess(Boolean s) {
                baseView.showTaskSuccess(reward);
                baseView.hideLoading();
            }
        });
    }

    /**
     * Cancels by ad_id with a type and a reason. Errors are dropped, so the view hears only about
     * a successful cancel. All three cancel methods and robScreenshotTask pass true as the second
     * ApiCallback argument.
     */
    public void cancelDatiTask(String id, String cancel_type, String cancel_reason) {
        Map<String, String> map = getMap();
        map.put("ad_id", id);
        map.put("cancel_type", cancel_type);
        map.put("cancel_reason", cancel_reason);
        addDisposable(api.cancelTask(map), new ApiCallback<Boolean>(baseView, true) {
            @Override
            public void onError(String msg) {
            }

            @Override
            public void onSuccess(Boolean s) {
                baseView.showCancelSuccess();
            }
        });
    }

    /**
     * Hits the same cancelTask endpoint as cancelDatiTask but identifies the task by daily_id
     * alone, with no type or reason, and toasts any error message.
     */
    public void cancelDatiTaskbyDailyId(String id) {
        Map<String, String> map = getMap();
        map.put("daily_id", id);
        addDisposable(api.cancelTask(map), new ApiCallback<Boolean>(baseView, true) {
            @Override
            public void onError(String msg) {
                ToastUtil.show(msg);
            }

            @Override
            public void onSuccess(Boolean s) {
                baseView.showCancelSuccess();
            }
        });
    }

    public void cancelScreenshotTask(String id, String cancel_type, String cancel_reason) {
        Map<String, String> map = getMap();
        map.put("id", id);
        map.put("cancel_type", cancel_type);
        map.put("cancel_reason", cancel_reason);
        addDisposable(api.cancelScreenshotTask(map), new ApiCallback<Boolean>(baseView, true) {
            @Override
            public void onError(String msg) {
                // One specific server error message is still treated as a finished cancel and
                // calls showCancelSuccess; any other message, or null, is ignored.
                if (msg != null && msg.equals("操作失败")) {
                    baseView.showCancelSuccess();
                }
            }

            @Override
            public void onSuccess(Boolean s) {
                baseView.showCancelSuccess();
            }
        });
    }

    /**
     * 放弃类型
     */
    public void cancelType() {
        // Sends only the base map and passes the returned list of cancel types straight to the
        // view; a failure leaves the view untouched.
        Map<String, String> map = getMap();
        addDisposable(api.getCancelTypes(map), new ApiCallback<List<String>>(baseView) {
            @Override
            public void onError(String msg) {

            }

            @Override
            public void onSuccess(List<String> s) {
                baseView.showCancelType(s);
            }
        });
    }


    public void appHasDownInOther(String adid) {
        Map<String, String> map = getMap();
        map.put("ad_id", adid);
        addDisposable(api.hasDownloadedInOther(map), new ApiCallback<Boolean>(baseView) {
            @Override
            public void onError(String msg) {

            }

            @Override
            public void onSuccess(Boolean yes) {
                // The Boolean is not checked, so any successful response, true or false, calls
                // showHasDownSuccess.
                baseView.showHasDownSuccess();
            }
        });
    }

    /**
     * openTask, appInstall and adInstall all answer with the same showSuccess call, so the
     * callback alone does not tell the view which request finished.
     */
    public void openTask(String adid) {
        Map<String, String> map = getMap();
        map.put("ad_id", adid);
        addDisposable(api.openTask(map), new ApiCallback<Boolean>(baseView) {
            @Override
            public void onError(String msg) {
            }

            @Override
            public void onSuccess(Boolean s) {
                baseView.showSuccess();
            }
        });
    }

    public void appInstall(String name, String package_name) {
        Map<String, String> map = getMap();
        map.put("name", name);
        map.put("package_name", package_name);
        addDisposable(api.installApp(map), new ApiCallback<Boolean>(baseView) {
            @Override
            public void onError(String msg) {
            }

            @Override
            public void onSuccess(Boolean s) {
                baseView.showSuccess();
            }
        });
    }

    public void appInstallbyDailyId(String id) {
        Map<String, String> map = getMap();
        map.put("daily_id", id);
        // Keyed by daily_id and answered with downloadSuccess instead of showSuccess.
        addDisposable(api.installAppByDailyId(map), new ApiCallback<Boolean>(baseView) {
            @Override
            public void onError(String msg) {
            }

            @Override
            public void onSuccess(Boolean s) {
                baseView.downloadSuccess();
            }
        });
    }

    public void adInstall(String id) {
        Map<String, String> map = getMap();
        map.put("ad_id", id);
        addDisposable(api.installAd(map), new ApiCallback<Boolean>(baseView) {
            @Override
            public void onError(String msg) {

            }

            @Override
            public void onSuccess(Boolean s) {
                baseView.showSuccess();
            }
        });
    }

    public void isDownTask(final String adid) {
        Map<String, String> map = getMap();
        map.put("ad_id", adid);
        addDisposable(api.isDownTask(map), new ApiCallback<Boolean>(baseView) {
            @Override
            public void onError(String msg) {

            }

            @Override
            public void onSuccess(Boolean is_me_down) {
                // The result is only logged; the view is not notified either way.
                Log.d("retrofit", "onSuccess_is_me_down：" + is_me_down);
            }
        });
    }

    public void robScreenshotTask(String id, String rule_id) {
        Log.i("qxtest", "robtask=");
        Map<String, String> map = getMap();
        map.put("id", id);
        map.put("rule_id", rule_id);
        addDisposable(api.robScreenshotTask(map), new ApiCallback<Boolean>(baseView, true) {
            @Override
            public void onError(String msg) {
                // showRobFaild receives the server's error text; success carries no data.
                baseView.showRobFaild(msg);
            }

            @Override
            public void onSuccess(Boolean s) {
                baseView.showRobSuccess();
            }
        });
    }

    /**
     * Posts to a fixed URL through HttpClient, so the request is not registered with
     * addDisposable. Besides extra and ad_id it sends gdt, reward_amount, reward_name, sign and
     * trans_id, each set to "1", plus the user id read from UserInfo at call time. Only success is
     * handled, and it calls gdtSuccess.
     */
    public void gdt(String extra, String ad_id) {
        Map<String, String> map = getMap();
        map.put("extra", extra);
        map.put("reward_amount", "1");
        map.put("reward_name", "1");
        map.put("sign", "1");
        map.put("trans_id", "1");
        map.put("user_id", UserInfo.getUserInfo().getId());
        map.put("gdt", "1");
        map.put("ad_id", ad_id);
        PostRequest<String> request = HttpClient.post("http://203.0.113.10//h5/test/h5_game")
                .params(map);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

                baseView.gdtSuccess();
            }
        });

    }
}
