/*
 * Opens DashBoard on its More tab before each test and drives its lists by simulated row clicks.
 * The first list starts mail and store intents or their fallbacks, the third shows version and
 * build, and the second opens the policy pages in a WebView. Each test's temporary folder, named
 * by the firebase.storage.dir system property, holds files that stand for the online copies. The
 * tests expect the bundled asset offline or with no copy, and a download under files/legal
 * otherwise.
 */
package com.jalsavan.mcap.acitivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * The More tab: App Support, Rate Us, Find More Apps, the version list, and the legal pages
 * (License, Privacy Policy, Contact Us, Learn More) offline and online.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreTabTest {
    /**
     * A new empty folder per test, deleted afterwards, so files written by one test never reach
     * another.
     */
    @Rule
    public TemporaryFolder bucket = new TemporaryFolder();
    private DashBoard dashBoard;

    @Before
    public void openTheMoreTab() {
        System.setProperty("firebase.storage.dir", bucket.getRoot().getPath());
        dashBoard = openMoreTab().get();
    }

    /**
     * Returns the controller, not just the activity, so a test can drive the lifecycle, as the
     * late-callback test does.
     */
    private static ActivityController<DashBoard> openMoreTab() {
        ActivityController<DashBoard> controller = Robolectric.buildActivity(DashBoard.class).setup();
        ((TabLayout) controller.get().findViewById(R.id.tabanim_tabs)).getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @After
    public void forgetTheBucket() {
        // Cleared so the path of a deleted folder does not stay set for later test classes in the
        // same JVM.
        System.clearProperty("firebase.storage.dir");
    }

    private void click(int list, int position) {
        ListView rows = dashBoard.findViewById(list);
        // performItemClick calls the list's item click listener with a row view built by the
        // adapter; the id passed equals the position.
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
    }

    private void tap(int list, int position) {
        click(list, position);
        // Running queued main-thread work lets the click's dialogs, toasts and page changes happen
        // before the test checks them; click alone leaves them queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String row(int list, int position) {
        return ((ListView) dashBoard.findViewById(list)).getAdapter().getItem(position).toString();
    }

    private String open(int position) {
        tap(R.id.aboutListView2, position);
        WebView page = dashBoard.findViewById(R.id.policy);
        // Null when no policy WebView is on screen, as after a failed copy; otherwise the address
        // last loaded into it.
        return page == null ? null : shadowOf(page).getLastLoadedUrl();
    }

    private String downloaded(String name) {
        return "file:///" + dashBoard.getFilesDir().getAbsolutePath() + "/legal/" + name;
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
        // checkActivities(true) makes startActivity throw ActivityNotFoundException for any intent
        // nothing resolves, so the mail and market intents fail. Only the two http store addresses
        // get a resolving browser, so their fallbacks succeed.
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
        // Without a mail app, the row shows an alert instead of starting anything.
        assertEquals("Email client was not detected.", shadowOf(alert).getMessage().toString());

        tap(R.id.aboutListView1, 1);
        assertEquals("http://play.google.com/store/apps/details?id=com.jalsavan.mcap.acitivity",
                shadowOf(dashBoard).getNextStartedActivity().getDataString());
        tap(R.id.aboutListView1, 2);
        assertEquals("http://play.google.com/store/search?q=Example Publisher",
                shadowOf(dashBoard).getNextStartedActivity().getDataString());
    }

    @Test
    public void offlineShowsTheBundledPageAndBackReturnsToTheList() throws Exception {
        // No active network counts as offline, so the bundled asset is shown even though the
        // folder holds a copy.
        shadowOf((ConnectivityManager) dashBoard.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        Files.write(bucket.newFile("license.html").toPath(), "<p>new</p>".getBytes());
        assertEquals("file:///android_asset/license.html", open(0));
        assertNotNull(dashBoard.getAssets().open("license.html"));

        dashBoard.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Back closes the policy page and returns to the list on the same tab, instead of moving
        // the pager back as it does when no page is open.
        assertTrue(dashBoard.findViewById(R.id.aboutListView2).isShown());
        assertEquals(null, dashBoard.findViewById(R.id.policy));
        assertEquals(2, ((TabLayout) dashBoard.findViewById(R.id.tabanim_tabs)).getSelectedTabPosition());
    }

    @Test
    public void onlineDownloadsAChangedFileAndShowsTheCopy() throws Exception {
        Files.write(bucket.newFile("license.html").toPath(), "<p>License, new text</p>".getBytes());
        // The first open while online copies the folder's file into files/legal and loads that
        // copy.
        assertEquals(downloaded("license.html"), open(0));
        File copy = new File(dashBoard.getFilesDir(), "legal/license.html");
        assertEquals("<p>License, new text</p>", new String(Files.readAllBytes(copy.toPath())));

        dashBoard.onBackPressed();
        // The old text has the same length as the stored copy but other content, and the copy is
        // left as it was; the longer newer text below does replace it.
        Files.write(bucket.getRoot().toPath().resolve("license.html"), "<p>License, old text</p>".getBytes());
        assertEquals(downloaded("license.html"), open(0));
        assertEquals("<p>License, new text</p>", new String(Files.readAllBytes(copy.toPath())));

        dashBoard.onBackPressed();
        Files.write(bucket.getRoot().toPath().resolve("license.html"), "<p>License, newer text</p>".getBytes());
        open(0);
        assertEquals("<p>License, newer text</p>", new String(Files.readAllBytes(copy.toPath())));
    }

    @Test
    public void aMissingFileFallsBackToTheBundledPage() throws Exception {
        // Online but with no privacypolicy.html in the folder, the bundled page is loaded.
        assertEquals("file:///android_asset/privacypolicy.html", open(1));
        assertNotNull(dashBoard.getAssets().open("privacypolicy.html"));
    }

    @Test
    public void aFailedCopyShowsAToastAndIsTriedAgain() throws Exception {
        Files.write(bucket.newFile("contact-us.html").toPath(), "<p>Contact</p>".getBytes());
        File inTheWay = new File(dashBoard.getFilesDir(), "legal/contact-us.html/in-the-way");
        // A directory at the copy's path makes writing the file fail, so no page opens and a toast
        // appears.
        inTheWay.mkdirs();
        assertEquals(null, open(2));
        assertEquals("Couldn't Download file. Try again later.", ShadowToast.getTextOfLatestToast());

        // File.delete removes only empty directories, so the child goes before its parent; with
        // the path free, the next open downloads, so a failure is not remembered.
        inTheWay.delete();
        inTheWay.getParentFile().delete();
        assertEquals(downloaded("contact-us.html"), open(2));
    }

    @Test
    public void callbacksThatArriveAfterTheTabIsGoneDoNothing() throws Exception {
        Files.write(bucket.newFile("contact-us.html").toPath(), "<p>Contact</p>".getBytes());
        new File(dashBoard.getFilesDir(), "legal/contact-us.html/in-the-way").mkdirs();
        // Runs once signed out and once signed in through the FirebaseAuth stub, each on a freshly
        // opened More tab whose copy is set to fail.
        for (boolean signedIn : new boolean[] {false, true}) {
            ActivityController<DashBoard> controller = openMoreTab();
            dashBoard = controller.get();
            if (signedIn) {
                FirebaseAuth.getInstance().signInWithEmailAndPassword("reader", "password");
            } else {
                FirebaseAuth.getInstance().signOut();
            }
            // click, not tap, leaves the row's work queued, so the destroy posted next runs in the
            // same idle and later callbacks find the activity gone. The test has no assertions and
            // fails only if one of them throws.
            click(R.id.aboutListView2, 2);
            new Handler(Looper.getMainLooper()).post(() -> controller.pause().stop().destroy());
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void learnMoreLoadsItsWebAddress() {
        // Learn More loads a web address rather than a file.
        assertEquals("https://www.publisher.example/learn-more", open(3));
    }
}
