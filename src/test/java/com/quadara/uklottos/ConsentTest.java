/*
 * Checks the first-start consent question and the Ads settings screen against the ADS_CONSENT
 * preferences, which hold the asked flag, the EEA flag and the consent code. The consent stub
 * takes the region from the default locale, so each test sets the locale and restoreLocale puts
 * the saved one back afterwards. Inside the EEA the stub's dialog is answered by clicking its
 * buttons. The stored code is then checked on the next banner request.
 */
package com.quadara.uklottos;

import static com.quadara.uklottos.GeneratorTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Locale;

/** The consent question on first start, by region, and the Ads settings screen. */
@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
    /**
     * JUnit makes a new instance for each test, so this captures the locale as it was before that
     * test changed it.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void outsideTheEeaFirstResumeStoresAskedAndNotInEeaWithoutAForm() {
        Locale.setDefault(Locale.US);
        Robolectric.buildActivity(MainActivity.class).setup();

        assertTrue(consent().getBoolean("IS_ADS_CONSENT_ASKED", false));
        assertFalse(consent().getBoolean("IS_USER_IN_EEA", true));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void insideTheEeaTheFormsChoiceIsStoredReachesTheNextRequestAndIsNotAskedAgain() {
        Locale.setDefault(Locale.GERMANY);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(form.isShowing());
        // The asked flag is written only once a choice is made, not when the form opens.
        assertFalse(consent().getBoolean("IS_ADS_CONSENT_ASKED", false));

        // The negative button is the non-personalised option, which the app stores as code "1".
        form.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(10);
        assertTrue(consent().getBoolean("IS_ADS_CONSENT_ASKED", false));
        assertTrue(consent().getBoolean("IS_USER_IN_EEA", false));
        assertEquals("1", consent().getString("CONSENT_CODE", null));

        // A pause and resume must not ask again: the latest dialog is still the first form, and
        // the banner request carries the stored code.
        main.pause().resume();
        idle(1100);
        assertSame(form, ShadowAlertDialog.getLatestAlertDialog());
        AdView banner = main.get().findViewById(R.id.ad_view_max);
        assertEquals("1", banner.getLastRequest().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
    }

    @Test
    public void adsSettingsShowsTheStoredCodeAndTheButtonFlipsIt() {
        consent().edit().putString("CONSENT_CODE", "1").commit();
        AdsSettingsActivity settings = Robolectric.buildActivity(AdsSettingsActivity.class).setup().get();
        TextView label = settings.findViewById(R.id.adsSelectionTextView);
        // Code "1" shows as False in red; a tap flips it to "0" and True in green.
        assertLabel(label, "False", Color.RED);

        settings.findViewById(R.id.adsSettingsToggleButton).performClick();
        assertLabel(label, "True", Color.GREEN);
        assertEquals("0", consent().getString("CONSENT_CODE", null));

        // A fresh screen shows that the label is read back from storage and not carried over from
        // the first screen.
        settings = Robolectric.buildActivity(AdsSettingsActivity.class).setup().get();
        label = settings.findViewById(R.id.adsSelectionTextView);
        assertLabel(label, "True", Color.GREEN);
        settings.findViewById(R.id.adsSettingsToggleButton).performClick();
        assertLabel(label, "False", Color.RED);
        assertEquals("1", consent().getString("CONSENT_CODE", null));
    }

    private static void assertLabel(TextView label, String text, int colour) {
        assertEquals(text, label.getText().toString());
        assertEquals(colour, label.getCurrentTextColor());
    }

    private static SharedPreferences consent() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("ADS_CONSENT", Context.MODE_PRIVATE);
    }
}
