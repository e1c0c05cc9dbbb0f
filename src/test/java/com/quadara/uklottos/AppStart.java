package com.quadara.uklottos;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start, not a test: Robolectric is the host that runs the app here. Run it with
 * {@code mvn test -Dtest=AppStart}; Surefire's default includes leave it out of {@code mvn test}.
 * It starts MainActivity through its lifecycle, lets the 1 s ad delay pass, prints what the screen
 * shows and saves the window as target/app-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        View root = activity.getWindow().getDecorView().getRootView();
        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        int[] images = {R.id.imageViewEuromillions, R.id.imageViewLotto, R.id.imageViewSetforlife,
                R.id.imageViewThunderball};
        for (int id : images) {
            System.out.println("Game: " + root.findViewById(id).getContentDescription());
        }
        int[] slots = {R.id.ad_view_min, R.id.ad_view_mid, R.id.ad_view_max};
        for (int id : slots) {
            System.out.println("Ad slot " + root.getResources().getResourceEntryName(id) + ": "
                    + (root.findViewById(id).getVisibility() == View.VISIBLE ? "visible" : "hidden"));
        }

        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/app-start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: target/app-start.png");
    }
}
