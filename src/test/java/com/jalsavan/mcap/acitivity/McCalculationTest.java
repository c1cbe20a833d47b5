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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class McCalculationTest {
    private DashBoard dashBoard;
    private View page;

    @Before
    public void openTheMcTab() {
        dashBoard = Robolectric.buildActivity(DashBoard.class).setup().get();
        for (Fragment fragment : dashBoard.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof McCalculationFragment) {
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
    public void outletsGiveMinutesHoursAndLaborThenMail() {
        assertEquals("5", shown(R.id.min_outlets));
        assertEquals("50", shown(R.id.hrs_outlets));
        assertEquals(View.INVISIBLE, page.findViewById(R.id.emailButton).getVisibility());

        type(R.id.outlets, "20", EditorInfo.IME_ACTION_NEXT);
        assertEquals("100.0", shown(R.id.result_minutes_saved));
        assertEquals("1.6666666", shown(R.id.result_hours_saved));
        assertEquals("84.0", shown(R.id.result_total_labor_saved));

        page.findViewById(R.id.emailButton).performClick();
        Intent chooser = shadowOf(dashBoard).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Based on 20 outlets with 5 minutes"
                + " saved per light fixture/outlet and labor cost of $50 per hour, this project will save you"
                + " 100.0 minutes (about 1.6666666 hours) and a total saving of $84.0"));
    }

    @Test
    public void zeroResultKeepsTheEarlierOneAndClearResets() {
        type(R.id.outlets, "20", EditorInfo.IME_ACTION_NEXT);
        type(R.id.outlets, "0", EditorInfo.IME_ACTION_NEXT);
        assertEquals("100.0", shown(R.id.result_minutes_saved));
        assertEquals("84.0", shown(R.id.result_total_labor_saved));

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
    public void loneDotOpensTheAlert() {
        type(R.id.outlets, ".", EditorInfo.IME_ACTION_NEXT);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals("Valid values Alert", shadowOf(alert).getTitle().toString());
        assertEquals("Please enter valid values", shadowOf(alert).getMessage().toString());
        assertEquals("---", shown(R.id.result_minutes_saved));
    }
}
