/*
 * Draws lottery picks made of five distinct numbers from 1 to 50 and two distinct numbers from 1
 * to 12, animates them across seven buttons and appends each draw to a stored string set. Three
 * banner slots are loaded with a fixed priority, max over mid over min, so the highest slot that
 * has loaded is the one revealed, and failed slots are retried after 20 s. Stored reward minutes
 * suppress every ad; they are counted down once a minute only while the activity is in the
 * foreground, and initAds runs again when they reach zero. One handler, handlerAd, carries both
 * the ad loads and the draw animation frames, so clearing it in onPause and onResume stops both
 * together. A navigation drawer opens feedback mail, store pages, sharing and two other activities
 * of the app.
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

public class EuromillionsActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * The seven ball buttons. button1 to button5 show the sorted main numbers and button6 and
     * button7 show the two numbers drawn from 1 to POWERBALLSMAX.
     */
    private Button button1, button2, button3, button4, button5, button6, button7;
    private Button buttonGenerate;
    private Button buttonGetJSON;
    private ListView lv;
    ArrayList<HashMap<String, String>> contactList;
    private ProgressDialog pDialog;
    Context mContext;
    Context mainContext = this;
    /**
     * Working list for one draw. After lotoTahminEt it holds seven values: positions 0 to 4 are
     * sorted ascending from 1 to MAINBALLSMAX, and positions 5 and 6 are distinct values from 1 to
     * POWERBALLSMAX with the smaller one first.
     */
    ArrayList<Integer> numbers = new ArrayList<Integer>();
    /**
     * Inclusive upper bounds of the two ranges. nextInt(n) + 1 maps each bound to the range 1..n,
     * so 50 gives 1 to 50 and 12 gives 1 to 12.
     */
    int MAINBALLSMAX = 50;
    int POWERBALLSMAX = 12;
    Color buttonGenerateBackGroundColor = new Color();
    /**
     * Array copy of numbers, read later by printRealNumbers and writeToShared. It stays null until
     * the first draw, so both methods depend on lotoTahminEt having run.
     */
    Integer[] numbersInt;
    static SharedPreferences sharedPref;
    static SharedPreferences.Editor sharedPrefEditor;
    /**
     * likeList is rebuilt from the stored set by readFromShared before each save, then written
     * back whole by writeToShared. It is static, so every instance of the activity shares it.
     */
    static List<String> likeList = new ArrayList<String>();
    static List<String> remindMeList = new ArrayList<String>();
    /**
     * Name of the preference file holding GUESSES, the set of saved draws, and NUMOFGUESS, a
     * running count of saves.
     */
    static String SHAREDPREFKEY = "MYDATA123";
    /**
     * This preference file and key hold the minutes left without ads. The countdown reads them on
     * every resume and writes them on every tick.
     */
    public static String MYSHAREDPREFREWARDSDATABASE = "MYSHAREDPREFREWARDSDATABASE";
    public static String MYREWARDSPOINTSKEY = "MYREWARDSPOINTSKEY";

    private AdView mAdViewMin, mAdViewMid, mAdViewMax;
    /**
     * Records which slots currently have a loaded ad. onAdLoaded sets a flag true, and
     * onAdFailedToLoad sets it false. initAds does not reset them, so they carry over to the next
     * call.
     */
    Boolean mAdviewMinLoaded = false, mAdviewMidLoaded = false, mAdviewMaxLoaded = false;
    Boolean mAdviewMinForceStopped = false, mAdviewMidForceStopped = false;

    /**
     * Shared by ad loads, ad retries and the draw animation frames. A
     * removeCallbacksAndMessages(null) on this handler drops all of them at once.
     */
    Handler handlerAd = new Handler();
    int adMinLoadedCnt = 0, adMidLoadedCnt = 0, adMaxLoadedCnt = 0;
    int adMinLoadFailedCnt = 0, adMidLoadFailedCnt = 0, adMaxLoadFailedCnt = 0;

    /**
     * Resting background color of the balls. printDummyNumbers also uses it as the exclusive upper
     * bound for its random colors.
     */
    int col = 2000000000;
    /**
     * 60000 ms, the interval between two reward-minute ticks.
     */
    int _60_seconds = 1000 * 60;
    /**
     * Ad loads start 1000 ms after initAds posts them. Failed loads are retried 20000 ms after the
     * failure.
     */
    final int initialAdLoadDelay = 1000;
    final int mAdReloadDelay = 20000;
    boolean isAdsShown = true;
    boolean _debug = false; // if debug true log shown in log cat

    /**
     * Minutes left without ads. Any value above zero makes initAds return before loading anything
     * and makes each ad listener hide its own slot.
     */
    public static int rewardMinutes = 0;
    Handler handlerRewardMinutes = new Handler();

    AdsHelper adsHelper = new AdsHelper(this);

    /**
     * Starts true, so the remove-ads toast in initAds cannot appear from the call in onCreate.
     * onResume sets it false before its own call.
     */
    Boolean isAppPaused = true;

    GdprHelper gdprHelper = new GdprHelper(this);

    // Reads the stored reward minutes and starts the one-minute countdown if any are left
    private void rewardsMinutesReader() {
        // Each resume rereads the last saved value. A minute is therefore deducted only after a
        // full 60 s in the foreground, and time spent paused is not counted.
        rewardMinutes = getSharedPreferences(MYSHAREDPREFREWARDSDATABASE, MODE_PRIVATE).getInt(MYREWARDSPOINTSKEY, 0);
        if (rewardMinutes > 0) {
            Log.i("MYTEST", "rrewardsMinutesReader() rewardminutes>0: " + rewardMinutes
                    + " counter set to 1 minute, rewardminutes: " + rewardMinutes);
            handlerRewardMinutes.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rewardMinutesCounter();
                }
            }, _60_seconds);
        } else {
            Log.i("MYTEST", "rewardsMinutesReader() rewardminutes: " + rewardMinutes);
        }
    }

    // Counts down one reward minute per call and shows ads again once none are left
    private void rewardMinutesCounter() {
        // Example with 2 minutes left: the first tick saves 1 and reposts after 60 s. The second
        // tick saves 0 and reposts with no delay. That third call falls into the else branch and
        // calls initAds. Saving on every tick lets rewardsMinutesReader pick up the last value
        // after a pause.
        if (rewardMinutes > 0) {
            rewardMinutes--;
            getSharedPreferences(MYSHAREDPREFREWARDSDATABASE, MODE_PRIVATE).edit()
                    .putInt(MYREWARDSPOINTSKEY, rewardMinutes).commit();
            Log.i("MYTEST", "rewardMinutesCounter() rewardminutes>0: " + rewardMinutes + " counter set to 1 minute");
            handlerRewardMinutes.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rewardMinutesCounter();
                }
            }, rewardMinutes > 0 ? _60_seconds : 0); // at zero the banners come back at once
        } else {
            Log.i("MYTEST", "no rewardminutes left! ");
            Log.i("MYTEST", "rewardMinutesCounter() rewardminutes: " + rewardMinutes);
            initAds();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        isAppPaused = false;

        Log.v("MYTEST", "in onResume");

        // Pending ticks are dropped before rereading the value, so only one countdown chain runs
        // even after repeated resumes.
        handlerRewardMinutes.removeCallbacksAndMessages(null);
        rewardsMinutesReader();

        // Ad consent is requested only when gdprHelper reports it was never asked. The stored
        // answer supplies the npa extra that initAds attaches to every request.
        if(!gdprHelper.isAdsConsentAsked()){
            Log.i("Consent", "Consent never asked, asking now");
            gdprHelper.askAdsConsent();
        }else{
            Log.i("Consent", "Consent asked: OK");
        }

        // With no reward minutes, the paused views are resumed and the highest slot that is not
        // null is made visible. initAds then reloads them, and its listeners decide which slot
        // stays shown.
        if(rewardMinutes < 1){
            if(mAdViewMax != null){
                mAdViewMax.resume();
                mAdViewMid.resume(); // initAds assigns all three together
                mAdViewMin.resume();
                mAdViewMax.setVisibility(View.VISIBLE);
            }else if(mAdViewMid != null){
                mAdViewMid.resume();
                mAdViewMid.setVisibility(View.VISIBLE);
            }else if(mAdViewMin != null){
                mAdViewMin.resume();
                mAdViewMin.setVisibility(View.VISIBLE);

            }
        }else{
            // While minutes remain, the current views are paused and then destroyed, so none of
            // them load or show anything during the ad-free time.
            if(mAdViewMax != null) mAdViewMax.pause();
            if(mAdViewMid != null) mAdViewMid.pause();
            if(mAdViewMin != null) mAdViewMin.pause();

            if(mAdViewMax != null) mAdViewMax.destroy();
            if(mAdViewMid != null) mAdViewMid.destroy();
            if(mAdViewMin != null) mAdViewMin.destroy();
            // initAds finds these new views once the minutes run out
            mAdViewMax = adsHelper.replaceDestroyedAdView(mAdViewMax);
            mAdViewMid = adsHelper.replaceDestroyedAdView(mAdViewMid);
            mAdViewMin = adsHelper.replaceDestroyedAdView(mAdViewMin);
        }

         // Drops ad loads and retries posted before the pause, along with any draw frames still
         // queued. initAds below posts fresh loads.
         if(handlerAd != null) handlerAd.removeCallbacksAndMessages(null);
        if(handlerAd == null) Toast.makeText(this, "in onResume handlerAd is null", Toast.LENGTH_LONG).show();
        // A draw whose frames a pause dropped plays again, so it is shown and saved.
        if(!buttonGenerate.isEnabled()) printOnBalls();


        // INIT YOUR ADS HERE
        initAds();
    }

    @Override
    protected void onPause() {
        Log.v("MYTEST", "in onPause");
        // Stopping the countdown here is what limits reward minutes to foreground time. Clearing
        // handlerAd stops pending ad loads and any draw animation before the ad views are paused.
        handlerRewardMinutes.removeCallbacksAndMessages(null);
        isAppPaused = true;
        if(handlerAd != null) handlerAd.removeCallbacksAndMessages(null);

        if(mAdViewMin != null) mAdViewMin.pause();
        if(mAdViewMid != null) mAdViewMid.pause();
        if(mAdViewMax != null) mAdViewMax.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        Log.v("MYTEST", "in onDestroy");
        // The null checks cover views that were never assigned, which happens when initAds
        // returned early because reward minutes remained.
        if(mAdViewMin != null) mAdViewMin.destroy();
        if(mAdViewMid != null) mAdViewMid.destroy();
        if(mAdViewMax != null) mAdViewMax.destroy();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_euromillions);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        // initListeners must run here, because onResume reads buttonGenerate.isEnabled() right
        // after creation.
        this.initViews();
        this.initListeners();

        // This call posts loads 1 s ahead. onResume follows and clears handlerAd, so loads still
        // pending then are replaced by the ones onResume posts. The remove-ads toast is skipped
        // here because isAppPaused is still true.
        this.initAds();
    }

    /**
     * Builds a smart banner in code and loads it with a plain request that carries no npa extra.
     * The banner is placed at the bottom of a full-size vertical LinearLayout, which
     * addContentView lays over the existing content.
     */
    public void setAdJava(){
        ConstraintLayout layout = findViewById(R.id.activity_main);

// Create the adView
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setGravity(Gravity.BOTTOM);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(adView);
        addContentView(linearLayout,new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Looks up the seven ball buttons and gives them the resting color col. printDummyNumbers
     * recolors them during a draw, and printRealNumbers restores col on the first five.
     */
    public void initViews() {
        button1 = findViewById(R.id.button1);
        button2 = findViewById(R.id.button2);
        button3 = findViewById(R.id.button3);
        button4 = findViewById(R.id.button4);
        button5 = findViewById(R.id.button5);
        button6 = findViewById(R.id.button6);
        button7 = findViewById(R.id.button7);

        button1.setBackgroundColor(col);
        button2.setBackgroundColor(col);
        button3.setBackgroundColor(col);
        button4.setBackgroundColor(col);
        button5.setBackgroundColor(col);
        button6.setBackgroundColor(col);
        button7.setBackgroundColor(col);

    }

    /**
     * The Generate button starts a draw. While a draw is animating it stays disabled, and onResume
     * uses that disabled state to detect an unfinished draw.
     */
    public void initListeners() {
        buttonGenerate = findViewById(R.id.buttonGenerate);
        buttonGenerate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lotoTahminEt();
            }
        });
    }

    public void initAds(){
        // The ads SDK is initialised with the app id from resources on every call, even when
        // reward minutes make the method return right after.
        MobileAds.initialize(this, getResources().getString(R.string.appiduklottos));

        if (rewardMinutes > 0){
            Log.i("MYTEST", "rewardminutes>0, no ads will be shown rewardminutes: "+rewardMinutes);
            return;
        }

        Random rnd = new Random();
        rnd.setSeed(System.currentTimeMillis());
        // Shows the remove-ads hint with a 1 in 15 chance, only while the activity is not paused.
        // nextInt(15) returns 0 to 14, and only the value 1 matches.
        if (!isAppPaused && (rnd.nextInt(15) == 1)) {
            Toast.makeText(this, "Go to App Menu -> Remove Ads for ads free use", Toast.LENGTH_LONG).show();
        }

        if (gdprHelper.getIsUserInEEA()){
            Log.i("CONSENT", "Loading Ads consent asked: OK, User in EEA: Yes");
        }else{
            Log.i("CONSENT", "Loading ads consent asked: OK, User in EEA: No");
        }
        Log.i("CONSENT", "NPA Status: "+ gdprHelper.getNpaConsentCodeFromSharedPref()+
                "..... 1:NO PERSONAL ADS   0:PERSONAL ADS" );
        // All three requests carry the same npa string from gdprHelper as an AdMob network extra.
        Bundle extras = new Bundle();
        extras.putString("npa", gdprHelper.getNpaConsentCodeFromSharedPref());

        mAdViewMin = findViewById(R.id.ad_view_min);
        mAdViewMid = findViewById(R.id.ad_view_mid);
        mAdViewMax = findViewById(R.id.ad_view_max);

        final AdRequest adRequestMin = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();

        final AdRequest adRequestMid = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();

        final AdRequest adRequestMax = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();

        // All slots start invisible. The listeners below reveal the highest-priority slot that has
        // loaded so far.
        mAdViewMin.setVisibility(View.INVISIBLE);
        mAdViewMid.setVisibility(View.INVISIBLE);
        mAdViewMax.setVisibility(View.INVISIBLE);

        // The listeners are attached after these posts but before any load runs. The posted tasks
        // run on the main thread only after initAds returns, so every load result reaches its
        // listener.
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

        mAdViewMin.setAdListener(new AdListener() {
            String TAG = "mAdViewMin ";

            private void debugLog(String s) {
                if (!_debug) return;
                Log.i("mytest",s);
            }

            @Override
            public void onAdLoaded() {
                // An ad that finishes loading while reward minutes remain is hidden and left
                // uncounted, and its loaded flag is not changed. The Mid and Max listeners below
                // follow the same rule.
                if (rewardMinutes > 0){
                    debugLog("rewardminutes>0, no ads will be shown for rewardminutes: "+ rewardMinutes + " minutes");
                    mAdViewMin.setVisibility(AdView.GONE);
                    return;
                }

                adMinLoadedCnt++;
                debugLog(TAG + "Ad loaded: " + adMinLoadedCnt);

                mAdviewMinLoaded = true;
                // Min stays hidden whenever a higher slot has already loaded. If a higher slot
                // loads later, that slot's own listener hides Min.
                if (mAdviewMaxLoaded || mAdviewMidLoaded) {
                    mAdViewMin.setVisibility(View.GONE);
                    debugLog(TAG + "Ad loaded. and hidden, but higher level ad is shown instead");
                } else {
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
                // Min is retried after 20 s only when neither higher slot is loaded. Otherwise it
                // stays unloaded until the Mid or Max failure handler reloads it.
                if (mAdviewMidLoaded == false && mAdviewMaxLoaded == false) {
                    debugLog(TAG + "adFailedToLoad, Max or Mid Loaded False, Reloading Ad...:" + TAG);
                    handlerAd.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mAdViewMin.loadAd(adRequestMin);
                        }
                    }, mAdReloadDelay);
                }
                // The switch only logs, covers just the four listed codes, and prints only when
                // _debug is true. Any other code passes silently.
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

        // Mid ranks between the other two slots. Its load replaces Min but yields to Max.
        mAdViewMid.setAdListener(new AdListener() {
            String TAG = "mAdViewMid ";

            private void debugLog(String s) {
                if (!_debug) return;
                Log.i("mytest",s);
            }

            @Override
            public void onAdLoaded() {
                if (rewardMinutes > 0){
                    debugLog("rewardminutes>0, no ads will be shown for rewardminutes: "+ rewardMinutes + " minutes");
                    mAdViewMid.setVisibility(AdView.GONE);
                    return;
                }

                adMidLoadedCnt++;
                debugLog(TAG + "Ad loaded: " + adMidLoadedCnt);

                mAdviewMidLoaded = true;
                // With Max not loaded, Mid takes Min's place on screen. With Max loaded, both
                // lower slots stay hidden and Max remains the visible banner.
                if (!mAdviewMaxLoaded) {
                    mAdViewMin.setVisibility(View.GONE);
                    mAdViewMid.setVisibility(View.VISIBLE);
                    debugLog(TAG + "Ad loaded. and shown, No Max, Min Hidden");
                } else {
                    mAdViewMin.setVisibility(View.GONE);
                    mAdViewMid.setVisibility(View.GONE);
                    debugLog(TAG + "Ad loaded. and hidden, but higher level ad is shown instead");
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                mAdviewMidLoaded = false;

                adMidLoadFailedCnt++;
                debugLog(TAG + "adFailedToLoad, Reloading Ad...:" + adMidLoadFailedCnt);
                mAdViewMid.setVisibility(View.GONE);
                // Mid is retried only while Max is not loaded; Min is shown if it already loaded and
                // Max is not shown, otherwise it is reloaded as the fallback.
                if (mAdviewMaxLoaded == false) {
                    debugLog(TAG + "adFailedToLoad, Max Loaded False, Reloading Ad...:" + TAG);
                    handlerAd.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mAdViewMid.loadAd(adRequestMid);
                        }
                    }, mAdReloadDelay);
                }
                if (mAdviewMinLoaded) {
                    if (!mAdviewMaxLoaded) mAdViewMin.setVisibility(View.VISIBLE);
                    debugLog(TAG + "Ad failed, Min Already Loaded, Showing Min  ");
                } else {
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

        // Max has the top priority. A successful load hides Min and Mid and shows Max, whatever
        // their loaded flags say.
        mAdViewMax.setAdListener(new AdListener() {
            String TAG = "mAdViewMax ";
            private void debugLog(String s) {
                if (!_debug) return;
                Log.i("mytest",s);
            }

            @Override
            public void onAdLoaded() {
                if (rewardMinutes > 0){
                    debugLog("rewardminutes>0, no ads will be shown for rewardminutes: "+ rewardMinutes + " minutes");
                    mAdViewMax.setVisibility(AdView.GONE);
                    return;
                }

                adMaxLoadedCnt++;
                debugLog(TAG + "Ad loaded: " + adMaxLoadedCnt);

                mAdviewMaxLoaded = true;

                mAdViewMin.setVisibility(View.GONE);
                mAdViewMid.setVisibility(View.GONE);
                mAdViewMax.setVisibility(View.VISIBLE);
                debugLog(TAG + "Ad loaded. and shown, Min and Mid hidden");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                mAdviewMaxLoaded = false;

                adMaxLoadFailedCnt++;
                debugLog(TAG + "adFailedToLoad, Reloading Ad...:" + adMaxLoadFailedCnt);
                mAdViewMax.setVisibility(View.GONE);
                // Example: if Max fails while Mid is loaded, Mid is shown at once and Max alone is
                // retried 20 s later; if that retry loads, Max hides Mid again. If neither lower
                // slot is loaded, Min and Mid are both reloaded alongside Max.
                if (mAdviewMidLoaded) {
                    mAdViewMid.setVisibility(View.VISIBLE);
                    debugLog(TAG + "adFailedToLoad, Mid ad already Loaded Showing Mid");
                } else if (mAdviewMinLoaded) {
                    mAdViewMin.setVisibility(View.VISIBLE);
                    debugLog(TAG + "adFailedToLoad, Min ad already Loaded Showing Min");
                } else {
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
                    debugLog(TAG + "Ad failed, Mid and Min not Loaded, Reloading Mid and Min ");
                }

                // Unlike the lower slots, Max is retried after every failure. This 20 s retry loop
                // continues until a load succeeds or handlerAd is cleared.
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
                debugLog(TAG + "Ad closed.");
            }

            @Override
            public void onAdLeftApplication() {
                debugLog(TAG + "Ad left application.");
            }
        });
    }

    /**
     * Draws five distinct main numbers by rejection, redrawing any value already in the list, then
     * sorts them. The two extra numbers are appended after the sort, so they stay at positions 5
     * and 6. Example: main draws 40, 3, 49, 17, 22 sort to 3, 17, 22, 40, 49; extras 9 then 4 are
     * swapped to 4, 9.
     */
    private void lotoTahminEt() {

        Random rnd = new Random(System.currentTimeMillis());
        numbers.clear();
        for (int i = 0; i < 5; i++) {
            int rand = rnd.nextInt(MAINBALLSMAX) + 1;
            while (numbers.contains(rand)) {
                rand = rnd.nextInt(MAINBALLSMAX) + 1; //+1 is needed because nextInt starts at 0 but balls start at 1
            }
            numbers.add(rand);
        }
        Collections.sort(numbers);

        numbers.add(rnd.nextInt(POWERBALLSMAX) + 1); //Power balls  between 1 and 12
        int r = rnd.nextInt(POWERBALLSMAX) + 1;
        // numbers.get(5) unboxes to an int, so == compares values. The loop ends once r differs
        // from the first extra number, so the two extras are never equal.
        while (numbers.get(5) == r) {
            r = (rnd.nextInt(POWERBALLSMAX) + 1);
        }
        numbers.add(r);

        //it wil put smaller number first for lucky uk euromillions
        if (numbers.get(5) > numbers.get(6)) {
            int z = numbers.get(5);
            numbers.set(5, numbers.get(6));
            numbers.set(6, z);

        }

        // Snapshot taken before the animation starts, because printRealNumbers and writeToShared
        // read numbersInt later from the handler.
        numbersInt = new Integer[numbers.size()];
        numbersInt = numbers.toArray(numbersInt);

        printOnBalls();
    }


    /**
     * The read must come first. writeToShared stores likeList as the entire GUESSES set, so
     * without readFromShared the earlier draws would be replaced by only the new one.
     */
    private void saveLuckyNumbers() {
        readFromShared();
        writeToShared();
    }
//Read numbers that we used to generate
    private void readFromShared() {
        sharedPref = getSharedPreferences(SHAREDPREFKEY, MODE_PRIVATE);
        sharedPrefEditor = sharedPref.edit();
        int NUMOFGUESS = sharedPref.getInt("NUMOFGUESS", 0);
        // A missing GUESSES set returns null here and leaves likeList empty rather than failing.
        Set<String> set = sharedPref.getStringSet("GUESSES", null);
        likeList = new ArrayList<String>();
        if (set != null) {
            likeList.addAll(set);
        }

        if (NUMOFGUESS != 0) {
            for (int i = 0; i < NUMOFGUESS; i++) {
            }
        }
    }
    //save numbers that we used to generate
    private void writeToShared() {
        // Builds one entry of seven comma-separated numbers followed by ';' and the current time
        // in ms, for example 3,17,22,40,49,4,9;<time>. The timestamp keeps two draws with
        // identical numbers distinct in the set. numbersInt must hold seven values.
        sharedPref = getSharedPreferences(SHAREDPREFKEY, MODE_PRIVATE);
        sharedPrefEditor = sharedPref.edit();
        int NUMOFGUESS = sharedPref.getInt("NUMOFGUESS", 0);
        String numList="";
        for (int j=0; j<5;j++){
            numList+=numbersInt[j].toString()+",";
        }
        numList+=numbersInt[5].toString()+",";
        numList+=numbersInt[6].toString();
        NUMOFGUESS++;
        numList=numList+";"+String.valueOf(System.currentTimeMillis());
        likeList.add(numList);

        Set<String> setx = new HashSet<String>();
        setx.addAll(likeList);
        // GUESSES receives a new HashSet built from likeList, and NUMOFGUESS receives the
        // incremented count. commit writes synchronously, so the save completes before
        // printRealNumbers re-enables Generate.
        sharedPrefEditor.putStringSet("GUESSES", setx);
        sharedPrefEditor.putInt("NUMOFGUESS", NUMOFGUESS);

        setx.clear();

        sharedPrefEditor.commit();

    }
    /**
     * Disables Generate and queues 20 shuffle frames at (i+1)*25 ms, which is 25, 50, up to 500 ms
     * for i from 0 to 19. The final print goes at (20+2)*25 = 550 ms, 50 ms after the last
     * shuffle. Generate stays disabled until printRealNumbers runs.
     */
    private void printOnBalls() {
        buttonGenerate.setClickable(false);
        buttonGenerate.setEnabled(false);

        for (int i = 0; i <= 20; i++) {
            if (i != 20) {
                // These runnables share handlerAd with the ad reloads, so the
                // removeCallbacksAndMessages calls in onPause and onResume also drop any shuffle
                // or final print still pending; onResume then plays the draw again.
                handlerAd.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        printDummyNumbers();
                    }
                }, ( (i+1) * 25));
            } else {
                handlerAd.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        printRealNumbers();
                    }
                },((i+2) * 25));
            }
        }
    }
    private void printDummyNumbers() {
        // Each frame seeds a new Random from the clock, and frames run 25 ms apart, so each gets a
        // different seed. Colors are random ints below col. Dummy numbers use the same ranges as a
        // real draw but may repeat.
        Random rnd2 = new Random(System.currentTimeMillis());
        int[] balls = new int[]{0, 0, 0, 0, 0, 0, 0};
        int[] colors = new int[]{0, 0, 0, 0, 0, 0, 0};
        for (int i = 0; i < balls.length; i++) {
            colors[i] = (rnd2.nextInt(col));
        }
        for (int i = 0; i < balls.length; i++) {
            if (i < 5) {
                balls[i] = rnd2.nextInt(MAINBALLSMAX) + 1;
            } else {
                balls[i] = rnd2.nextInt(POWERBALLSMAX) + 1;
            }
        }

        button1.setBackgroundColor(colors[0]);
        button2.setBackgroundColor(colors[1]);
        button3.setBackgroundColor(colors[2]);
        button4.setBackgroundColor(colors[3]);
        button5.setBackgroundColor(colors[4]);
        button6.setBackgroundColor(colors[5]);
        button7.setBackgroundColor(colors[6]);

        button1.setText(String.valueOf(balls[0]));
        button2.setText(String.valueOf(balls[1]));
        button3.setText(String.valueOf(balls[2]));
        button4.setText(String.valueOf(balls[3]));
        button5.setText(String.valueOf(balls[4]));
        button6.setText(String.valueOf(balls[5]));
        button7.setText(String.valueOf(balls[6]));
    }
    private void printRealNumbers() {

        // The five main balls get the resting color back, and the two extra balls are marked red.
        button1.setBackgroundColor(col);
        button2.setBackgroundColor(col);
        button3.setBackgroundColor(col);
        button4.setBackgroundColor(col);
        button5.setBackgroundColor(col);
        button6.setBackgroundColor(Color.RED);
        button7.setBackgroundColor(Color.RED);


        button1.setText(numbersInt[0].toString());
        button2.setText(numbersInt[1].toString());
        button3.setText(numbersInt[2].toString());
        button4.setText(numbersInt[3].toString());
        button5.setText(numbersInt[4].toString());
        button6.setText(numbersInt[5].toString());
        button7.setText(numbersInt[6].toString());

        // Generate is re-enabled only after the save, so a new draw cannot start until the current
        // one is stored.
        saveLuckyNumbers();

        //return button state
        buttonGenerate.setClickable(true);
        buttonGenerate.setEnabled(true);
    }


    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item falls through to the default handling.
        int id = item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_feedback) {
            // Feedback goes through a chooser for an e-mail intent, with the app name appended to
            // the subject. If starting it throws ActivityNotFoundException, a short toast reports
            // that no mail account is available.
            Intent gotoEmail = new Intent(Intent.ACTION_SEND);
            gotoEmail.setType("message/rfc822");
            gotoEmail.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
            gotoEmail.putExtra(Intent.EXTRA_SUBJECT, getResources().getText(R.string.feedback_subject) + " " + getResources().getText(R.string.app_name));
            gotoEmail.putExtra(Intent.EXTRA_TEXT, "");
            // NO_HISTORY keeps the launched screen out of the back stack once it is left. NEW_TASK
            // together with MULTIPLE_TASK starts it in a separate task.
            gotoEmail.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                mainContext.startActivity(Intent.createChooser(gotoEmail, getResources().getText(R.string.nav_feedback)));
            } catch (android.content.ActivityNotFoundException ex) {
                Toast.makeText(mainContext, getResources().getText(R.string.no_email_account),
                        Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.nav_rateapp) {
            // Tries the store app URI for this package first. If no activity handles it, the same
            // page is opened as a web URL instead.
            Uri uri = Uri.parse("market://details?id=" + mainContext.getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                mainContext.startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                mainContext.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + mainContext.getPackageName())));
            }

        } else if (id == R.id.nav_other_app) {
            // Same store-then-web fallback as the rating item, pointed at the developer page.
            Uri uri = Uri.parse("market://developer?id=ExampleDeveloper");
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                mainContext.startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                mainContext.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper")));
            }

        } else if (id == R.id.nav_share) {
            // Shares a plain-text store link for this package through a chooser.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + mainContext.getPackageName() + " \n");
            sendIntent.setType("text/plain");
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            mainContext.startActivity(Intent.createChooser(sendIntent, getResources().getText(R.string.nav_share)));

        } else if (id == R.id.nav_remove_ads) {

            // The remove-ads and ads-settings items open other screens of this app, without the
            // extra task flags used above.
            Intent goToActivity = new Intent(this, RewardedAdsActivity.class);
            mainContext.startActivity(goToActivity);

        }else if (id == R.id.nav_settings_ads) {
            Intent goToActivity = new Intent(this, AdsSettingsActivity.class);
            mainContext.startActivity(goToActivity);
        }


        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
