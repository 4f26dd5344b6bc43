/*
 * Loads reward videos through the ad SDK in two flows, a primary one and a retry one, and reports
 * the outcome to the caller's handler as Messages. All state lives in public static fields shared
 * by both flows and every caller: the native loader, the current ad, the loaded flag, each flow's
 * click and complete flags, and the download flag. Each load replaces mTTAdNative and, when the ad
 * arrives, mttRewardVideoAd. Once the video is cached, it is shown on MainActivity.activity at
 * once and the reference is cleared. On close, a flow sends 30031, then its result message, then a
 * 10010 ad event.
 */
package app.ads;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.briravo.ui.activity.MainActivity;

import app.core.config.AdSdkHolder;
import app.core.config.AdSlotIds;

public class RewardAds {



    /**
     * Set false when an ad object arrives and true when its video is cached. The cached callback
     * shows the ad only when this flag and the ad reference are both set.
     */
    public static boolean isLoaded=false;//视屏资源是否缓冲完成
    public static TTAdNative mTTAdNative;
    /**
     * Holds the ad from its arrival until it is shown, then is set back to null so the same ad is
     * not shown again.
     */
    public static TTRewardVideoAd mttRewardVideoAd;

    public static boolean isLoaded() {
        return isLoaded;
    }

    /**
     * Like the other setters here, this returns the value just stored, not the previous one.
     */
    public static boolean setLoaded(boolean loaded) {
        isLoaded = loaded;
        return loaded;
    }

    public static TTRewardVideoAd getRewardVideoAd() {
        return mttRewardVideoAd;
    }

    public static boolean isRetryVideoComplete() {
        return retryVideoComplete;
    }

    public static boolean setRetryVideoComplete(boolean retryVideoComplete) {
        RewardAds.retryVideoComplete = retryVideoComplete;
        return retryVideoComplete;
    }

    public static TTRewardVideoAd setRewardVideoAd(TTRewardVideoAd mttRewardVideoAd) {
        RewardAds.mttRewardVideoAd = mttRewardVideoAd;
        return mttRewardVideoAd;
    }

    public static boolean isBarClicked() {
        return barClicked;
    }

    public static boolean setBarClicked(boolean barClicked) {
        RewardAds.barClicked = barClicked;
        return barClicked;
    }

    /**
     * Within this class, only the primary flow's onRewardVerify writes this flag, always as true.
     * The close handler reads it only for logging.
     */
    public static boolean isRewardVerified() {
        return rewardVerified;
    }

    public static boolean setRewardVerified(boolean rewardVerified) {
        RewardAds.rewardVerified = rewardVerified;
        return rewardVerified;
    }

    public static boolean isRetryBarClicked() {
        return retryBarClicked;
    }

    public static boolean setRetryBarClicked(boolean retryBarClicked) {
        RewardAds.retryBarClicked = retryBarClicked;
        return retryBarClicked;
    }

    /**
     * The retry wrapper sends what 30032 and notifyRewardResult sends 30033. Both carry index and
     * the flag as strings.
     */
    public static void notifyRetryRewardResult(Handler  handler, String index,boolean state){
        sendRetryRewardResult(handler,index,state);
    }

    public static void notifyRewardResult(Handler  handler, String index,boolean state){
        sendRewardResult(handler,index,state);
    }

    public static boolean isVideoComplete() {
        return videoComplete;
    }

    public static boolean setVideoComplete(boolean videoComplete) {
        RewardAds.videoComplete = videoComplete;
        return videoComplete;
    }

    /**
     * Forwards to sendAdEvent, which turns each boolean into "1" or "2".
     */
    public static void reportAdEvent(Handler  handler, String key,boolean is_watch, boolean is_download,String codeId){
        sendAdEvent(handler,key,is_watch,is_download,codeId);
    }

    /**
     * Both flows' download listeners write this: onIdle sets it false and the first
     * onDownloadActive sets it true.
     */
    public static boolean isDownloadActive() {
        return downloadActive;
    }

