/*
 * Robolectric tests of the PDF screen. They cover the page counter, the error toast and finish for
 * a missing file, the free user's daily download cap, and text-to-speech for premium users only.
 * Each test builds PDFActivity from an intent whose "chapter" and "pdf" extras name a sample sheet
 * file. The speech tests press the speech button and then call the new engine's init listener
 * themselves with SUCCESS. The activity only starts speaking after that call, and the shadow
 * engine records what it is asked to say.
 */
package com.peldario.gateapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import com.peldario.gateapp.R;
import com.peldario.gateapp.Sheets;
import com.peldario.gateapp.utils.SharedPrefsManager;
import com.peldario.gateapp.utils.Variables;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PDFActivityTest {

    /**
     * setup() drives the activity through create, start and resume. The controller is returned,
     * not the activity, so a test can later pause and resume the same screen.
     */
    private static ActivityController<PDFActivity> start(String chapter, String pdf) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PDFActivity.class)
                .putExtra("chapter", chapter)
                .putExtra("pdf", Sheets.file(pdf));
        return Robolectric.buildActivity(PDFActivity.class, intent).setup();
    }

    private static PDFActivity open(String chapter, String pdf) throws Exception {
        PDFActivity activity = start(chapter, pdf).get();
        // The page label stays empty until the PDF has been rendered, so a non-empty label marks a
        // loaded document.
        Sheets.waitFor(() -> ((TextView) activity.findViewById(R.id.pdfPageTxt)).length() > 0);
        return activity;
    }

    /**
     * previous is the engine seen before the click, or null on a first press. Waiting for the last
     * instance to differ from it ensures the click built a fresh engine rather than reusing the
     * old one.
     */
    private static ShadowTextToSpeech speakAndInit(PDFActivity activity, TextToSpeech previous) throws Exception {
        activity.findViewById(R.id.textToSpeechBtn).performClick();
        Sheets.waitFor(() -> ShadowTextToSpeech.getLastTextToSpeechInstance() != previous);
        ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        speech.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return speech;
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        // listFiles returns null for a plain file or a missing path, so an empty array is used and
        // recursion stops there. The delete below then removes the file or the directory, which is
        // now empty.
        for (File child : children == null ? new File[0] : children) {
            deleteTree(child);
        }
        file.delete();
    }

    @Test
    public void showsTheFirstPageOfAll() throws Exception {
        PDFActivity activity = open("Arrays", "arrays.pdf");
        // "1 / 2" is the first page of the two-page sample.
        assertEquals("1 / 2", ((TextView) activity.findViewById(R.id.pdfPageTxt)).getText().toString());
    }

    @Test
    public void missingPdfSaysSoAndCloses() throws Exception {
        PDFActivity activity = start("Missing", "missing.pdf").get();
        // On failure the activity finishes itself, so waiting on isFinishing means the error path
        // has run before the toast is read.
        Sheets.waitFor(activity::isFinishing);
        assertEquals("Some Error Occured, Please Try Again.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void freeUserDownloadsThreeADayIntoDocuments() throws Exception {
        Sheets.grantStorage();
        SimpleDateFormat day = new SimpleDateFormat("dd-MMM-yyyy");
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        // A record for yesterday already at the limit of 3 must not block today. Of the four
        // clicks below, three become download requests and the fourth only shows the premium
        // toast.
        SharedPrefsManager.setTime(RuntimeEnvironment.getApplication(), day.format(yesterday.getTime()), 3);
        PDFActivity activity = open("Linked Lists", "linked-lists.pdf");
        for (int i = 0; i < 4; i++) {
            activity.findViewById(R.id.downloadBtn).performClick();
        }
        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(3, downloads.getRequestCount());
        // Index 1 is the second request. Each request uses the same sheet URL and saves into
        // Documents under the chapter title plus ".pdf".
        DownloadManager.Request request = downloads.getRequest(1);
        assertEquals(Sheets.file("linked-lists.pdf"), shadowOf(request).getUri().toString());
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/Documents/Linked Lists.pdf"));
        assertEquals("For downloading more than 3 PDF in 1 day become a PREMIUM USER.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void speechIsForPremiumUsers() throws Exception {
        PDFActivity activity = open("Arrays", "arrays.pdf");
        activity.findViewById(R.id.textToSpeechBtn).performClick();
        assertEquals("Become a PREMIUM USER to avail this feature.", ShadowToast.getTextOfLatestToast());
        // A free user gets the toast only, and no speech engine is created at all.
        assertEquals(null, ShadowTextToSpeech.getLastTextToSpeechInstance());
    }

    @Test
    public void premiumUserHearsThePdfInChunksOnAFreshInstall() throws Exception {
        SharedPrefsManager.setIsPremiumUser(RuntimeEnvironment.getApplication(), true);
        Sheets.grantStorage();
        // Removing the app folder gives a first-run state, so speech must work without files saved
        // by earlier runs.
        deleteTree(new File(Variables.APP_FOLDER));
        ActivityController<PDFActivity> controller = start("Arrays", "arrays.pdf");
        ShadowTextToSpeech speech = speakAndInit(controller.get(), null);
        List<String> chunks = speech.getSpokenTextList();
        // The text is spoken in more than five pieces of at most 20 characters each. Joined again,
        // they give the chapter title, a newline, then the PDF text.
        assertTrue(chunks.size() > 5);
        for (String chunk : chunks) {
            assertTrue(chunk, chunk.length() <= 20);
        }
        String spoken = String.join("", chunks);
        assertTrue(spoken, spoken.startsWith("Arrays\nAn array stores elements"));
        assertTrue(spoken, spoken.contains("every later element, which takes linear"));

        // Leaving the screen shuts the engine down; back on it, a press speaks through a new one.
        controller.pause().resume();
        // The engine from the first press is passed as previous, so the wait only ends once resume
        // and a second press have created another one. That new engine speaks the same pieces.
        ShadowTextToSpeech again = speakAndInit(controller.get(), ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertEquals(chunks, again.getSpokenTextList());
    }
}
