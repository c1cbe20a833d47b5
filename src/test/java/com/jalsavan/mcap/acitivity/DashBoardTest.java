/*
 * Checks that DashBoard offers the MC, HCF and More tabs. Back steps the pager one page toward the
 * first tab, with the tab selection following, and finishes the activity only from the first page.
 */
package com.jalsavan.mcap.acitivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DashBoardTest {

    @Test
    public void tabsShowTheirPagesAndBackWalksThemDown() {
        DashBoard dashBoard = Robolectric.buildActivity(DashBoard.class).setup().get();
        TabLayout tabs = dashBoard.findViewById(R.id.tabanim_tabs);
        ViewPager pager = dashBoard.findViewById(R.id.tabanim_viewpager);
        assertEquals(3, tabs.getTabCount());
        assertEquals("MC", tabs.getTabAt(0).getText().toString());
        assertEquals("HCF", tabs.getTabAt(1).getText().toString());
        assertEquals("More", tabs.getTabAt(2).getText().toString());

        tabs.getTabAt(2).select();
        // Runs the queued main-thread work so the pager has moved and the More page's list is
        // attached.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        // isShown is true only when the list and all its ancestors are visible.
        assertTrue(dashBoard.findViewById(R.id.aboutListView1).isShown());

        dashBoard.onBackPressed();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, tabs.getSelectedTabPosition());
        dashBoard.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        assertFalse(dashBoard.isFinishing());
        dashBoard.onBackPressed();
        assertTrue(dashBoard.isFinishing());
    }
}
