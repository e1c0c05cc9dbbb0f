// Stand-in for the Mobile Ads SDK's banner view (the SDK is not served here, and ad services are
// not rebuilt): only the members this app calls. A load always succeeds and shows a plain grey
// placeholder with the word "Ad"; no network is used. As in the SDK, a destroyed view is not to be
// used again: a load on it is never answered.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView placeholder;
    private AdListener adListener;
    private AdRequest lastRequest;
    private AdSize adSize;
    private String adUnitId;
    private boolean destroyed;

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        placeholder = new TextView(context);
        placeholder.setText("Ad");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setTextColor(Color.BLACK);
        placeholder.setBackgroundColor(Color.LTGRAY);
        placeholder.setVisibility(View.GONE);
        addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        setAdSize(AdSize.SMART_BANNER);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        placeholder.getLayoutParams().height =
                (int) (adSize.getHeight() * getResources().getDisplayMetrics().density);
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    /** Reports onAdLoaded on the main looper to the listener set when the load was asked for. */
    public void loadAd(AdRequest request) {
        if (destroyed) return;
        lastRequest = request;
        final AdListener listener = adListener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                placeholder.setVisibility(View.VISIBLE);
                if (listener != null) listener.onAdLoaded();
            }
        });
    }

    /** The request of the last loadAd call, or null before any. */
    public AdRequest getLastRequest() {
        return lastRequest;
    }

    /** The placeholder shows no refreshing content, so there is nothing to pause. */
    public void pause() {
    }

    public void resume() {
    }

    /** Drops the listener and any report still pending; the view loads nothing afterwards. */
    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        adListener = null;
        placeholder.setVisibility(View.GONE);
    }
}
