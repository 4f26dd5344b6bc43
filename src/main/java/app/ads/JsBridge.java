/*
 * Exposes methods to page JavaScript through @JavascriptInterface. Each call becomes either a
 * Message sent to the shared handler or a direct call into the ad helpers. Most entry points first
 * ask UserGate and return without a trace to JavaScript when their action is blocked. getshangjin,
 * getRecommend, getuid and the banner and feed methods do not check. Reward video calls pick a
 * loader from AdSwitch.getRewardProvider() and pass the same handler along, so loader results come
 * back through it too.
 */
package app.ads;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.briravo.mvp.model.UserInfo;
import com.briravo.ui.activity.MainActivity;

import app.core.config.AdSlotIds;
import app.util.AdSwitch;
import app.core.util.UserGate;
import app.util.reward.RewardVideoLoader;

public class JsBridge {

    public Context context;
    /**
     * Every message path calls handler.sendMessage, so handler must be non-null before JavaScript
     * calls in. JavaScript calls arrive on a WebView background thread, and sendMessage hands the
     * work to the handler's looper thread.
     */
    public Handler handler;

    public JsBridge(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @JavascriptInterface
    public void GameAct(String red_num, String cash) {
        Log.i("JSCCaige", "GameAct:red_num=" + red_num + ",cash=" + cash);
        if(UserGate.isRewardActionBlocked())return;
        Message msg1 = new Message();
        // Sends what 10011, with red_num and cash stored in the bundle exactly as the strings
        // JavaScript passed, without parsing.
        msg1.what = 10011;
        Bundle data1 = new Bundle();
        data1.putString("red_num", red_num);
        data1.putString("cash",cash);
        msg1.setData(data1);
        handler.sendMessage(msg1);


    }

    @JavascriptInterface
    public void Videocp(String type) {
        Log.i("JSCCaige", "cpadslotid=" + type + ",type=" + "");
        // type is only logged. The interstitial uses MainActivity.appContext, not this bridge's
        // context.
        if(UserGate.isInterstitialBlocked())return;
        InterstitialAds.loadInterstitialAd(MainActivity.appContext, AdSlotIds.interstitialCodeId,1,handler);
    }

    @JavascriptInterface
    public void Videojl(String type,String index) {
        Log.i("JSCCaige", "videoadslotid=" + type + ",type=" + index);
        if(UserGate.isRewardActionBlocked())return;
        // If rad equals DEFAULT_REWARD_PROVIDER, the primary RewardAds flow runs. If it equals
        // 100012, RewardVideoLoader runs with false. Any other value loads nothing and sends no
        // message.
        int rad=AdSwitch.getRewardProvider();
        Log.i("JSCCaige", "rad="+rad);
        if(rad==AdSwitch.DEFAULT_REWARD_PROVIDER) {
            // type goes in as adId. RewardAds.loadRewardAd uses it only as the codeId of the close
            // event and takes the slot id from AdSlotIds.
            RewardAds.loadRewardAd(MainActivity.appContext, type, 1,index,handler);
        }else  if(rad==100012){
            RewardVideoLoader.getInstance().loadRewardVideo(index, handler,false);
        }
    }


    @JavascriptInterface
    public void Videojl(String type,String index,boolean isNotify) {
        Log.i("JSCCaige", "回调激励:videoadslotid=" + type + ",type=" + index);
        if(UserGate.isRewardActionBlocked())return;
        int rad=AdSwitch.getRewardProvider();
        Log.i("JSCCaige", "rad="+rad);
        if(rad==AdSwitch.DEFAULT_REWARD_PROVIDER) {
            RewardAds.loadRetryRewardAd(MainActivity.appContext, type, 1,index,handler);
        }else  if(rad==100012){
            RewardVideoLoader.getInstance().loadRewardVideo(index, handler,true);
        }
    }

    @JavascriptInterface
    public void showBanner(String x, String y, String wid, String hei) {
        // Only logs the requested position and size.
        Log.i("JSCCaige", "showbanner data:" + "x=" + x + ",y =" + y + ", wid=" + wid + ", hei=" + hei);
    }

    @JavascriptInterface
    public void hideBanner() {
        Log.i("JSCCaige", "hidebanner:");
    }

    @JavascriptInterface
    public void showCp(String x, String y, String wid, String hei) {
        Log.i("JSCCaige", "showfeeds data:" + "x=" + x + ",y =" + y + ", wid=" + wid + ", hei=" + hei);
        Log.i("JSCCaige", "showFeed method");
        // Calls FeedAds.clearFeed before showFeed, and passes the four values through as the
        // strings JavaScript sent.
        FeedAds.clearFeed();
        FeedAds.showFeed(x, y, wid, hei);
    }

    @JavascriptInterface
    public void hideCp() {
        Log.i("JSCCaige", "hidefeeds:");
        FeedAds.clearFeed();
        FeedAds.hideFeed();
    }

    @JavascriptInterface
    public String getuid() {
        Log.i("JSCCaige", "getuid method");
        String user_id = UserInfo.getUserInfo().getUser_id();

        Log.i("JSCCaige", "getuid method:" + user_id);
        // String concatenation turns a null user id into the text "null", so JavaScript never gets
        // a null back.
        return "" + user_id;
    }

    @JavascriptInterface
    public void getnewbiereward(String acc,String name) {
        Log.i("JSCCaige", "个人中心getnewbiereward:"+acc+",姓名:"+name);
        if(UserGate.isAccountActionBlocked())return;
        Log.i("getnewbiereward", "yidenglu");
        Message msg1 = new Message();
        // Uses the same bundle keys, acc and name, as gettaskreward and getshangjinreward; only
        // the message code differs: 3006 here, 3007 and 3011 there.
        msg1.what = 3006;
        Bundle data1 = new Bundle();
        data1.putString("acc",acc);
        data1.putString("name",name);
        msg1.setData(data1);
        handler.sendMessage(msg1);
    }

    @JavascriptInterface
    public void gettaskreward(String acc,String name) {
        Log.i("JSCCaige", "任务界面gettaskreward:"+acc+",姓名:"+name);
        if(UserGate.isAccountActionBlocked())return;

        Log.i("gettaskreward", "yidenglu");
        Message msg1 = new Message();
        msg1.what = 3007;
        Bundle data1 = new Bundle();
        data1.putString("acc",acc);
        data1.putString("name",name);
        msg1.setData(data1);
        handler.sendMessage(msg1);
    }


    @JavascriptInterface
    public void gettaskdetail() {
        // The gate runs before the log line here, so a blocked call leaves no log. Message 3005
        // carries no bundle.
        if(UserGate.isAccountActionBlocked())return;
        Log.i("JSCCaige", "进入详情页面:");
        Message msg1 = new Message();
        msg1.what = 3005;
        handler.sendMessage(msg1);
    }

    @JavascriptInterface
    public void getshangjinreward(String acc,String name) {
        Log.i("JSCCaige", "赏金提现:"+acc+",姓名:"+name);
        if(UserGate.isAccountActionBlocked())return;


        Message msg1 = new Message();
        msg1.what = 3011;
        Bundle data1 = new Bundle();
        data1.putString("acc",acc);
        data1.putString("name",name);
        msg1.setData(data1);
        handler.sendMessage(msg1);
    }

    @JavascriptInterface
    public void getshangjin() {
        Log.i("JSCCaige", "getshangjin:");
        // Sent on every call without a UserGate check; getRecommend below does the same with 3002.
        Message msg1 = new Message();
        msg1.what = 3009;
        handler.sendMessage(msg1);
    }
    @JavascriptInterface
    public void getRecommend() {
        Log.i("JSCCaige", "getRecommend=");
        Message msg1 = new Message();
        msg1.what = 3002;
        handler.sendMessage(msg1);
    }
}
