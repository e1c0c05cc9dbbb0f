// Stand-in for the Mobile Ads SDK's entry point (the SDK is not served here, and ad services are
// not rebuilt): only the members this app calls.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.StandInRewardedVideoAd;

public final class MobileAds {
    private MobileAds() {
    }

    /** Nothing to set up: the stand-in ads need no account or network. */
    public static void initialize(Context context, String applicationCode) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new StandInRewardedVideoAd(context);
    }
}
