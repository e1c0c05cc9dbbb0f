// Stand-in for the consent SDK's class of the same name (the SDK is not served here).
package com.google.ads.consent;

/** Consent form callbacks; each does nothing unless overridden. */
public abstract class ConsentFormListener {
    public void onConsentFormLoaded() {
    }

    public void onConsentFormError(String reason) {
    }

    public void onConsentFormOpened() {
    }

    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
    }
}
