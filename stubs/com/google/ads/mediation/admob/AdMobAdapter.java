// Stand-in for the Mobile Ads SDK's mediation adapter class (the SDK is not served here): the app
// uses it only as the key of its network extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
