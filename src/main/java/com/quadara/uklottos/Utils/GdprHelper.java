/*
 * Tracks the user's ad-consent state with the Consent SDK and one private preferences file holding
 * three values: whether consent was asked, whether the user is in the EEA, and the NPA code.
 * askAdsConsent requests the consent info; for a user outside the EEA it records both flags at
 * once, while an EEA or unknown location with UNKNOWN status leads through initialise to
 * displayConsentForm, which loads the form, shows it, and on close records the flags and has
 * getNpaConsentCode store the code. Every request answers through a listener, so callers see
 * stored values change only later. isAdsConsentAsked must run before setIsConsentAsked, since it
 * assigns the static preferences that method writes to.
 */
package com.quadara.uklottos.Utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.net.URL;

public class GdprHelper {

    /**
     * Static, so shared by all instances; assigned only in isAdsConsentAsked.
     */
    static SharedPreferences sharedPref;
    static SharedPreferences.Editor sharedPrefEditor;
    
    /**
     * The only publisher id sent with each consent-info request.
     */
    private static final String PUBLISHER_ID = "pub-XXXXXXXXXXXXXXXX"; 
    /**
     * Opened by redirectToPaidVersion when the user picks the ad-free choice on the form.
     */
    private static final String MARKET_URL_PAID_VERSION ="market://details?id=com.quadara.uklottos";
    private static final String PRIVACY_URL ="https://privacy-policy.example/lottery-privacy-policy-english";

    private final Context context;
    private ConsentForm consentForm;

    /**
     * Name of the single preferences file that holds every key below.
     */
    static String SHAREDPREFKEY = "ADS_CONSENT";
    static String SHAREDPREFKEY_IS_ADS_CONSENT_ASKED = "IS_ADS_CONSENT_ASKED";
    static String SHAREDPREFKEY_IS_USER_IN_EEA = "IS_USER_IN_EEA";
    static String CONSENT_CODE="CONSENT_CODE";

    /**
     * Overwritten by getNpaConsentCode's listener once its request answers.
     */
    String consentCode = "";
    /**
     * Cached copy only; getIsUserInEEA always re-reads preferences, so this reflects the last get
     * or set call.
     */
    private Boolean isUserInEEA = false;

    public GdprHelper(Context context) {
        this.context = context;
    }
                       
    public Boolean getIsUserInEEA() {
       // Reads false when the flag was never stored.
       isUserInEEA=context.getSharedPreferences(SHAREDPREFKEY,Context.MODE_PRIVATE).getBoolean(SHAREDPREFKEY_IS_USER_IN_EEA,false);
         return isUserInEEA;
    }

    public void setIsUserInEEA(Boolean isUserInEEA) {
        this.isUserInEEA = isUserInEEA;
        // apply writes in the background, unlike the commit used for the other keys.
        context.getSharedPreferences(SHAREDPREFKEY,Context.MODE_PRIVATE).edit().putBoolean(SHAREDPREFKEY_IS_USER_IN_EEA,isUserInEEA).apply();
    }

    /**
     * Uses the static sharedPref, so isAdsConsentAsked must have run first on some instance.
     */
    public void setIsConsentAsked(Boolean isconsentAsked) {
        sharedPrefEditor =sharedPref.edit();
        sharedPrefEditor.putBoolean(SHAREDPREFKEY_IS_ADS_CONSENT_ASKED,isconsentAsked);
        sharedPrefEditor.commit();
        Log.i("CONSENT","isconsentAsked change  saved");
    }

    public Boolean isAdsConsentAsked(){
        // Reassigns the static preferences and editor each call, which setIsConsentAsked depends
        // on; a never-stored flag reads false.
        sharedPref =context.getSharedPreferences(SHAREDPREFKEY,Context.MODE_PRIVATE);
        sharedPrefEditor =sharedPref.edit();
        return sharedPref.getBoolean(SHAREDPREFKEY_IS_ADS_CONSENT_ASKED,false);
    }
  
