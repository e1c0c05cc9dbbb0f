/*
 * Drives the main screen of a lottery-number app. It opens per-game screens from image taps, runs
 * a navigation drawer of feedback, rating, sharing and ad-related links, draws six random numbers
 * behind a short shuffle animation and saves each draw, and manages three banner ads of different
 * sizes. onResume reads the saved reward minutes, starts a once-a-minute countdown and calls
 * initAds; onPause stops both the countdown and any pending ad loads. initAds suppresses banners
 * while reward minutes remain; otherwise it loads all three, and the listeners show only the
 * highest tier loaded and retry failures after a delay. A draw runs lotoTahminEt, then
 * printOnBalls, then printRealNumbers, which ends in saveLuckyNumbers.
 */
package com.quadara.uklottos;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.quadara.uklottos.Utils.AdsHelper;
import com.quadara.uklottos.Utils.GdprHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {


    /**
     * Holds saved draws, each a string of six comma-separated numbers followed by ';' and the save
     * time in milliseconds. readFromShared replaces it from preferences before each save. It is
     * static, so every instance of this activity shares it.
     */
    static List<String> likeList = new ArrayList();
    static List<String> remindMeList = new ArrayList();
    /**
     * Reassigned on each read or write of the draw store rather than set once.
     */
    static SharedPreferences sharedPref;
    static SharedPreferences.Editor sharedPrefEditor;

    // * SharedPreferences (For Storing Reward Minutes)
    static String SHAREDPREFKEY = "MYDATA123";
    /**
     * Preference file and key for the reward balance; public and static so code outside this class
     * can reach them. Draws live in a separate file named by SHAREDPREFKEY.
     */
    public static String MYSHAREDPREFREWARDSDATABASE = "MYSHAREDPREFREWARDSDATABASE";
    public static String MYREWARDSPOINTSKEY = "MYREWARDSPOINTSKEY";
    /**
     * Remaining ad-free minutes, mirroring the stored value that rewardsMinutesReader loads and
     * rewardMinutesCounter lowers and writes back. Any value above zero makes initAds skip the
     * banners and makes each listener hide its banner. Being static, it keeps its last value
     * across instances, so the initAds call from onCreate sees it before onResume reloads it.
     */
    public static int rewardMinutes = 0;


    // * Views
    private Button button1;
    private Button button2;
    private Button button3;
    private Button button4;
    private Button button5;
    private Button button6;
    private Button buttonGenerate;
    private Button buttonGetJSON;
    private ProgressDialog pDialog;
    private ListView lv;
    private AdView mAdViewMin;
    private AdView mAdViewMid;
    private AdView mAdViewMax;



    // * Contexts
    Context mContext;
    /**
     * Used as the launching context for the drawer's outgoing intents.
     */
    Context mainContext = this;

    // for guessing
    ArrayList<Integer> numbers = new ArrayList<>();
    /**
     * The current draw as an array: five sorted numbers, then the extra number. lotoTahminEt fills
     * it, and printRealNumbers and writeToShared read it, both indexing up to 5.
     */
    Integer numbersInt[];

    // for connecting
    ArrayList<HashMap<String, String>> contactList;

    Color buttonGenerateBackGroundColor = new Color();


    /**
     * Whether each banner's latest load succeeded. The listeners rank min below mid below max
     * using these flags, and a failed load sets its own flag back to false.
     */
    Boolean mAdviewMinLoaded = false;
    Boolean mAdviewMidLoaded = false;
    Boolean mAdviewMaxLoaded = false;



    Boolean mAdviewMinForceStopped = false;
    Boolean mAdviewMidForceStopped = false;




    /**
     * Shared by the delayed ad loads and the ball animation steps, so clearing it in onPause or
     * onResume drops pending steps of both.
     */
    Handler handlerAd = new Handler();

    /**
     * These counters only feed debug log lines.
     */
    int adMinLoadedCnt = 0;
    int adMidLoadedCnt = 0;
    int adMaxLoadedCnt = 0;
    int adMinLoadFailedCnt = 0;
    int adMidLoadFailedCnt = 0;
    int adMaxLoadFailedCnt = 0;
    /**
     * Serves twice: as the exclusive upper bound for random button colours in printDummyNumbers,
     * and as the fixed colour of the five main balls in printRealNumbers.
     */
    int col = 2000000000;
    /**
     * One minute in milliseconds, the step of the reward countdown.
     */
    int _60_seconds = 60000;


    final int initialAdLoadDelay = 1000; // 1000 will load ad in 1 sec delay
    /**
     * Milliseconds to wait before a failed banner is asked to load again.
     */
    final int mAdReloadDelay = 20000;

    boolean isAdsShown = true;


    /**
     * While false, every listener's debugLog returns at once, so only the Log.i calls outside the
     * listeners are written.
     */
    boolean _debug = false;

    /**
     * Kept separate from handlerAd so the countdown can be cancelled without dropping ad loads,
     * and the reverse.
     */
    Handler handlerRewardMinutes = new Handler();
    AdsHelper adsHelper = new AdsHelper(this);


    /**
     * Starts true, so the initAds call from onCreate never shows the remove-ads toast. onResume
     * sets it false before its own initAds call, and onPause sets it back.
     */
    Boolean isAppPaused = true;



    GdprHelper gdprHelper = new GdprHelper(this);









    // * Images Click Methods

    public void imageclick(View view) {

        // Opens the game screen that matches the tapped image's id; any other id falls through the
        // switch and nothing starts.
        Intent i;
        switch(view.getId()){
            case(R.id.imageViewEuromillions):{

                i = new Intent(this, EuromillionsActivity.class);
                startActivity(i);
                break;
            }
            case(R.id.imageViewLotto):{
                i = new Intent(this, LottoActivity.class);
                startActivity(i);
                break;
            }
            case(R.id.imageViewSetforlife):{
                i = new Intent(this, SetforlifeActivity.class);
                startActivity(i);
                break;
            }
            case(R.id.imageViewThunderball):{
                i = new Intent(this, ThunderballActivity.class);
                startActivity(i);
                break;
            }
        }

    }







    // * Reward Minutes

    private void rewardsMinutesReader() {

        // Loads the saved balance, defaulting to 0 when none is stored, and starts the countdown
        // only when it is positive; the first decrement comes a full minute later. onResume clears
        // handlerRewardMinutes first, so repeated resumes do not stack chains. Because onPause
        // also clears it, minutes only run down while this screen is in front.
        SharedPreferences rewardsSharedPref = getSharedPreferences(MYSHAREDPREFREWARDSDATABASE, Context.MODE_PRIVATE);
        rewardMinutes = rewardsSharedPref.getInt(MYREWARDSPOINTSKEY, 0);

        if (rewardMinutes>0)
        {
            Log.i("MYTEST","rrewardsMinutesReader() rewardminutes>0: "+rewardMinutes+" counter set to 1 minute, rewardminutes: "+rewardMinutes);
            handlerRewardMinutes.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    // in every 1 m, rewards is reduced by 1m
                    rewardMinutesCounter();
                }
            },_60_seconds);


        }
        else {Log.i("MYTEST","rewardsMinutesReader() rewardminutes: "+rewardMinutes);}
    }

    /**
     * Each call removes one minute, commits it at once and schedules the next call. Example:
     * starting from 3, calls a minute apart leave 2, then 1, then 0. The call that reaches 0 posts
     * with no delay, and that next call takes the else branch and calls initAds.
     */
    private void rewardMinutesCounter() {

        if (rewardMinutes>0)
        {
            rewardMinutes--;

            SharedPreferences rewardsSharedPref = getSharedPreferences(MYSHAREDPREFREWARDSDATABASE, Context.MODE_PRIVATE);
            // commit writes synchronously, so the stored balance matches the field before the next
            // minute is scheduled.
            rewardsSharedPref.edit().putInt(MYREWARDSPOINTSKEY, rewardMinutes).commit();


            Log.i("MYTEST","rewardMinutesCounter() rewardminutes>0: "+rewardMinutes+" counter set to 1 minute");
            handlerRewardMinutes.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    // in every 1 m, rewards is reduced by 1m
                    rewardMinutesCounter();
                }

            },rewardMinutes>0 ? _60_seconds : 0); // at zero the next call brings the banners back at once

        }
        else {
            Log.i("MYTEST","no rewardminutes left! ");
            Log.i("MYTEST","rewardMinutesCounter() rewardminutes: "+rewardMinutes);

            // let ads start loading after reward minutes ends
            initAds();
        }

    }



    // * Ads

    public void setAdJava(){
        // Builds a smart-size banner in code, wraps it in a vertical LinearLayout with bottom
        // gravity, and lays that over the current content with addContentView, so the banner sits
        // at the bottom of a full-screen overlay. It loads immediately and gets no listener, so
        // neither the reward check nor the tier rules of initAds apply to it.
        ConstraintLayout layout = findViewById(R.id.activity_main);

        AdView BannerAdsTemp = new AdView(this);

        BannerAdsTemp.setAdSize(AdSize.SMART_BANNER);
        BannerAdsTemp.setAdUnitId("ca-app-pub-3940256099942544/6300978111");
        AdRequest adRequestBanner = new AdRequest.Builder().build();
        BannerAdsTemp.loadAd(adRequestBanner);

        LinearLayout linearlayout = new LinearLayout(this);
        linearlayout.setGravity(Gravity.BOTTOM);
        linearlayout.setOrientation(LinearLayout.VERTICAL);
        linearlayout.addView(BannerAdsTemp);

        addContentView(linearlayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }
    /**
     * Initialises the ads library with the app-id string resource on every call. It then does
     * nothing more while reward minutes remain, and otherwise sets up the three banners.
     */
    public void initAds() {
        MobileAds.initialize(this, getResources().getString(R.string.appiduklottos));

        if (rewardMinutes>0){

            Log.i("MYTEST","rewardminutes>0, no ads will be shown rewardminutes: "+rewardMinutes);

        }
        else {

                // nextInt(20) returns 0 to 19, so the match with 1 gives a one-in-twenty chance of
                // the toast per call, and only while the screen is resumed.
                Random randomGen = new Random();
                randomGen.setSeed(System.currentTimeMillis());
                if (!isAppPaused && randomGen.nextInt(20) == 1) {
                    Toast.makeText(this,  "Go to App Menu -> Remove Ads for ads free use", Toast.LENGTH_LONG).show();
                }


                if (gdprHelper.getIsUserInEEA()) {
                    Log.i("CONSENT", "Loading Ads consent asked: OK, User in EEA: Yes");
                } else {
                    Log.i("CONSENT", "Loading ads consent asked: OK, User in EEA: No");

                }
                Log.i("CONSENT", "NPA Status: "+ gdprHelper.getNpaConsentCodeFromSharedPref() +"..... 1:NO PERSONAL ADS   0:PERSONAL ADS");


                // The consent code from gdprHelper goes into the network extras under "npa", and
                // all three requests carry it, so every banner load follows the same stored
                // consent choice.
                Bundle extras = new Bundle();
                extras.putString("npa", gdprHelper.getNpaConsentCodeFromSharedPref());



                // The views are looked up on every call, so after onResume swaps in replacement
                // views these fields point at what the layout now holds.
                mAdViewMin = findViewById(R.id.ad_view_min);
                mAdViewMid = findViewById(R.id.ad_view_mid);
                mAdViewMax = findViewById(R.id.ad_view_max);

                AdRequest adRequestMin = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                AdRequest adRequestMid = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                AdRequest adRequestMax = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();

                // All three start hidden, so nothing shows until a listener decides which banner
                // wins.
                mAdViewMin.setVisibility(View.INVISIBLE);
                mAdViewMid.setVisibility(View.INVISIBLE);
                mAdViewMax.setVisibility(View.INVISIBLE);

                // The loads run a second later on the main thread, after the setAdListener calls
                // below have run, so each result reaches its listener. Clearing handlerAd before
                // then cancels them.
                handlerAd.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAdViewMin.loadAd(adRequestMin);
                    }
                }, initialAdLoadDelay);
                handlerAd.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAdViewMid.loadAd(adRequestMid);
                    }
                }, initialAdLoadDelay);
                handlerAd.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAdViewMax.loadAd(adRequestMax);
                    }
                }, initialAdLoadDelay);


                // Min is the lowest tier: it is shown only while neither mid nor max has loaded,
                // and hidden otherwise.
                mAdViewMin.setAdListener(new AdListener() {

                    String TAG = "mAdViewMin ";

                    private void debugLog(String message) {
                        if (_debug == false) return;
                        Log.i("mytest",message);
                    }

                    @Override
                    public void onAdLoaded() {

                        // A load that finishes while reward minutes remain is hidden and not
                        // counted, and its loaded flag is left unchanged.
                        if (rewardMinutes>0){
                            debugLog("rewardminutes>0, no ads will be shown for rewardminutes: "+rewardMinutes+" minutes");
                            mAdViewMin.setVisibility(View.GONE);
                            return;
                        }
                        adMinLoadedCnt++;
                        debugLog(TAG + "Ad loaded: " + adMinLoadedCnt);
                        mAdviewMinLoaded=true;
                        // In this case if higher level adviews are loaded then hide this one.

                        // if max or mid is true
                        if(mAdviewMaxLoaded == true || mAdviewMidLoaded == true) {

                            mAdViewMin.setVisibility(View.GONE);
                            debugLog(TAG + "Ad loaded. and hidden, but higher level ad is shown instead");
                        }
                        else{
                            mAdViewMin.setVisibility(View.VISIBLE);
                            debugLog(TAG + "Ad loaded. and shown, No Mid or Max Loaded yet");
                        }

                    }
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        mAdviewMinLoaded = false;
                        adMinLoadFailedCnt++;
                        debugLog(TAG + "adFailedToLoad, Reloading Ad...:" + adMinLoadFailedCnt);
                        mAdViewMin.setVisibility(View.GONE);

                        // ads will not loaded if any higher level loaded or attemt to load
                        if(mAdviewMidLoaded == false && mAdviewMaxLoaded == false){
                            debugLog(TAG + "adFailedToLoad, Max or Mid Loaded False, Reloading Ad...:" + TAG);
                            // Retries only while no higher tier is loaded; once mid or max has
                            // loaded, a failed min stays idle until another listener reloads it.
                            handlerAd.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mAdViewMin.loadAd(adRequestMin);
                                }
                            }, mAdReloadDelay);
                        }
                        // The error code changes nothing here; each case only writes a debug line.
                        switch (errorCode) {
                            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                                debugLog(TAG + "Ad failed to load with error code ERROR_CODE_INTERNAL_ERROR.");
                                break;
                            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                                debugLog(TAG + "Ad failed to load with error code ERROR_CODE_INVALID_REQUEST");

                                break;
                            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                                debugLog(TAG + "Ad failed to load with error code ERROR_CODE_NETWORK_ERROR");
                                break;
                            case AdRequest.ERROR_CODE_NO_FILL:
                                debugLog(TAG + "Ad failed to load with error code ERROR_CODE_NO_FILL");
                                break;
                        }

                    }
                    @Override
                    public void onAdOpened() {
                        debugLog(TAG + "Ad opened.");
                    }
                    @Override
                    public void onAdClosed() {
                        debugLog(TAG + "Ad closed.");
                    }
                    @Override
                    public void onAdLeftApplication() {
                        debugLog(TAG + "Ad left application.");

                    }
                });
                // Mid outranks min: on load it hides min and shows itself unless max is already
                // loaded, in which case it hides itself as well.
                mAdViewMid.setAdListener(new AdListener() {

                    String TAG = "mAdViewMid ";

                    private void debugLog(String message)
                    {
                        if (_debug == false)return;
                        Log.i("mytest",message);
                    }

                    @Override
                    public void onAdLoaded() {
                        if (rewardMinutes>0){
                            debugLog("rewardminutes>0, no ads will be shown for rewardminutes: "+rewardMinutes+" minutes");
                            mAdViewMid.setVisibility(View.GONE);
                            return;
                        }

                        adMidLoadedCnt++;
                        debugLog(TAG + "Ad loaded: " + adMidLoadedCnt);

                        mAdviewMidLoaded = true;

                        // if max is not loaded, show mid and hide min
                        if(mAdviewMaxLoaded == false) {
                            mAdViewMin.setVisibility(View.GONE);
                            mAdViewMid.setVisibility(View.VISIBLE);
                            debugLog(TAG + "Ad loaded. and shown, No Max, Min Hidden");
                        }
                        else{
                            mAdViewMin.setVisibility(View.GONE);
                            mAdViewMid.setVisibility(View.GONE);
                            debugLog(TAG + "Ad loaded. and hidden, but higher level ad is shown instead");
                        }
                    }
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // On failure, mid retries itself unless max is loaded, then falls back on
                        // min. A loaded min is shown again when max is not loaded; an unloaded min
                        // is reloaded after the same delay.
                        mAdviewMidLoaded = false;
                        adMidLoadFailedCnt++;
                        debugLog(TAG + "adFailedToLoad, Reloading Ad...:" + adMidLoadFailedCnt);
                        mAdViewMid.setVisibility(View.GONE);

                        // ads will not loaded if any higher level loaded or attemt to load

                        if(mAdviewMaxLoaded == false ){
                            debugLog(TAG + "adFailedToLoad, Max Loaded False, Reloading Ad...:" + TAG);
                            handlerAd.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mAdViewMid.loadAd(adRequestMid);
                                }
                            }, mAdReloadDelay);
                        }

                        // if min previously loaded then just show it, unless max is shown
                        if(mAdviewMinLoaded == true) {
                            if(mAdviewMaxLoaded == false) mAdViewMin.setVisibility(View.VISIBLE);
                            debugLog(TAG + "Ad failed, Min Already Loaded, Showing Min  ");

                        }// else load the min if mid fails to load
                        else {
                            debugLog(TAG + "Ad failed, Min not Loaded, Reloading Min ");

                            handlerAd.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mAdViewMin.loadAd(adRequestMin);
                                }
                            }, mAdReloadDelay);
                        }


                        switch (errorCode) {
                            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                                debugLog(TAG + "Ad failed to load with error code ERROR_CODE_INTERNAL_ERROR.");
                                break;
                            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                                debugLog(TAG + "Ad failed to load with error code ERROR_CODE_INVALID_REQUEST");
                                break;
                            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                                debugLog(TAG + "Ad failed to load with error code ERROR_CODE_NETWORK_ERROR");
                                break;
                            case AdRequest.ERROR_CODE_NO_FILL:
                                debugLog(TAG + "Ad failed to load with error code ERROR_CODE_NO_FILL");
                                break;
                        }

                    }
                    @Override
                    public void onAdOpened() {
                        debugLog(TAG + "Ad opened.");
                    }
                    @Override
                    public void onAdClosed() {
                        debugLog(TAG + "Ad closed.");
                    }
                    @Override
                    public void onAdLeftApplication() {
                        debugLog(TAG + "Ad left application.");
                    }
                });
                // Max is the top tier: a successful load always hides the other two and shows
                // itself.
                mAdViewMax.setAdListener(new AdListener() {

                    String TAG = "mAdViewMax ";

                    private void debugLog(String message) {
                        if (_debug == false)return;
                        Log.i("mytest", message);
                    }

                    @Override
                    public void onAdLoaded() {
                        if (rewardMinutes>0){
                            debugLog("rewardminutes>0, no ads will be shown for rewardminutes: "+rewardMinutes+" minutes");
                            mAdViewMax.setVisibility(View.GONE);
                            return;
                        }

                        adMaxLoadedCnt++;
                        debugLog( TAG +"Ad loaded: " + adMaxLoadedCnt);

                        mAdviewMaxLoaded = true;

                        mAdViewMin.setVisibility(View.GONE);
                        mAdViewMid.setVisibility(View.GONE);
                        mAdViewMax.setVisibility(View.VISIBLE);
                        debugLog(TAG +"Ad loaded. and shown, Min and Mid hidden");
                    }
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // After a failure, the best tier already loaded is shown, mid before min,
                        // and with neither loaded both are reloaded. Max itself is always retried,
                        // so a failing max keeps retrying every mAdReloadDelay for as long as the
                        // screen stays resumed.
                        mAdviewMaxLoaded = false;
                        adMaxLoadFailedCnt++;
                        debugLog(TAG + "adFailedToLoad, Reloading Ad...:" + adMaxLoadFailedCnt);
                        mAdViewMax.setVisibility(View.GONE);

                        if (mAdviewMidLoaded == true) {

                            mAdViewMid.setVisibility(View.VISIBLE);

                            debugLog(TAG + "adFailedToLoad, Mid ad already Loaded Showing Mid");

                        } else if(mAdviewMinLoaded == true) {

                            mAdViewMin.setVisibility(View.VISIBLE);
                            debugLog(TAG  +"adFailedToLoad, Min ad already Loaded Showing Min");

                        } else{

                            handlerAd.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mAdViewMin.loadAd(adRequestMin);
                                }
                            }, mAdReloadDelay);

                            handlerAd.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mAdViewMid.loadAd(adRequestMid);
                                }
                            }, mAdReloadDelay);
                            debugLog(TAG  + "Ad failed, Mid and Min not Loaded, Reloading Mid and Min ");
                        }
                        handlerAd.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mAdViewMax.loadAd(adRequestMax);
                            }
                        }, mAdReloadDelay);

                        switch (errorCode) {
                            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                                debugLog(TAG + "Ad failed to load with error code ERROR_CODE_INTERNAL_ERROR.");
                                break;
                            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                                debugLog(TAG + "Ad failed to load with error code ERROR_CODE_INVALID_REQUEST");
                                break;
                            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                                debugLog(TAG + "Ad failed to load with error code ERROR_CODE_NETWORK_ERROR");
                                break;
                            case AdRequest.ERROR_CODE_NO_FILL:

                                debugLog(TAG + "Ad failed to load with error code ERROR_CODE_NO_FILL");
                                break;
                        }

                    }
                    @Override
                    public void onAdOpened() {
                        debugLog(TAG + "Ad opened.");
                    }
                    @Override
                    public void onAdClosed() {
                        debugLog(TAG +"Ad closed.");
                    }
                    @Override
                    public void onAdLeftApplication() {
                        debugLog(TAG +"Ad left application.");

                    }
                });

            }
    }







    // * On Create / On Resume / On Pause / On Destroy

    @Override
    protected void onResume() {
        // Runs on every return to the screen. It restarts the reward countdown from storage and
        // asks for ad consent once. It then either resumes or tears down the banners, clears
        // pending ad work and calls initAds.
        super.onResume();

        isAppPaused = false;
        Log.v("MYTEST","in onResume");

        // Removing old callbacks first keeps at most one countdown chain running.
        handlerRewardMinutes.removeCallbacksAndMessages(null);
        rewardsMinutesReader();

        // Consent is asked only when gdprHelper reports it never was; initAds reads the stored
        // consent code later in this same method.
        if (!gdprHelper.isAdsConsentAsked()) {
            Log.i("Consent", "Consent never asked, asking now");
            gdprHelper.askAdsConsent();
        } else {
            Log.i("Consent", "Consent asked: OK");
        }



        // initAds assigns the three ad views together, so once any is non-null the max view is
        // too, and this chain resumes all three and shows only max. initAds below sets all three
        // invisible again until their new loads report back.
        if (rewardMinutes<1) {
            if (mAdViewMax!=null){ mAdViewMax.resume();mAdViewMid.resume();mAdViewMin.resume();mAdViewMax.setVisibility(View.VISIBLE); }
            else if (mAdViewMid!=null){ mAdViewMid.resume();mAdViewMid.setVisibility(View.VISIBLE); }
            else if (mAdViewMin!=null){ mAdViewMin.resume();mAdViewMin.setVisibility(View.VISIBLE); }

        }
        else{
            // ad views are not set up yet when initAds() skipped them during reward minutes
            if (mAdViewMax != null) mAdViewMax.pause();
            if (mAdViewMid != null) mAdViewMid.pause();
            if (mAdViewMin != null) mAdViewMin.pause();
            // Destroying before replacing means the old views are never reused; the replacements
            // come from adsHelper.
            if (mAdViewMax != null) mAdViewMax.destroy();
            if (mAdViewMid != null) mAdViewMid.destroy();
            if (mAdViewMin != null) mAdViewMin.destroy();
            // initAds finds these new views once the minutes run out
            mAdViewMax = adsHelper.replaceDestroyedAdView(mAdViewMax);
            mAdViewMid = adsHelper.replaceDestroyedAdView(mAdViewMid);
            mAdViewMin = adsHelper.replaceDestroyedAdView(mAdViewMin);

        }
        // Drops ad loads and retries scheduled before the pause, so initAds starts from an empty
        // queue; this also drops any unfinished ball animation steps.
        if (handlerAd != null) handlerAd.removeCallbacksAndMessages(null);
        if (handlerAd == null) {
            Toast.makeText(this, "in onResume handlerAd is null", Toast.LENGTH_LONG).show();

        }
        initAds();

    }

    /**
     * Stops the countdown and marks the screen paused, which suppresses the toast. It then drops
     * pending ad loads and retries, and pauses any banners that exist, all before calling super.
     */
    @Override
    protected void onPause() {
        Log.v("MYTEST","in onPause");

        handlerRewardMinutes.removeCallbacksAndMessages(null);
        isAppPaused = true;
        if (handlerAd != null) handlerAd.removeCallbacksAndMessages(null);

        if (mAdViewMin != null) mAdViewMin.pause();
        if (mAdViewMid != null) mAdViewMid.pause();
        if (mAdViewMax != null) mAdViewMax.pause();

        super.onPause();
    }

    /**
     * Destroys whichever banner views were created, before the activity's own teardown.
     */
    @Override
    protected void onDestroy() {
        Log.v("MYTEST","in onDestroy");

        if (mAdViewMin != null) mAdViewMin.destroy();
        if (mAdViewMid != null) mAdViewMid.destroy();
        if (mAdViewMax != null) mAdViewMax.destroy();

        super.onDestroy();
    }

    /**
     * Sets up the layout, toolbar, drawer toggle and navigation listener, locks the screen to
     * portrait, then runs initViews, initListeners and initAds. This first initAds runs while
     * isAppPaused is still true and before onResume has reloaded the reward balance.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);




        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);


        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        int width = 0;
        int height = 0;
        display.getSize(size);
        width = size.x;
        height = size.y;


        initViews();
        initListeners();
        initAds();




    }












    // * Main

    private void lotoTahminEt()
    {

        // Draws five distinct numbers from 1 to 70 and sorts them, then one number from 1 to 25
        // that also differs from those five. Example: picks 41, 3, 68, 17, 22 sort to 3, 17, 22,
        // 41, 68; an extra pick of 17 is rejected and a 9 kept, giving 3, 17, 22, 41, 68, 9.
        Random randomGen;
        randomGen = new Random(System.currentTimeMillis());

        numbers.clear();

        int sayi=0;

        //anasayılar
        while (sayi<5) {

            int rand = randomGen.nextInt(70)+1;

            if (!numbers.contains(rand)) {
                numbers.add(rand);
                sayi++;
            }

        }

        // Sorting before the extra number is added keeps that number in the last slot.
        Collections.sort(numbers);


        int sayiSuperBall=0;

        //SuperBall

        while (sayiSuperBall<1) {

            int rand = randomGen.nextInt(25)+1;

            if (!numbers.contains(rand)) {
                numbers.add(rand);
                sayiSuperBall++;
            }


        }

        // Converts the list into the array that the display and save steps index, then starts the
        // animation.
        numbersInt = numbers.toArray(new Integer[numbers.size()]);

        printOnBalls();
    }

    /**
     * Reading first loads earlier draws into likeList, so the write stores them plus the new one
     * instead of only the new one.
     */
    private void saveLuckyNumbers() {
        readFromShared();
        writeToShared();
    }

    /**
     * Replaces likeList with the stored draw strings, in the set's iteration order, which need not
     * match save order. With no stored set, getStringSet returns the null default and the list
     * stays empty.
     */
    private void readFromShared() {

        sharedPref = getSharedPreferences(SHAREDPREFKEY,Context.MODE_PRIVATE);
        sharedPrefEditor = sharedPref.edit();


        int numOfGuess = sharedPref.getInt("NUMOFGUESS",0); // default 0
        Set<String> guesses = sharedPref.getStringSet("GUESSES",null);

        likeList = new ArrayList<String>();
        if (guesses!=null) {
            likeList.addAll(guesses);
        }

        if(numOfGuess!=0) {
            for (int i = 0; i < numOfGuess; i++) {
            }
        }

    }

    /**
     * Builds the draw string from the six numbers and the current time, adds it to likeList, and
     * writes the whole list as a string set along with an incremented count. Example: 3, 17, 22,
     * 41, 68, 9 becomes "3,17,22,41,68,9;" followed by the milliseconds. Because the store is a
     * set, an identical string would be kept once, though NUMOFGUESS still rises.
     */
    private void writeToShared(){

        sharedPref = getSharedPreferences(SHAREDPREFKEY,Context.MODE_PRIVATE);
        sharedPrefEditor = sharedPref.edit();


        int numOfGuess = sharedPref.getInt("NUMOFGUESS",0)+1;     // numOfGuess below uses this numofguess, instead of  sharedPref.getInt("NUMOFGUESS",0) +1
        String guess="";

        int i;

        // The loop leaves i at 5, so the line after it appends the sixth number without a trailing
        // comma.
        for( i=0;i<5;i++){
            guess = guess  + numbersInt[i].toString() + ",";

        }

        guess = guess  + numbersInt[i].toString();
        guess=guess+";"+String.valueOf(System.currentTimeMillis());



        likeList.add(guess);


        Set<String> set = new HashSet<String>();
        set.addAll(likeList);

        sharedPrefEditor.putStringSet("GUESSES",set);
        sharedPrefEditor.putInt("NUMOFGUESS", numOfGuess);
        set.clear();
        sharedPrefEditor.commit();
    }

    /**
     * Disables the generate button, then posts twenty shuffle frames 25 ms apart, from 25 to 500
     * ms. The real numbers follow at 25*(20+2) = 550 ms, leaving a 50 ms gap after the last frame.
     * The button stays disabled until printRealNumbers runs. All timing runs on handlerAd, so
     * clearing that handler in onPause cancels the remaining steps.
     */
    private void printOnBalls()
    {

        buttonGenerate.setClickable(false);
        buttonGenerate.setEnabled(false);

        for(int i=0;i<=20;i++){
            if (i!=20){
                handlerAd.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        printDummyNumbers();

                    }
                },25*(i+1));
            }
            else{
                handlerAd.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        printRealNumbers();

                    }
                },25*(i+2));
            }


        }


    }


    /**
     * Paints one throwaway frame: each button gets a random colour below col and a random number,
     * 1 to 70 for the first five and 1 to 25 for the last, repeats allowed. It never touches
     * numbersInt or storage.
     */
    private void printDummyNumbers(){

        Random randomGen = new Random(System.currentTimeMillis());


        int[] rand = {0, 0, 0, 0, 0, 0};
        int[] numbers = {0, 0, 0, 0, 0, 0}; // 5 normal 1 super number

        for (int i = 0; i < 6; i++) {
            rand[i] = randomGen.nextInt(col);

        }

        for (int i = 0; i < 6; i++) {

            if (i != 5){
                numbers[i] = randomGen.nextInt(70) + 1;
            }else {
                numbers[i] = randomGen.nextInt(25) + 1;
            }

        }

        button1.setBackgroundColor(rand[0]);
        button2.setBackgroundColor(rand[1]);
        button3.setBackgroundColor(rand[2]);
        button4.setBackgroundColor(rand[3]);
        button5.setBackgroundColor(rand[4]);
        button6.setBackgroundColor(rand[5]);


        button1.setText(String.valueOf(numbers[0]));
        button2.setText(String.valueOf(numbers[1]));
        button3.setText(String.valueOf(numbers[2]));
        button4.setText(String.valueOf(numbers[3]));
        button5.setText(String.valueOf(numbers[4]));
        button6.setText(String.valueOf(numbers[5]));



    }

    /**
     * Shows the draw: five buttons take colour col, the last takes red, and the texts come from
     * numbersInt in order. The draw is then saved and the generate button re-enabled, so saving
     * happens at the end of the animation, not when the numbers are drawn.
     */
    private void printRealNumbers(){

        button1.setBackgroundColor(col);
        button2.setBackgroundColor(col);
        button3.setBackgroundColor(col);
        button4.setBackgroundColor(col);
        button5.setBackgroundColor(col);
        button6.setBackgroundColor(Color.RED);



        button1.setText(numbersInt[0].toString());
        button2.setText(numbersInt[1].toString());
        button3.setText(numbersInt[2].toString());
        button4.setText(numbersInt[3].toString());
        button5.setText(numbersInt[4].toString());
        button6.setText(numbersInt[5].toString());


        saveLuckyNumbers();

        buttonGenerate.setClickable(true);
        buttonGenerate.setEnabled(true);

    }

    public void initViews()
    {
        return;
    }

    public void initListeners()
    {


        return;

    }







    /**
     * Back closes the drawer if it is open; only when the drawer is closed does the activity get
     * the usual back handling.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Returning true makes the inflated menu show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * No item is handled here; every selection is passed to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();






        return super.onOptionsItemSelected(item);
    }

    /**
     * Each drawer item maps to one outgoing intent. Whichever branch runs, the drawer is closed
     * and true is returned to mark the item handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id== R.id.nav_feedback){

            // The message/rfc822 type limits the chooser to mail apps. The subject is built from
            // the feedback and app-name resources, and the body is empty. If no handler exists, a
            // toast is shown instead of the exception escaping.
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("message/rfc822");
            i.putExtra(Intent.EXTRA_EMAIL  , new String[]{"feedback@mail.example"});
            i.putExtra(Intent.EXTRA_SUBJECT, getResources().getText(R.string.feedback_subject)+" "+getResources().getText(R.string.app_name));
            i.putExtra(Intent.EXTRA_TEXT   , "");
            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

            try {
                this.mainContext.startActivity(Intent.createChooser(i, getResources().getText(R.string.nav_feedback)));

            } catch (android.content.ActivityNotFoundException ex) {
                Toast.makeText(mainContext, getResources().getText(R.string.no_email_account), Toast.LENGTH_SHORT).show();
            }

        }
        else if (id== R.id.nav_rateapp){
            // Tries the store app's market: URI first, and falls back to the web page for the same
            // package when nothing handles it.
            Uri uri = Uri.parse("market://details?id=" + mainContext.getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                mainContext.startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                mainContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + mainContext.getPackageName())));
            }
        }
        else if (id== R.id.nav_other_app){
            // Same fallback pattern as the rating item, for the developer listing page.
            Uri uri = Uri.parse("market://developer?id=QuadaRa");
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                mainContext.startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                mainContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=QuadaRa")));
            }
        }
        else if (id== R.id.nav_share){
            // Shares a plain-text store link for this package through a chooser.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT,   "http://play.google.com/store/apps/details?id=" + mainContext.getPackageName() +" \n");
            intent.setType("text/plain");
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            mainContext.startActivity(Intent.createChooser(intent, getResources().getText(R.string.nav_share)));
        }
        else if (id==R.id.nav_remove_ads){
            // Opens RewardedAdsActivity; on return, onResume rereads the reward balance from
            // storage.
            Intent intent;
            intent = new Intent(this, RewardedAdsActivity.class);
            mainContext.startActivity(intent);
        }
        else if (id== R.id.nav_settings_ads){
            // Opens AdsSettingsActivity; consent is read again through gdprHelper when initAds
            // next runs.
            Intent intent;
            intent = new Intent(this, AdsSettingsActivity.class);
            mainContext.startActivity(intent);
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
