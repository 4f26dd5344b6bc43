/* Stand-in for the ad SDK (not served by any registry): only the members this app calls; no ads are fetched. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Arrays;

/**
 * An express ad: render() makes a plain placeholder of the slot's size, with a close mark that
 * opens the dislike dialog; as an interstitial it shows in a dialog and reports dismiss on close.
 */
public class TTNativeExpressAd {
    public final Context context;
    public final AdSlot slot;
    public View expressView;
    public ExpressAdInteractionListener listener;
    public TTDislikeDialogAbstract dislikeDialog;
    public Dialog interstitial;

    public TTNativeExpressAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeDialog(TTDislikeDialogAbstract dialog) {
        dislikeDialog = dialog;
    }

    /**
     * The stub always returns this fixed list of reasons and prompt, whereas the real SDK gives
     * the dislike options that come with the loaded ad.
     */
    public DislikeInfo getDislikeInfo() {
        return new DislikeInfo(Arrays.asList(
                new FilterWord("1", "不感兴趣"),
                new FilterWord("2", "内容质量差", new FilterWord("21", "画面模糊"), new FilterWord("22", "内容重复")),
                new FilterWord("3", "看过了")),
                new PersonalizationPrompt("个性化推荐设置"));
    }

    public void render() {
        FrameLayout view = new FrameLayout(context);
        view.setBackgroundColor(Color.rgb(255, 193, 7));
        TextView label = new TextView(context);
        label.setText("AD");
        label.setTextColor(Color.BLACK);
        view.addView(label, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        TextView close = new TextView(context);
        close.setText("×");
        close.setTextColor(Color.BLACK);
        close.setOnClickListener(v -> {
            if (dislikeDialog != null) dislikeDialog.show();
            else if (interstitial != null) interstitial.dismiss();
        });
        view.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.END | Gravity.TOP));
        view.setLayoutParams(new FrameLayout.LayoutParams((int) slot.expressWidth, (int) slot.expressHeight));
        expressView = view;
        listener.onRenderSuccess(view, slot.expressWidth, slot.expressHeight);
    }

    public View getExpressAdView() {
        return expressView;
    }

    public void showInteractionExpressAd(Activity activity) {
        interstitial = new Dialog(activity);
        interstitial.setContentView(expressView);
        interstitial.setOnDismissListener(d -> {
            if (listener instanceof AdInteractionListener) ((AdInteractionListener) listener).onAdDismiss();
        });
        interstitial.show();
        listener.onAdShow(expressView, TTAdConstant.INTERACTION_TYPE_BROWSER);
    }

    public void destroy() {
        if (expressView != null && expressView.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) expressView.getParent()).removeView(expressView);
        }
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }
}
