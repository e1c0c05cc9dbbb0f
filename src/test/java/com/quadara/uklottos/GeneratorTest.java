/*
 * Taps Generate on each game screen and reads back the balls' texts and colours and the entry
 * stored in the MYDATA123 preferences. There GUESSES is a set of draw strings and NUMOFGUESS their
 * count. drawOnce does the tap, the 600 ms wait and the checks common to every game; each game
 * test then checks its ball count and ranges. GAMES and idle are shared with the other test
 * classes.
 */
package com.quadara.uklottos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** Generate on each game screen: the draw shown, its colours and the stored entry. */
@RunWith(RobolectricTestRunner.class)
public class GeneratorTest {
    /**
     * Up to seven ball buttons; a game uses only as many of the first ones as drawOnce is told.
     */
    private static final int[] BALLS = {R.id.button1, R.id.button2, R.id.button3, R.id.button4,
            R.id.button5, R.id.button6, R.id.button7};
    static final Class<?>[] GAMES = {EuromillionsActivity.class, LottoActivity.class,
            SetforlifeActivity.class, ThunderballActivity.class};

    @Test
    public void lottoShowsSixDistinctSortedNumbers() {
        int[] draw = drawOnce(LottoActivity.class, 6, 0);
        assertMainBalls(draw, 6, 40);
    }

    @Test
    public void euromillionsShowsFiveMainAndTwoDistinctOrderedRedExtraBalls() {
        // Seven balls with the last two red: indices 5 and 6 are the extras, each in 1..12.
        int[] draw = drawOnce(EuromillionsActivity.class, 7, 2);
        assertMainBalls(draw, 5, 50);
        assertInRange(draw[5], 12);
        assertInRange(draw[6], 12);
        // Strictly less proves both the order and that the two extras differ.
        assertTrue("smaller extra ball first, and distinct", draw[5] < draw[6]);
    }

    @Test
    public void setForLifeShowsFiveMainAndOneRedBall() {
        int[] draw = drawOnce(SetforlifeActivity.class, 6, 1);
        assertMainBalls(draw, 5, 47);
        assertInRange(draw[5], 10);
    }

    @Test
    public void thunderballShowsFiveMainAndOneRedBall() {
        int[] draw = drawOnce(ThunderballActivity.class, 6, 1);
        assertMainBalls(draw, 5, 39);
        assertInRange(draw[5], 14);
    }

    @Test
    public void generateIsDisabledWhileFramesRunAndEachDrawAddsAnEntry() {
        Activity activity = Robolectric.buildActivity(LottoActivity.class).setup().get();
        Button generate = activity.findViewById(R.id.buttonGenerate);

        generate.performClick();
        // At 300 ms the animation is still running and Generate stays disabled; by 600 ms it is
        // enabled again.
        idle(300);
        assertFalse(generate.isEnabled());
        idle(300);
        assertTrue(generate.isEnabled());
        generate.performClick();
        idle(600);

        // Two draws give two set entries and a count of 2.
        assertEquals(2, guesses(activity).size());
        assertEquals(2, prefs(activity).getInt("NUMOFGUESS", 0));
    }

    @Test
    public void aDrawInterruptedByAPauseIsShownAndStoredAfterTheResume() {
        Activity activity = null;
        for (Class<?> game : GAMES) {
            ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity(game.asSubclass(Activity.class)).setup();
            activity = controller.get();
            Button generate = activity.findViewById(R.id.buttonGenerate);
            generate.performClick();
            // Pausing mid-animation at 300 ms must not lose the draw: after the resume it
            // finishes, re-enables Generate and is stored.
            idle(300);
            controller.pause().resume();
            idle(600);
            assertTrue(game.getSimpleName(), generate.isEnabled());
        }
        // All games write to the same preferences file, so after four games there are four
        // entries.
        assertEquals(4, guesses(activity).size());
    }

    /**
     * Taps Generate once, lets the animation finish and checks that the last {@code extra} balls
     * are red, the others not, and that the draw was stored as the one entry of the file.
     */
    private static int[] drawOnce(Class<? extends Activity> game, int balls, int extra) {
        Activity activity = Robolectric.buildActivity(game).setup().get();
        activity.findViewById(R.id.buttonGenerate).performClick();
        idle(600);

        int[] draw = new int[balls];
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < balls; i++) {
            Button ball = activity.findViewById(BALLS[i]);
            texts.add(ball.getText().toString());
            draw[i] = Integer.parseInt(texts.get(i));
            // The background must be a plain colour for this cast. With 7 balls and 2 extra,
            // indices 5 and 6 must be red and 0 to 4 must not.
            int colour = ((ColorDrawable) ball.getBackground()).getColor();
            if (i >= balls - extra) {
                assertEquals(Color.RED, colour);
            } else {
                assertNotEquals(Color.RED, colour);
            }
        }

        Set<String> stored = guesses(activity);
        assertEquals(1, stored.size());
        // The entry is the ball texts joined by commas, then a semicolon and one or more digits.
        // For example, six Lotto balls give "3,9,14,22,31,40;" followed by digits.
        assertTrue(stored.iterator().next().matches(String.join(",", texts) + ";\\d+"));
        assertEquals(1, prefs(activity).getInt("NUMOFGUESS", 0));
        return draw;
    }

    private static void assertMainBalls(int[] draw, int count, int max) {
        for (int i = 0; i < count; i++) {
            assertInRange(draw[i], max);
            // Strict ascent covers distinctness too: 3 then 3 fails just as 9 then 4 does.
            if (i > 0) assertTrue("distinct and ascending", draw[i - 1] < draw[i]);
        }
    }

    private static void assertInRange(int ball, int max) {
        assertTrue(ball + " in 1.." + max, ball >= 1 && ball <= max);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("MYDATA123", Context.MODE_PRIVATE);
    }

    private static Set<String> guesses(Context context) {
        return prefs(context).getStringSet("GUESSES", null);
    }

    /**
     * Advances the main looper's clock by millis and runs each task that falls due; the test
     * classes here use it to let delays and animations run.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
