/*
 * Starts MainActivity through its lifecycle and checks that the layout's main views exist with the
 * expected types. These are the toolbar, the drawer, a navigation menu holding the Ads settings
 * item, and each of the four game images with a drawable set.
 */
package com.quadara.uklottos;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void mainScreenStartsWithToolbarDrawerImages() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(activity.findViewById(R.id.toolbar) instanceof Toolbar);
        assertTrue(activity.findViewById(R.id.drawer_layout) instanceof DrawerLayout);
        NavigationView nav = activity.findViewById(R.id.nav_view);
        assertNotNull(nav.getMenu().findItem(R.id.nav_settings_ads));
        for (int id : new int[]{R.id.imageViewEuromillions, R.id.imageViewLotto,
                R.id.imageViewSetforlife, R.id.imageViewThunderball}) {
            ImageView image = activity.findViewById(id);
            // A null drawable would mean the image shows nothing.
            assertNotNull(image.getDrawable());
        }
    }
}
