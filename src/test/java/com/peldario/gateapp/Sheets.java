package com.peldario.gateapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import spreadsheet.SpreadsheetWebApp;

// Test helper: runs the spreadsheet stand-in and points the app's base URL setting at it.
public final class Sheets {
    private static SpreadsheetWebApp sample;

    public static SpreadsheetWebApp useSample() throws IOException {
        if (sample == null) {
            sample = use(new File("stubs/sheets"));
        }
        System.setProperty("gateapp.sheets.url", sample.getUrl());
        return sample;
    }

    public static SpreadsheetWebApp use(File dataFolder) throws IOException {
        SpreadsheetWebApp webApp = new SpreadsheetWebApp(dataFolder, 0);
        webApp.start();
        System.setProperty("gateapp.sheets.url", webApp.getUrl());
        return webApp;
    }

    // Runs the main looper until the condition holds, while background threads do their work.
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
