package com.jalsavan.mcap.acitivity;

import static org.junit.Assert.assertEquals;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HcfCalculationTest {
    private DashBoard dashBoard;
    private View page;

    @Before
    public void openTheHcfTab() {
        dashBoard = Robolectric.buildActivity(DashBoard.class).setup().get();
        ((TabLayout) dashBoard.findViewById(R.id.tabanim_tabs)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : dashBoard.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HcfCalculationFragment) {
                page = fragment.getView();
            }
        }
    }

    private void type(int field, String text, int action) {
        EditText input = page.findViewById(field);
        input.setText(text);
        input.onEditorAction(action);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String shown(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void footageAndLengthGiveRunsAndSavingsThenMailAndClear() {
        assertEquals("1.5", shown(R.id.minutes_saved_per_cable_run));
        assertEquals("50", shown(R.id.hourly_labor_cost));
        type(R.id.cable_footage, "1000", EditorInfo.IME_ACTION_NEXT);
        assertEquals("---", shown(R.id.result_cable_runs));
        type(R.id.cable_length, "150", EditorInfo.IME_ACTION_NEXT);
        assertEquals("6", shown(R.id.result_cable_runs));
        assertEquals("9.0", shown(R.id.result_total_minutes_saved));
        assertEquals("< 1", shown(R.id.result_hours_saved));
        assertEquals("8.0", shown(R.id.result_total_labor_saved));
        assertEquals(View.VISIBLE, page.findViewById(R.id.emailButton).getVisibility());

        page.findViewById(R.id.emailButton).performClick();
        Intent send = shadowOf(dashBoard).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith("Based on total footage of 1000 ft of HCF"));
        assertTrue(text.contains("length of 150 and a labor cost of $50"));
        assertTrue(text.contains("total Saving of $8.0 for 6 runs."));

        page.findViewById(R.id.clearButton).performClick();
        assertEquals("---", shown(R.id.result_cable_runs));
        assertEquals("---", shown(R.id.result_total_minutes_saved));
        assertEquals("", shown(R.id.cable_footage));
        assertEquals("", shown(R.id.cable_length));
        assertEquals("1.5", shown(R.id.minutes_saved_per_cable_run));
        assertEquals(View.INVISIBLE, page.findViewById(R.id.emailButton).getVisibility());
    }

    @Test
    public void loneDotOpensTheAlert() {
        type(R.id.cable_footage, "1000", EditorInfo.IME_ACTION_NEXT);
        type(R.id.cable_length, ".", EditorInfo.IME_ACTION_NEXT);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals("Invalid Values Alert", shadowOf(alert).getTitle().toString());
        assertEquals("Enter valid Values", shadowOf(alert).getMessage().toString());
    }
}
