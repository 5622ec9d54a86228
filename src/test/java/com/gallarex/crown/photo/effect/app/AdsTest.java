/*
 * Drives Ads through its static interstitial counter, which setCount writes by reflection. Each
 * test starts with the counter at 1 and a fresh Ads around a built activity. started reads the
 * intents that activity launched, and finishesAtOnce tells whether showInterstitial finished the
 * given activity before the looper ran. Idling the main looper is what lets the pending ad
 * callbacks fire, so assertions before and after idle show what waits for them.
 */
package com.gallarex.crown.photo.effect.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private Activity activity;
    private Ads ads;

    @Before
    public void setUp() throws Exception {
        // The counter is static and outlives a test in the same JVM, so every test resets it.
        setCount(1);
        activity = newActivity();
        ads = new Ads(activity);
    }

    @Test
    public void countedAdShowsOnFourthCallAndActivityFinishesAfterItCloses() {
        // From a counter of 1, the first two calls finish their activity at once. The third waits
        // for the looper, and the one after finishes at once again.
        assertTrue(finishesAtOnce());
        assertTrue(finishesAtOnce());
        Activity shown = newActivity();
        ads.showInterstitial(shown);
        assertFalse(shown.isFinishing());
        idle();
        assertTrue(shown.isFinishing());
        assertTrue(finishesAtOnce());
    }

    @Test
    public void classAndIntentWaitForLoadedAdThenResetCounter() {
        ads.showInterstitial(Activity.class);
        assertNull(started());
        idle();
        assertEquals(Activity.class.getName(), started().getComponent().getClassName());
        ads.showInterstitial(new Intent(activity, Activity.class).setAction("go"));
        assertNull(started());
        idle();
        assertEquals("go", started().getAction());
        assertTrue(finishesAtOnce());
    }

    @Test
    public void selfInterstitialShowsAdButNeverStartsIntent() throws Exception {
        Activity noAd = newActivity(); // building an activity idles the looper, so do it first
        ads.selfInterstitial(new Intent(activity, Activity.class).setAction("self"));
        assertNull(started());
        ads.showInterstitial(Activity.class);
        assertEquals(Activity.class.getName(), started().getComponent().getClassName());
        // With the counter at 3, the activity must finish at once and no intent must be started,
        // even after idle.
        setCount(3);
        ads.showInterstitial(noAd);
        assertTrue(noAd.isFinishing());
        idle();
        assertNull(started());
    }

    @Test
    public void editorShowsAdCountsClicksAndReloads() {
        ads.showInterstitialEditor();
        // After the editor ad, the intent must start before any idle, and the next activity must
        // not finish at once.
        ads.showInterstitial(new Intent(activity, Activity.class));
        assertNotNull(started());
        idle();
        assertFalse(finishesAtOnce());
    }

    private boolean finishesAtOnce() {
        Activity a = newActivity();
        ads.showInterstitial(a);
        return a.isFinishing();
    }

    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Activity newActivity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setInt with a null target works only because the field is static. A renamed field makes
     * getDeclaredField throw NoSuchFieldException.
     */
    private static void setCount(int value) throws Exception {
        Field f = Ads.class.getDeclaredField("countClickIntertitial");
        f.setAccessible(true);
        f.setInt(null, value);
    }
}
