/*
 * Checks that the application Robolectric creates from the manifest is CrashAnalytics, and that by
 * the time the test runs, before any activity is built, Fabric has a Crashlytics kit registered.
 */
package com.gallarex.crown.photo.effect.app;

import static org.junit.Assert.assertTrue;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashAnalyticsTest {

    @Test
    public void applicationStartsCrashReportingBeforeAnyScreen() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof CrashAnalytics);
        assertTrue(Fabric.getKits().stream().anyMatch(k -> k instanceof Crashlytics));
    }
}
