/*
 * Loads an interstitial express ad from the given slot at a fixed 300 by 450, renders it, and
 * shows it on MainActivity once rendering succeeds. When the user closes the ad, message 30031
 * goes to the caller's handler. A load or render failure is only logged, so in that case the
 * handler gets no message.
 */
package app.ads;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.briravo.ui.activity.MainActivity;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

import app.core.config.AdSdkHolder;

/** Shows an interstitial on MainActivity; its close sends 30031. */
public class InterstitialAds {
    /**
     * context only builds the ad loader; the ad is shown on MainActivity.activity, so that
     * activity must exist when rendering ends.
     */
    public static void loadInterstitialAd(Context context, String codeId, int adType, Handler handler) {
        AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId).setExpressViewAcceptedSize(300, 450).build();
        AdSdkHolder.getAdManager().createAdNative(context).loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e("JSCCaige", "interstitial onError:" + code + "," + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty or null answer stops here, and no message reaches the handler.
                if (ads == null || ads.isEmpty()) return;
                TTNativeExpressAd ad = ads.get(0);
                ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdDismiss() {
                        handler.sendEmptyMessage(30031);
                    }

                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.i("JSCCaige", "interstitial show");
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        Log.e("JSCCaige", "interstitial render fail:" + msg);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // The ad is shown only after render reports success; a render failure
                        // leaves it unshown.
                        ad.showInteractionExpressAd(MainActivity.activity);
                    }
                });
                ad.render();
            }
        });
    }
}
