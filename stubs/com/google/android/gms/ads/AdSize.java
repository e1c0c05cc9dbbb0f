// Stand-in for the Mobile Ads SDK's class of the same name (the SDK is not served here):
// only the members this app calls.
package com.google.android.gms.ads;

/** A banner size: the smart banner is the full width of the screen and 50 dp high. */
public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize(50);

    private final int height;

    private AdSize(int height) {
        this.height = height;
    }

    int getHeight() {
        return height;
    }
}
