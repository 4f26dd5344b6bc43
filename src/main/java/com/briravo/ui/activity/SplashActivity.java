/*
 * Runs the launch screen: it records the device OAID, requests phone and storage permissions, logs
 * in through SplashPresenter, then shows a splash ad before opening MainActivity. Control passes
 * initView → requestPermissions → handlePermissionResult → presenter.doLogin → getUserSuc →
 * loadSplashAd, and each normal exit goes through goToMain. A delayed message on handler is a
 * fallback that opens the main screen. The adFinished flag, shared by the ad callbacks and
 * handleMessage, decides whether that fallback still fires. Coming back after onStop also jumps
 * straight to the main screen.
 */
package com.briravo.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.csapp.jdchw.R;
import com.briravo.application.MyApplication;
import com.briravo.mvp.model.LoginBeanNew;
import com.briravo.mvp.model.UserInfo;
import com.briravo.mvp.presenter.SplashPresenter;
import com.briravo.mvp.view.SplashView;

import app.core.ads.gate.AdGate;
import frame.kit.base.BaseActivity;
import app.core.config.AdSdkHolder;
import app.core.config.AdSlotIds;
import app.core.config.AppConfig;
import app.core.storage.SdCardStore;
import app.core.util.AppInitializer;
import app.core.util.DebugLog;
import app.core.util.OaidListenerWrapper;
import app.core.util.OaidStore;
import app.core.util.SplashHandler;
import app.core.util.ToastUtil;
import app.core.util.permission.PermissionRequest;
import app.core.util.permission.PermissionResult;

/**
 * 开屏页
 */
public class SplashActivity extends BaseActivity<SplashPresenter> implements SplashView, SplashHandler.Callback {

