package com.quadara.uklottos.Utils;

import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.quadara.uklottos.R;

/**
 * Reads the ad unit ids from string resources on every call. The static fields only keep the last
 * value read, so they stay empty until a getter runs.
 */
public class AdsHelper {
    Context mContext;

    public static String ADS_BANNER_UNIT_ID="";
    public static String ADS_REWARDED_UNIT_ID="";

    public AdsHelper(Context context) {
        mContext = context;
    }

    public String getAdsBannerUnitId(){

        ADS_BANNER_UNIT_ID =mContext.getApplicationContext().getResources().getString(R.string.adid1uklottos);

        return ADS_BANNER_UNIT_ID;
    }

    public String getAdsRewardedUnitId(){

        ADS_REWARDED_UNIT_ID =mContext.getApplicationContext().getResources().getString(R.string.adidrewarded1uklottos);

        return ADS_REWARDED_UNIT_ID;
    }

    /**
     * A destroyed banner loads nothing again, so this puts a new one with the same id, size, unit
     * id and layout in its place, where findViewById finds it, and returns it. Null stays null.
     */
    public AdView replaceDestroyedAdView(AdView destroyed) {
        if (destroyed == null) return null;
        AdView adView = new AdView(mContext);
        adView.setId(destroyed.getId());
        adView.setAdSize(destroyed.getAdSize());
        adView.setAdUnitId(destroyed.getAdUnitId());
        ViewGroup parent = (ViewGroup) destroyed.getParent();
        int index = parent.indexOfChild(destroyed);
        parent.removeViewAt(index);
        parent.addView(adView, index, destroyed.getLayoutParams());
        return adView;
    }
}
