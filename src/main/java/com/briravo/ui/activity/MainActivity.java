/*
 * Hosts a WebView page that talks to native code through a JsBridge exposed as jscaige, which is
 * handed messageHandler. Each Message's what code makes the handler either call MainPresenter
 * (task fetches, withdrawals, statistics, game activity) or evaluate a named JavaScript function
 * in the page with quoted string arguments. Presenter results come back through the MainView
 * callbacks showData, showSJData and sendSJWithDrawResult, which post further Messages, so the
 * JavaScript replies run on the handler's looper. currentTask is the shared state: showData sets
 * it, the 3004 reply sends it to the page, and jumpToTask opens the matching detail screen. The
 * screen also holds transient audio focus while resumed and lets the back key walk the WebView
 * history.
 */
package com.briravo.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.csapp.jdchw.R;
import com.briravo.mvp.model.CGTaskBean;
import com.briravo.mvp.model.EventBusBaseBean;
import com.briravo.mvp.model.SJTaskBean;
import com.briravo.mvp.presenter.MainPresenter;
import com.briravo.mvp.view.MainView;
import com.umeng.analytics.MobclickAgent;

import frame.kit.base.ApiError;
import frame.kit.base.BaseActivity;
import app.ads.JsBridge;
import frame.kit.core.TaskJumpHelper;
import frame.kit.utils.DialogUtils;

import org.json.JSONObject;

import java.util.List;

public class MainActivity extends BaseActivity<MainPresenter> implements MainView {


    /**
     * These statics are assigned in initView, so they refer to the MainActivity whose initView ran
     * last. jumpToTask starts detail screens from appContext.
     */
    public static Context appContext;
    public static Activity activity;
    /**
     * Holds the first task from the latest showData result, or null when that list was empty. Only
     * the 3004 reply and jumpToTask read it.
     */
    public CGTaskBean currentTask;
    public static LinearLayout container;


    //官方webview
    public WebView webView;

    /**
     * Start page loaded in initView. Its scheme and authority also decide which navigations stay
     * inside the WebView.
     */
    public String baseUrl = "https://static.example/song/v8/";
    public int requestCode = 1001;
    /**
     * Passed as the flag argument of DialogUtils.showVideoNotice.
     */
    public boolean showNotice = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        appContext = this;
        activity = this;