    @BindView(R.id.splash_container)
    public FrameLayout mSplashContainer;
    /**
     * Delivers messages back to handleMessage through the SplashHandler.Callback this class
     * implements.
     */
    public final SplashHandler handler = new SplashHandler(this);
    public String adCodeId = AdSlotIds.DEFAULT_CODE_ID;
    public TTAdNative adNative;
    /**
     * While false, loadSplashAd requests an image splash through setImageAcceptedSize; true
     * switches the slot to setExpressViewAcceptedSize with the same 1080 by 1920 size.
     */
    public boolean expressAd = false;
    public boolean launchPending = false;
    /**
     * Set by each ad load callback (error, timeout or loaded); handleMessage reads it and leaves
     * navigation to the ad path once any callback has arrived.
     */
    public boolean adFinished;
    /**
     * Set in onStop and not cleared in this class, so every later onResume sends the user to the
     * main screen.
     */
    public boolean stopped;
    public boolean adShown = false;
    /**
     * Sticky once true: goToMain stops asking AdGate and returns without navigating on each later
     * call, because nothing in this class sets it back to false.
     */
    public boolean skipAllowed = false;
    /**
     * handlePermissionResult acts only on the READ_PHONE_STATE result; results for the two storage
     * permissions lead to no action.
     */
    public String[] permissions = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView() {
        // 非任务根且由启动器启动时直接结束自己，避免重复打开
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    // Returning here skips the OAID lookup, ad setup, initialisation and
                    // permission request for this instance.
                    return;
                }
            }
        }


        Log.i("testcrash", "111111111117");
        // The OAID arrives asynchronously through the wrapped listener, so this block runs
        // independently of the permission and login flow started below.
        MdidSdkHelper.InitSdk(this, true, new OaidListenerWrapper((oaid) -> {
            Log.i("testcrash", "11111111111711");
            Log.i("cztest", "oaid splashactivity= " + oaid);
            if (!TextUtils.isEmpty(oaid)) {
                OaidStore.save(MyApplication.getInstance().getAppContext(), oaid);
                if (AppConfig.DEBUG) {
                    Log.i("cztest", "存sp");
                }
                if (!"00000000-0000-0000-0000-000000000000".equals(oaid)) {//只在获取到合法oaid才存到sd卡
                    String sdcardOaid = SdCardStore.readOaid(MyApplication.getInstance().getAppContext());
                    if (AppConfig.DEBUG) {
                        Log.i("cztest", "sd卡读取到=" + sdcardOaid);
                    }
                    // The first value written to the SD card is kept; a later, different OAID does
                    // not overwrite it.
                    if (TextUtils.isEmpty(sdcardOaid)) {//sd为空才存
                        Log.i("cztest", "存到sd卡，存的+" + oaid);
                        SdCardStore.writeOaid(oaid, MyApplication.getInstance().getAppContext());
                        if (AppConfig.DEBUG) {
                            Log.i("cztest", "存到sd卡+" + oaid);
                        }
                    } else {
                        if (AppConfig.DEBUG) {
                            Log.i("cztest", "sd卡有, 不再存");
                        }
                    }
                } else {
                    if (AppConfig.DEBUG) {
                        Log.i("cztest", "MyApplication, oaid为00000000-0000-0000-0000-000000000000=");
                    }
                }

            } else {
                if (AppConfig.DEBUG) {
                    Log.i("cztest", "MyApplication, saveOaid null");
                }
            }

        }));
        Log.i("testcrash", "111111111117");

        // adNative must exist before loadSplashAd, which runs only after login succeeds, so it is
        // created here ahead of the permission request.
        adNative = AdSdkHolder.getAdManager().createAdNative(this);
        AppInitializer.start(this);
        requestPermissions();
    }

    @Override
    public String getTitleText() {
        return null;
    }

    public final void requestPermissions() {
        new PermissionRequest(this).withPermissions(permissions).onResult(result -> handlePermissionResult(result));
    }

    private void handlePermissionResult(PermissionResult result) {
        if (result.permission.equalsIgnoreCase(Manifest.permission.READ_PHONE_STATE)) {
            if (result.granted) {
                DebugLog.trace("checkPermissionRequestEach--:-READ_PHONE_STATE-:true");
                // 获取设备识别码
                String imei = AppConfig.getImei();
                String imsi = AppConfig.getImsi();
                String androidId = AppConfig.getAndroidId();
                // On API 28 and below, the activity closes if Android id, IMEI and IMSI are all
                // empty; newer versions skip this check.
                if (Build.VERSION.SDK_INT <= 28) {
                    if (TextUtils.isEmpty(androidId) && TextUtils.isEmpty(imei) && TextUtils.isEmpty(imsi)) {
                        ToastUtil.show("读取设备识别码异常，请检查是否开启读取设备码权限");
                        finish();
                        return;
                    }
                }
                DebugLog.trace("checkPermissionRequestEach--:-READ_PHONE_STATE-111111:");
                // The 3000 ms fallback starts before login, so it races both login and the ad
                // request. Example: if login returns at 1 s and the ad loads at 2.5 s,
                // onSplashAdLoad removes the message. If login takes 4 s, the message fires at 3 s
                // with adFinished still false and goToMain runs before any ad is requested.
                handler.sendEmptyMessageDelayed(1, 3000);
                presenter.doLogin();
            } else {
                ToastUtil.showLong("超级简单需要开启读取电话权限，您是否允许？在设置-应用-超级简单-权限中开启电话权限，以正常读取设备码");
                finish();
            }
        }
    }

    @Override
    public SplashPresenter createPresenter() {
        return new SplashPresenter(this);
    }

    /**
     * 跳转到主页面
     */
    public final void goToMain() {
        if (!skipAllowed) {
            skipAllowed = AdGate.getInstance().isSkipAllowed();
        }
        // When skipping is allowed the method returns here, so neither MainActivity.launch nor
        // finish runs.
        if (skipAllowed) return;
        if (mSplashContainer != null) mSplashContainer.removeAllViews();
        MainActivity.launch(this);
        finish();
    }

    /**
     * 加载开屏广告
     */
    public final void loadSplashAd() {
        // 加载前重置广告闸门状态
        AdGate.getInstance().setLoading(false);
        // Both branches request 1080 by 1920; expressAd only chooses which size setter the slot
        // uses.
        AdSlot adSlot = expressAd ? new AdSlot.Builder()
                .setCodeId(adCodeId)
                .setExpressViewAcceptedSize(1080, 1920)
                .build() : new AdSlot.Builder()
                .setCodeId(adCodeId)
                .setImageAcceptedSize(1080, 1920)
                .build();

        // The final argument 3000 is the load timeout in milliseconds handed to the SDK; its
        // expiry arrives as onTimeout.
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                // onError and onTimeout leave the handler message in place; setting adFinished
                // makes handleMessage skip it, so goToMain is not triggered twice.
                adFinished = true;
                goToMain();
            }

            @Override
            public void onTimeout() {
                adFinished = true;
                goToMain();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd splashAd) {
                adFinished = true;
                // With the fallback cancelled, once an ad view is shown only onAdSkip or
                // onAdTimeOver moves on to the main screen.
                handler.removeCallbacksAndMessages(null);
                if (splashAd == null) return;

                //获取SplashView
                View splashView = splashAd.getSplashView();
                if (splashView != null && mSplashContainer != null) {
                    mSplashContainer.removeAllViews();
                    //把SplashView 添加到容器中
                    mSplashContainer.addView(splashView);
                } else {
                    // 无广告容器或无视图，直接进入主页
                    goToMain();
                }

                //设置广告互动监听回调
                splashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {

                    }

                    @Override
                    public void onAdSkip() {
                        goToMain();
                    }

                    @Override
                    public void onAdTimeOver() {
                        goToMain();
                    }
                });
                // Download-type ads get a listener that only flips hasShowDownloadActive on the
                // first progress callback and ignores the other download events.
                if (splashAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    splashAd.setDownloadListener(new TTAppDownloadListener() {
                        public boolean hasShowDownloadActive = false;

                        @Override
                        public void onIdle() {
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!hasShowDownloadActive) {
                                hasShowDownloadActive = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                        }
                    });
                }
            }
        }, 3000);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            // 广告已有回调时由回调负责跳转
            if (!adFinished) {
                goToMain();
            }
        }
    }


    @Override
    public void getUserSuc(LoginBeanNew lbn) {
        UserInfo.getUserInfo().setUsername(lbn.username);
        UserInfo.getUserInfo().setToken(lbn.token);
        UserInfo.getUserInfo().setId(lbn.m_id);
        UserInfo.getUserInfo().setUser_id(lbn.m_id);
        UserInfo.getUserInfo().setIs_invite_man(lbn.is_invite_man);
        UserInfo.getUserInfo().setIswxlogin(lbn.wechat.is_bind);
        UserInfo.getUserInfo().setWxlogo(lbn.wechat.headimg);
        UserInfo.saveUserInfo();
        Log.i("checklogoin", "login success");
        // The rate from login is stored before loadSplashAd runs, so it is already in place for
        // the ad request.
        AdSlotIds.rate = lbn.rate;
        loadSplashAd();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and home are swallowed by returning true, except that back goes to the system while
        // the splash container is visible; other keys keep default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            // 返回键仅在开屏容器可见时交给系统处理，其余情况拦截
            if (keyCode == KeyEvent.KEYCODE_BACK && mSplashContainer.getVisibility() == View.VISIBLE) {
                return super.onKeyDown(keyCode, event);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // 从后台返回时直接进入主页
        if (stopped) {
            // Pending fallback messages are removed first so handleMessage cannot call goToMain a
            // second time.
            handler.removeCallbacksAndMessages(null);
            goToMain();
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
    }
}
