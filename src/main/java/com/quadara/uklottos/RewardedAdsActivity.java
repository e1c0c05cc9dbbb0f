/*
 * Lets the user watch rewarded video ads to earn points, kept under one key in a private
 * preferences file. onCreate starts loading an ad; a tap disables the button and polls every 200
 * ms until the ad is loaded, then shows it. Reward callbacks add points and write them back,
 * closing the ad preloads the next one and redisplays the stored total, and a failed load stops
 * the polling and flags that the next tap must start a new load.
 */
package com.quadara.uklottos;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.quadara.uklottos.Utils.AdsHelper;

public class RewardedAdsActivity extends AppCompatActivity implements RewardedVideoAdListener, View.OnClickListener {

    /**
     * Static, so shared by every instance; showRewardsInfo reloads it from preferences, and the
     * reward callbacks add to that value before writing it back.
     */
    public static int rewardPoints=0;
    public static String MYSHAREDPREFREWARDSDATABASE="MYSHAREDPREFREWARDSDATABASE";
    public static String MYREWARDSPOINTSKEY="MYREWARDSPOINTSKEY";

    private RewardedVideoAd mRewardedVideoAd;
    TextView pointsTextView, rewardInfoTextView;
    Button rewardedAdsButton;
    /**
     * Created with the activity on the UI thread, so the polling runnables run there; its queue is
     * cleared on a load failure and in onDestroy.
     */
    Handler handler=new Handler();
    /**
     * Set when a load fails, so the next tap starts a new one.
     */
    boolean rewardedAdLoadFailed=false;

    AdsHelper adsHelper=new AdsHelper(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewarded_ads);

        // Use an activity context to get the rewarded video instance.
        MobileAds.initialize(this,getResources().getString(R.string.appiduklottos));
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        // Loading starts at once so an ad may already be ready by the first tap.
        loadRewardedVideoAd();

        pointsTextView=findViewById(R.id.pointsTextView);
        rewardInfoTextView=findViewById(R.id.rewardinfoTextView);
        rewardedAdsButton=findViewById(R.id.rewardedAdsButton);
        rewardedAdsButton.setText("CLICK to EARN Points");
        rewardedAdsButton.setOnClickListener(this);

        showRewardsInfo();
    }

    
    public void showRewardsInfo(){
        // A missing key reads as 0, which shows in red; only a positive total shows in green.
        rewardPoints=getSharedPreferences(MYSHAREDPREFREWARDSDATABASE,MODE_PRIVATE).getInt(MYREWARDSPOINTSKEY,0);
        pointsTextView.setText(""+ rewardPoints);
        if(rewardPoints > 0){ 
            pointsTextView.setTextColor(Color.GREEN);
        }else{
            pointsTextView.setTextColor(Color.RED);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.rewardedAdsButton ) {
            // Only a failed load needs restarting here; otherwise the load started in onCreate or
            // after the last close is still pending or done.
            if (rewardedAdLoadFailed) loadRewardedVideoAd();
            checkRewardAdsLoaded();
            rewardedAdsButton.setText("Please wait...");
            // The button stays disabled until a reward, close or load-failure callback enables it
            // again.
            rewardedAdsButton.setEnabled(false);
        }
    }
    
    // Shows the ad once loaded, otherwise polls again every 200 ms
    public void checkRewardAdsLoaded(){
        // Nothing but a loaded ad or a cleared handler queue stops the repost, so the failure
        // callback and onDestroy both clear it.
        if (mRewardedVideoAd.isLoaded()){
            mRewardedVideoAd.show();
        }else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkRewardAdsLoaded();
                }
            }, 200);
        }

    }


    private void loadRewardedVideoAd() {
        // Cleared before each request so only a failure reported for this load sets it again.
        rewardedAdLoadFailed=false;
        mRewardedVideoAd.loadAd(adsHelper.getAdsRewardedUnitId(),
                new AdRequest.Builder().build());
    }

    @Override
    public void onRewarded(RewardItem reward) {
        // Adds a fixed 5 whatever the amount: with 10 stored and any positive reward, 15 is
        // committed. The points view is refreshed in onRewardedVideoAdClosed, not here.
        if (reward.getAmount() > 0) {
            rewardPoints += 5;
            getSharedPreferences(MYSHAREDPREFREWARDSDATABASE, MODE_PRIVATE).edit().putInt(MYREWARDSPOINTSKEY, rewardPoints).commit();
        }
        rewardedAdsButton.setText("CLICK to EARN Points");
        rewardedAdsButton.setEnabled(true);
        Log.i("Mytest","onRewarded");
    }
 
    @Override
    public void onRewardedVideoAdLeftApplication() {
        // Leaving the app from the ad adds 15 to the current total, so 5 becomes 20.
        rewardPoints += 15;
        getSharedPreferences(MYSHAREDPREFREWARDSDATABASE, MODE_PRIVATE).edit().putInt(MYREWARDSPOINTSKEY, rewardPoints).commit();
        rewardedAdsButton.setText("CLICK to EARN Points");
        rewardedAdsButton.setEnabled(true);
        Log.i("Mytest","onRewardedVideoAdLeftApplication");
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // A shown ad is used up, so the next one is loaded now for the next tap.
        loadRewardedVideoAd();
        rewardedAdsButton.setText("CLICK to EARN Points");
        rewardedAdsButton.setEnabled(true);
        showRewardsInfo();
        Log.i("Mytest","onRewardedVideoAdClosed");

    }

    /**
     * Ends a tap's wait and re-enables the button so the user can try again; the next tap starts
     * a new load.
     */
    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        rewardedAdLoadFailed=true;
        // Removes the pending poll so it stops waiting for an ad that failed to load.
        handler.removeCallbacksAndMessages(null);
        rewardedAdsButton.setText("CLICK to EARN Points");
        rewardedAdsButton.setEnabled(true);
        Log.i("Mytest","onRewardedVideoAdFailedToLoad");

    }

        @Override
        public void onRewardedVideoAdLoaded() {
            Log.i("Mytest","onRewardedVideoAdLoaded");
        }

    @Override
    public void onRewardedVideoAdOpened() {
        Log.i("Mytest","onRewardedVideoAdOpened");
    }

    @Override
    public void onRewardedVideoStarted() {
        Log.i("Mytest","onRewardedVideoStarted");
    }

    @Override
    public void onRewardedVideoCompleted() {
        Log.i("Mytest","onRewardedVideoCompleted");
    }


    @Override
        public void onResume() {
        Log.i("Mytest","onResume");
            // resume, pause and destroy are forwarded so the ad instance follows the activity's
            // lifecycle; the checks skip this when no instance was created.
            if (mRewardedVideoAd != null) {
                mRewardedVideoAd.resume(this);
            }
            super.onResume();
        }

        @Override
        public void onPause() {
            Log.i("Mytest","onPause");

            if (mRewardedVideoAd != null) {
                mRewardedVideoAd.pause(this);
            }
            super.onPause();
        }

        @Override
        public void onDestroy() {
            Log.i("Mytest","onDestroy");
            // Stops any pending poll before the ad instance is destroyed, so no runnable calls
            // into it afterward.
            handler.removeCallbacksAndMessages(null);

            if (mRewardedVideoAd != null) {
                mRewardedVideoAd.destroy(this);
            }
            super.onDestroy();
        }
}
