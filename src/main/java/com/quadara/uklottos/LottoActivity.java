/*
 * Shows six lottery balls that a button fills with six distinct, sorted random numbers from 1 to
 * MAINBALLSMAX after a short flicker animation, and stores each finished draw in shared
 * preferences. It also runs three banner ad slots and a navigation drawer. Ads are skipped while a
 * stored count of reward minutes is positive: onResume reads that count and handlerRewardMinutes
 * lowers it once a minute until it reaches zero, which then calls initAds. initAds loads the min,
 * mid and max banners, and their listeners hide the lower slots whenever a higher one has loaded,
 * retrying failed loads on handlerAd. Because handlerAd also times the ball animation, onPause and
 * onResume clear both together, and onResume restarts a draw that was cut off.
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

public class LottoActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Holds every stored guess string. readFromShared rebuilds it from preferences before each
     * save, so a new guess is added to what is already on disk. It is static, so all instances of
     * the activity share it.
     */
    static List<String> likeList = new ArrayList<>();
    static List<String> remindMeList = new ArrayList<>();
    /**
     * Static and reassigned by both readFromShared and writeToShared on every save, so it points
     * at the guesses file after the first draw.
     */
    static SharedPreferences sharedPref;
    static SharedPreferences.Editor sharedPrefEditor;
    /**
     * File name and key under which the remaining reward minutes are stored. They are public, so
     * other classes can reach the same entry.
     */
    public static String MYSHAREDPREFREWARDSDATABASE = "MYSHAREDPREFREWARDSDATABASE";
    public static String MYREWARDSPOINTSKEY = "MYREWARDSPOINTSKEY";
    /**
     * Preferences file that holds the "GUESSES" string set and the "NUMOFGUESS" counter.
     */
    static String SHAREDPREFKEY = "MYDATA123";
    Context mainContext = this;
    ArrayList<HashMap<String, String>> contactList;
    Context mContext;

    /**
     * Real balls are drawn from 1 to MAINBALLSMAX inclusive. It must be at least 6, or
     * lotoTahminEt's loop can never find six distinct numbers.
     */
    int MAINBALLSMAX = 40;
    int POWERBALLSMAX = 10;

    private ProgressDialog pDialog; //Progress dialog

    /**
     * numbers holds the current draw in sorted order, and numbersInt is its array copy.
     * printRealNumbers and writeToShared read numbersInt.
     */
    ArrayList<Integer> numbers = new ArrayList<>();
    Integer[] numbersInt;
    private Button button1, button2, button3, button4,button5,button6;
    private Button buttonGenerate, buttonGetJSON;

    private ListView lv;
    Color buttonGenerateBackGroundColor = new Color();

    private AdView mAdViewMin, mAdViewMid, mAdViewMax;

    /**
     * Shared by the three ad listeners to decide which slot to show. A flag turns true when its
     * slot loads and back to false only when that same slot fails.
     */
    Boolean mAdviewMinLoaded = false, mAdviewMidLoaded = false, mAdviewMaxLoaded = false,
            mAdviewMinForceStopped = false, mAdviewMidForceStopped = false;

    /**
     * Static so other code can read it. While it is above zero, initAds returns before loading
     * anything, and each listener hides a banner that loads anyway.
     */
    static public int rewardMinutes = 0;

    /**
     * Also carries the ball animation steps from printOnBalls, so clearing it in onPause or
     * onResume drops any animation still pending; onResume then plays that draw again.
     */
    Handler handlerAd = new Handler();  // to the current thread's MessageQueue

    /**
     * These counters only feed the listeners' debugLog messages.
     */
    int adMinLoadedCnt = 0, adMidLoadedCnt = 0, adMaxLoadedCnt = 0,
            adMinLoadFailedCnt = 0, adMidLoadFailedCnt = 0, adMaxLoadFailedCnt = 0;

    /**
     * Serves both as the resting background of every ball and as the exclusive upper bound for the
     * random flicker colours in printDummyNumbers.
     */
    int col = 2000000000;
    /**
     * Length in milliseconds of one reward-minute tick.
     */
    int _60_seconds = 60000;
    final int initialAdLoadDelay = 1000;
    final int mAdReloadDelay = 20000;  //20 seconds

    boolean isAdsShown = true;
    /**
     * Gates each listener's debugLog. While it is false, nothing in the listeners is logged.
     */
    boolean _debug = false;

    /**
     * Kept separate from handlerAd so that the countdown can be cancelled without dropping ad
     * loads or animation steps, and the other way round.
     */
    Handler  handlerRewardMinutes = new Handler();

    AdsHelper adsHelper = new AdsHelper(this);
    /**
     * Starts as true, so the initAds call made from onCreate never shows the remove-ads toast.
     * onResume sets it to false before calling initAds.
     */
    Boolean isAppPaused = true;

    GdprHelper gdprHelper = new GdprHelper(this);


    /**
     * Reloads rewardMinutes from its preferences file and, if any remain, starts the countdown
     * chain with the first tick one full minute later.
     */
    private void rewardsMinutesReader(){
        //read rewardMinutes counter from sharedPreferences
        SharedPreferences sharedPref2 = getSharedPreferences(
                MYSHAREDPREFREWARDSDATABASE, Context.MODE_PRIVATE);

        // An absent key gives 0, which means no reward is active and ads are loaded.
        rewardMinutes = sharedPref2.getInt(MYREWARDSPOINTSKEY, 0);

        if (rewardMinutes > 0)
        {
            Log.i("MYTEST", "rrewardsMinutesReader() rewardminutes>0: "+rewardMinutes + " counter set to 1 minute, rewardminutes: " + rewardMinutes  );
            // The first decrement waits a minute. For a stored 3, the ticks leave 2, 1 and 0 after
            // one, two and three minutes.
            handlerRewardMinutes.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rewardMinutesCounter();
                }
            }, _60_seconds);  // 1 minutes delay
        }
        else
        {
            Log.i("MYTEST", "rewardsMinutesReader() rewardminutes: "+ rewardMinutes);
        }

    }

    /**
     * Takes one minute off rewardMinutes, saves it and schedules the next tick. For a stored 2, a
     * tick saves 1 and waits 60 s; the next saves 0 and reposts with no delay; that call finds 0
     * and falls through to initAds, so banners load right after the last minute.
     */
    private void rewardMinutesCounter(){

        if(rewardMinutes > 0)
        {
            rewardMinutes--;

            // commit writes the decremented value at once, so a later onResume reads the
            // up-to-date count rather than an older one.
            getSharedPreferences(
                    MYSHAREDPREFREWARDSDATABASE, Context.MODE_PRIVATE).edit().putInt(
                    MYREWARDSPOINTSKEY, rewardMinutes).commit();

            Log.i("MYTEST", "rewardMinutesCounter() rewardminutes>0: "+rewardMinutes + " counter set to 1 minute");

            handlerRewardMinutes.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rewardMinutesCounter();
                }
            }, rewardMinutes > 0 ? _60_seconds : 0);  //minute delay; at zero the banners come back at once
        }
        else
        {
            Log.i("MYTEST", "no rewardminutes left! ");
            Log.i("MYTEST", "rewardMinutesCounter() rewardminutes: "+ rewardMinutes);

            // Reached only when the count is already zero. initAds is the point where ads come
            // back after a reward.
            initAds();
        }
    }

    /**
     * Re-reads the reward minutes, asks for ad consent if it was never asked, and resumes or tears
     * down the ad views based on the fresh count. It then clears handlerAd, restarts an
     * interrupted draw and reloads ads.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isAppPaused = false;
        Log.v("MYTEST","in onResume");
        // Cancelling any pending tick before the read ensures that only one countdown chain runs,
        // even after repeated pause and resume.
        handlerRewardMinutes.removeCallbacksAndMessages(null);
        rewardsMinutesReader();

        // The consent check runs before initAds below, so the npa value read there reflects
        // whatever the helper has stored by then.
        if(gdprHelper.isAdsConsentAsked() == false) {
            Log.i("Consent", "Consent never asked, asking now");
            gdprHelper.askAdsConsent();
        }
        else
            Log.i("Consent", "Consent asked: OK");


        // The slots that exist are resumed and only the highest is shown; the ad listeners decide
        // later which slots stay visible.
        if(rewardMinutes < 1)
        {

            if(mAdViewMax != null) {
                mAdViewMax.resume();
                mAdViewMid.resume(); // initAds assigns all three together
                mAdViewMin.resume();
                mAdViewMax.setVisibility(View.VISIBLE);
            }
            else
            {
                if(mAdViewMid != null) {
                    mAdViewMid.resume();
                    mAdViewMid.setVisibility(View.VISIBLE);
                }
                else
                {
                    if(mAdViewMin != null) {
                        mAdViewMin.resume();
                        mAdViewMin.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        else
        {
            // ad views are not looked up when initAds() returned early
            if(mAdViewMax != null) {
                mAdViewMax.pause();
                mAdViewMax.destroy();
            }
            if(mAdViewMid != null) {
                mAdViewMid.pause();
                mAdViewMid.destroy();
            }
            if(mAdViewMin != null) {
                mAdViewMin.pause();
                mAdViewMin.destroy();
            }
            // initAds finds these new views once the minutes run out
            mAdViewMax = adsHelper.replaceDestroyedAdView(mAdViewMax);
            mAdViewMid = adsHelper.replaceDestroyedAdView(mAdViewMid);
            mAdViewMin = adsHelper.replaceDestroyedAdView(mAdViewMin);
        }

        if(handlerAd != null) {
            // Drops load and retry posts left over from an earlier initAds. Posts from onCreate's
            // initAds that have not yet run are removed here, and the initAds call below posts
            // them again.
            handlerAd.removeCallbacksAndMessages(null);
        }
        else
        {
            Toast.makeText(this, "in onResume handlerAd is null", Toast.LENGTH_LONG).show();
        }
        // A draw whose steps a pause dropped plays again, so it is shown and saved.
        if(!buttonGenerate.isEnabled()) {
            printOnBalls();
        }
        // Called on every resume. It returns early while reward minutes remain, so no load
        // requests are posted in that case.
        initAds();

    }

    /**
     * Cancelling the countdown here means that reward minutes only run down while this activity is
     * in the foreground.
     */
    @Override
    protected void onPause() {
        Log.v("MYTEST","in onPause");
        handlerRewardMinutes.removeCallbacksAndMessages(null);
        isAppPaused = true;
        if(handlerAd != null) {
            // Also drops any pending animation steps and ad retries, so nothing touches the views
            // while the activity is paused.
            handlerAd.removeCallbacksAndMessages(null);
        }
        if(mAdViewMin != null)
            mAdViewMin.pause();

        if(mAdViewMid != null)
            mAdViewMid.pause();

        if(mAdViewMax != null)
            mAdViewMax.pause();

        super.onPause();
    }

    /**
     * Releases whichever ad views exist. Those never looked up because initAds returned early are
     * still null and are skipped.
     */
    @Override
    protected void onDestroy() {
        Log.v("MYTEST","in onDestroy");
        if(mAdViewMin != null)
            mAdViewMin.destroy();

        if(mAdViewMid != null)
            mAdViewMid.destroy();

        if(mAdViewMax != null)
            mAdViewMax.destroy();

        super.onDestroy();
    }

    /**
     * Builds the toolbar and drawer, locks the screen to portrait, then wires the balls, the
     * generate button and the ads in that order. buttonGenerate is found in initListeners, so
     * onResume can rely on it because onCreate always runs first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_lotto);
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

        initViews();
        initListeners();
        initAds();
    }

    /**
     * Builds a smart-banner AdView in code, starts loading it with a plain request that carries no
     * consent extras, and lays it over the content inside a bottom-aligned vertical LinearLayout
     * that fills the screen.
     */
    public void setAdJava()
    {
        ConstraintLayout mainLayout = findViewById(R.id.activity_main);

        // Create a new AdView
        AdView mAdView = new AdView(this);

        mAdView.setAdSize(AdSize.SMART_BANNER);

        // Set the banner ad unit ID
        mAdView.setAdUnitId("ca-app-pub-3940256099942544/6300978111");

        // Request and load the banner ad
        mAdView.loadAd(new AdRequest.Builder().build());

        LinearLayout newLayout = new LinearLayout(this);
        newLayout.setGravity(Gravity.BOTTOM);
        newLayout.setOrientation(LinearLayout.VERTICAL);
        newLayout.addView(mAdView);

        addContentView(newLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Looks up the six ball buttons and paints them in the resting colour that printRealNumbers
     * restores after each animation.
     */
    public void initViews() {
        button1 = findViewById(R.id.button1);
        button2 = findViewById(R.id.button2);
        button3 = findViewById(R.id.button3);
        button4 = findViewById(R.id.button4);
        button5 = findViewById(R.id.button5);
        button6 = findViewById(R.id.button6);

        button1.setBackgroundColor(col);
        button2.setBackgroundColor(col);
        button3.setBackgroundColor(col);
        button4.setBackgroundColor(col);
        button5.setBackgroundColor(col);
        button6.setBackgroundColor(col);
    }

    /**
     * The generate button starts a new draw. printOnBalls disables it until the draw is shown, so
     * clicks cannot overlap.
     */
    public void initListeners() {
        // generate new numbers when the generate button is clicked
        buttonGenerate = findViewById(R.id.buttonGenerate);
        buttonGenerate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lotoTahminEt();
            }
        });
    }


    /**
     * Loads the three banner slots with the stored npa consent value unless reward minutes remain.
     * All slots start invisible and each is loaded one second later, and the listeners set here
     * decide visibility and retries. It runs from onCreate, onResume and the end of the reward
     * countdown, finding the views and replacing the listeners again each time.
     */
    public void initAds() {

        // Initialisation is repeated on every call, including those that return early because a
        // reward is active.
        MobileAds.initialize(this,getResources().getString(R.string.appiduklottos));

        if(rewardMinutes > 0) {
            Log.i("MYTEST", "rewardminutes>0, no ads will be shown rewardminutes: " + rewardMinutes);
            return;
        }

        Random rnd = new Random();
        rnd.setSeed(System.currentTimeMillis());
        // nextInt(15) yields 0 to 14, so the toast appears on about one call in fifteen, and only
        // while the activity is not paused.
        if(!isAppPaused)
        if(rnd.nextInt(15) == 1)
            Toast.makeText(this, "Go to App Menu -> Remove Ads for ads free use", Toast.LENGTH_LONG).show();


        if(gdprHelper.getIsUserInEEA())
            Log.i("CONSENT", "Loading Ads consent asked: OK, User in EEA: Yes");
        else
        Log.i("CONSENT", "Loading ads consent asked: OK, User in EEA: No");

        Log.i("CONSENT", "NPA Status: " + gdprHelper.getNpaConsentCodeFromSharedPref()+"..... 1:NO PERSONAL ADS   0:PERSONAL ADS");

        // The same bundle, with the "npa" value taken from the consent helper, is attached to all
        // three requests.
        Bundle extra = new Bundle();
        extra.putString("npa",gdprHelper.getNpaConsentCodeFromSharedPref());


        // Looked up again on each call, so any views placed by onResume's replacement step are the
        // ones loaded here.
        mAdViewMin = findViewById(R.id.ad_view_min);
        mAdViewMid = findViewById(R.id.ad_view_mid);
        mAdViewMax = findViewById(R.id.ad_view_max);

        final AdRequest adRequestMin = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class,extra).build();

        final AdRequest adRequestMid = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class,extra).build();

        final AdRequest adRequestMax = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class,extra).build();


        // INVISIBLE rather than GONE, so no banner shows until a listener decides which slot wins.
        mAdViewMin.setVisibility(View.INVISIBLE);
        mAdViewMid.setVisibility(View.INVISIBLE);
        mAdViewMax.setVisibility(View.INVISIBLE);

        // All three loads are posted with the same one-second delay. The listeners below handle
        // them in whatever order they finish.
        handlerAd.postDelayed(new Runnable() {
            @Override
            public void run() {

                mAdViewMin.loadAd(adRequestMin);


            }

        }, initialAdLoadDelay );  //initial ads load delay


        handlerAd.postDelayed(new Runnable() {
            @Override
            public void run() {

                mAdViewMid.loadAd(adRequestMid);

            }

        }, initialAdLoadDelay );  //initial ads load delay


        handlerAd.postDelayed(new Runnable() {
            @Override
            public void run() {

                mAdViewMax.loadAd(adRequestMax);

            }

        }, initialAdLoadDelay );  //initial ads load delay

        // Lowest-priority slot. Stays visible unless mid or max has loaded.
        mAdViewMin.setAdListener(new AdListener() {

            String TAG = "mAdViewMin ";

            // Logs only when _debug is true. The mid and max listeners carry identical copies.
            private void debugLog(String message) {
                if(_debug == false) {
                    return;
                }

                Log.i("mytest", message);
            }
            @Override
            public void onAdLoaded() {

                // A load that completes while a reward is active hides the slot and leaves
                // mAdviewMinLoaded unchanged.
                if(rewardMinutes > 0) {
                    debugLog("rewardminutes>0, no ads will be shown for rewardminutes: " + rewardMinutes+" minutes");
                    mAdViewMin.setVisibility(View.GONE);
                    return;
                }
                adMinLoadedCnt ++;

                debugLog(TAG + "Ad loaded: "+ adMinLoadedCnt);

                mAdviewMinLoaded  = true;

                // Once either higher slot has loaded, min stays hidden even though it holds an ad.
                if ((mAdviewMaxLoaded == true) || (mAdviewMidLoaded == true) )
                {
                    mAdViewMin.setVisibility(View.GONE);
                    debugLog(TAG + "Ad loaded. and hidden, but higher level ad is shown instead");
                }
                else
                {
                    mAdViewMin.setVisibility(View.VISIBLE);
                    debugLog(TAG + "Ad loaded. and shown, No Mid or Max Loaded yet");
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

                mAdviewMinLoaded  = false;
                adMinLoadFailedCnt ++;

                debugLog(TAG + "adFailedToLoad, Reloading Ad...:" + adMinLoadFailedCnt);
                mAdViewMin.setVisibility(View.GONE);

                if((!mAdviewMidLoaded) && (!mAdviewMaxLoaded))
                {
                    debugLog(TAG + "adFailedToLoad, Max or Mid Loaded False, Reloading Ad...:" + TAG);

                    handlerAd.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            mAdViewMin.loadAd(adRequestMin);

                        }

                    }, mAdReloadDelay );  //ad reload delay

                }

                // The error code only selects a debug message. No branch changes the retry path.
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

        // Middle-priority slot. It hides min whenever it loads and gives way to max.
        mAdViewMid.setAdListener(new AdListener() {
            String TAG = "mAdViewMid ";

            private void debugLog(String message) {
                if(_debug == false) {
                    return;
                }

                Log.i("mytest", message);
            }
            @Override
            public void onAdLoaded() {

                // As with min, a load during a reward hides the slot and does not mark it loaded.
                if(rewardMinutes > 0) {
                    debugLog("rewardminutes>0, no ads will be shown for rewardminutes: " + rewardMinutes+" minutes");
                    mAdViewMid.setVisibility(View.GONE);
                    return;
                }
                adMidLoadedCnt ++;

                debugLog(TAG + "Ad loaded: "+ adMidLoadedCnt);

                mAdviewMidLoaded  = true;

                // Min is hidden on both paths, so at most mid or max remains in view after a mid
                // load.
                if (!mAdviewMaxLoaded)
                {
                    mAdViewMin.setVisibility(View.GONE);
                    mAdViewMid.setVisibility(View.VISIBLE);
                    debugLog(TAG + "Ad loaded. and shown, No Max, Min Hidden");
                }
                else
                {
                    mAdViewMin.setVisibility(View.GONE);
                    mAdViewMid.setVisibility(View.GONE);
                    debugLog(TAG + "Ad loaded. and hidden, but higher level ad is shown instead");
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

                mAdviewMidLoaded  = false;
                adMidLoadFailedCnt ++;

                debugLog(TAG + "adFailedToLoad, Reloading Ad...:" + adMidLoadFailedCnt);
                mAdViewMid.setVisibility(View.GONE);

                if(!mAdviewMaxLoaded)
                {
                    debugLog(TAG + "adFailedToLoad, Max Loaded False, Reloading Ad...:" + TAG);
                    handlerAd.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            mAdViewMid.loadAd(adRequestMid);

                        }

                    }, mAdReloadDelay );
                }

                // Fallback after a mid failure: show min if it already loaded and max is not shown,
                // otherwise queue a min load.
                if(mAdviewMinLoaded == true)
                {
                    // Min is shown only if max has not loaded. If max has loaded, min keeps its
                    // hidden state.
                    if(!mAdviewMaxLoaded) mAdViewMin.setVisibility(View.VISIBLE);
                    debugLog(TAG + "Ad failed, Min Already Loaded, Showing Min  ");
                }
                else
                {
                    debugLog(TAG + "Ad failed, Min not Loaded, Reloading Min ");

                    handlerAd.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            mAdViewMin.loadAd(adRequestMin);

                        }

                    }, mAdReloadDelay );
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

        // Highest-priority slot. A successful load always wins over the other two.
        mAdViewMax.setAdListener(new AdListener() {
            String TAG = "mAdViewMax ";

            private void debugLog(String message) {
                if(_debug == false) {
                    return;
                }

                Log.i("mytest", message);
            }
            @Override
            public void onAdLoaded() {
                // A load during a reward hides the slot without setting mAdviewMaxLoaded.
                if(rewardMinutes > 0) {
                    debugLog("rewardminutes>0, no ads will be shown for rewardminutes: " + rewardMinutes+" minutes");
                    mAdViewMax.setVisibility(View.GONE);
                    return;
                }

                adMaxLoadedCnt ++;

                debugLog(TAG + "Ad loaded: "+ adMaxLoadedCnt);
                mAdviewMaxLoaded  = true;

                // The flag is set before hiding the others, so later min or mid loads see it and
                // keep themselves hidden.
                mAdViewMin.setVisibility(View.GONE);
                mAdViewMid.setVisibility(View.GONE);
                mAdViewMax.setVisibility(View.VISIBLE);
                debugLog(TAG + "Ad loaded. and shown, Min and Mid hidden");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

                mAdviewMaxLoaded  = false;
                adMaxLoadFailedCnt ++;

                debugLog(TAG + "adFailedToLoad, Reloading Ad...:" + adMaxLoadFailedCnt);
                mAdViewMax.setVisibility(View.GONE);


                // Mid is checked first. With both mid and min loaded, mid is shown and min stays
                // hidden, as the mid load left it.
                if (mAdviewMidLoaded == true) {
                    mAdViewMid.setVisibility(View.VISIBLE);
                    debugLog(TAG + "adFailedToLoad, Mid ad already Loaded Showing Mid");
                } else if (mAdviewMinLoaded == true) {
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

                // Unlike min and mid, max is retried after every failure, whatever the other flags
                // say.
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
     * Draws six distinct numbers from 1 to MAINBALLSMAX, sorts them, copies them into numbersInt
     * and starts the animation that shows and saves them.
     */
    private void lotoTahminEt() {
        // Seeded from the clock, so draws made within the same millisecond would repeat.
        Random random = new Random(System.currentTimeMillis());
        numbers.clear();

        int counter = 0;
        // Rejection loop in which a repeat is drawn again without counting. Drawing 7, 12, 7, 33,
        // 1, 40, 19 keeps 7, 12, 33, 1, 40 and 19, and the sort below turns them into 1, 7, 12,
        // 19, 33, 40.
        while (counter < 6) {
            int number = random.nextInt(MAINBALLSMAX) + 1;
            if (!numbers.contains(number)) {
                numbers.add(number);
                counter++;
            }
        }
        Collections.sort(numbers);
        // conversion from arraylist to Integer[]
        numbersInt = numbers.toArray(new Integer[numbers.size()]);
        printOnBalls();
    }

    /**
     * The read must come first so that likeList holds the stored guesses before writeToShared
     * appends the new one and saves the whole set.
     */
    private void saveLuckyNumbers() {
        readFromShared();
        writeToShared();
    }

    /**
     * Replaces likeList with the stored "GUESSES" set and reopens the shared preferences and
     * editor for writeToShared.
     */
    private void readFromShared() {
        int numOfGuess;
        sharedPref = getSharedPreferences(SHAREDPREFKEY, MODE_PRIVATE);
        sharedPrefEditor = sharedPref.edit();

        numOfGuess = sharedPref.getInt("NUMOFGUESS", 0);
        // Null before the first save, in which case likeList stays empty.
        Set<String> set = sharedPref.getStringSet("GUESSES", null);

        likeList = new ArrayList<>();

        if (set != null) {
            likeList.addAll(set);
        }

        if (numOfGuess != 0) {
            for (int i = 0; i < numOfGuess; i++) {

            }
        }
    }

    /**
     * Formats numbersInt as one guess string, adds it to likeList, writes the whole list back as
     * the "GUESSES" set and raises "NUMOFGUESS" by one. It requires numbersInt to hold the same
     * six entries as numbers.
     */
    private void writeToShared() {

        sharedPref = getSharedPreferences(SHAREDPREFKEY, MODE_PRIVATE);
        sharedPrefEditor = sharedPref.edit();

        int i = 0;
        int numOfGuess;
        String outputText = "";
        String outputTextWithDate = "";
        numOfGuess = sharedPref.getInt("NUMOFGUESS", 0);

        numOfGuess++;

        // guess is stored as "n1,n2,...,n6;timestamp"
        for (; i < numbers.size() - 1; i++) {
            outputText = outputText + numbersInt[i].toString() + ",";
        }
        // The loop stops one short of the end, so the last number is added with no trailing comma.
        // The draw 1, 7, 12, 19, 33, 40 becomes "1,7,12,19,33,40".
        outputText = outputText + numbersInt[i].toString();
        // The millisecond timestamp after ";" keeps two saves of the same numbers distinct, so the
        // set does not merge them.
        outputTextWithDate = (outputText + ";" + String.valueOf(System.currentTimeMillis()));
        likeList.add(outputTextWithDate);
        // A HashSet does not keep save order. Only the timestamp in each string records when a
        // guess was made.
        Set<String> set = new HashSet<>();
        set.addAll(likeList);

        sharedPrefEditor.putStringSet("GUESSES", set);

        //add second guess num of items to shared
        sharedPrefEditor.putInt("NUMOFGUESS", numOfGuess);

        // clean up collections and variables
        set.clear();


        // and apply the data
        sharedPrefEditor.commit();
    }

    /**
     * Posts 20 flicker frames at 25, 50, … 500 ms and the real numbers at 25 × 22 = 550 ms, all on
     * handlerAd. A pause therefore drops any step not yet run, which is why onResume replays the
     * draw.
     */
    private void printOnBalls() {

        int len = 20;

        // The button stays disabled until printRealNumbers. onResume uses that disabled state to
        // detect a draw that was cut short.
        buttonGenerate.setClickable(false);
        buttonGenerate.setEnabled(false);

        for (int i = 0; i <= len; i++) {
           if(i != len)
           {
               handlerAd.postDelayed(new Runnable() {
                   @Override
                   public void run() {
                       printDummyNumbers();
                   }

               }, 25 * (i+1));  //different lengths for animation
           }
           else
           {
               // The final step uses i + 2 instead of i + 1, which leaves a 50 ms gap after the
               // last flicker frame.
               handlerAd.postDelayed(new Runnable() {
                   @Override
                   public void run() {
                       printRealNumbers();
                   }
               }, 25 * (i+2));  //different lengths for animation

           }
        }
    }

    /**
     * Paints one flicker frame with a random colour and a random number from 1 to MAINBALLSMAX on
     * each ball. Unlike the real draw, numbers may repeat within a frame.
     */
    private void printDummyNumbers() {

        // Each frame gets a new clock-seeded generator. Frames are 25 ms apart, so their seeds
        // differ.
        Random generator = new Random(System.currentTimeMillis());

        int col[] = {0, 0, 0, 0,0,0};
        int ball[] = {0, 0, 0, 0,0,0};

        for (int i = 0; i < col.length; i++) {
            // The local array named col shadows the field, so this.col is the field, used here as
            // the exclusive bound for the colour.
            col[i] = generator.nextInt(this.col);
        }
        for (int i = 0; i < ball.length; i++) {
            if (i < ball.length) {
                ball[i] = generator.nextInt(MAINBALLSMAX) + 1;

            } else {
                ball[i] = generator.nextInt(POWERBALLSMAX) + 1;
            }
        }

        button1.setBackgroundColor(col[0]);
        button2.setBackgroundColor(col[1]);
        button3.setBackgroundColor(col[2]);
        button4.setBackgroundColor(col[3]);
        button5.setBackgroundColor(col[4]);
        button6.setBackgroundColor(col[5]);

        button1.setText(String.valueOf(ball[0]));
        button2.setText(String.valueOf(ball[1]));
        button3.setText(String.valueOf(ball[2]));
        button4.setText(String.valueOf(ball[3]));
        button5.setText(String.valueOf(ball[4]));
        button6.setText(String.valueOf(ball[5]));
    }

    /**
     * Last animation step. It restores the resting colour, shows the sorted draw, saves it and
     * only then frees the button.
     */
    private void printRealNumbers() {


        button1.setBackgroundColor(col);
        button2.setBackgroundColor(col);
        button3.setBackgroundColor(col);
        button4.setBackgroundColor(col);
        button5.setBackgroundColor(col);
        button6.setBackgroundColor(col);

        // Relies on lotoTahminEt having filled numbersInt with six entries before printOnBalls
        // ran.
        button1.setText(numbersInt[0].toString());
        button2.setText(numbersInt[1].toString());
        button3.setText(numbersInt[2].toString());
        button4.setText(numbersInt[3].toString());
        button5.setText(numbersInt[4].toString());
        button6.setText(numbersInt[5].toString());

        // The draw is saved only once the animation completes, so each draw is stored once.
        saveLuckyNumbers();

        buttonGenerate.setClickable(true);
        buttonGenerate.setEnabled(true);
    }

    /**
     * Back closes an open drawer first. Only when the drawer is closed does it fall through to the
     * default behaviour.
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
     * Returning true lets the inflated menu show in the action bar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * No item is handled here. Every option falls through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        return super.onOptionsItemSelected(item);
    }



    /**
     * Launches the item's target: an email chooser for feedback, the store page for rating or for
     * other apps, a share chooser with this app's store link, or the remove-ads and ad-settings
     * screens. It then closes the drawer.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_feedback) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("message/rfc822");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getText(R.string.feedback_subject)+" "+getResources().getText(R.string.app_name));
            intent.putExtra(Intent.EXTRA_TEXT, "");
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

            // Without an app that can handle the mail intent, the ActivityNotFoundException is
            // caught and a toast is shown instead.
            try {
                mainContext.startActivity(Intent.createChooser(intent, getResources().getText(R.string.nav_feedback)));
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(mainContext, getResources().getText(R.string.no_email_account), Toast.LENGTH_SHORT).show();

            }

        } else if (id == R.id.nav_rateapp) {
            // Tries the store app's market URI first, and on ActivityNotFoundException opens the
            // same page over HTTP.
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
            Uri uri = Uri.parse("market://developer?id=" + "ExampleDeveloper" );
            Intent goToMarket = new Intent( Intent.ACTION_VIEW, uri );
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                mainContext.startActivity( goToMarket );
            }
            catch ( ActivityNotFoundException ex) {
                mainContext.startActivity( new Intent( Intent.ACTION_VIEW,
                        Uri.parse( "https://play.google.com/store/apps/developer?id=" + "ExampleDeveloper" ) ) );
            }
        } else if (id == R.id.nav_share) {
            // Shares plain text holding this app's store link, built from the package name at run
            // time.
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + mainContext.getPackageName() + " \n");
            shareIntent.setType("text/plain");

            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            mainContext.startActivity(Intent.createChooser(shareIntent,getResources().getText(R.string.nav_share)));
        } else if (id == R.id.nav_remove_ads) {

            // Opens the screen where reward minutes are earned. rewardsMinutesReader picks up the
            // new count when this activity resumes.
            Intent removeAdsIntent = new Intent(this, RewardedAdsActivity.class);
            mainContext.startActivity(removeAdsIntent);

        } else if (id == R.id.nav_settings_ads) {
            Intent removeAdsIntent = new Intent(this, AdsSettingsActivity.class);
            mainContext.startActivity(removeAdsIntent);
        }

        // Closes the drawer after any item, including unknown ones, and returns true so the item
        // shows as selected.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
