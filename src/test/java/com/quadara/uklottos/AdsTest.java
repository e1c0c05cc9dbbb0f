/*
 * Drives the app's three banner slots (min, mid, max) under Robolectric and reads which slot is
 * visible with a request made. Failures and late loads are injected by calling a slot's AdListener
 * directly. Time passes only through idle, which runs the main looper's due tasks. Reward minutes
 * live in MainActivity's rewards preferences: some tests seed them before a screen starts, and
 * storedMinutes reads them back. RewardedAdsActivity is driven by its button and by calling its
 * left-application callback.
 */
package com.quadara.uklottos;

import static com.quadara.uklottos.GeneratorTest.GAMES;
import static com.quadara.uklottos.GeneratorTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Banner tiers and their fallbacks, reward minutes, and the Remove ads screen. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Ordered from the lowest tier to the highest; assertShown walks all three, so each check
     * covers every slot on the screen.
     */
    private static final int[] SLOTS = {R.id.ad_view_min, R.id.ad_view_mid, R.id.ad_view_max};
    private static final int MINUTE = 60_000;

    @Test
    public void maxSlotShowsAndFailedSlotsFallBackThenRetryAfter20Seconds() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 1100 ms is enough for the first banner request to go out; before it no slot has a
        // request and assertShown would see none.
        idle(1100);
        assertShown(activity, R.id.ad_view_max);

        // Each failure moves the banner one tier down: max to mid, mid to min, and a failed min
        // leaves no slot shown. The three error codes differ, and all give the same fallback.
        slot(activity, R.id.ad_view_max).getAdListener().onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        assertShown(activity, R.id.ad_view_mid);
        slot(activity, R.id.ad_view_mid).getAdListener().onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
        assertShown(activity, R.id.ad_view_min);
        slot(activity, R.id.ad_view_min).getAdListener().onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
        assertShown(activity, 0);

        // After the last failure, 19 s still shows nothing while 20.1 s shows max again. So the
        // retry comes about 20 s later and starts over at the top tier.
        idle(19_000);
        assertShown(activity, 0);
        idle(1_100);
        assertShown(activity, R.id.ad_view_max);
    }

    @Test
    public void aLowerSlotNeverShowsBesideTheLoadedMaxSlotOnAnyScreen() {
        Class<?>[] screens = {MainActivity.class, EuromillionsActivity.class, LottoActivity.class,
                SetforlifeActivity.class, ThunderballActivity.class};
        for (Class<?> screen : screens) {
            Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
            idle(1100);
            // With max already shown, a failed mid and a late load of min must neither replace it
            // nor appear beside it.
            slot(activity, R.id.ad_view_mid).getAdListener().onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            assertShown(activity, R.id.ad_view_max);
            slot(activity, R.id.ad_view_min).getAdListener().onAdLoaded();
            assertShown(activity, R.id.ad_view_max);
        }
    }

    @Test
    public void bannersComeBackOnEachGameScreenWhenRewardMinutesRunOut() {
        for (Class<?> game : GAMES) {
            Context context = RuntimeEnvironment.getApplication();
            // Seeded with 5 at the start of each round, so each game counts down from five minutes
            // on its own.
            context.getSharedPreferences(MainActivity.MYSHAREDPREFREWARDSDATABASE, Context.MODE_PRIVATE)
                    .edit().putInt(MainActivity.MYREWARDSPOINTSKEY, 5).commit();
            Activity first = Robolectric.buildActivity(game.asSubclass(Activity.class)).setup().get();
            // made while the minutes read by the first are still held
            Activity second = Robolectric.buildActivity(game.asSubclass(Activity.class)).setup().get();
            assertShown(first, 0);
            // Six minutes is one past the five stored, leaving margin for the last tick before
            // both screens must show max again.
            idle(6 * MINUTE);
            assertEquals(0, storedMinutes(context));
            assertShown(first, R.id.ad_view_max);
            assertShown(second, R.id.ad_view_max);
        }
    }

    @Test
    public void eachBannerRequestCarriesTheStoredConsentCode() {
        // Code "1" must reach every slot's last request as the npa extra in AdMobAdapter's network
        // extras.
        RuntimeEnvironment.getApplication().getSharedPreferences("ADS_CONSENT", Context.MODE_PRIVATE)
                .edit().putString("CONSENT_CODE", "1").commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1100);
        for (int id : SLOTS) {
            AdRequest request = slot(activity, id).getLastRequest();
            assertEquals("1", request.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
        }
    }

    @Test
    public void removeAdsTapEarnsFivePointsShownGreenAndLeavingThroughTheAdFifteen() {
        RewardedAdsActivity activity = Robolectric.buildActivity(RewardedAdsActivity.class).setup().get();
        TextView points = activity.findViewById(R.id.pointsTextView);
        Button button = activity.findViewById(R.id.rewardedAdsButton);
        assertEquals("0", points.getText().toString());
        assertEquals(Color.RED, points.getCurrentTextColor());

        // The tap shows a wait label and disables the button until the reward arrives, within 500
        // ms.
        button.performClick();
        assertEquals("Please wait...", button.getText().toString());
        assertFalse(button.isEnabled());
        idle(500);
        assertEquals("5", points.getText().toString());
        assertEquals(Color.GREEN, points.getCurrentTextColor());
        assertTrue(button.isEnabled());
        assertEquals(5, storedMinutes(activity));

        // Leaving the app through the ad adds 15 more, so 5 becomes 20.
        activity.onRewardedVideoAdLeftApplication();
        assertEquals(20, storedMinutes(activity));
    }

    @Test
    public void aFailedRewardedLoadEndsTheWaitAndTheNextTapLoadsAgain() {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored after the offline tap.
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        RewardedAdsActivity activity = Robolectric.buildActivity(RewardedAdsActivity.class).setup().get();
        Button button = activity.findViewById(R.id.rewardedAdsButton);

        // With no active network the load fails, and the button comes back enabled with its first
        // label instead of staying in the wait state.
        button.performClick();
        idle(500);
        assertTrue(button.isEnabled());
        assertEquals("CLICK to EARN Points", button.getText().toString());

        shadowOf(network).setActiveNetworkInfo(online);
        button.performClick();
        idle(500);
        assertEquals(5, storedMinutes(activity));
    }

    @Test
    public void earnedPointsHideBannersForFiveForegroundMinutes() {
        RewardedAdsActivity rewards = Robolectric.buildActivity(RewardedAdsActivity.class).setup().get();
        rewards.findViewById(R.id.rewardedAdsButton).performClick();
        idle(500);
        assertEquals(5, storedMinutes(rewards));

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // One minute in the foreground costs one of the five: 5 becomes 4, and banners stay
        // hidden.
        idle(MINUTE + 100);
        assertShown(main.get(), 0);
        assertEquals(4, storedMinutes(main.get()));

        // Paused for five minutes, the count stays at 4, so it runs only while the screen is in
        // the foreground.
        main.pause();
        idle(5 * MINUTE);
        assertEquals(4, storedMinutes(main.get()));

        main.resume();
        // Ticks count from the resume. At 239.9 s three more minutes have passed, leaving 1; 1.2 s
        // later the fourth has passed, giving 0 and the max banner back.
        idle(4 * MINUTE - 100);
        assertEquals(1, storedMinutes(main.get()));
        assertShown(main.get(), 0);
        idle(1200);
        assertEquals(0, storedMinutes(main.get()));
        assertShown(main.get(), R.id.ad_view_max);
    }

    /** Checks that exactly the given slot (none for 0) is visible with a loaded ad. */
    private static void assertShown(Activity activity, int shown) {
        for (int id : SLOTS) {
            AdView view = slot(activity, id);
            // Visibility alone is not enough: the slot must also have sent a request. A failure
            // message names the slot by its resource entry name.
            boolean showing = view.getVisibility() == View.VISIBLE && view.getLastRequest() != null;
            assertEquals(activity.getResources().getResourceEntryName(id), id == shown, showing);
        }
    }

    private static AdView slot(Activity activity, int id) {
        return activity.findViewById(id);
    }

    private static int storedMinutes(Context context) {
        return context.getSharedPreferences(MainActivity.MYSHAREDPREFREWARDSDATABASE, Context.MODE_PRIVATE)
                .getInt(MainActivity.MYREWARDSPOINTSKEY, 0);
    }
}
