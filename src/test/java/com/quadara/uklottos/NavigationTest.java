/*
 * Taps the main screen's game images and picks drawer items, then reads the intent each one
 * started from Robolectric's record of started activities. assertItemStarts opens the drawer,
 * selects the item through the menu, lets the close animation finish with settle and checks the
 * intent by item. One test registers only a browser for the web store page and turns on activity
 * checks, to see what happens when nothing takes the feedback and market intents. Back is tested
 * with the drawer open and then closed.
 */
package com.quadara.uklottos;

import static com.quadara.uklottos.GeneratorTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The main screen's game images, the drawer items on every drawer screen, and Back. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    /**
     * Share sends this page followed by a space and a newline, and rating opens it when no app
     * takes the market link.
     */
    private static final String STORE_PAGE =
            "http://play.google.com/store/apps/details?id=com.quadara.uklottos";

    @Test
    public void eachImageOpensItsGame() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] images = {R.id.imageViewEuromillions, R.id.imageViewLotto, R.id.imageViewSetforlife,
                R.id.imageViewThunderball};
        Class<?>[] games = {EuromillionsActivity.class, LottoActivity.class,
                SetforlifeActivity.class, ThunderballActivity.class};
        for (int i = 0; i < images.length; i++) {
            // getNextStartedActivity takes the intent off the queue, so each round reads the one
            // its own tap started.
            activity.findViewById(images[i]).performClick();
            assertEquals(games[i].getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void everyMainDrawerItemStartsItsIntentAndClosesTheDrawer() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] items = {R.id.nav_feedback, R.id.nav_rateapp, R.id.nav_other_app, R.id.nav_share,
                R.id.nav_remove_ads, R.id.nav_settings_ads};
        for (int item : items) {
            assertItemStarts(activity, item);
        }
    }

    @Test
    public void eachGameScreenDrawerHandlesItsItems() {
        // One item per game screen, each taking a different branch of assertItemStarts.
        assertItemStarts(Robolectric.buildActivity(LottoActivity.class).setup().get(), R.id.nav_remove_ads);
        assertItemStarts(Robolectric.buildActivity(EuromillionsActivity.class).setup().get(), R.id.nav_settings_ads);
        assertItemStarts(Robolectric.buildActivity(SetforlifeActivity.class).setup().get(), R.id.nav_share);
        assertItemStarts(Robolectric.buildActivity(ThunderballActivity.class).setup().get(), R.id.nav_rateapp);
    }

    @Test
    public void withNoAppToTakeThemFeedbackShowsAToastAndRateAppOpensTheWebPage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // From here an intent starts only if some activity resolves it, and the one registered
        // below handles only the web store page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE)), browser);

        select(activity, R.id.nav_feedback);
        // Feedback finds no email app, so it shows a toast and starts nothing.
        assertEquals("No email app found", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        select(activity, R.id.nav_rateapp);
        // The market link has no taker, so rating opens the web page instead.
        assertEquals(Uri.parse(STORE_PAGE), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void backClosesAnOpenDrawerBeforeLeavingTheScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);

        // The first Back only closes the drawer; the screen finishes on the second.
        activity.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** Opens the drawer, picks the item and checks the intent it started and the closed drawer. */
    private static void assertItemStarts(Activity activity, int item) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        select(activity, item);
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        Intent started = shadowOf(activity).getNextStartedActivity();
        // Feedback and share go through a chooser wrapping a send intent, whose type and extra
        // differ by item.
        if (item == R.id.nav_feedback || item == R.id.nav_share) {
            assertEquals(Intent.ACTION_CHOOSER, started.getAction());
            Intent inner = started.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, inner.getAction());
            if (item == R.id.nav_feedback) {
                assertEquals("message/rfc822", inner.getType());
                assertEquals("Feedback on UK Lottos", inner.getStringExtra(Intent.EXTRA_SUBJECT));
            } else {
                assertEquals("text/plain", inner.getType());
                assertEquals(STORE_PAGE + " \n", inner.getStringExtra(Intent.EXTRA_TEXT));
            }
        } else if (item == R.id.nav_rateapp) {
            assertEquals(Uri.parse("market://details?id=com.quadara.uklottos"), started.getData());
        } else if (item == R.id.nav_other_app) {
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            // Only the part before the query is checked.
            assertEquals("market://developer", started.getData().toString().split("\\?")[0]);
        } else {
            // Any other item is one of the two in-app screens.
            Class<?> screen = item == R.id.nav_remove_ads
                    ? RewardedAdsActivity.class : AdsSettingsActivity.class;
            assertEquals(new ComponentName(activity, screen), started.getComponent());
        }
    }

    /** Picks the item as a tap on the drawer's menu does. */
    private static void select(Activity activity, int item) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // This returns false when the item is missing or its selection is not handled.
        assertTrue(nav.getMenu().performIdentifierAction(item, 0));
    }

    /** Runs the drawer's slide to its end: idling the looper alone does not settle it. */
    private static void settle(DrawerLayout drawer) {
        // Each computeScroll call moves the drawer one step; 60 frames of 16 ms give the slide
        // close to a second.
        for (int i = 0; i < 60; i++) {
            idle(16);
            drawer.computeScroll();
        }
    }
}