        Log.i("getcrash", "into mainactivity");
        container = findViewById(R.id.mycontainer);
        webView = findViewById(R.id.showjl);
        /**设置官方webview的WebViewClient和WebChromeClient*/
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webViewClient);

        /**设置webview相关的属性*/
        WebSettings webSettings = webView.getSettings();
        // JavaScript must be on for the page and its jscaige calls. LOAD_NO_CACHE makes every load
        // go to the network, so page updates show without clearing a cache.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        //支持缩放
        webSettings.setSupportZoom(true);
        //下面是对webview控件的一些基本设置
        webSettings.setBuiltInZoomControls(true);
        // File and content URLs can be loaded. Scripts in a file-URL page may not read other file
        // URLs or reach other origins.
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowContentAccess(true);

        //开启DOM storage
        webSettings.setDomStorageEnabled(true);

        //实现js与android交互（将本地对象映射为js对象jscaige）
        webView.addJavascriptInterface(new JsBridge(this, messageHandler), "jscaige");
        //允许无需用户手势自动播放媒体
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);

        /**首次进来，加载页面*/
        webView.loadUrl(baseUrl);

    }



    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public MainPresenter createPresenter() {
        return new MainPresenter(this);
    }

    /**
     * Opts this screen into EventBus delivery; events arrive in onEvent.
     */
    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * Adds currentPage as 0. setFlags replaces any flags with NEW_TASK alone, so a non-activity
     * context can start the screen.
     */
    public static void launch(Context context) {
        Intent launcher = new Intent(context, MainActivity.class);
        launcher.putExtra("currentPage", 0);
        launcher.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MobclickAgent.onEvent(context, "MainActivity");
        context.startActivity(launcher);
    }

    /**
     * 自定义webview的WebViewClient
     */
    public WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.i("msppp", "加载完成onPageFinished.");
        }

        @Override
        public void onPageStarted(WebView view, String url,
                                  Bitmap favicon) {
            Log.i("msppp", "加载开始onPageStarted:" + url);
        }


        // The WebView itself loads navigations within baseUrl's origin. Any other origin opens
        // outside the app, so its pages never get the jscaige bridge.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri base = Uri.parse(baseUrl);
            if (!url.startsWith(base.getScheme() + "://" + base.getAuthority() + "/")) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }
            // The default implementation returns false, so the WebView loads the URL itself.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Newer API levels call this overload. Forwarding the URL string keeps one origin rule
            // for both.
            return shouldOverrideUrlLoading(view, request.getUrl().toString());
        }
    };


    /**
     * 自定义webview的WebChromeClient
     */
    public WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 final JsResult result) {
            Log.i("loadjs1", "onJsAlert");
            // alert() text appears in a native dialog that cannot be cancelled. Its only button
            // calls result.confirm(), which lets the page's script continue. Returning true tells
            // the WebView that this code handled the alert.
            final AlertDialog.Builder b = new AlertDialog.Builder(MainActivity.this)
                    .setTitle("提示")
                    .setMessage(message)
                    .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    });
            b.setCancelable(false);
            b.create();
            b.show();
            return true;
        }
    };

    /**
     * 处理js桥发来的消息，并把结果回调给js
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String js;
            switch (msg.what) {
                // 3002 starts a task fetch. The result arrives in showData, which posts 3004 back
                // here.
                case 3002:
                    handleGetTask(MainActivity.this);
                    break;
                case 3004: {
                    // msg.obj from showData is ignored: the page gets currentTask.toString(), or
                    // an empty string when there is none. JSONObject.quote turns the text into a
                    // quoted, escaped JavaScript literal; for example a"b becomes "a\"b".
                    String objstr = "";
                    if (currentTask != null) {
                        objstr = currentTask.toString();
                    }
                    Log.i("loadjs1", "objstr=" + objstr);
                    js = "javascript:gettask(" + JSONObject.quote(objstr) + ")";
                    Log.i("loadjs1", "js11=" + js);
                    webView.evaluateJavascript(js, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            Log.i("loadjs1", "js11回调返回" + value);

                        }
                    });
                    break;
                }
                // 3005 opens the detail screen for currentTask; see jumpToTask.
                case 3005:
                    handleJumpToTask(MainActivity.this);
                    break;
                // Codes 3007, 3006 and 3011 differ only in the withdrawal type they pass: 0, 1 and
                // 2. Each reads acc and name from the message Bundle.
                case 3007: {
                    String phone = msg.getData().getString("acc");
                    String name = msg.getData().getString("name");
                    handleWithDraw(MainActivity.this, 0, phone, name);
                    break;
                }
                case 3006: {
                    String phone = msg.getData().getString("acc");
                    String name = msg.getData().getString("name");
                    handleWithDraw(MainActivity.this, 1, phone, name);
                    break;
                }
                // 3009 starts the presenter's getTaskSJ. Its result returns through showSJData as
                // 3010.
                case 3009: {
                    handleGetSJTask(MainActivity.this);
                    break;
                }
                case 3011: {
                    String phone = msg.getData().getString("acc");
                    String name = msg.getData().getString("name");
                    handleWithDraw(MainActivity.this, 2, phone, name);
                    break;
                }
                // jumpToTask posts 3008 after launching a detail screen, so TaskJumpHelper is
                // stopped and cleared once that launch is done.
                case 3008: {
                    TaskJumpHelper.stop();
                    TaskJumpHelper.clear();
                    break;
                }
                case 3010:
                    // Appending "" turns a null obj into the text "null" instead of throwing. The
                    // obj is SJTaskBean.status, set by showSJData.
                    String msgstr = msg.obj + "";
                    js = "javascript:returnshangjin(" + JSONObject.quote(msgstr) + ")";
                    Log.i("loadjs1", js);
                    webView.evaluateJavascript(js, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            Log.i("loadjs1", "赏金返回回调");
                            Log.i("loadjs1", "回调返回" + value);

                        }
                    });
                    break;
                case 3003:
                    Log.i("testjsss", "got message");
                    // androidCallBackjl receives one argument here but two in the 30033 case, so
                    // the page function must accept both forms.
                    String msgstr3 = msg.obj + "";
                    js = "javascript:androidCallBackjl(" + JSONObject.quote(msgstr3) + ")";
                    Log.i("loadjs1", js);
                    webView.evaluateJavascript(js, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            Log.i("loadjs1", "回调");
                            Log.i("loadjs1", "回调返回" + value);

                        }
                    });
                    break;
                case 3012:
                    // Keys result and reson match those written by sendSJWithDrawResult.
                    // String.valueOf turns a missing value into the string "null", so quote always
                    // gets text.
                    String resstr = msg.getData().getString("result");
                    String resonstr = msg.getData().getString("reson");
                    js = "javascript:returnshangjinwithdraw(" + JSONObject.quote(String.valueOf(resstr)) + ","
                            + JSONObject.quote(String.valueOf(resonstr)) + ")";
                    Log.i("Callback -->", js);
                    webView.evaluateJavascript(js, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                        }
                    });
                    break;
                // 30031 calls androidAudioPlayFn with no arguments and ignores the returned value.
                case 30031:
                    js = "javascript:androidAudioPlayFn()";
                    Log.i("loadjs1", "关闭按钮被点击。" + js);
                    webView.evaluateJavascript(js, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {

                        }
                    });
                    break;
                case 30032:
                    // 30032 passes index and flag as two quoted strings to androidCallBackj1mine.
                    String indexmine = msg.getData().getString("index");
                    String flagmine = msg.getData().getString("flag");
                    js = "javascript:androidCallBackj1mine(" + JSONObject.quote(String.valueOf(indexmine)) + ","
                            + JSONObject.quote(String.valueOf(flagmine)) + ")";
                    Log.i("Callback -->", js);
                    webView.evaluateJavascript(js, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                        }
                    });
                    break;
                case 30033:
                    Log.i("testjsssnew", "got message new");
                    String indexk = msg.getData().getString("index");
                    String flagk = msg.getData().getString("flag");
                    js = "javascript:androidCallBackjl(" + JSONObject.quote(String.valueOf(indexk)) + ","
                            + JSONObject.quote(String.valueOf(flagk)) + ")";
                    Log.i("Callback -->", js);
                    webView.evaluateJavascript(js, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                        }
                    });
                    break;
                // The four Bundle values go to sendTongji unchanged, so a missing key arrives
                // there as null, not as "null".
                case 10010:
                    String sendtype =  msg.getData().getString("type");
                    String iswatch =  msg.getData().getString("is_watch");
                    String isDownload =  msg.getData().getString("is_download");
                    String codeId =  msg.getData().getString("codeId");
                    Log.i("mydata", "type="+sendtype+",is_watch="+iswatch+",isDownload="+isDownload+",codeId="+codeId);
                    presenter.sendTongji(sendtype,iswatch,isDownload,codeId);
                    break;
                // red_num and cash go unchanged to the presenter through sendGameAct.
                case 10011:
                    String redNum =  msg.getData().getString("red_num");
                    String cash =  msg.getData().getString("cash");
                    handleGameAct(MainActivity.this,redNum,cash);
                    break;
                // Unknown what codes are ignored.
                default:
                    break;
            }
        }
    };

    /**
     * These static helpers are used by messageHandler, and each one only forwards to the matching
     * instance method on the given activity.
     */
    public static void handleGetTask(MainActivity activity) {
        activity.requestTask();
    }

    public static void handleGetSJTask(MainActivity activity) {
        activity.requestSJTask();
    }



    public static void handleJumpToTask(MainActivity activity) {
        activity.jumpToTask();
    }

    public static void handleWithDraw(MainActivity activity, int type, String phone, String name) {
        activity.requestWithDraw(type, phone, name);
    }

    public static void handleGameAct(MainActivity activity, String redNum, String cash) {
        activity.sendGameAct(redNum, cash);
    }


    /**
     * Does nothing when no task is held or its id is empty. A category_id of "1" opens
     * DatiTaskDetailActivity; any other value opens ScreenshotTaskDetailActivity. Both paths then
     * post 3008, which runs on the handler after this method returns.
     */
    public final void jumpToTask() {
        if (currentTask == null || TextUtils.isEmpty(currentTask.id)) {
            return;
        }

        String type = currentTask.category_id;
        Log.i("loadjs1", "jumptask,type=" + type);
        if (type.equalsIgnoreCase("1")) {
            DatiTaskDetailActivity.launch(appContext, currentTask.id);
            Message msg = new Message();
            msg.what = 3008;
            messageHandler.sendMessage(msg);
        } else {
            ScreenshotTaskDetailActivity.launch(appContext, currentTask.id);
            Message msg = new Message();
            msg.what = 3008;
            messageHandler.sendMessage(msg);
        }

    }


    /**
     * The presenter's answer comes back through showData.
     */
    public final void requestTask() {
        presenter.getTask();
    }

    public final void requestSJTask() {
        presenter.getTaskSJ();
    }


    /**
     * These MainView callbacks are no-ops, so loading, success and error states from the presenter
     * produce no native UI here.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    /**
     * The values go in a Bundle under the keys that case 3012 reads. Posting the message instead
     * of evaluating directly puts the JavaScript reply on the handler's looper, whichever thread
     * calls this.
     */
    @Override
    public void sendSJWithDrawResult(String result,String reson) {
        Log.i("loadjs1", "sendSJWithDrawResult"+",result="+result+",reason="+reson);
        Message msg = new Message();
        msg.what = 3012;
        Bundle data = new Bundle();
        data.putString("result", result);
        data.putString("reson", reson);
        msg.setData(data);
        messageHandler.sendMessage(msg);
    }

    /**
     * An empty list sets currentTask to null, so a later 3005 does nothing and the 3004 reply
     * sends an empty string.
     */
    @Override
    public void showData(List<CGTaskBean> list) {
        Log.i("loadjs1", "00000=");
        currentTask = list.size() > 0 ? list.get(0) : null;
        Message msg = new Message();
        msg.what = 3004;
        Log.i("loadjs1", "11111=");
        msg.obj = list.toString();
        Log.i("loadjs1", "11112=");
        messageHandler.sendMessage(msg);
    }

    @Override
    public void showSuccessLayout() {
    }

    @Override
    public void showErrorLayout() {

    }

    @Override
    public void onErrorCode(ApiError errorCode) {

    }



    @Override
    public void showLoadingLayout() {

    }

    @Override
    public boolean isVisable() {
        return false;
    }

    /**
     * redNum and cash come from message 10011 and pass to the presenter unchanged.
     */
    public final void sendGameAct(String redNum, String cash) {
        presenter.sendgameact(redNum, cash);
    }

    //webview 后退
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i("loadjs1", "是否有上一个页面:" + webView.canGoBack());
        // Back is consumed only when the WebView has history. Every other key, and back on the
        // first page, goes to super, so back there leaves the screen.
        if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * A null result is dropped without any reply to the page. Otherwise status travels as msg.obj
     * to case 3010, which calls returnshangjin.
     */
    @Override
    public void showSJData(SJTaskBean data) {
        if (data == null) {
            return;
        }
        Message msg = new Message();
        msg.what = 3010;
        Log.i("loadjs1", "11111=");
        msg.obj = data.status;
        Log.i("loadjs1", "11112=");
        messageHandler.sendMessage(msg);
    }

    @Override
    public void showVideoNotice() {
        DialogUtils.showVideoNotice(this,showNotice);
    }

    /**
     * resumeTimers acts on every WebView in the process, not only this one; destroy then releases
     * this WebView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        webView.resumeTimers();
        webView.destroy();
    }


    /**
     * Only code 4001 is handled, and it asks the page to reload its recommendations. Every other
     * event code is ignored.
     */
    @Override
    public void onEvent(EventBusBaseBean eventBusBean) {
        if (eventBusBean.getCode() == 4001) {
            Log.i("mymyevent", "MyConstant.RefreshTask:4001");
            refreshRecommend();
        }

    }

    /**
     * The value returned by refreshgetRecommend is ignored.
     */
    public final void refreshRecommend(){
        String js = "javascript:refreshgetRecommend()";
        Log.i("loadjs1", "js111=" + js);
        webView.evaluateJavascript(js, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
            }
        });
    }

    /**
     * The type is 0, 1 or 2, from message codes 3007, 3006 and 3011 respectively.
     */
    public final void requestWithDraw(int type, String account, String name) {

        presenter.withDraw(type, account, name);
    }

    /**
     * am is non-null only between onResume and onPause. afChangeListener must be the same instance
     * that requested focus so that abandonAudioFocus releases that request.
     */
    public AudioManager am;
    public AudioManager.OnAudioFocusChangeListener afChangeListener;

    @Override
    public void onPause() {
        Log.i("getRecommend", "onPause");
        // Setting am to null makes a second onPause without an onResume in between a no-op.
        if (am != null) {
            am.abandonAudioFocus(afChangeListener);
            am = null;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        Log.i("getRecommend", "onResume");
        // Each resume builds a new listener and requests transient focus on the music stream. The
        // listener ignores focus changes, so losing focus to another app changes nothing here;
        // onPause releases the listener from the same cycle.
        am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
            }

        };

        am.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

        super.onResume();
    }

}
