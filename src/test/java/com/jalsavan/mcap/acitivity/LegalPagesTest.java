package com.jalsavan.mcap.acitivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * License, Privacy Policy, Contact Us and Learn More from the More tab, offline and online.
 */
@RunWith(RobolectricTestRunner.class)
public class LegalPagesTest {
    @Rule
    public TemporaryFolder bucket = new TemporaryFolder();
    private DashBoard dashBoard;

    @Before
    public void openTheMoreTab() {
        System.setProperty("firebase.storage.dir", bucket.getRoot().getPath());
        dashBoard = Robolectric.buildActivity(DashBoard.class).setup().get();
        ((TabLayout) dashBoard.findViewById(R.id.tabanim_tabs)).getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void forgetTheBucket() {
        System.clearProperty("firebase.storage.dir");
    }

    private String open(int position) {
        ListView rows = dashBoard.findViewById(R.id.aboutListView2);
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = dashBoard.findViewById(R.id.policy);
        return page == null ? null : shadowOf(page).getLastLoadedUrl();
    }

    private String downloaded(String name) {
        return "file:///" + dashBoard.getFilesDir().getAbsolutePath() + "/legal/" + name;
    }

    @Test
    public void offlineShowsTheBundledPageAndBackReturnsToTheList() throws Exception {
        shadowOf((ConnectivityManager) dashBoard.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        Files.write(bucket.newFile("license.html").toPath(), "<p>new</p>".getBytes());
        assertEquals("file:///android_asset/license.html", open(0));
        assertNotNull(dashBoard.getAssets().open("license.html"));

        dashBoard.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dashBoard.findViewById(R.id.aboutListView2).isShown());
        assertEquals(null, dashBoard.findViewById(R.id.policy));
        assertEquals(2, ((TabLayout) dashBoard.findViewById(R.id.tabanim_tabs)).getSelectedTabPosition());
    }

    @Test
    public void onlineDownloadsAChangedFileAndShowsTheCopy() throws Exception {
        Files.write(bucket.newFile("license.html").toPath(), "<p>License, new text</p>".getBytes());
        assertEquals(downloaded("license.html"), open(0));
        File copy = new File(dashBoard.getFilesDir(), "legal/license.html");
        assertEquals("<p>License, new text</p>", new String(Files.readAllBytes(copy.toPath())));

        dashBoard.onBackPressed();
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
        assertEquals("file:///android_asset/privacypolicy.html", open(1));
        assertNotNull(dashBoard.getAssets().open("privacypolicy.html"));
    }

    @Test
    public void aFailedCopyShowsAToast() throws Exception {
        Files.write(bucket.newFile("contact-us.html").toPath(), "<p>Contact</p>".getBytes());
        new File(dashBoard.getFilesDir(), "legal/contact-us.html/in-the-way").mkdirs();
        assertEquals(null, open(2));
        assertEquals("Couldn't Download file. Try again later.", ShadowToast.getTextOfLatestToast());
        assertNotNull(dashBoard.getAssets().open("contact-us.html"));
    }

    @Test
    public void learnMoreLoadsItsWebAddress() {
        assertEquals("https://www.publisher.example/learn-more", open(3));
    }
}