    public static boolean setDownloadActive(boolean downloadActive) {
        RewardAds.downloadActive = downloadActive;
        return downloadActive;
    }

    /**
     * The primary flow sets barClicked, videoComplete and rewardVerified to true from its
     * callbacks. The retry flags are kept apart so the retry close handler reports its own state.
     * Each load clears its own flow's click and complete flags, so an earlier ad's state does not
     * count for the new one.
     */
    public static boolean downloadActive =false;//下载是否进行中
    public static boolean barClicked=false;//广告条是否被点击
    public static boolean videoComplete=false;//视屏播放完成
    public static boolean rewardVerified=false;//奖励到账
    public static boolean retryBarClicked=false;//回调激励广告条是否被点击
    public static boolean retryVideoComplete=false;//回调激励视屏播放完成


    /**
     * 是否使用模板广告（传入期望尺寸）
     */
    public static boolean mIsExpress = true;


    /**
     * Everything is static, so an instance holds no state.
     */
    public RewardAds() {

    }

    /**
     * Loads a reward video and shows it on MainActivity.activity as soon as it is cached. The slot
     * id always comes from AdSlotIds.getRewardCodeId(). adId is only forwarded as codeId in the
     * close-time ad event, and adType is not read. handler receives messages on close, or at once
     * when the load fails, so it must still be non-null then.
     */
    public static void loadRewardAd(Context context, String adId, int adType,String index,Handler handler){

        setBarClicked(false);
        setVideoComplete(false);
        TTAdManager ttAdManager = AdSdkHolder.getAdManager();
        //申请部分权限
        AdSdkHolder.getAdManager().requestPermissionIfNecessary(context);
        // The callbacks below capture this call's handler, index and adId, so they report to this
        // caller even if a later load replaces mTTAdNative.
        mTTAdNative = ttAdManager.createAdNative(context);

        //创建广告请求参数AdSlot
        AdSlot adSlot=null;
        // Both branches request the same code id; the express branch also gives an accepted size
        // of 500 by 500.
        if (mIsExpress) {
            //模板广告需要传入期望广告view的宽、高
            adSlot = new AdSlot.Builder()
                    .setCodeId(AdSlotIds.getRewardCodeId())
                    .setExpressViewAcceptedSize(500,500)
                    .build();
        } else {
            adSlot = new AdSlot.Builder()
                    .setCodeId(AdSlotIds.getRewardCodeId())
                    .build();
        }

        //请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.e("whetherclicked","Callback --> onError: "+i+", "+ String.valueOf(s));
                // No ad to watch: the caller still gets this flow's 30033, with flag false.
                notifyRewardResult(handler,index,false);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                Log.e("whetherclicked","Callback --> onRewardVideoAdLoad");
                Log.i("whetherclicked","onRewardVideoAdLoad");
                // Clears any loaded state left from an earlier ad, so only this ad's own cached
                // callback can trigger the show.
                setLoaded(false);
                mttRewardVideoAd = ttRewardVideoAd;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        Log.d("whetherclicked","Callback --> rewardVideoAd show");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.d("whetherclicked","Callback --> rewardVideoAd bar click");
                        // This flag becomes the result flag on close and the is_download value of
                        // the event.
                        setBarClicked(true);
                    }

                    @Override
                    public void onAdClose() {
                        Log.d("whetherclicked","Callback --> rewardVideoAd close, whetherSuc = "+isRewardVerified());
                        // 30031 carries no bundle and is queued first, so the handler sees 30031,
                        // then 30033, then 10010. For example, if the user clicks the bar but
                        // closes before the end, 30033 has flag "true" and the event has is_watch
                        // "2" and is_download "1".
                        Message message = new Message();
                        message.what = 30031;
                        handler.sendMessage(message);
                        Log.i("JSCCaige","isVideoFastClick== whetherSuc = "+ isRewardVerified());

                        // Sends 30033 with this flow's bar-click flag as "flag". The event that
                        // follows uses key "3" and this flow's video-complete and bar-click flags.
                        notifyRewardResult(handler,index,isBarClicked());
                        reportAdEvent(handler,"3", isVideoComplete(), isBarClicked(),adId);

                    }


