package com.quadara.uklottos.Utils;

import android.content.Context;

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
}
