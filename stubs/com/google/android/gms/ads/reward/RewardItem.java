// Stand-in for the Mobile Ads SDK's interface of the same name (the SDK is not served here):
// only the members this app calls.
package com.google.android.gms.ads.reward;

public interface RewardItem {
    int getAmount();
}
