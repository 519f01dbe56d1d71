/*
 * Robolectric tests of the bookmarks tab inside MainActivity. Bookmarks are stored as a JSON list
 * in shared prefs before the activity starts, because the tab reads them when it loads. The tests
 * then check the empty state, listing, opening a bookmark into PDFActivity, removal, search
 * filtering and downloads under the free limit. One test destroys the activity while a download is
 * still pending and asserts that no thread throws an uncaught exception. openTab keeps the
 * controller and the activity in fields for the test that called it.
 */
package com.peldario.gateapp.fragments;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.peldario.gateapp.R;
import com.peldario.gateapp.Sheets;
import com.peldario.gateapp.activity.MainActivity;
import com.peldario.gateapp.activity.PDFActivity;
import com.peldario.gateapp.models.ChaptersModel;
import com.peldario.gateapp.utils.SharedPrefsManager;
import com.peldario.gateapp.utils.Variables;

import java.io.File;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BookmarksFragmentTest {

    /**
     * Set by openTab, which every test calls first.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    private BookmarksFragment openTab(ChaptersModel... bookmarks) throws Exception {
        // With no bookmarks the pref is left unwritten, which gives the empty state.
        if (bookmarks.length > 0) {
            SharedPrefsManager.setBookmark(RuntimeEnvironment.getApplication(), new Gson().toJson(Arrays.asList(bookmarks)));
        }
        Sheets.useSample();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        activity.findViewById(R.id.bookmarkLayout).performClick();
        // The bookmarks tab is the second fragment in the manager, after the home tab at index 0.
        BookmarksFragment fragment = (BookmarksFragment) activity.getSupportFragmentManager().getFragments().get(1);
        Sheets.waitFor(fragment::isResumed);
        // Advancing the main looper 100 ms lets the list lay out its rows, so getChildAt finds
        // them.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        return fragment;
    }

    private static ChaptersModel chapter(String title, String pdf) throws Exception {
        return Sheets.chapter(title, Sheets.file(pdf));
    }

    @Test
    public void noBookmarksShowNoChapterTxt() throws Exception {
        assertEquals(View.VISIBLE, openTab().binding.noChapterTxt.getVisibility());
    }

    @Test
    public void tabListsOpensAndRemovesBookmarks() throws Exception {
        BookmarksFragment bookmarks = openTab(chapter("Arrays", "arrays.pdf"), chapter("Trees", "trees.pdf"));
        assertEquals(View.GONE, bookmarks.binding.noChapterTxt.getVisibility());
        assertEquals(2, bookmarks.chaptersAdapter.getItemCount());
        // Clicking the title in row 1 starts PDFActivity with that row's chapter, "Trees".
        bookmarks.binding.booksRecyclerView.getChildAt(1).findViewById(R.id.chapterTitle).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PDFActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Trees", intent.getStringExtra("chapter"));

        // Removing row 0 ("Arrays") updates both the adapter and the stored JSON, which no longer
        // contains "Arrays" (indexOf gives -1).
        Sheets.pick(bookmarks.binding.booksRecyclerView.getChildAt(0), R.id.bookmark);
        assertEquals("Bookmark Removed Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(1, bookmarks.chaptersAdapter.getItemCount());
        assertEquals(-1, SharedPrefsManager.getBookmark(activity).indexOf("Arrays"));
    }

    @Test
    public void searchFiltersBookmarksAndClosingRestoresThem() throws Exception {
        BookmarksFragment bookmarks = openTab(chapter("Arrays", "arrays.pdf"), chapter("Trees", "trees.pdf"));
        activity.findViewById(R.id.searchIcon).performClick();
        ((EditText) activity.findViewById(R.id.searchET)).setText("arr");
        Sheets.waitFor(() -> bookmarks.chaptersAdapter.getItemCount() == 1);
        activity.findViewById(R.id.closeSearchIcon).performClick();
        assertEquals(2, bookmarks.chaptersAdapter.getItemCount());
    }

    @Test
    public void downloadSavesIntoThePdfFolderWithinTheFreeLimit() throws Exception {
        Sheets.grantStorage();
        BookmarksFragment bookmarks = openTab(chapter("Arrays", "arrays.pdf"));
        // The download folder may be missing, or may hold files from other tests, so the count is
        // taken before the download and compared after it.
        int before = new File(Variables.PDF_DOWNLOAD_FOLDER).exists() ? new File(Variables.PDF_DOWNLOAD_FOLDER).list().length : 0;
        Sheets.pick(bookmarks.binding.booksRecyclerView.getChildAt(0), R.id.downloadPdf);
        Sheets.waitFor(() -> "File Saved Successfully.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 1, new File(Variables.PDF_DOWNLOAD_FOLDER).list().length);

        // A stored count of 3 reaches the free limit, so the next download shows the premium
        // string instead of saving a file.
        SharedPrefsManager.setTime(activity, "DOWNLOAD TIMES", 3);
        Sheets.pick(bookmarks.binding.booksRecyclerView.getChildAt(0), R.id.downloadPdf);
        assertEquals(activity.getString(R.string.become_a_premium_user_to_download), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingDuringADownloadIsSafe() throws Exception {
        Sheets.grantStorage();
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Uncaught exceptions from any thread are collected rather than ending the run. The
        // finally block restores the old handler for later tests.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        // Port 0 binds a free port that never answers, so the download hangs. The activity is
        // destroyed, then closing the socket makes the request fail after the screen is gone. The
        // sleep gives the background thread time to fail, and idle runs any callbacks it posted.
        try (ServerSocket silent = new ServerSocket(0)) {
            BookmarksFragment bookmarks = openTab(Sheets.chapter("Slow", "http://127.0.0.1:" + silent.getLocalPort() + "/slow.pdf"));
            Sheets.pick(bookmarks.binding.booksRecyclerView.getChildAt(0), R.id.downloadPdf);
            controller.pause().stop().destroy();
            silent.close();
            Thread.sleep(500);
            shadowOf(getMainLooper()).idle();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        // Comparing with an empty list makes a failure print the collected exceptions.
        assertEquals(new ArrayList<>(), crashes);
    }
}
