/*
 * Tests the rate-me flow of CalledClass with the RateMeDialog shown under the fragment tag
 * "custom-dialog". Each test resets ShareActivity.rate_type to 0. The tests then check that the
 * close button or a cancel sets it to -1, that a five-star rating opens the store page and leaves
 * it at 0, and that RateUs shows the dialog only when the timer preferences allow it.
 */
package com.gallarex.crown.photo.effect.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import androidx.appcompat.app.AppCompatActivity;

import com.gallarex.crown.photo.effect.activity.ShareActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CalledClassTest {
    private Activity activity;

    @Before
    public void setUp() {
        // rate_type is static and would carry a previous test's -1 into this one.
        ShareActivity.rate_type = 0;
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void closeButtonDismissesDialogAndSetsRateType() {
        DialogFragment dialog = showRateMe();
        assertNotNull(dialog);
        // The close button shows only "×", so it is found by its content description instead of
        // its text.
        view(dialog, "Close", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION).performClick();
        idle();
        assertEquals(-1, ShareActivity.rate_type);
        assertNull(dialog());
    }

    @Test
    public void cancellingSetsRateTypeAndStopsAsking() {
        showRateMe().getDialog().cancel();
        idle();
        assertEquals(-1, ShareActivity.rate_type);
        // The timer now allows a dialog, yet none must appear, so the cancel is expected to stop
        // RateUs from asking again.
        timer(false);
        CalledClass.RateUs(activity);
        idle();
        assertNull(dialog());
    }

    @Test
    public void highRatingOpensStoreWithoutSettingRateType() {
        DialogFragment dialog = showRateMe();
        View rate = view(dialog, "Rate", View.FIND_VIEWS_WITH_TEXT);
        // Rate sits in the button row, and the row sits in the body, whose child 0 is the rating
        // bar. A rating of 5 meets the dialog's threshold of 4, so pressing Rate starts the market
        // intent.
        ViewGroup body = (ViewGroup) rate.getParent().getParent();
        ((RatingBar) body.getChildAt(0)).setRating(5);
        rate.performClick();
        idle();
        assertEquals("market://details?id=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getData().toString());
        assertEquals(0, ShareActivity.rate_type);
    }

    @Test
    public void rateUsWaitsForTimerAndSkipsRatedApp() {
        // With no timer preferences written, RateUs must show nothing. With the rated flag set it
        // must also show nothing.
        CalledClass.RateUs(activity);
        idle();
        assertNull(dialog());
        timer(true);
        CalledClass.RateUs(activity);
        idle();
        assertNull(dialog());
        timer(false);
        CalledClass.RateUs(activity);
        idle();
        assertNotNull(dialog());
    }

    /**
     * Writes a first launch 4 * 24 * 3600_000 = 345,600,000 ms (four days) ago, a launch count of
     * 6 and the rated flag. commit writes synchronously, so RateUs reads the values straight
     * after.
     */
    private void timer(boolean rated) {
        activity.getSharedPreferences("RateMeDialogTimer", Context.MODE_PRIVATE).edit()
                .putLong("first_launch", System.currentTimeMillis() - 4 * 24 * 3600_000L)
                .putInt("launch_count", 6).putBoolean("rated", rated).commit();
    }

    private DialogFragment showRateMe() {
        CalledClass.showRateMe(activity);
        idle();
        return dialog();
    }

    private DialogFragment dialog() {
        // Runs pending commits so that a dialog shown during idle is findable by tag. After a
        // dismissal the lookup gives null.
        activity.getFragmentManager().executePendingTransactions();
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag("custom-dialog");
    }

    private static View view(DialogFragment dialog, String text, int flags) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getDialog().getWindow().getDecorView().findViewsWithText(found, text, flags);
        // Takes the first match and throws IndexOutOfBoundsException when none is found.
        return found.get(0);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
