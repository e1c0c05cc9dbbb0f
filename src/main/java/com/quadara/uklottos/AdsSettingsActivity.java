/*
 * Shows and toggles the user's ad-personalization choice. On start, setViews asks for consent if
 * it was never asked, then reads the stored NPA code and shows True in green for "0" or False in
 * red otherwise. Each tap of the toggle button flips the stored code between "0" and "1", updates
 * the label to match and marks consent as asked, all through GdprHelper's preferences.
 */
package com.quadara.uklottos;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quadara.uklottos.Utils.AdsHelper;
import com.quadara.uklottos.Utils.GdprHelper;

public class AdsSettingsActivity extends AppCompatActivity implements View.OnClickListener {

    TextView adsSelectionTextView;
    Button adsSettingsToggleButton;

    /**
     * Both helper constructors only store this activity as their context, and their methods are
     * first used from onCreate onward.
     */
    AdsHelper adsHelper=new AdsHelper(this);
    GdprHelper gdprHelper=new GdprHelper(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_settings);

        adsSelectionTextView=findViewById(R.id.adsSelectionTextView);
        adsSettingsToggleButton=findViewById(R.id.adsSettingsToggleButton);
        adsSettingsToggleButton.setOnClickListener(this);
        setViews();
    }
    void setViews(){
        if(!gdprHelper.isAdsConsentAsked()) {
            Log.i("Consent","Consent never asked, asking now");
            // The consent request answers later, so the label below shows the code already stored,
            // which reads as "0" when nothing was stored yet.
            gdprHelper.askAdsConsent();
        }else{
            Log.i("Consent","Consent asked: OK");
        }
        // Here TRUE == PERSONALIZED ADS ENABLED and FALSE == NON-PERSONALIZED ADS ENABLED
        if (gdprHelper.getNpaConsentCodeFromSharedPref().toString().compareTo("0") == 0){
            Log.i("Consent","NPA == 0");
            adsSelectionTextView.setTextColor(Color.GREEN);
            adsSelectionTextView.setText("True");
        }
        else {
            Log.i("Consent","NPA == 1");
            adsSelectionTextView.setTextColor(Color.RED);
            adsSelectionTextView.setText("False");
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.adsSettingsToggleButton ) {
            // isAdsConsentAsked also assigns GdprHelper's static preferences that
            // setIsConsentAsked writes to below, so this check has to come first.
            if (!gdprHelper.isAdsConsentAsked()) {
                Log.i("Consent","Consent never asked, asking now");
                gdprHelper.askAdsConsent();
            }else{
                Log.i("Consent","Consent asked: OK");
            }
            // Here TRUE == PERSONALIZED ADS ENABLED and FALSE == NON-PERSONALIZED ADS ENABLED
            if(gdprHelper.getNpaConsentCodeFromSharedPref().toString().compareTo("0")==0 ) {
                Log.i("Consent", "NPA SET TO == 1");
                adsSelectionTextView.setTextColor(Color.RED);
                adsSelectionTextView.setText("False");
                // Marking consent as asked keeps setViews from asking again on a later visit once
                // the user has chosen here.
                gdprHelper.setIsConsentAsked(true);
                gdprHelper.setNpaConsentCodeToSharedPref("1");
            }
            else {
                Log.i("Consent", "NPA SET TO == 0");
                adsSelectionTextView.setTextColor(Color.GREEN);
                adsSelectionTextView.setText("True");
                gdprHelper.setIsConsentAsked(true);
                gdprHelper.setNpaConsentCodeToSharedPref("0");
            }
        }
    }
}
