// Stand-in for the Mobile Ads SDK's class of the same name (the SDK is not served here):
// only the members this app calls.
package com.google.android.gms.ads;

/** Banner callbacks; each does nothing unless overridden. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}
