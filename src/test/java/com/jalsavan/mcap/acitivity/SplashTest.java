/*
 * Launches whatever activity the manifest names as launcher and waits for it to finish itself. It
 * checks that the launcher starts Agreement while isFirstRun is unset, and DashBoard once the flag
 * is true.
 */
package com.jalsavan.mcap.acitivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.mcap.common.config.AppConfig;

/**
 * Starts the app from its launcher activity, as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private Intent startFromLauncher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Resolving the launch intent follows the manifest instead of naming the splash class;
        // with no launcher this is null and the next line throws a NullPointerException.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        long start = System.currentTimeMillis();
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        // Polls real time in 10 ms sleeps until the activity is finishing or 5 seconds have
        // passed.
        while (!splash.isFinishing() && System.currentTimeMillis() < start + 5000) {
            Thread.sleep(10);
        }
        // Fails if the splash finished in under 500 ms.
        assertTrue(System.currentTimeMillis() - start >= 500);
        assertTrue(splash.isFinishing());
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void firstRunOpensTheTerms() throws Exception {
        assertEquals(Agreement.class.getName(), startFromLauncher().getComponent().getClassName());
    }

    @Test
    public void acceptedTermsOpenTheDashboard() throws Exception {
        // commit() writes synchronously, so the flag is set before the launcher is built.
        RuntimeEnvironment.getApplication()
                .getSharedPreferences(AppConfig.PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean("isFirstRun", true).commit();
        assertEquals(DashBoard.class.getName(), startFromLauncher().getComponent().getClassName());
    }
}
