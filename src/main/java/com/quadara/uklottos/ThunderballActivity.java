/*
 * Runs a number-pick screen and the banner ads around it. Pressing the generate button draws five
 * distinct numbers from 1 to 39, sorted, plus a sixth from 1 to 14. It flashes 20 random frames,
 * shows the real result and appends it with a timestamp to a string set in shared preferences.
 * Three banner views are ranked Min, Mid and Max: a loaded larger banner hides the smaller ones,
 * and failed loads are retried after 20 s. No banners load while a stored count of reward minutes
 * is above zero; that count drops by one each minute while the screen is resumed. handlerAd
 * carries both ad loads and animation frames, so clearing it in onResume or onPause stops both.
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

public class ThunderballActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Reassigned on every save by readFromShared and writeToShared, so they always point at the
     * store named by SHAREDPREFKEY.
     */
    static SharedPreferences sharedPref;
    static SharedPreferences.Editor sharedPrefEditor;
    /**
     * Rebuilt from the stored GUESSES set on every save, then extended with the new row before
     * being written back.
     */
    static List<String> likeList = new ArrayList<>();
    static List<String> remindMeList = new ArrayList<>();
    /**
     * Name of the preferences store that holds the GUESSES string set and the NUMOFGUESS counter.
     */
    static String SHAREDPREFKEY = "MYDATA123";
    /**
     * Store name and key for the remaining ad-free minutes, read in rewardsMinutesReader and
     * rewritten on every countdown tick.
     */
    public static String MYSHAREDPREFREWARDSDATABASE = "MYSHAREDPREFREWARDSDATABASE";
    public static String MYREWARDSPOINTSKEY = "MYREWARDSPOINTSKEY";
    /**
     * Static copy of the stored reward minutes; any value above zero makes initAds return early
     * and makes each listener hide its banner instead of showing it.
     */
    public static int rewardMinutes = 0;
    private Button button1, button2, button3, button4, button5, button6;
    private Button buttonGenerate;
    private Button buttonGetJSON;
    Context mainContext = this;
    /**
     * Inclusive upper bounds: the five main numbers come from 1..MAINBALLSMAX and the sixth from
     * 1..POWERBALLSMAX.
     */
    int MAINBALLSMAX = 39;
    int POWERBALLSMAX = 14;
    /**
     * Array snapshot of numbers taken after each draw; printRealNumbers and writeToShared read it,
     * so a draw must set it before printOnBalls runs.
     */
    Integer[] numbersInt;
    ArrayList<Integer> numbers = new ArrayList<Integer>();
    Context mContext;
    Color buttonGenerateBackGroundColor = new Color();
    /**
     * Set true by a listener's onAdLoaded and false by its onAdFailedToLoad; together they decide
     * which banner is visible, with Max ranked over Mid over Min.
     */
    Boolean mAdviewMinLoaded = false;
    Boolean mAdviewMidLoaded = false;
    Boolean mAdviewMaxLoaded = false;
    Boolean mAdviewMinForceStopped = false;
    Boolean mAdviewMidForceStopped = false;
    /**
     * Created with no looper argument during construction, so its tasks run on the thread that
     * built the activity; it carries both ad loads and the draw animation frames.
     */
    Handler handlerAd = new Handler();
    /**
     * These load and failure counters only feed the debug log messages.
     */
    int adMinLoadedCnt = 0;
    int adMidLoadedCnt = 0;
    int adMaxLoadedCnt = 0;
    int adMinLoadFailedCnt = 0;
    int adMidLoadFailedCnt = 0;
    int adMaxLoadFailedCnt = 0;
    /**
     * Evaluates to 2,000,000,000; it is the reset background for the balls and the exclusive upper
     * bound for the random dummy colors.
     */
    int col = Integer.MAX_VALUE - 147483647;
    /**
     * One minute in milliseconds, the period of the reward countdown.
     */
    int _60_seconds = 60000;
    /**
     * First loads wait 1 s after initAds; each retry after a failure waits 20 s.
     */
    final int initialAdLoadDelay = 1000;
    final int mAdReloadDelay = 20000;
    boolean isAdsShown = true;
    private ListView lv;
    /**
     * Gates every listener's debugLog; while false, the listeners log nothing.
     */
    boolean _debug = false;
    Handler handlerRewardMinutes = new Handler();
    AdsHelper adsHelper = new AdsHelper(this);
    /**
     * Starts true so that the initAds call from onCreate, which runs before any onResume, never
     * shows the remove-ads toast.
     */
    Boolean isAppPaused = true;
    private ProgressDialog pDialog;
    GdprHelper gdprHelper = new GdprHelper(this);
    private AdView mAdViewMin;
    private AdView mAdViewMid;
    private AdView mAdViewMax;

    ArrayList<HashMap<String, String>> contactList;

    /**
     * Reads the stored minutes and, if any are left, starts the countdown chain one minute later;
     * with zero it schedules nothing and leaves ad loading to initAds.
     */
    private void rewardsMinutesReader() {
        SharedPreferences preferencesMyRewardsPoints = getSharedPreferences(MYSHAREDPREFREWARDSDATABASE, Context.MODE_PRIVATE);
        rewardMinutes = preferencesMyRewardsPoints.getInt(MYREWARDSPOINTSKEY, 0);
        if (rewardMinutes > 0) {
            Log.i("MYTEST", "rrewardsMinutesReader() rewardminutes>0: " + rewardMinutes + " counter set to 1 minute, rewardminutes: " + rewardMinutes);
            handlerRewardMinutes.postDelayed(new Runnable() {
                public void run() {
                    rewardMinutesCounter();
                }
            }, _60_seconds);
        } else {
            Log.i("MYTEST", "rewardsMinutesReader() rewardminutes: " + rewardMinutes);
        }
    }

    /**
     * One tick of the countdown: it lowers the count, commits it at once so a restart resumes from
     * the new value, and re-posts itself. Example: 2 stored gives ticks that write 1, then 0, and
     * the tick posted at zero goes to the else branch, where initAds now gets past its reward
     * check.
     */
    private void rewardMinutesCounter() {

        if (rewardMinutes > 0) {
            rewardMinutes = rewardMinutes - 1;

            // commit writes synchronously, so the decremented value is stored before the next tick
            // is posted.
            SharedPreferences preferencesRewardMinutes = getSharedPreferences(MYSHAREDPREFREWARDSDATABASE, Context.MODE_PRIVATE);
            SharedPreferences.Editor editorRewardMinutes = preferencesRewardMinutes.edit();

            editorRewardMinutes.putInt(MYREWARDSPOINTSKEY, rewardMinutes);
            editorRewardMinutes.commit();

            Log.i("MYTEST", "rewardMinutesCounter() rewardminutes>0: " + rewardMinutes + " counter set to 1 minute");
            handlerRewardMinutes.postDelayed(new Runnable() {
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

    /**
     * Order matters here: minutes are reloaded before the ad branch and before initAds, because
     * both depend on rewardMinutes.
     */
    @Override
    protected void onResume() {
        super.onResume();

        isAppPaused = false;
        Log.v("MYTEST", "in onResume");

        // Drops any countdown tick left from before the pause so that only one chain runs after
        // rewardsMinutesReader.
        handlerRewardMinutes.removeCallbacksAndMessages(null);
        rewardsMinutesReader();

        // EU ads consent section
        if (!gdprHelper.isAdsConsentAsked()) {
            Log.i("Consent", "Consent never asked, asking now");
            gdprHelper.askAdsConsent();
        } else {
            Log.i("Consent", "Consent asked: OK");
        }


        // Resumes the views and shows the first non-null one in Max, Mid, Min order; initAds below
        // hides all three again and reloads them.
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
        } else if (mAdViewMax != null && mAdViewMid != null && mAdViewMin != null) {
            // ad views are only looked up once initAds got past the reward check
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

        // Clears pending ad loads, retries and animation frames before they are posted again
        // below.
        if (handlerAd != null) {
            handlerAd.removeCallbacksAndMessages(null);
        }
        if (handlerAd == null) {
            Toast.makeText(this, "in onResume handlerAd is null", Toast.LENGTH_LONG).show();
        }
        // A draw whose frames a pause dropped plays again, so it is shown and saved.
        if (!buttonGenerate.isEnabled()) {
            printOnBalls();
        }
        // Reposts the first loads with fresh requests, or returns at once while reward minutes
        // remain.
        initAds();
    }

    /**
     * Stops the countdown, ad retries and any running draw animation while the screen is hidden,
     * so reward minutes are used up only in the foreground.
     */
    @Override
    protected void onPause() {
        Log.v("MYTEST", "in onPause");
        handlerRewardMinutes.removeCallbacksAndMessages(null);
        isAppPaused = true;
        if (handlerAd != null) {
            handlerAd.removeCallbacksAndMessages(null);
        }
        // Each view is checked for null because onPause can run before initAds has looked the
        // views up, for example while minutes remain.
        if (mAdViewMin != null) {
            mAdViewMin.pause();
        }
        if (mAdViewMid != null) {
            mAdViewMid.pause();
        }
        if (mAdViewMax != null) {
            mAdViewMax.pause();
        }
        super.onPause();
    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    protected void onDestroy() {
        // Destroys only the views that were looked up.
        Log.v("MYTEST", "in onDestroy");
        if (mAdViewMin != null) {
            mAdViewMin.destroy();
        }
        if (mAdViewMid != null) {
            mAdViewMid.destroy();
        }
        if (mAdViewMax != null) {
            mAdViewMax.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thunderball);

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
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        // Find views
        initViews();

        // Listeners
        initListeners();

        // ADS
        initAds();
    }




    /**
     * Builds a smart banner in code and adds it over the existing content, inside a full-size
     * vertical LinearLayout whose bottom gravity pushes the banner down.
     */
    public void setAdJava() {
        ConstraintLayout layout = findViewById(R.id.activity_main);
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId("ca-app-pub-3940256099942544/6300978111");
        adView.loadAd(new AdRequest.Builder().build());

        // Place the banner at the bottom of the screen
        LinearLayout l = new LinearLayout(this);
        l.setGravity(Gravity.BOTTOM);
        l.setOrientation(LinearLayout.VERTICAL);
        l.addView(adView);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        addContentView(l, lp);
    }

    /**
     * button1 to button5 show the main numbers and button6 shows the sixth.
     */
    public void initViews() {
        // Balls
        // Find views of balls matching them to variables
        button1 = findViewById(R.id.button1);
        button2 = findViewById(R.id.button2);
        button3 = findViewById(R.id.button3);
        button4 = findViewById(R.id.button4);
        button5 = findViewById(R.id.button5);
        button6 = findViewById(R.id.button6);

        // make them as transparent as possible
        button1.setBackgroundColor(col);
        button2.setBackgroundColor(col);
        button3.setBackgroundColor(col);
        button4.setBackgroundColor(col);
        button5.setBackgroundColor(col);
        button6.setBackgroundColor(col);

    }

    /**
     * Looks up the generate button; every click starts a new draw through lotoTahminEt.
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
     * Runs on every onCreate and onResume and when the countdown ends. After the reward check it
     * looks up the views, hides all three, posts their first loads 1 s later and replaces their
     * listeners.
     */
    public void initAds() {

        // The SDK is initialized on every call, before the reward check.
        MobileAds.initialize(this, getResources().getString(R.string.appiduklottos));

        // no ads will be shown if user watched one
        if (rewardMinutes > 0) {
            Log.i("MYTEST", "rewardminutes>0, no ads will be shown rewardminutes: " + rewardMinutes);
            return;
        }

        // nextInt(15) yields 0..14, so the remove-ads toast shows on about one resume in 15, and
        // never while paused.
        Random randomInt = new Random();
        randomInt.setSeed(System.currentTimeMillis());
        if (!isAppPaused) {
            if ((randomInt.nextInt(15)) == 1) {
                Toast.makeText(this, "Go to App Menu -> Remove Ads for ads free use", Toast.LENGTH_LONG).show();
            }
        }


        // Ads COnsent
        if (gdprHelper.getIsUserInEEA()) {
            Log.i("CONSENT", "Loading Ads consent asked: OK, User in EEA: Yes");
        } else {
            Log.i("CONSENT", "Loading ads consent asked: OK, User in EEA: No");

        }
        Log.i("CONSENT", "NPA Status: " + gdprHelper.getNpaConsentCodeFromSharedPref() + "..... 1:NO PERSONAL ADS   0:PERSONAL ADS");
        // These Ads shows will be based on Consent of the User

        Bundle bundle = new Bundle();
        // The same npa value from shared preferences goes into all three requests as AdMob network
        // extras.
        bundle.putString("npa", gdprHelper.getNpaConsentCodeFromSharedPref());

        // These look-ups assign all three fields together, which onResume's resume branch relies
        // on.
        mAdViewMin = findViewById(R.id.ad_view_min);
        mAdViewMid = findViewById(R.id.ad_view_mid);
        mAdViewMax = findViewById(R.id.ad_view_max);


        /* Ad Consent Start */
        final AdRequest adRequestMin = new AdRequest.Builder()
                // Adding Bundle to consent info
                .addNetworkExtrasBundle(AdMobAdapter.class, bundle)
                .build();
        /* Ad Consent End */


        /* Ad Consent Start */
        final AdRequest adRequestMid = new AdRequest.Builder()
                // Adding Bundle to consent info
                .addNetworkExtrasBundle(AdMobAdapter.class, bundle)
                .build();
        /* Ad Consent End */


        /* Ad Consent Start */
        final AdRequest adRequestMax = new AdRequest.Builder()
                // Adding Bundle to consent info
                .addNetworkExtrasBundle(AdMobAdapter.class, bundle)
                .build();
        /* Ad Consent End */



        // Hide all ads initially
        mAdViewMin.setVisibility(View.INVISIBLE);
        mAdViewMid.setVisibility(View.INVISIBLE);
        mAdViewMax.setVisibility(View.INVISIBLE);

        // All three loads start at the same time; whichever loads first shows until a larger one
        // replaces it.
        handlerAd.postDelayed(new Runnable() {
            public void run() {
                mAdViewMin.loadAd(adRequestMin);
            }
        }, initialAdLoadDelay);

        handlerAd.postDelayed(new Runnable() {
            public void run() {
                mAdViewMid.loadAd(adRequestMid);
            }
        }, initialAdLoadDelay);

        handlerAd.postDelayed(new Runnable() {
            public void run() {
                mAdViewMax.loadAd(adRequestMax);
            }
        }, initialAdLoadDelay);

        // Ad Min Listener

        mAdViewMin.setAdListener(new AdListener() {
            String TAG = "mAdViewMin ";

            // Each listener has its own debugLog that prints only when _debug is true.
            private void debugLog(final String message) {
                if (!_debug) {
                    return;
                } else {
                    Log.i("mytest", message);
                }
            }

            @Override
            public void onAdLoaded() {

                // no ads will be shown if user watched one
                if
                        (rewardMinutes > 0) {
                    debugLog("rewardminutes>0, no ads will be shown for rewardminutes: " + rewardMinutes + " minutes");
                    mAdViewMin.setVisibility(View.GONE);
                    return;
                }
                adMinLoadedCnt = adMinLoadedCnt + 1;
                debugLog(TAG + "Ad loaded: " + adMinLoadedCnt);
                mAdviewMinLoaded = true;

                // Min is hidden when Mid or Max is flagged loaded.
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
                adMinLoadFailedCnt = adMinLoadFailedCnt + 1;
                debugLog(TAG + "adFailedToLoad, Reloading Ad...:" + adMinLoadFailedCnt);
                mAdViewMin.setVisibility(View.GONE);
                // If Max and Mid are not loaded, Try again to load
                if (!mAdviewMidLoaded && !mAdviewMaxLoaded) {
                    debugLog(TAG + "adFailedToLoad, Max or Mid Loaded False, Reloading Ad...:" + TAG);
                    handlerAd.postDelayed(new Runnable() {
                        public void run() {
                            // Retry an ad request. Ensure that your test device is added when making ad
                            // requests.
                            mAdViewMin.loadAd(adRequestMin);
                        }
                    }, mAdReloadDelay);
                }

                // The error code only picks a log message; retries happen the same way for every
                // code.
                switch (errorCode) {
                    case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                        debugLog(TAG + "Ad failed to load with error code ERROR_CODE_INTERNAL_ERROR.");
                        break;
                    case AdRequest.ERROR_CODE_NO_FILL:
                        debugLog(TAG + "Ad failed to load with error code ERROR_CODE_NO_FILL");
                        break;
                    case AdRequest.ERROR_CODE_NETWORK_ERROR:
                        debugLog(TAG + "Ad failed to load with error code ERROR_CODE_NETWORK_ERROR");
                        break;
                    case AdRequest.ERROR_CODE_INVALID_REQUEST:
                        debugLog(TAG + "Ad failed to load with error code ERROR_CODE_INVALID_REQUEST");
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

        // Ad mid Listener

        mAdViewMid.setAdListener(new AdListener() {
            String TAG = "mAdViewMid ";

            private void debugLog(final String message) {
                if (!_debug) {
                    return;
                } else {
                    Log.i("mytest", message);
                }
            }

            @Override
            public void onAdLoaded() {

                // no ads will be shown if user watched one
                if
                        (rewardMinutes > 0) {
                    debugLog("rewardminutes>0, no ads will be shown for rewardminutes: " + rewardMinutes + " minutes");
                    mAdViewMid.setVisibility(View.GONE);
                    return;
                }

                adMidLoadedCnt = adMidLoadedCnt + 1;
                debugLog(TAG + "Ad loaded: " + adMidLoadedCnt);
                mAdviewMidLoaded = true;

                if (mAdviewMaxLoaded) {
                    mAdViewMin.setVisibility(View.GONE);
                    mAdViewMid.setVisibility(View.GONE);
                    debugLog(TAG + "Ad loaded. and hidden, but higher level ad is shown instead");
                } else {
                    mAdViewMin.setVisibility(View.GONE);
                    mAdViewMid.setVisibility(View.VISIBLE);
                    debugLog(TAG + "Ad loaded. and shown, No Max, Min Hidden");
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                mAdviewMidLoaded = false;
                adMidLoadFailedCnt = adMidLoadFailedCnt + 1;
                debugLog(TAG + "adFailedToLoad, Reloading Ad...:" + adMidLoadFailedCnt);
                mAdViewMid.setVisibility(View.GONE);

                if (!mAdviewMaxLoaded) {
                    debugLog(TAG + "adFailedToLoad, Max Loaded False, Reloading Ad...:" + TAG);
                    handlerAd.postDelayed(new Runnable() {
                        public void run() {
                            mAdViewMid.loadAd(adRequestMid);
                            // Retry an ad request. Ensure that your test device is added when making ad
                            // requests.
                        }
                    }, mAdReloadDelay);
                }

                // Falls back to Min if it already has an ad and Max is not shown, otherwise
                // schedules a Min reload after 20 s.
                if (mAdviewMinLoaded) {
                    if (!mAdviewMaxLoaded) mAdViewMin.setVisibility(View.VISIBLE);
                    debugLog(TAG + "Ad failed, Min Already Loaded, Showing Min  ");
                } else {
                    debugLog(TAG + "Ad failed, Min not Loaded, Reloading Min ");
                    handlerAd.postDelayed(new Runnable() {
                        public void run() {
                            mAdViewMin.loadAd(adRequestMin);
                        }
                    }, mAdReloadDelay);
                }


                switch (errorCode) {
                    case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                        debugLog(TAG + "Ad failed to load with error code ERROR_CODE_INTERNAL_ERROR.");
                        break;
                    case AdRequest.ERROR_CODE_NO_FILL:
                        debugLog(TAG + "Ad failed to load with error code ERROR_CODE_NO_FILL");
                        break;
                    case AdRequest.ERROR_CODE_NETWORK_ERROR:
                        debugLog(TAG + "Ad failed to load with error code ERROR_CODE_NETWORK_ERROR");
                        break;
                    case AdRequest.ERROR_CODE_INVALID_REQUEST:
                        debugLog(TAG + "Ad failed to load with error code ERROR_CODE_INVALID_REQUEST");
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

        // Ad max Listener
        mAdViewMax.setAdListener(new AdListener() {
            String TAG = "mAdViewMax ";

            private void debugLog(final String message) {
                if (!_debug) {
                    return;
                } else {
                    Log.i("mytest", message);
                }
            }

            @Override
            public void onAdLoaded() {
                // no ads will be shown if user watched one
                if
                        (rewardMinutes > 0) {
                    debugLog("rewardminutes>0, no ads will be shown for rewardminutes: " + rewardMinutes + " minutes");
                    mAdViewMax.setVisibility(View.GONE);
                    return;
                }
                adMaxLoadedCnt = adMaxLoadedCnt + 1;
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
                adMaxLoadFailedCnt = adMaxLoadFailedCnt + 1;
                debugLog(TAG + "adFailedToLoad, Reloading Ad...:" + adMaxLoadFailedCnt);
                mAdViewMax.setVisibility(View.GONE);

                if (mAdviewMidLoaded) {
                    mAdViewMid.setVisibility(View.VISIBLE);
                    debugLog(TAG + "adFailedToLoad, Mid ad already Loaded Showing Mid");

                } else if (mAdviewMinLoaded) {
                    mAdViewMin.setVisibility(View.VISIBLE);
                    debugLog(TAG + "adFailedToLoad, Min ad already Loaded Showing Min");

                } else {

                    // Neither smaller banner has an ad, so both are reloaded along with Max.
                    handlerAd.postDelayed(new Runnable() {
                        public void run() {
                            // Retry an ad request. Ensure that your test device is added when making ad
                            // requests.
                            mAdViewMin.loadAd(adRequestMin);
                        }
                    }, mAdReloadDelay);

                    handlerAd.postDelayed(new Runnable() {
                        public void run() {
                            // Retry an ad request. Ensure that your test device is added when making ad
                            // requests.
                            mAdViewMid.loadAd(adRequestMid);
                        }
                    }, mAdReloadDelay);

                    debugLog(TAG + "Ad failed, Mid and Min not Loaded, Reloading Mid and Min ");
                }

                handlerAd.postDelayed(new Runnable() {
                    public void run() {
                        // Retry an ad request. Ensure that your test device is added when making ad
                        // requests.
                        mAdViewMax.loadAd(adRequestMax);
                    }
                }, mAdReloadDelay);

                switch (errorCode) {
                    case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                        debugLog(TAG + "Ad failed to load with error code ERROR_CODE_INTERNAL_ERROR.");
                        break;
                    case AdRequest.ERROR_CODE_NO_FILL:
                        debugLog(TAG + "Ad failed to load with error code ERROR_CODE_NO_FILL");
                        break;
                    case AdRequest.ERROR_CODE_NETWORK_ERROR:
                        debugLog(TAG + "Ad failed to load with error code ERROR_CODE_NETWORK_ERROR");
                        break;
                    case AdRequest.ERROR_CODE_INVALID_REQUEST:
                        debugLog(TAG + "Ad failed to load with error code ERROR_CODE_INVALID_REQUEST");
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
     * Draws by rejection: a repeat is skipped and k does not advance. Example: draws 12, 3, 12,
     * 30, 7, 21 keep 12, 3, 30, 7, 21, which sort to 3, 7, 12, 21, 30, and a sixth draw of 9 gives
     * [3, 7, 12, 21, 30, 9]. The sixth comes from its own range after the sort, so it stays last
     * and may equal a main number.
     */
    private void lotoTahminEt() {
        // Seeded with the current millisecond, so two draws started in the same millisecond
        // produce the same numbers.
        Random rand = new Random(System.currentTimeMillis());
        int k = 0;
        numbers.clear();
        // Normal 5 main numbers
        while (k < 5) {
            int nextN = rand.nextInt(MAINBALLSMAX) + 1;
            if (!numbers.contains(nextN)) {
                numbers.add(nextN);
                // increase while.
                k = k + 1;
            }
        }
        // sort
        Collections.sort(numbers);
        // add 6th number
        numbers.add(rand.nextInt(POWERBALLSMAX) + 1);
        numbersInt = numbers.toArray(new Integer[numbers.size()]);
        printOnBalls();
    }

    /**
     * readFromShared must run first because writeToShared appends to the likeList it rebuilds.
     */
    private void saveLuckyNumbers() {
        readFromShared();
        writeToShared();
    }

    /**
     * Copies the stored set into a fresh likeList; a missing set (null) leaves the list empty.
     */
    private void readFromShared() {
        sharedPref = getSharedPreferences(SHAREDPREFKEY, Context.MODE_PRIVATE);
        sharedPrefEditor = sharedPref.edit();
        int numOfGuess = sharedPref.getInt("NUMOFGUESS", 0);
        Set<String> guesses = sharedPref.getStringSet("GUESSES", null);
        // make sure guesses is NOT null
        likeList = new ArrayList<String>();
        if (guesses != null) {
            likeList.addAll(guesses);
        }
        // put loop if there are more (numOfGuess) values in shared
        if (numOfGuess != 0) {
            int i = 0;
            while (i < numOfGuess) {
                i = i + 1;
            }
        }
    }

    /**
     * Writes the draw as one row "n1,n2,n3,n4,n5,n6;millis", for example "3,7,12,21,30,9;"
     * followed by the current time in milliseconds, and adds one to NUMOFGUESS.
     */
    private void writeToShared() {
        sharedPref = getSharedPreferences(SHAREDPREFKEY, Context.MODE_PRIVATE);
        sharedPrefEditor = sharedPref.edit();
        int numOfGuess = (sharedPref.getInt("NUMOFGUESS", 0)) + 1;
        int i = 0;
        String row = "";
        // make csv format
        for (i = 0; i < (numbersInt.length - 1); i++) {
            row = row + numbersInt[i].toString() + ",";
        }
        // add last one, due to loop last one is not added
        row = row + numbersInt[i].toString();
        row = row + ";" + String.valueOf(System.currentTimeMillis());
        likeList.add(row);

        // A new HashSet is stored rather than the one returned by getStringSet; identical rows
        // would merge, but the timestamp keeps rows apart.
        Set<String> set = new HashSet<String>();
        set.addAll(likeList);
        sharedPrefEditor.putStringSet("GUESSES", set);
        sharedPrefEditor.putInt("NUMOFGUESS", numOfGuess);

        set.clear();

        // Committed synchronously, so the row is on disk before the button is enabled again.
        sharedPrefEditor.commit();
    }

    private void printOnBalls() {
        // Disabling blocks a second draw until printRealNumbers, and marks the draw as still
        // running for onResume.
        buttonGenerate.setClickable(false);
        buttonGenerate.setEnabled(false);
        // Schedules 20 dummy frames at 25, 50, ... 500 ms and the real result at 25 * (20 + 2) =
        // 550 ms, so the final numbers land 50 ms after the last dummy frame. The frames share
        // handlerAd with the ad loads, so removeCallbacksAndMessages(null) on it in onResume or
        // onPause cancels them too; onResume then plays the draw again.
        for (int j = 0; j <= 20; j++) {
            if (j != 20) {
                // 20 times print different color
                handlerAd.postDelayed(new Runnable() {
                    public void run() {
                        printDummyNumbers();
                    }
                }, 25 * (j + 1));
            } else {
                // final time print real number
                handlerAd.postDelayed(new Runnable() {
                    public void run() {
                        printRealNumbers();
                    }
                }, 25 * (j + 2));
            }
        }
    }

    /**
     * Each frame makes a new time-seeded Random; frames 25 ms apart get different seeds and show
     * different values.
     */
    private void printDummyNumbers() {
        Random rand = new Random(System.currentTimeMillis());
        int[] integerColor = {0, 0, 0, 0, 0, 0};
        int[] ballNumbers = {0, 0, 0, 0, 0, 0};
        // random colors for the 6 balls
        for (int j = 0; j < 6; j++) {
            // Each color is drawn from 0 to col - 1.
            integerColor[j] = rand.nextInt(col);
        }
        for (int k = 0; k < 6; k++) {
            if (k < 5) {
                // Dummy numbers come from the same ranges as the real draw, but repeats are not
                // removed.
                ballNumbers[k] = rand.nextInt(MAINBALLSMAX) + 1;
            } else {
                ballNumbers[k] = rand.nextInt(POWERBALLSMAX) + 1;
            }
        }
        button1.setBackgroundColor(integerColor[0]);
        button2.setBackgroundColor(integerColor[1]);
        button3.setBackgroundColor(integerColor[2]);
        button4.setBackgroundColor(integerColor[3]);
        button5.setBackgroundColor(integerColor[4]);
        button6.setBackgroundColor(integerColor[5]);
        button1.setText(String.valueOf(ballNumbers[0]));
        button2.setText(String.valueOf(ballNumbers[1]));
        button3.setText(String.valueOf(ballNumbers[2]));
        button4.setText(String.valueOf(ballNumbers[3]));
        button5.setText(String.valueOf(ballNumbers[4]));
        button6.setText(String.valueOf(ballNumbers[5]));
    }

    /**
     * Restores the background on the five main balls, marks the sixth red, shows numbersInt, saves
     * it and only then re-enables the button. A draw replayed by onResume is saved here once,
     * because the cancelled frame never ran.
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

        saveLuckyNumbers();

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

    /**
     * Returning true lets the inflated menu show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_feedback) {

            // Opens a chooser for an email to the fixed feedback address; when no app can take it,
            // a toast shows instead.
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.setType("message/rfc822");
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{
                    "feedback@mail.example"});
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources()
                    .getText(R.string.feedback_subject)
                    + " " + getResources().getText(R.string.app_name));
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
            emailIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                    | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                mainContext.startActivity(Intent.createChooser(emailIntent, getResources()
                        .getText(R.string.nav_feedback)));
            } catch (android.content.ActivityNotFoundException ex) {
                Toast.makeText(mainContext, getResources().getText(R.string.no_email_account), Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.nav_rateapp) {

            // Tries the store app through the market scheme and, if no activity handles it, opens
            // the web store page for this package.
            Uri uri = Uri.parse("market://details?id="
                    + mainContext.getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                    | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                mainContext.startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                mainContext.startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id="
                                + mainContext.getPackageName())));
            }
        } else if (id == R.id.nav_other_app) {
            // Same fallback as the rate item, but for the developer's list of apps.
            Uri uri = Uri.parse("market://developer?id=QuadaRa");
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                    | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                mainContext.startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                mainContext.startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/developer?id=QuadaRa")));
            }
        } else if (id == R.id.nav_share) {
            // Shares the web store link for this package as plain text through a chooser.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent
                    .putExtra(
                            Intent.EXTRA_TEXT,
                            "http://play.google.com/store/apps/details?id="
                                    + mainContext.getPackageName() + " \n");
            sendIntent.setType("text/plain");
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                    | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            mainContext.startActivity(Intent.createChooser(sendIntent,
                    getResources().getText(R.string.nav_share)));
        } else if (id == R.id.nav_remove_ads) {
            // Start rewarded ad page
            Intent rewardedAdsIntent = new Intent(this, RewardedAdsActivity.class);
            mainContext.startActivity(rewardedAdsIntent);
        } else if (id == R.id.nav_settings_ads) {
            // Ads Settings Activity
            Intent adsSettingsIntent = new Intent(this, AdsSettingsActivity.class);
            mainContext.startActivity(adsSettingsIntent);
        }

        // Runs after every branch, including ids that match none of them.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

}
