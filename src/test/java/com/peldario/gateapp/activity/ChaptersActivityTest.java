/*
 * Robolectric tests for ChaptersActivity, started with a book title and chapters whose PDF
 * addresses point at files served by the sample sheet server. They cover opening a PDF, search,
 * storing a bookmark only once, the free-user limit of three downloads, the storage permission
 * request and its refusal, failed and interrupted downloads, and sharing a downloaded PDF through
 * a content provider. Every test builds its own activity. Tests that download first call
 * grantStorage, so files land under Variables.APP_FOLDER.
 */
package com.peldario.gateapp.activity;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.peldario.gateapp.R;
import com.peldario.gateapp.Sheets;
import com.peldario.gateapp.models.ChaptersModel;
import com.peldario.gateapp.utils.SharedPrefsManager;
import com.peldario.gateapp.utils.Variables;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChaptersActivityTest {

    /**
     * Returns the controller after setup, so tests that later drive the lifecycle, such as pausing
     * and destroying, can keep it; start just takes the activity.
     */
    private static ActivityController<ChaptersActivity> controller(ChaptersModel... chapters) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChaptersActivity.class)
                .putExtra("title", "Data Structures")
                .putExtra("chapters", new ArrayList<>(java.util.Arrays.asList(chapters)));
        return Robolectric.buildActivity(ChaptersActivity.class, intent).setup();
    }

    private static ChaptersActivity start(ChaptersModel... chapters) {
        return controller(chapters).get();
    }

    private static ChaptersActivity startSample() throws Exception {
        // Sheets.file starts the sample server if needed and returns that file's URL, so row 0 is
        // Arrays and row 1 is Trees.
        return start(Sheets.chapter("Arrays", Sheets.file("arrays.pdf")), Sheets.chapter("Trees", Sheets.file("trees.pdf")));
    }

    @Test
    public void chapterTitleAndPdfIconOpenThePdf() throws Exception {
        ChaptersActivity activity = startSample();
        View row = activity.binding.booksRecyclerView.getChildAt(1);
        // Tapping either the title or the PDF icon of row 1 must start PDFActivity with the
        // chapter title and the unchanged PDF address.
        for (int id : new int[]{R.id.chapterTitle, R.id.pdfIcon}) {
            row.findViewById(id).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(PDFActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals("Trees", intent.getStringExtra("chapter"));
            assertEquals(Sheets.file("trees.pdf"), intent.getStringExtra("pdf"));
        }
    }

    @Test
    public void searchFiltersChaptersAndClosingRestoresThem() throws Exception {
        ChaptersActivity activity = startSample();
        activity.binding.searchIcon.performClick();
        ((EditText) activity.binding.searchET).setText("tre");
        Sheets.waitFor(() -> activity.chaptersAdapter.getItemCount() == 1);
        ((EditText) activity.binding.searchET).setText("");
        assertEquals(2, activity.chaptersAdapter.getItemCount());
        ((EditText) activity.binding.searchET).setText("tre");
        Sheets.waitFor(() -> activity.chaptersAdapter.getItemCount() == 1);
        activity.binding.closeSearchIcon.performClick();
        assertEquals(2, activity.chaptersAdapter.getItemCount());
        // Closing search must both restore the list and hide the search bar.
        assertEquals(View.GONE, activity.binding.searchBar.getVisibility());
    }

    @Test
    public void bookmarkIsAddedOnce() throws Exception {
        ChaptersActivity activity = startSample();
        Sheets.pick(activity.binding.booksRecyclerView.getChildAt(0), R.id.bookmark);
        assertEquals("Bookmark Added Successfully", ShadowToast.getTextOfLatestToast());
        Sheets.pick(activity.binding.booksRecyclerView.getChildAt(0), R.id.bookmark);
        assertEquals("Bookmark Already Added.", ShadowToast.getTextOfLatestToast());
        String bookmarks = SharedPrefsManager.getBookmark(activity);
        // Splitting the stored JSON on "chapterTitle" gives one more part than there are
        // occurrences. A result of 1 means the second pick on the same row added nothing.
        assertEquals(1, bookmarks.split("chapterTitle").length - 1);
        assertTrue(bookmarks.contains("\"chapterTitle\":\"Arrays\""));
    }

    @Test
    public void freeUserDownloadsThreeChaptersThenIsAskedToBecomePremium() throws Exception {
        Sheets.grantStorage();
        File downloads = new File(Variables.APP_FOLDER + "Downloads");
        // Deletes files from earlier runs so the folder holds exactly the three downloads below.
        // listFiles is only called when the folder exists.
        for (File old : downloads.exists() ? downloads.listFiles() : new File[0]) {
            old.delete();
        }
        ChaptersActivity activity = startSample();
        for (int i = 1; i <= 3; i++) {
            Sheets.pick(activity.binding.booksRecyclerView.getChildAt(0), R.id.downloadPdf);
            int times = i;
            // The counter stored under "DOWNLOAD TIMES" must reach 1, 2 and 3 in turn. times
            // copies i because the lambda needs an effectively final value.
            Sheets.waitFor(() -> SharedPrefsManager.getTime(activity, "DOWNLOAD TIMES") == times);
            assertEquals("File Saved Successfully.", ShadowToast.getTextOfLatestToast());
        }
        File[] saved = downloads.listFiles();
        assertEquals(3, saved.length);
        // All three downloads are the Arrays chapter, so whichever file listFiles returns first
        // must hold the same bytes as arrays.pdf.
        assertArrayEquals(Files.readAllBytes(new File("stubs/sheets/files/arrays.pdf").toPath()), Files.readAllBytes(saved[0].toPath()));
        Sheets.pick(activity.binding.booksRecyclerView.getChildAt(0), R.id.downloadPdf);
        // A fourth attempt shows the premium prompt instead of downloading.
        assertEquals(activity.getString(R.string.become_a_premium_user_to_download), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadAsksForStorageFirstAndSaysWhenRefused() throws Exception {
        ChaptersActivity activity = startSample();
        Sheets.pick(activity.binding.booksRecyclerView.getChildAt(0), R.id.downloadPdf);
        // Storage is not granted here, so picking download must request both storage permissions.
        // The test then answers request code 1 with two denials.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE}, asked);
        activity.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("Permissions Are Required.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, SharedPrefsManager.getTime(activity, "DOWNLOAD TIMES"));
    }

    @Test
    public void failedDownloadSaysSo() throws Exception {
        Sheets.grantStorage();
        // missing.pdf has no file in the sample folder. The download must fail with a toast and
        // leave the counter at zero.
        ChaptersActivity activity = start(Sheets.chapter("Missing", Sheets.file("missing.pdf")));
        Sheets.pick(activity.binding.booksRecyclerView.getChildAt(0), R.id.downloadPdf);
        Sheets.waitFor(() -> "Failed To Prepare File To Download.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, SharedPrefsManager.getTime(activity, "DOWNLOAD TIMES"));
    }

    @Test
    public void leavingDuringADownloadClosesItsDialog() throws Exception {
        Sheets.grantStorage();
        // Port 0 picks a free port. The socket never accepts or answers, so the download stays
        // waiting for a response until the socket is closed.
        try (ServerSocket silent = new ServerSocket(0)) {
            ActivityController<ChaptersActivity> controller = controller(Sheets.chapter("Slow", "http://127.0.0.1:" + silent.getLocalPort() + "/slow.pdf"));
            Sheets.pick(controller.get().binding.booksRecyclerView.getChildAt(0), R.id.downloadPdf);
            assertTrue(controller.get().dialog.isShowing());
            controller.pause().stop().destroy();
            // Destroying the activity mid-download must dismiss its progress dialog. Closing the
            // silent socket afterwards lets the background download fail and still post the
            // failure toast.
            assertFalse(controller.get().dialog.isShowing());
            silent.close();
            Sheets.waitFor(() -> "Failed To Prepare File To Download.".equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    @Test
    public void shareHandsTheSavedPdfToAShareIntent() throws Exception {
        Sheets.grantStorage();
        ChaptersActivity activity = startSample();
        Sheets.pick(activity.binding.booksRecyclerView.getChildAt(1), R.id.sharePDF);
        // The share flow downloads first, so the test waits until an activity has been started.
        Sheets.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI must come from the app's provider authority. Its last path segment names
        // the file under APP_FOLDER, whose bytes must match trees.pdf.
        assertEquals("com.peldario.gateapp.provider", uri.getAuthority());
        File shared = new File(Variables.APP_FOLDER, uri.getLastPathSegment());
        assertArrayEquals(Files.readAllBytes(new File("stubs/sheets/files/trees.pdf").toPath()), Files.readAllBytes(shared.toPath()));
    }
}
