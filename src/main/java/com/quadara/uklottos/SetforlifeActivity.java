/*
 * Generates a lottery-style pick of five distinct main numbers from 1 to 47, sorted, plus one
 * extra number from 1 to 10, plays it on six buttons as a short spin animation, and appends it
 * with a timestamp to a string set in shared preferences. The activity also runs three banner ad
 * views of rising size and shows only the largest one that has loaded. Banners stay off while a
 * stored count of reward minutes is above zero, and a self-rescheduling one-minute tick counts
 * that down and brings the banners back at zero. handlerAd is shared by the delayed ad loads and
 * the animation steps, so onPause and onResume clear both together, and onResume replays a pick
 * whose final step was dropped. The drawer menu opens feedback mail, store pages, a share chooser
 * and two other activities.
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

/**
 * Implements the navigation listener so drawer item taps arrive in onNavigationItemSelected;
 * onCreate registers this activity on the NavigationView.
 */
public class SetforlifeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private ProgressDialog pDialog;
    private ListView lv;
    private Button buttonGetJSON;
    ArrayList<HashMap<String, String>> contactList;
    Context mContext;

    /**
     * Used as the context for every startActivity call in the drawer handler.
     */
    Context mainContext = this;
    /**
     * button1 to button5 show the sorted main numbers, button6 shows the extra number (red once
     * revealed), and buttonGenerate starts a new pick.
     */
    private Button buttonGenerate,
            button1,
            button2,
            button3,
            button4,
            button5,
            button6;
    /**
     * Inclusive upper bound: rand.nextInt(47) + 1 yields 1 to 47 for main numbers.
     */
    int MAINBALLSMAX = 47;
    /**
     * Inclusive upper bound for the extra number, 1 to 10.
     */
    int POWERBALLSMAX = 10;
    /**
     * The current pick: cleared at each generate, holding six entries afterwards with the extra
     * number last.
     */
    ArrayList<Integer> numbers = new ArrayList<Integer>();
    Color buttonGenerateBackGroundColor = new Color();

    /**
     * Static, so the prefs handle and the guesses list outlive a single activity instance;
     * readFromShared reloads likeList before every save.
     */
    static SharedPreferences sharedPref;
    static SharedPreferences.Editor sharedPrefEditor;
    static List<String> likeList = new ArrayList<String>();
    static List<String> remindMeList = new ArrayList<String>();
    /**
     * Name of the preferences file that holds the saved guesses under GUESSES and their count
     * under NUMOFGUESS.
     */
    static String SHAREDPREFKEY = "MYDATA123";

    /**
     * Null until initAds gets past its reward-minutes check, which is why the lifecycle methods
     * null-check them.
     */
    private AdView mAdViewMin, mAdViewMid, mAdViewMax;
    /**
     * The Loaded flags are set and cleared only by the ad listeners and decide which banner is
     * visible and which gets reloaded.
     */
    Boolean mAdviewMinLoaded = false, mAdviewMidLoaded = false, mAdviewMaxLoaded = false,
            mAdviewMinForceStopped = false, mAdviewMidForceStopped = false;
    /**
     * Carries both the delayed ad loads and the pick animation steps, so
     * removeCallbacksAndMessages(null) on it cancels both kinds at once.
     */
    Handler handlerAd = new Handler();
    /**
     * Array form of numbers that printRealNumbers and writeToShared index 0 to 5; it stays null
     * until the first pick.
     */
    Integer[] numbersInt;
    /**
     * These counters only feed debug log messages.
     */
    int adMinLoadedCnt = 0, adMidLoadedCnt = 0, adMaxLoadedCnt = 0,
            adMinLoadFailedCnt = 0, adMidLoadFailedCnt = 0, adMaxLoadFailedCnt = 0;
    /**
     * Serves as the resting button background colour and as the exclusive upper bound for the
     * random colours drawn in printDummyNumbers.
     */
    int col = 2000000000;
    /**
     * Interval in milliseconds between reward-minute ticks.
     */
    int _60_seconds = 60000;
    final int initialAdLoadDelay = 1000;   //1 second
    /**
     * Wait before a banner that failed, or one it falls back to, is requested again.
     */
    final int mAdReloadDelay = 20000;   //20 seconds
    boolean isAdsShown = true;
    /**
     * Gates every listener's debugLog; while false those listeners log nothing.
     */
    boolean _debug = false;
    /**
     * Preferences file and int key that hold the remaining reward minutes.
     */
    public static String MYSHAREDPREFREWARDSDATABASE = "MYSHAREDPREFREWARDSDATABASE";
    public static String MYREWARDSPOINTSKEY = "MYREWARDSPOINTSKEY";

    /**
     * Static, so the value read in onResume is also the one every ad listener checks; any value
     * above 0 keeps banners hidden.
     */
    public static int rewardMinutes = 0; //default 0


    /**
     * Loads the stored minutes and, when positive, schedules the first tick one minute later; at 0
     * nothing is scheduled and onResume goes on to show banners. onResume clears
     * handlerRewardMinutes before calling this, so only one tick chain runs at a time.
     */
    private void rewardsMinutesReader() {
        //reads reward minutes form the shared pref

        SharedPreferences sp = getSharedPreferences(MYSHAREDPREFREWARDSDATABASE, Context.MODE_PRIVATE);

        rewardMinutes = sp.getInt(MYREWARDSPOINTSKEY, 0);

        if (rewardMinutes > 0) {
            Log.i("MYTEST", "rrewardsMinutesReader() rewardminutes>0: " + rewardMinutes +
                    " counter set to 1 minute, rewardminutes: " + rewardMinutes);
            handlerRewardMinutes.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rewardMinutesCounter();
                }
            }, _60_seconds);              //60 secondes
        } else {
            Log.i("MYTEST", "rewardsMinutesReader() rewardminutes: " + rewardMinutes);
        }
    }

    /**
     * A handler separate from handlerAd, so the countdown can be stopped on pause without touching
     * ad or animation steps, and the reverse.
     */
    Handler handlerRewardMinutes = new Handler();

    /**
     * Each tick takes one minute off, saves it and reschedules itself; once the count is 0 the
     * next run calls initAds. Example: stored 2, the first tick after 60 s leaves 1, the next
     * after another 60 s leaves 0 and reschedules with delay 0, and that run finds 0 and loads the
     * banners.
     */
    private void rewardMinutesCounter() {
        if (rewardMinutes > 0) {
            rewardMinutes = rewardMinutes - 1;
            SharedPreferences sp = getSharedPreferences(MYSHAREDPREFREWARDSDATABASE, Context.MODE_PRIVATE);
            // commit writes synchronously, so the value on disk matches the in-memory count after
            // every tick, which is what a later rewardsMinutesReader picks up.
            sp.edit().putInt(MYREWARDSPOINTSKEY, rewardMinutes).commit();

            Log.i("MYTEST", "rewardMinutesCounter() rewardminutes>0: " + rewardMinutes +
                    " counter set to 1 minute");
            handlerRewardMinutes.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rewardMinutesCounter();
                }
            }, rewardMinutes > 0 ? _60_seconds : 0);              //60 secondes; at zero the banners come back at once
        } else {
            Log.i("MYTEST", "no rewardminutes left! ");
            Log.i("MYTEST", "rewardMinutesCounter() rewardminutes: " + rewardMinutes);
            // rewardMinutes is 0 here, so initAds gets past its early return and requests all
            // three banners.
            initAds();
        }
    }


    /**
     * Starts true, so initAds called from onCreate never shows the remove-ads toast; onResume sets
     * it false before its own initAds call.
     */
    Boolean isAppPaused = true;
    /**
     * Both helpers are built at field initialisation with this activity.
     */
    AdsHelper adsHelper = new AdsHelper(SetforlifeActivity.this);
    GdprHelper gdprHelper = new GdprHelper(SetforlifeActivity.this);


    /**
     * Order matters: restart the countdown from the stored value, settle consent, fix up existing
     * banners, clear pending ad and animation steps, replay an interrupted pick, then request
     * banners again.
     */
    @Override
    protected void onResume() {
        super.onResume();

        isAppPaused = false;

        Log.v("MYTEST", "in onResume");

        handlerRewardMinutes.removeCallbacksAndMessages(null); // if user opens-closes opens application
        // Rereads the stored count on every resume, so a value changed while this activity was
        // paused takes effect here.
        rewardsMinutesReader();


        // The consent prompt appears only while the helper reports it was never asked.
        if (!gdprHelper.isAdsConsentAsked()) {
            Log.i("Consent", "Consent never asked, asking now");
            gdprHelper.askAdsConsent();
        } else {
            Log.i("Consent", "Consent asked: OK");
        }


        // With no reward minutes left, the banners that exist are resumed and only the largest is
        // shown: Max first, then Mid, then Min.
        if (rewardMinutes < 1) {
            if (mAdViewMax != null) {
                mAdViewMax.resume();
                mAdViewMid.resume(); // initAds assigns all three together
                mAdViewMin.resume();
                mAdViewMax.setVisibility(View.VISIBLE);
            } else if (mAdViewMid != null) {
                mAdViewMid.resume();
                mAdViewMid.setVisibility(View.VISIBLE);
            } else if (mAdViewMin != null) {
                mAdViewMin.resume();
                mAdViewMin.setVisibility(View.VISIBLE);
            }
        } else if (mAdViewMax != null) { // unset when initAds returned early for reward minutes
            mAdViewMax.pause();
            mAdViewMid.pause();
            mAdViewMin.pause();
            mAdViewMax.destroy();
            mAdViewMid.destroy();
            mAdViewMin.destroy();
            // initAds finds these new views once the minutes run out
            mAdViewMax = adsHelper.replaceDestroyedAdView(mAdViewMax);
            mAdViewMid = adsHelper.replaceDestroyedAdView(mAdViewMid);
            mAdViewMin = adsHelper.replaceDestroyedAdView(mAdViewMin);
        }

        // Drops ad loads and animation steps still pending from an earlier run before new ones are
        // posted below.
        if (handlerAd != null) {
            handlerAd.removeCallbacksAndMessages(null); // if user opens-closes opens application
        }
        if (handlerAd == null) {
            Toast.makeText(this, "in onResume handlerAd is null", Toast.LENGTH_LONG).show();
        }
        // A pick whose steps a pause dropped plays again, so it is shown and saved.
        if (!buttonGenerate.isEnabled()) {
            // printRealNumbers re-enables buttonGenerate, so it is still disabled only when
            // onPause cleared handlerAd before the final step ran; the replay reuses numbersInt,
            // so the same pick is shown and saved once.
            printOnBalls();
        }
        // With reward minutes left this returns early after MobileAds.initialize and loads
        // nothing.
        initAds();

    }


    /**
     * Stops the countdown and clears handlerAd, which also drops any animation steps, leaving
     * buttonGenerate disabled as the signal onResume checks.
     */
    @Override
    protected void onPause() {

        Log.v("MYTEST", "in onPause");

        handlerRewardMinutes.removeCallbacksAndMessages(null); // used to prevent delayed start while ad pausing

        isAppPaused = true;

        if (handlerAd != null) {
            handlerAd.removeCallbacksAndMessages(null);
        }

        // Each view is null-checked because initAds may have returned before assigning any of
        // them.
        if (mAdViewMin != null)
            mAdViewMin.pause();

        if (mAdViewMid != null)
            mAdViewMid.pause();

        if (mAdViewMax != null)
            mAdViewMax.pause();

        super.onPause();
    }

    /**
     * Releases whichever banners were assigned before the activity goes away.
     */
    @Override
    protected void onDestroy() {

        Log.v("MYTEST", "in onDestroy");

        /* Called before the activity is destroyed. */
        if (mAdViewMin != null)
            mAdViewMin.destroy();
        if (mAdViewMid != null)
            mAdViewMid.destroy();
        if (mAdViewMax != null)
            mAdViewMax.destroy();
        super.onDestroy();
    }


    /**
     * initViews and initListeners must run before initAds and before onResume, which reads
     * buttonGenerate; the drawer toggle ties the toolbar button to the drawer.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setforlife);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Locks the screen to portrait.
        this.setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Display display = getWindowManager().getDefaultDisplay();
        Point screenSize = new Point();
        display.getSize(screenSize);
        int width = screenSize.x;
        int height = screenSize.y;

        initViews();
        initListeners();
        // Uses the static rewardMinutes as it stands before onResume rereads it; any loads still
        // pending when onResume runs are cleared there and posted again.
        initAds();
    }

    /**
     * Builds a smart banner in code, loads it, and adds it over the content inside a full-size
     * vertical layout with bottom gravity.
     */
    public void setAdJava() {
        ConstraintLayout constraintLayout = findViewById(R.id.activity_main);
        AdView mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId("ca-app-pub-3940256099942544/6300978111");
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        LinearLayout layout = new LinearLayout(this);
        layout.setGravity(Gravity.BOTTOM);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(mAdView);
        addContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

    }

    /**
     * Finds the six number buttons and gives them the resting colour col.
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
     * buttonGenerate is assigned only here, so this must run before onResume or printOnBalls use
     * it.
     */
    public void initListeners() {
        buttonGenerate = findViewById(R.id.buttonGenerate);

        buttonGenerate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lotoTahminEt();
            }
        });
    }

    /**
     * Requests all three banners with the stored personalisation choice, hides them until a
     * listener decides, and installs listeners that keep only the largest loaded banner visible
     * (Max over Mid over Min) and retry failures after mAdReloadDelay.
     */
    public void initAds() {

        // Runs on every call, including the early return below.
        MobileAds.initialize(this, getResources().getString(R.string.appiduklottos));

        // Returning here leaves the view fields as they were, possibly null, which onPause,
        // onResume and onDestroy check for.
        if (rewardMinutes > 0) {
            Log.i("MYTEST", "rewardminutes>0, no ads will be shown rewardminutes: " + rewardMinutes);
            return;
        }

        // nextInt(15) == 1 gives the toast about a 1 in 15 chance per call, and only while the
        // activity is resumed.
        Random rand = new Random();
        rand.setSeed(System.currentTimeMillis());
        if (!isAppPaused && (rand.nextInt(15) == 1)) {
            Toast.makeText(SetforlifeActivity.this, "Go to App Menu -> Remove Ads for ads free use", Toast.LENGTH_LONG).show();
        }

        if (gdprHelper.getIsUserInEEA()) {
            Log.i("CONSENT", "Loading Ads consent asked: OK, User in EEA: Yes");
        } else {
            Log.i("CONSENT", "Loading ads consent asked: OK, User in EEA: No");
        }


        Log.i("CONSENT", "NPA Status: " + gdprHelper.getNpaConsentCodeFromSharedPref() + "..... 1:NO PERSONAL ADS   0:PERSONAL ADS");
        Bundle bundle = new Bundle();
        // The helper's npa string is sent as AdMob network extras on all three requests; the log
        // above reads 1 as non-personalised and 0 as personalised.
        bundle.putString("npa", gdprHelper.getNpaConsentCodeFromSharedPref()); // 1 is no personal ad 0 personal ad

        mAdViewMin = findViewById(R.id.ad_view_min);
        mAdViewMid = findViewById(R.id.ad_view_mid);
        mAdViewMax = findViewById(R.id.ad_view_max);

        final AdRequest adRequestMin = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, bundle)
                .build();
        final AdRequest adRequestMid = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, bundle)
                .build();
        final AdRequest adRequestMax = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, bundle)
                .build();
        // All three start invisible, so nothing shows until a listener reports a load.
        mAdViewMin.setVisibility(View.INVISIBLE);
        mAdViewMid.setVisibility(View.INVISIBLE);
        mAdViewMax.setVisibility(View.INVISIBLE);
        // All three loads share one delay, so their callbacks can arrive in any order; the
        // listeners settle priority whatever the order.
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

        // Min has the lowest priority: it is shown only while neither Mid nor Max has loaded.
        mAdViewMin.setAdListener(new AdListener() {

            String TAG = "mAdViewMin ";

            private void debugLog(String message) {
                if (!_debug) {
                    return;
                }
                Log.i("mytest", message);
            }

            @Override
            public void onAdLoaded() {

                // A load that arrives while minutes remain is hidden and not counted, so its
                // loaded flag stays as it was.
                if (rewardMinutes > 0) {
                    debugLog("rewardminutes>0, no ads will be shown for rewardminutes: " + rewardMinutes + " minutes");
                    mAdViewMin.setVisibility(View.GONE);
                    return;
                }


                adMinLoadedCnt++;
                debugLog(TAG + "Ad loaded: " + adMinLoadedCnt);
                mAdviewMinLoaded = true;

                // Min stays visible unless Mid or Max is loaded.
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
                // Clears the flag and hides Min; a retry is posted only when no higher banner is
                // loaded, since a higher one would cover Min anyway. Example: with Mid loaded, Min
                // fails and is not retried; if Mid later fails, Mid's handler sees
                // mAdviewMinLoaded false and requests Min again.
                mAdviewMinLoaded = false;

                adMinLoadFailedCnt++;
                debugLog(TAG + "adFailedToLoad, Reloading Ad...:" + adMinLoadFailedCnt);
                mAdViewMin.setVisibility(View.GONE);
                //Reload only when neither max nor mid is loaded
                if (!mAdviewMidLoaded && !mAdviewMaxLoaded) {
                    debugLog(TAG + "adFailedToLoad, Max or Mid Loaded False, Reloading Ad...:" + TAG);
                    handlerAd.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mAdViewMin.loadAd(adRequestMin);
                        }
                    }, mAdReloadDelay);
                }


                // Only logs the cause; codes outside these four are ignored.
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


        // Mid takes priority over Min and gives way to Max.
        mAdViewMid.setAdListener(new AdListener() {

            String TAG = "mAdViewMid ";

            private void debugLog(String message) {
                if (!_debug) {
                    return;
                }
                Log.i("mytest", message);
            }

            @Override
            public void onAdLoaded() {
                //includes >0 to remove any open ad during low reward minutes remaining
                if (rewardMinutes > 0) {
                    debugLog("rewardminutes>0, no ads will be shown for rewardminutes: " + rewardMinutes + " minutes");
                    mAdViewMid.setVisibility(View.GONE);
                    return;
                }


                adMidLoadedCnt++;
                debugLog(TAG + "Ad loaded: " + adMidLoadedCnt);

                mAdviewMidLoaded = true;

                if (!mAdviewMaxLoaded)     //max not loaded: show mid, hide min
                {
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
                // Mid retries itself only when Max is not loaded; while Max is loaded a failed Mid
                // waits until a Max failure requests it again, which happens only when Min is not
                // loaded either.
                mAdviewMidLoaded = false;

                adMidLoadFailedCnt++;
                debugLog(TAG + "adFailedToLoad, Reloading Ad...:" + adMidLoadFailedCnt);
                mAdViewMid.setVisibility(View.GONE);
                if (!mAdviewMaxLoaded) {
                    debugLog(TAG + "adFailedToLoad, Max Loaded False, Reloading Ad...:" + TAG);
                    handlerAd.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mAdViewMid.loadAd(adRequestMid);
                        }
                    }, mAdReloadDelay);
                }

                // Falls back to Min if it has loaded, unless Max is shown; otherwise Min is
                // requested again after mAdReloadDelay.
                if (mAdviewMinLoaded) {
                    // Min is made visible only if Max is not covering it.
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


        //Ad logs and visibility handling for the largest banner
        mAdViewMax.setAdListener(new AdListener() {

            String TAG = "mAdViewMax ";

            private void debugLog(String message) {
                if (!_debug) {
                    return;
                }
                Log.i("mytest", message);
            }

            @Override
            public void onAdLoaded() {

                //includes >0 to remove any open ad during low reward minutes remaining
                if (rewardMinutes > 0) {
                    debugLog("rewardminutes>0, no ads will be shown for rewardminutes: " + rewardMinutes + " minutes");
                    mAdViewMax.setVisibility(View.GONE);
                    return;
                }

                adMaxLoadedCnt++;
                debugLog(TAG + "Ad loaded: " + adMaxLoadedCnt);
                // Min and Mid are hidden but keep their loaded flags, so a later Max failure can
                // fall back to them without a new request.
                mAdviewMaxLoaded = true;


                mAdViewMin.setVisibility(View.GONE);
                mAdViewMid.setVisibility(View.GONE);
                mAdViewMax.setVisibility(View.VISIBLE);

                debugLog(TAG + "Ad loaded. and shown, Min and Mid hidden");

            }


            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Falls back to Mid, else Min, else requests both; Max itself is always retried
                // after mAdReloadDelay. Example: Max fails with Mid loaded, so Mid shows at once
                // and Max is requested 20 s later, and if that succeeds Mid is hidden again.
                mAdviewMaxLoaded = false;

                adMaxLoadFailedCnt++;
                debugLog(TAG + "adFailedToLoad, Reloading Ad...:" + adMaxLoadFailedCnt);
                mAdViewMax.setVisibility(View.GONE);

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
     * Each new Random is seeded from the clock; picks cannot overlap because buttonGenerate stays
     * disabled until the animation ends.
     */
    private void lotoTahminEt() {
        Random rand = new Random(System.currentTimeMillis());
        numbers.clear();

        int i = 0;
        // Draws until five distinct values are collected, rejecting repeats; this ends because 47
        // values exceed the 5 needed. Example: draws 12, 3, 12, 40, 7, 29 reject the second 12 and
        // keep 12, 3, 40, 7, 29.
        while (i < 5) {
            int n = rand.nextInt(MAINBALLSMAX) + 1;
            if (!numbers.contains(n)) {
                numbers.add(n);
                i++;
            }
        }

        // Only the five main numbers are sorted; the extra number is appended afterwards, so it
        // stays last and may equal a main number. Continuing the example: 3, 7, 12, 29, 40, then
        // an extra of 5 gives 3, 7, 12, 29, 40, 5.
        Collections.sort(numbers);

        //powerball
        numbers.add(rand.nextInt(POWERBALLSMAX) + 1);

        //to integer
        numbersInt = numbers.toArray(new Integer[(numbers.size())]);

        // The animation reveals numbersInt and, in its last step, saves it.
        printOnBalls();
    }


    /**
     * Reading first puts the stored guesses into likeList, so the set written back keeps them
     * along with the new entry instead of holding only what is in memory.
     */
    private void saveLuckyNumbers() {
        //load from shared pref to likeList
        readFromShared();

        //write likeList to shared pref
        writeToShared();
    }

    /**
     * Rebuilds likeList from the stored GUESSES set; a missing set gives an empty list.
     */
    private void readFromShared() {
        //read favorites from the sharedPref
        sharedPref = getSharedPreferences(SHAREDPREFKEY, Context.MODE_PRIVATE);
        sharedPrefEditor = sharedPref.edit();
        int numOfLikes = sharedPref.getInt("NUMOFGUESS", 0);
        Set<String> guesses = sharedPref.getStringSet("GUESSES", null);
        likeList = new ArrayList<>();
        if (guesses != null)
            likeList.addAll(guesses);
        if (numOfLikes != 0) {
            for (int i = 0; i < numOfLikes; i++) {

            }
        }
    }

    /**
     * Appends the current pick as "a,b,c,d,e,f;millis", e.g. "3,7,12,29,40,5;" followed by the
     * current time in milliseconds, and stores all entries with NUMOFGUESS raised by one. Requires
     * numbersInt to hold at least six values.
     */
    private void writeToShared() {
        //write favorites into the sharedPref
        sharedPref = getSharedPreferences(SHAREDPREFKEY, Context.MODE_PRIVATE);
        sharedPrefEditor = sharedPref.edit();
        int numOfLikes = sharedPref.getInt("NUMOFGUESS", 0) + 1; //as we are adding one more like

        String likeString = "";

        int i = 0;
        // The loop writes indexes 0 to 4 with trailing commas and leaves i at 5, so the extra
        // number is added after it without a comma.
        for (; i < 5; i++) {
            likeString = likeString + numbersInt[i].toString() + ",";
        }
        likeString = likeString + numbersInt[i].toString();

        String converted = String.valueOf(System.currentTimeMillis());          //current time in milliseconds

        likeString = likeString + ";" + converted;

        likeList.add(likeString);

        // A new HashSet built from likeList is what gets stored; entries differing only by
        // timestamp stay separate because the millisecond suffix differs.
        Set<String> set = new HashSet<String>();
        set.addAll(likeList);
        sharedPrefEditor.putStringSet("GUESSES", set);
        sharedPrefEditor.putInt("NUMOFGUESS", numOfLikes);
        set.clear();
        // commit writes synchronously before buttonGenerate is re-enabled by the caller.
        sharedPrefEditor.commit();

    }


    /**
     * Plays a short spin animation before revealing the pick. It shows 20 frames of random numbers
     * at 25, 50, ... 500 ms, then the real numbers at 25 * (20 + 2) = 550 ms. Every step goes
     * through handlerAd, so the removeCallbacksAndMessages(null) calls on that handler also drop
     * any steps still pending; onResume then plays the pick again.
     */
    private void printOnBalls() {
        // Blocks new picks while numbersInt is on screen being animated; a disabled button later
        // tells onResume that the last step never ran.
        buttonGenerate.setClickable(false);
        buttonGenerate.setEnabled(false);

        int i = 0;
        for (i = 0; i <= 20; i++) {
            if (i != 20) {
                handlerAd.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        printDummyNumbers();
                    }
                }, 25 * (i + 1));
            } else {
                handlerAd.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        printRealNumbers();
                    }
                }, 25 * (i + 2));
            }
        }
    }

    /**
     * Fills the six buttons with random colours and throwaway numbers in the same ranges as a real
     * pick, though repeats and unsorted order are allowed. Each frame seeds from the current
     * millisecond, so frames run 25 ms apart normally get different values.
     */
    private void printDummyNumbers() {

        Random rand = new Random(System.currentTimeMillis());

        int[] randomRGB = new int[]{0, 0, 0, 0, 0, 0};

        int[] dummyNumbers = new int[]{0, 0, 0, 0, 0, 0};

        for (int i = 0; i < 6; i++) {
            randomRGB[i] = rand.nextInt(col);
        }


        for (int i = 0; i < 6; i++) {
            if (i < 5) {
                dummyNumbers[i] = rand.nextInt(MAINBALLSMAX) + 1;
            } else {
                dummyNumbers[i] = rand.nextInt(POWERBALLSMAX) + 1;
            }
        }


        button1.setBackgroundColor(randomRGB[0]);
        button2.setBackgroundColor(randomRGB[1]);
        button3.setBackgroundColor(randomRGB[2]);
        button4.setBackgroundColor(randomRGB[3]);
        button5.setBackgroundColor(randomRGB[4]);
        button6.setBackgroundColor(randomRGB[5]);

        button1.setText(String.valueOf(dummyNumbers[0]));
        button2.setText(String.valueOf(dummyNumbers[1]));
        button3.setText(String.valueOf(dummyNumbers[2]));
        button4.setText(String.valueOf(dummyNumbers[3]));
        button5.setText(String.valueOf(dummyNumbers[4]));
        button6.setText(String.valueOf(dummyNumbers[5]));

    }


    /**
     * Restores the resting colour on the five main buttons, marks the extra number red, shows
     * numbersInt, saves it, and only then re-enables buttonGenerate.
     */
    private void printRealNumbers() {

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

        // Saving here rather than in lotoTahminEt means a pick is stored only when its reveal
        // actually runs.
        saveLuckyNumbers();
        buttonGenerate.setClickable(true);
        buttonGenerate.setEnabled(true);

    }


    /**
     * Back closes an open drawer first; only with the drawer shut does it leave the activity.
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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // No items are handled here; every selection goes to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles drawer taps by starting the matching intent, then closes the drawer and returns true
     * so the item shows as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();


        if (id == R.id.nav_feedback) {

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("message/rfc822");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getText(R.string.feedback_subject) + " " + getResources().getText(R.string.app_name));
            intent.putExtra(Intent.EXTRA_TEXT, "");
            // The flags start the chooser in a new task that is kept out of history.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

            try {
                mainContext.startActivity(Intent.createChooser(intent, getResources().getText(R.string.nav_feedback)));

            } catch (android.content.ActivityNotFoundException ex) {

                // Shown when no app can take the mail intent.
                Toast.makeText(mainContext, getResources().getText(R.string.no_email_account), Toast.LENGTH_SHORT).show();

            }

        } else if (id == R.id.nav_rateapp) {

            // Opens the store app on this package's page; if no app handles the market scheme, the
            // web store page for the same package opens instead.
            Uri uri = Uri.parse("market://details?id=" + mainContext.getPackageName());   //rate app
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

            try {
                mainContext.startActivity(goToMarket);


            } catch (ActivityNotFoundException e) {

                mainContext.startActivity(new Intent(Intent.ACTION_VIEW,

                        Uri.parse("http://play.google.com/store/apps/details?id=" + mainContext.getPackageName())));


            }

        } else if (id == R.id.nav_other_app) {

            // Opens the developer's store listing, falling back to the web page when no app
            // handles the market scheme.
            Uri uri = Uri.parse("market://developer?id=ExampleDeveloper");   //other apps of the developer
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

            try {
                mainContext.startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                mainContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper")));
            }

        } else if (id == R.id.nav_share) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            // Shares this package's store link as plain text through a chooser.
            shareIntent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + mainContext.getPackageName() + " \n");

            shareIntent.setType("text/plain");
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);


            mainContext.startActivity(Intent.createChooser(shareIntent, getResources().getText(R.string.nav_share)));

        } else if (id == R.id.nav_remove_ads) {
            Intent intent= new Intent(this, RewardedAdsActivity.class);
            mainContext.startActivity(intent);

        } else if (id == R.id.nav_settings_ads) {
            Intent intent = new Intent(this, AdsSettingsActivity.class);
            mainContext.startActivity(intent);
        }

        // Runs for every item, including ones that match none of the branches above.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
