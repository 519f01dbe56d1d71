/*
 * Provides shared constants and static helpers: folder paths under external storage, result codes
 * for downloads, directory creation, an HTTP download into a file, and permission checks. The
 * folder paths are computed once, when the class is first loaded, from the external storage
 * directory at that moment.
 */
package com.peldario.gateapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Variables {

    private static final String TAG = "MyTag";

    public static final String APP_FOLDER = Environment.getExternalStorageDirectory().getAbsolutePath() + "/GATE App/";
    /**
     * Both download folders end in "/", so a file name can be appended directly, as in
     * PDF_DOWNLOAD_FOLDER + "arrays.pdf".
     */
    public static final String PDF_DOWNLOAD_FOLDER = APP_FOLDER + "PDF Downloads/";
    public static final String EPUB_DOWNLOAD_FOLDER = APP_FOLDER + "ePub Downloads/";

    /**
     * downloadFileFromServer returns one of these instead of throwing, and callers compare against
     * them.
     */
    public static final int SUCCESS_RESULT = 1;
    public static final int FAILED_RESULT = 0;

    public static boolean makeDir(String path) {
        File dir = new File(path);
        // Returns true if the directory already exists or if it and all missing parents were
        // created. Returns false if path names a plain file or creation fails.
        return dir.isDirectory() || dir.mkdirs();
    }

    // Saves the file at url into path; runs off the main thread.
    public static int downloadFileFromServer(String path, String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Any status other than 200 fails before the output file is opened, so nothing is
            // written to path.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.d(TAG, "downloadFileFromServer: " + connection.getResponseCode() + " " + url);
                return FAILED_RESULT;
            }
            // try-with-resources closes both streams even if a read or write throws. That
            // IOException then reaches the catch below and returns FAILED_RESULT, and a partly
            // written file may remain at path.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(path)) {
                byte[] buffer = new byte[8192];
                int count;
                // read returns -1 at end of stream. Each chunk of up to 8192 bytes is written with
                // its actual count, so a short final chunk is not padded.
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            }
            return SUCCESS_RESULT;
        } catch (IOException e) {
            Log.d(TAG, "downloadFileFromServer: " + e.getMessage());
            return FAILED_RESULT;
        } finally {
            // Runs on success, on failure and on the early return, releasing the connection in
            // every case.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public static boolean checkPermissionAccess(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
