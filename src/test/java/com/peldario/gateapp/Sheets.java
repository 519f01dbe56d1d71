package com.peldario.gateapp;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.peldario.gateapp.activity.MainActivity;
import com.peldario.gateapp.models.ChaptersModel;
import com.peldario.gateapp.utils.Variables;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import spreadsheet.SpreadsheetWebApp;

// Test helper: runs the spreadsheet stand-in, points the app's base URL setting at it, grants storage and waits for the app.
public final class Sheets {
    /**
     * Column order of every served Sheet1.csv. Rows passed to useSheet must follow it.
     */
    public static final String HEADERS = "Banners,BookTitle,BookImage,Category,Chapter,EPUB,PDF\n";
    /**
     * Started on first use and shared by all later calls in the JVM. It is never stopped.
     */
    private static SpreadsheetWebApp sample;

    public static SpreadsheetWebApp useSample() throws IOException {
        if (sample == null) {
            // Port 0 takes any free port; getUrl reports the one chosen.
            sample = new SpreadsheetWebApp(new File("stubs/sheets"), 0);
            sample.start();
        }
        // Set on every call, because useSheet may have pointed the property at another server.
        System.setProperty("gateapp.sheets.url", sample.getUrl());
        return sample;
    }

    // Serves a Sheet1 of the given rows instead of the sample.
    public static void useSheet(String rows) throws IOException {
        // Each call starts another server on a new temp folder.
        File folder = Files.createTempDirectory("sheet").toFile();
        // HEADERS ends in a newline, so the given rows begin on the second line. Each row needs
        // its own newline.
        Files.write(new File(folder, "Sheet1.csv").toPath(), (HEADERS + rows).getBytes(StandardCharsets.UTF_8));
        SpreadsheetWebApp webApp = new SpreadsheetWebApp(folder, 0);
        webApp.start();
        System.setProperty("gateapp.sheets.url", webApp.getUrl());
    }

    public static String file(String name) throws IOException {
        // Calling useSample also points the app's sheet URL back at the sample.
        return useSample().getUrl() + "files/" + name;
    }

    // Grants the storage permissions, and keeps external storage where Variables.APP_FOLDER was put, as on a device.
    public static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        // getParentFile drops the "GATE App" part, so APP_FOLDER resolves to the same path under
        // the moved root.
        ShadowEnvironment.setExternalStorageDirectory(new File(Variables.APP_FOLDER).getParentFile().toPath());
    }

    public static ChaptersModel chapter(String title, String pdf) {
        ChaptersModel chapter = new ChaptersModel();
        chapter.setChapterTitle(title);
        // ePub is always empty here; only the PDF path is set.
        chapter.setePub("");
        chapter.setPdf(pdf);
        return chapter;
    }

    // Opens the chapter menu of a row and picks an item, as a user would.
    public static void pick(View row, int itemId) {
        // The row must contain a menuBtn. The latest popup is taken to be the one this click
        // opened.
        row.findViewById(R.id.menuBtn).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
    }

    // Runs the main looper until the condition holds, while background threads do their work.
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds of 20 ms allow about 4 s of wall time and 4 s of looper time.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // Checked once more after the loop, so a condition that became true on the last round
        // still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    // MainActivity on the sample sheet, once its home screen has filled.
    public static MainActivity startMain() throws Exception {
        useSample();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> {
            // categoryTxt is null until a book row exists and empty until that row is bound.
            TextView categoryTxt = activity.findViewById(R.id.categoryTxt);
            return categoryTxt != null && categoryTxt.length() > 0;
        });
        return activity;
    }
}