                    @Override
                    public void onVideoComplete() {
                        Log.d("whetherclicked","Callback --> rewardVideoAd complete");
                        setVideoComplete(true);
                    }

                    @Override
                    public void onVideoError() {
                        Log.e("whetherclicked","Callback --> rewardVideoAd error");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName,int errorCode, String errorMsg) {
                        String logString = "verify:" + rewardVerify + " amount:" + rewardAmount +
                                " name:" + rewardName + " errorCode:" + errorCode + " errorMsg:" + errorMsg;
                        Log.e("whetherclicked","Callback --> "+logString);

                        Log.i("testjsss","send message");
                        // Stores true whatever values the SDK passes; the arguments are only
                        // logged.
                        setRewardVerified(true);

                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.e("whetherclicked","Callback --> rewardVideoAd has onSkippedVideo");
                    }
                });

                // The download listener only maintains downloadActive; every other event is just
                // logged.
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {

                    @Override
                    public void onIdle() {
                        setDownloadActive(false);

                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

                        // Writes only on the switch from false to true, not on every progress
                        // callback.
                        if (!isDownloadActive() ) {
                            setDownloadActive(true);
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Log.d("DML", "onInstalled==" + ",fileName=" + fileName + ",appName=" + appName);

                    }
                });
            }

            @Override
            public void onRewardVideoCached() {
                Log.e("whetherclicked","Callback --> onRewardVideoCached");
                setLoaded(true);
                Log.i("whetherclicked","onRewardVideoCached=");
                if(getRewardVideoAd()!=null&&isLoaded()){
                    // Shows on the static MainActivity.activity rather than the context passed to
                    // the load, so that activity must be set. The ad is then set to null so this
                    // ad is not shown twice.
                    getRewardVideoAd().showRewardVideoAd(MainActivity.activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                    setRewardVideoAd(null);
                }
            }
        });

    }


    /**
     * A retry version of loadRewardAd. It uses adId as the slot code id, reports results as what
     * 30032, and uses the retry click and complete flags. It leaves rewardVerified alone.
     */
    public static void loadRetryRewardAd(Context context, String adId, int adType,String index,Handler handler){

        // Cleared on every load so a click or a full watch of an earlier retry ad does not count
        // for this one.
        setRetryBarClicked(false);
        setRetryVideoComplete(false);
        TTAdManager ttAdManager = AdSdkHolder.getAdManager();
        //申请部分权限
        AdSdkHolder.getAdManager().requestPermissionIfNecessary(context);
        mTTAdNative = ttAdManager.createAdNative(context);

        //创建广告请求参数AdSlot
        AdSlot adSlot=null;
        // Unlike the primary flow, the caller's adId decides which slot is loaded.
        if (mIsExpress) {
            //模板广告需要传入期望广告view的宽、高
            adSlot = new AdSlot.Builder()
                    .setCodeId(adId)
                    .setExpressViewAcceptedSize(500,500)
                    .build();
        } else {
            adSlot = new AdSlot.Builder()
                    .setCodeId(adId)
                    .build();
        }

        //请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.e("whetherclicked","Callback --> onError: "+i+", "+ String.valueOf(s));
                // No ad to watch: the caller still gets this flow's 30032, with flag false.
                notifyRetryRewardResult(handler,index,false);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                Log.e("whetherclicked","Callback --> onRewardVideoAdLoad");
                Log.i("whetherclicked","onRewardVideoAdLoad");
                // Shares isLoaded and mttRewardVideoAd with the primary flow, so a primary load
                // and a retry load running at once replace each other's ad reference.
                setLoaded(false);
                mttRewardVideoAd = ttRewardVideoAd;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        Log.d("whetherclicked","Callback --> rewardVideoAd show");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.d("whetherclicked","Callback --> rewardVideoAd bar click");
                        setRetryBarClicked(true);
                    }

                    @Override
                    public void onAdClose() {
                        Log.d("whetherclicked","Callback --> rewardVideoAd close");
                        Message message = new Message();
                        message.what = 30031;
                        handler.sendMessage(message);
                        // The flag is the retry bar-click flag. The event that follows uses the
                        // retry complete and click flags and adId as codeId.
                        notifyRetryRewardResult(handler,index,isRetryBarClicked());
                        reportAdEvent(handler,"3", isRetryVideoComplete(), isRetryBarClicked(),adId);

                    }


                    @Override
                    public void onVideoComplete() {
                        Log.d("whetherclicked","Callback --> rewardVideoAd complete");
                        setRetryVideoComplete(true);

                    }

                    @Override
                    public void onVideoError() {
                        Log.e("whetherclicked","Callback --> rewardVideoAd error");
                        // Sends 30032 here as well, so a caller may get 30032 from both a video
                        // error and the close that follows.
                        notifyRetryRewardResult(handler,index,isRetryBarClicked());
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName,int errorCode, String errorMsg) {
                        String logString = "verify:" + rewardVerify + " amount:" + rewardAmount +
                                " name:" + rewardName + " errorCode:" + errorCode + " errorMsg:" + errorMsg;
                        Log.e("whetherclicked","Callback --> "+logString);

                        // In this flow the verify callback only logs and sets no flag.
                        Log.i("testjsss","send message,and whetherclicked = "+isRetryBarClicked());

                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.e("whetherclicked","Callback --> rewardVideoAd has onSkippedVideo");
                    }
                });

                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {

                    @Override
                    public void onIdle() {
                        setDownloadActive(false);

                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

                        if (!isDownloadActive() ) {
                            setDownloadActive(true);
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Log.d("DML", "onInstalled==" + ",fileName=" + fileName + ",appName=" + appName);

                    }
                });
            }

            @Override
            public void onRewardVideoCached() {
                Log.e("whetherclicked","Callback --> onRewardVideoCached");
                setLoaded(true);
                Log.i("whetherclicked","onRewardVideoCached=");
                if(getRewardVideoAd()!=null&&isLoaded()){
                    getRewardVideoAd().showRewardVideoAd(MainActivity.activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                    setRewardVideoAd(null);
                }
            }
        });

    }


    /**
     * The flag becomes "true" or "false" by concatenation. For example, index "2" with flag false
     * gives what 30032 and a bundle of index "2" and flag "false".
     */
    public static void sendRetryRewardResult(Handler  handler, String index,boolean flag){
        Message message = new Message();
        message.what = 30032;
        Bundle data = new Bundle();
        data.putString("index", index);
        data.putString("flag", flag+"");
        message.setData(data);
        handler.sendMessage(message);

    }

    /**
     * Same bundle layout as sendRetryRewardResult, but with what = 30033.
     */
    public static void sendRewardResult(Handler  handler, String index,boolean flag){
        Message message = new Message();
        message.what = 30033;
        Bundle data = new Bundle();
        data.putString("index", index);
        data.putString("flag", flag+"");
        message.setData(data);
        handler.sendMessage(message);
    }

    /**
     * Type is always "1". is_watch and is_download are "1" for true and "2" for false; for
     * example, a full watch with no click gives is_watch "1" and is_download "2". codeId is stored
     * as given.
     */
    public static void sendAdEvent(Handler  handler, String key,boolean is_watch,boolean is_down,String codeid){
        Message message = new Message();
        message.what = 10010;
        Bundle data = new Bundle();
        data.putString("type", "1");
        data.putString("is_watch", is_watch?"1":"2");
        data.putString("is_download", is_down?"1":"2");
        data.putString("codeId", codeid);
        message.setData(data);
        handler.sendMessage(message);

    }

}
