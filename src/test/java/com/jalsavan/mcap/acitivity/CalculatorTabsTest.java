/*
 * Drives the MC and HCF calculator fragments inside DashBoard through their fields. openTab builds
 * the activity, selects a tab and keeps that fragment's root view in page. type sets a field and
 * fires a keyboard editor action, and shown reads text back. The tests check the results, the
 * email button and its chooser, Clear, and the alerts raised by input that is not a usable number.
 */
package com.jalsavan.mcap.acitivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The MC and HCF calculator tabs, typed into and driven by the keyboard's actions as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public class CalculatorTabsTest {
    /**
     * Both fields are set by openTab, which every test calls first because type and shown search
     * page.
     */
    private DashBoard dashBoard;
    private View page;

    private void openTab(int position, Class<? extends Fragment> type) {
        dashBoard = Robolectric.buildActivity(DashBoard.class).setup().get();
        ((TabLayout) dashBoard.findViewById(R.id.tabanim_tabs)).getTabAt(position).select();
        // Runs the main-thread work that selecting a tab queues, so the fragment is attached and
        // has a view before the fragment list is read.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : dashBoard.getSupportFragmentManager().getFragments()) {
            // Matched by type rather than by pager position, since the manager also holds pages
            // kept beside the current one; with no match, page stays null and later lookups throw.
            if (type.isInstance(fragment)) {
                page = fragment.getView();
            }
        }
    }

    private void type(int field, String text, int action) {
        EditText input = page.findViewById(field);
        input.setText(text);
        // Sends the action a keyboard's action key would; tests that fill several fields use
        // IME_ACTION_NONE for the earlier ones and Next for the last.
        input.onEditorAction(action);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String shown(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private AlertDialog assertAlertShows(String title, String message) {
        // The most recently shown alert dialog in the test; if none was shown it is null and the
        // isShowing call throws.
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals(title, shadowOf(alert).getTitle().toString());
        assertEquals(message, shadowOf(alert).getMessage().toString());
        return alert;
    }

    @Test
    public void mcOutletsGiveMinutesHoursAndLaborThenMail() {
        openTab(0, McCalculationFragment.class);
        // The minutes per outlet and the hourly cost start as 5 and 50, and the email button stays
        // invisible until a result exists.
        assertEquals("5", shown(R.id.min_outlets));
        assertEquals("50", shown(R.id.hrs_outlets));
        assertEquals(View.INVISIBLE, page.findViewById(R.id.emailButton).getVisibility());

        type(R.id.outlets, "20", EditorInfo.IME_ACTION_NEXT);
        // 20 × 5 gives 100 minutes; 100 / 60 as a float gives 1.6666666 hours; 1.6666666 × 50
        // gives 83.33, shown rounded up as 84.0.
        assertEquals("100.0", shown(R.id.result_minutes_saved));
        assertEquals("1.6666666", shown(R.id.result_hours_saved));
        assertEquals("84.0", shown(R.id.result_total_labor_saved));

        page.findViewById(R.id.emailButton).performClick();
        Intent chooser = shadowOf(dashBoard).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The email button starts a chooser, so the ACTION_SEND intent is unwrapped from its
        // EXTRA_INTENT extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Based on 20 outlets with 5 minutes"
                + " saved per light fixture/outlet and labor cost of $50 per hour, this project will save you"
                + " 100.0 minutes (about 1.6666666 hours) and a total saving of $84.0"));
    }

    @Test
    public void mcZeroResultDropsTheEarlierOneAndClearResets() {
        openTab(0, McCalculationFragment.class);
        type(R.id.outlets, "20", EditorInfo.IME_ACTION_NEXT);
        // A zero count after a valid one must clear the earlier 100.0 rather than leave it shown,
        // and must hide the email button again.
        type(R.id.outlets, "0", EditorInfo.IME_ACTION_NEXT);
        assertEquals("---", shown(R.id.result_minutes_saved));
        assertEquals("---", shown(R.id.result_total_labor_saved));
        assertEquals(View.INVISIBLE, page.findViewById(R.id.emailButton).getVisibility());

        // Clear empties the outlet count, restores the default 5 minutes, resets every result to
        // --- and disables the email button as well as hiding it.
        page.findViewById(R.id.clearButton).performClick();
        assertEquals("---", shown(R.id.result_minutes_saved));
        assertEquals("---", shown(R.id.result_hours_saved));
        assertEquals("---", shown(R.id.result_total_labor_saved));
        assertEquals("", shown(R.id.outlets));
        assertEquals("5", shown(R.id.min_outlets));
        assertEquals(View.INVISIBLE, page.findViewById(R.id.emailButton).getVisibility());
        assertFalse(page.findViewById(R.id.emailButton).isEnabled());
    }

    @Test
    public void mcLoneDotOpensTheAlert() {
        openTab(0, McCalculationFragment.class);
        // A lone dot is not a number, so the alert opens and the results stay at their
        // placeholder.
        type(R.id.outlets, ".", EditorInfo.IME_ACTION_NEXT);
        assertAlertShows("Valid values Alert", "Please enter valid values");
        assertEquals("---", shown(R.id.result_minutes_saved));
    }

    @Test
    public void hcfFootageAndLengthGiveRunsAndSavingsThenMailAndClear() {
        openTab(1, HcfCalculationFragment.class);
        assertEquals("1.5", shown(R.id.minutes_saved_per_cable_run));
        assertEquals("50", shown(R.id.hourly_labor_cost));
        type(R.id.cable_footage, "1000", EditorInfo.IME_ACTION_NEXT);
        // With only the footage filled in there is no length to divide by, so the runs stay ---.
        assertEquals("---", shown(R.id.result_cable_runs));
        type(R.id.cable_length, "150", EditorInfo.IME_ACTION_NEXT);
        // 1000 / 150 = 6.67 shows as 6 runs, so the division is truncated. Then 6 × 1.5 gives 9.0
        // minutes, 9 / 60 = 0.15 hours shows as < 1, and 0.15 × 50 = 7.5 shows as 8.0.
        assertEquals("6", shown(R.id.result_cable_runs));
        assertEquals("9.0", shown(R.id.result_total_minutes_saved));
        assertEquals("< 1", shown(R.id.result_hours_saved));
        assertEquals("8.0", shown(R.id.result_total_labor_saved));
        assertEquals(View.VISIBLE, page.findViewById(R.id.emailButton).getVisibility());

        page.findViewById(R.id.emailButton).performClick();
        Intent send = shadowOf(dashBoard).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith("Based on total footage of 1000 ft of HCF \ncable footage with an average cable \n"
                + "length of 150 and a labor cost of $50 \nper hour with 1.5 minutes saved per cable \n"
                + "run(installed), HCF MCAP (this run) \nwould have saved you 9.0 minutes \n"
                + "(about < 1 hours) and a \ntotal Saving of $8.0 for 6 runs."));

        page.findViewById(R.id.clearButton).performClick();
        assertEquals("---", shown(R.id.result_cable_runs));
        assertEquals("---", shown(R.id.result_total_minutes_saved));
        assertEquals("", shown(R.id.cable_footage));
        assertEquals("", shown(R.id.cable_length));
        assertEquals("1.5", shown(R.id.minutes_saved_per_cable_run));
        assertEquals(View.INVISIBLE, page.findViewById(R.id.emailButton).getVisibility());
    }

    @Test
    public void hcfLoneDotOrZeroLengthOpensTheAlert() {
        openTab(1, HcfCalculationFragment.class);
        type(R.id.cable_footage, "1000", EditorInfo.IME_ACTION_NEXT);
        for (String length : new String[] {".", "0"}) {
            type(R.id.cable_length, length, EditorInfo.IME_ACTION_NEXT);
            // A lone dot and a zero, which would be the divisor, each open the same alert.
            // Dismissing it makes the next pass see a showing alert only if a new one opened.
            assertAlertShows("Invalid Values Alert", "Enter valid Values").dismiss();
        }
        assertEquals("---", shown(R.id.result_cable_runs));
    }

    @Test
    public void hcfTakesADecimalFootageAndRoundsTheMinutes() {
        openTab(1, HcfCalculationFragment.class);
        type(R.id.minutes_saved_per_cable_run, "0.69", EditorInfo.IME_ACTION_NONE);
        type(R.id.cable_footage, "1500.5", EditorInfo.IME_ACTION_NONE);
        type(R.id.cable_length, "150", EditorInfo.IME_ACTION_NEXT);
        // 1500.5 / 150 = 10.003 gives 10 runs, so a decimal footage is accepted; 10 × 0.69 = 6.9
        // minutes shows as 7.
        assertEquals("10", shown(R.id.result_cable_runs));
        assertEquals("7", shown(R.id.result_total_minutes_saved));
    }
}