    public void askAdsConsent(){
        ConsentInformation consentInformation = ConsentInformation.getInstance(context);
        String[] publisherIds = {PUBLISHER_ID};
        // A failed request stores nothing and only logs, so the asked flag stays as it was.
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.
                Log.i("Consent","onConsentInfoUpdated, consentStatus: "+ consentStatus.toString());
                Log.i("Consent","ConsentInfo..:"+ ConsentInformation.getInstance(context).isRequestLocationInEeaOrUnknown());
                // An EEA or unknown location with a status other than UNKNOWN stores nothing here,
                // so the asked flag stays false and the next check asks again.
                if (ConsentInformation.getInstance(context).isRequestLocationInEeaOrUnknown()) {
                    Log.i("Consent","1");
                    if (consentStatus == ConsentStatus.UNKNOWN) {
                        Log.i("Consent","2");
                        initialise();
                    }
                }else {
                    Log.i("Consent","onConsentInfoUpdated in else, USER is not in EEA, isConsentAsked is Saved true");
                    // Outside the EEA no form is shown; the NPA code is left as stored, reading
                    // "0" if never set.
                    setIsUserInEEA(false);
                    setIsConsentAsked(true);
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
                Log.i("Consent","onFaildedUpdateConsentInfoUpdated, consentStatus: "+ errorDescription.toString());
            }

        });
    }


    /**
     * Stores consentCode once the update completes; a failed update stores nothing. The value
     * returned is the one at the time of the call, as the answer comes later.
     */
    public String getNpaConsentCode() {
        consentCode = "0";
        ConsentInformation consentInformation = ConsentInformation.getInstance(context);
        String[] publisherIds = {PUBLISHER_ID};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            // Any status but NON_PERSONALIZED, including UNKNOWN, maps to "0".
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated. 1:NO PERSONAL ADS   0:PERSONAL ADS
                if (consentStatus  == ConsentStatus.NON_PERSONALIZED) {
                    consentCode = "1";
                } else {
                    consentCode = "0";
                }
                setNpaConsentCodeToSharedPref(consentCode);
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
            }
        });
        return consentCode;
    }

    public void setNpaConsentCodeToSharedPref(String consentCode){
        // commit writes synchronously, so a read right after this call sees the new code.
        context.getSharedPreferences(SHAREDPREFKEY,Context.MODE_PRIVATE).edit().putString(CONSENT_CODE,consentCode).commit();
        // 1:NO PERSONAL ADS   0:PERSONAL ADS
        Log.i("CONSENT","NPA Status SET TO: "+consentCode+"...     1:NO PERSONAL ADS   0:PERSONAL ADS");
    }

    public String getNpaConsentCodeFromSharedPref(){
        // Defaults to "0", so a user with no stored choice counts as personalized.
        return context.getSharedPreferences(SHAREDPREFKEY,Context.MODE_PRIVATE).getString(CONSENT_CODE,"0"); 
    }


        /**
         * Issues a fresh info request instead of reusing the caller's status and shows the form
         * only if the status is still UNKNOWN; a failure does nothing.
         */
        public void initialise() {
            ConsentInformation consentInformation = ConsentInformation.getInstance(context);
            String[] publisherIds = {PUBLISHER_ID};
            consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
                @Override
                public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                    // User's consent status successfully updated.
                    if (consentStatus == ConsentStatus.UNKNOWN) {
                        displayConsentForm();
                    }
                }



                @Override
                public void onFailedToUpdateConsentInfo(String errorDescription) {
                    // User's consent status failed to update.
                }
            });
        }
        
    /**
     * Resets only the SDK's consent information; the preference keys above keep their values.
     */
    public void resetConsent() {
        ConsentInformation.getInstance(context).reset();
    }

    /**
     * The form can only be shown after it finishes loading, so show() is called from
     * onConsentFormLoaded. On close the user is marked as in the EEA and asked, whichever option
     * was chosen, and the chosen option's NPA code is stored. Choosing ad-free also opens the
     * store page.
     */
    private void displayConsentForm() {
        // The builder declares the personalized and non-personalized options; the listener is set
        // before load so onConsentFormLoaded can call show.
        consentForm = new ConsentForm.Builder(context, getPrivacyUrl())
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // Consent form loaded successfully.
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                        // Consent form was displayed.
                    }

                    @Override
                    public void onConsentFormClosed( ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Consent form was closed.
                        // True if user selected Paid Version
                        if(userPrefersAdFree) {
                            redirectToPaidVersion();
                        }
                        Log.i("Consent","onConsentFormClosed, USER is in EEA and made a selection, isConsentAsked is Saved true");
                        setIsUserInEEA(true);
                        setIsConsentAsked(true);
                        // The stored code comes from a new info request rather than from the
                        // consentStatus passed here, so it is written once that request answers.
                        getNpaConsentCode();
                        
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        // Consent form error.
                    }

                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();
        consentForm.load();

    }

 
    /**
     * Returns null when the constant does not parse; the exception is only printed.
     */
    private URL getPrivacyUrl() {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(PRIVACY_URL);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return privacyUrl;
    }

    private void redirectToPaidVersion() {
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_URL_PAID_VERSION));
        // Started through the helper's context, which is the activity that created this helper.
        context.startActivity(marketIntent);
    }
}
