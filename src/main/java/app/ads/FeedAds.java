/*
 * Loads one native express ad from the default slot and places its rendered view in MainActivity's
 * shared container, at the position and size the page passes as decimal strings. showFeed asks the
 * SDK for the ad. When it loads, the old ad in feedAd is destroyed, the new one is kept, a dislike
 * dialog is attached and rendering starts. Only a successful render moves the container and adds
 * the view. clearFeed and hideFeed act on the same static ad and container, so whichever call
 * comes last decides what shows.
 */
package app.ads;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.briravo.ui.activity.MainActivity;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

import app.core.config.AdSdkHolder;
import app.core.config.AdSlotIds;

/** One feed ad at a time, placed in MainActivity.container where the page asks. */
public class FeedAds {
    /**
     * The one live feed ad, or null; clearFeed destroys it before a newly loaded ad takes its
     * place.
     */
    public static TTNativeExpressAd feedAd;

    /**
     * All four arguments go through Float.parseFloat, so a non-numeric string throws
     * NumberFormatException before any load. Width and height are truncated, so "320.9" gives 320,
     * while x and y keep their fractions for setX and setY.
     */
    public static void showFeed(String x, String y, String wid, String hei) {
        float left = Float.parseFloat(x);
        float top = Float.parseFloat(y);
        int width = (int) Float.parseFloat(wid);
        int height = (int) Float.parseFloat(hei);
        AdSlot adSlot = new AdSlot.Builder().setCodeId(AdSlotIds.DEFAULT_CODE_ID).setExpressViewAcceptedSize(width, height).build();
        AdSdkHolder.getAdManager().createAdNative(MainActivity.activity).loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e("JSCCaige", "feed onError:" + code + "," + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.isEmpty()) return;
                // Clearing here, not at the start of showFeed, leaves the previous ad showing
                // until a replacement has actually arrived.
                clearFeed();
                feedAd = ads.get(0);
                DislikeDialog dislikeDialog = new DislikeDialog(MainActivity.activity, feedAd.getDislikeInfo());
                // Choosing any dislike reason destroys the ad and empties the container.
                dislikeDialog.setFilterListener(filterWord -> clearFeed());
                feedAd.setDislikeDialog(dislikeDialog);
                feedAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        Log.e("JSCCaige", "feed render fail:" + msg);
                    }

                    @Override
                    public void onRenderSuccess(View view, float w, float h) {
                        // left, top, width and height are the values parsed when showFeed was
                        // called, captured by this callback.
                        LinearLayout container = MainActivity.container;
                        container.setX(left);
                        container.setY(top);
                        container.addView(view, new LinearLayout.LayoutParams(width, height));
                        container.setVisibility(View.VISIBLE);
                    }
                });
                feedAd.render();
            }
        });
    }

    public static void clearFeed() {
        if (feedAd != null) {
            feedAd.destroy();
            feedAd = null;
        }
        if (MainActivity.container != null) MainActivity.container.removeAllViews();
    }

    public static void hideFeed() {
        if (MainActivity.container != null) MainActivity.container.setVisibility(View.GONE);
    }
}
