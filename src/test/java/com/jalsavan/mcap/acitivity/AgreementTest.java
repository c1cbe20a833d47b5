/*
 * Robolectric tests of the Agreement terms screen. Agreeing stores isFirstRun as true in the
 * preferences named by AppConfig.PREFS_NAME, finishes, and starts DashBoard. Disagreeing finishes
 * with nothing stored or started. With the flag already true, only a Close button is offered.
 */
package com.jalsavan.mcap.acitivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.mcap.common.config.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class AgreementTest {
    /**
     * Uses the same application and file name as the activity, so the tests read what it writes;
     * Robolectric gives each test a fresh application, so the flag starts unset.
     */
    private final SharedPreferences preferences = RuntimeEnvironment.getApplication()
            .getSharedPreferences(AppConfig.PREFS_NAME, Context.MODE_PRIVATE);

    @Test
    public void agreeStoresTheAcceptanceAndOpensTheDashboard() {
        Agreement agreement = Robolectric.buildActivity(Agreement.class).setup().get();
        String terms = ((TextView) agreement.findViewById(R.id.termtxt)).getText().toString();
        assertTrue(terms.startsWith("Terms and Conditions"));

        agreement.findViewById(R.id.btnagree).performClick();

        assertTrue(preferences.getBoolean("isFirstRun", false));
        assertTrue(agreement.isFinishing());
        assertEquals(DashBoard.class.getName(),
                shadowOf(agreement).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void disagreeClosesWithoutStoring() {
        Agreement agreement = Robolectric.buildActivity(Agreement.class).setup().get();
        agreement.findViewById(R.id.btndisagree).performClick();

        assertTrue(agreement.isFinishing());
        // The false default makes this pass whether the key was written as false or never written
        // at all.
        assertFalse(preferences.getBoolean("isFirstRun", false));
        assertNull(shadowOf(agreement).getNextStartedActivity());
    }

    @Test
    public void onceAcceptedOnlyCloseShows() {
        // commit() writes synchronously, so the flag is stored before the activity is built and
        // reads it.
        preferences.edit().putBoolean("isFirstRun", true).commit();
        Agreement agreement = Robolectric.buildActivity(Agreement.class).setup().get();
        Button close = agreement.findViewById(R.id.btndisagree);

        // GONE takes the agree button out of the layout, and the disagree button is relabelled
        // Close.
        assertEquals(View.GONE, agreement.findViewById(R.id.btnagree).getVisibility());
        assertEquals("Close", close.getText().toString());
        close.performClick();
        assertTrue(agreement.isFinishing());
    }
}
