package com.jalsavan.mcap.acitivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The More tab's rows: App Support, Rate Us, Find More Apps and the version list.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreTabTest {
    private DashBoard dashBoard;

    @Before
    public void openTheMoreTab() {
        dashBoard = Robolectric.buildActivity(DashBoard.class).setup().get();
        ((TabLayout) dashBoard.findViewById(R.id.tabanim_tabs)).getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(int list, int position) {
        ListView rows = dashBoard.findViewById(list);
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String row(int list, int position) {
        return ((ListView) dashBoard.findViewById(list)).getAdapter().getItem(position).toString();
    }

    @Test
    public void rowsStartTheirIntents() {
        assertEquals("App Support", row(R.id.aboutListView1, 0));
        assertEquals("Version:2.1.3", row(R.id.aboutListView3, 0));
        assertEquals("Build:11", row(R.id.aboutListView3, 1));

        tap(R.id.aboutListView1, 0);
        Intent mail = shadowOf(dashBoard).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[] {"app_support@publisher.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("MCAP Savings Calculator - Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Version: 2.1.3\nBuild: 11\nDevice: "));

        tap(R.id.aboutListView1, 1);
        assertEquals("market://details?id=com.jalsavan.mcap.acitivity",
                shadowOf(dashBoard).getNextStartedActivity().getDataString());
        tap(R.id.aboutListView1, 2);
        assertEquals("market://search?q=pub:Example Publisher",
                shadowOf(dashBoard).getNextStartedActivity().getDataString());
    }

    @Test
    public void withoutAMailAppOrAStoreItFallsBack() {
        shadowOf(dashBoard.getApplication()).checkActivities(true);
        for (String web : new String[] {
                "http://play.google.com/store/apps/details?id=com.jalsavan.mcap.acitivity",
                "http://play.google.com/store/search?q=Example Publisher"}) {
            ResolveInfo browser = new ResolveInfo();
            browser.activityInfo = new ActivityInfo();
            browser.activityInfo.packageName = "browser";
            browser.activityInfo.name = "Browser";
            shadowOf(dashBoard.getPackageManager())
                    .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        }

        tap(R.id.aboutListView1, 0);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals("Email client was not detected.", shadowOf(alert).getMessage().toString());

        tap(R.id.aboutListView1, 1);
        assertEquals("http://play.google.com/store/apps/details?id=com.jalsavan.mcap.acitivity",
                shadowOf(dashBoard).getNextStartedActivity().getDataString());
        tap(R.id.aboutListView1, 2);
        assertEquals("http://play.google.com/store/search?q=Example Publisher",
                shadowOf(dashBoard).getNextStartedActivity().getDataString());
    }
}
