/*
 * Shows a PDF fetched from a URL passed in the launching intent, and offers two floating buttons:
 * one saves the file through the system download manager and one reads its text aloud. On create,
 * a background task opens an HTTP stream and hands it to the PDF viewer, which updates a page
 * counter as pages change. The speak button runs a second task that saves the PDF to the app
 * folder, extracts its text page by page, deletes the copy and builds a text-to-speech engine
 * whose init callback queues the text. Premium flags come from the preferences helper, and
 * counters in a private preferences file decide when interstitial ads appear.
 */
package com.peldario.gateapp.activity;

import android.Manifest;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.peldario.gateapp.R;
import com.peldario.gateapp.utils.Loading;
import com.peldario.gateapp.utils.SharedPrefsManager;
import com.peldario.gateapp.utils.Utils;
import com.peldario.gateapp.utils.Variables;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.clans.fab.FloatingActionButton;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

public class PDFActivity extends AppCompatActivity implements TextToSpeech.OnInitListener{

    PDFView pdf;
    String pdfLink;
    /**
     * Absolute path of the temporary copy used for text extraction; it is set just before that
     * copy is deleted, so it stays non-null afterwards and only marks that extraction has already
     * run.
     */
    String pdfPath;
    PdfReader pdfReader;
    Loading alert;
    /**
     * Blocking dialog for the initial stream fetch; the fetch task dismisses it on success and on
     * both failure paths.
     */
    ProgressDialog dialog;
    FloatingActionButton downloadFab;
    FloatingActionButton speakFab;
    TextToSpeech textToSpeech;
    /**
     * Text of every page, each followed by a newline; together with pdfPath it decides whether a
     * speak tap can reuse earlier extraction instead of downloading again.
     */
    StringBuilder text;
    private AdView mAdView;
    String chapter;
    TextView pdfPage;
    /**
     * Shared by every permission request in this activity; the result handler only shows a toast
     * and starts nothing.
     */
    private static final int PERMISSION_STORAGE_CODE = 1000;
    private static final String TAG = "MyTag";
    /**
     * Private preferences file holding "pdfTimes", shared by both buttons, and "times", used on
     * back press.
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);

        // A failure here only shows a toast; setup continues, so pdfLink or chapter can stay null.
        try {
            chapter = getIntent().getStringExtra("chapter");
            pdfLink = getIntent().getStringExtra("pdf");
        }catch (Exception e){
            Toast.makeText(this, "Some Error Occured, Please Try Again.", Toast.LENGTH_SHORT).show();
        }
        dialog = new ProgressDialog(this);
        dialog.setTitle("Loading...");
        dialog.setMessage("Opening Please Wait...");
        // Touching outside cannot close the dialog, so it stays until the fetch task ends.
        dialog.setCanceledOnTouchOutside(false);
        sharedPreferences = getApplicationContext().getSharedPreferences("PDFActivity", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        pdfPage = findViewById(R.id.pdfPageTxt);
        mAdView = findViewById(R.id.PDFAdView);
        if(SharedPrefsManager.getShowAds(this)) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            mAdView.setVisibility(View.VISIBLE);
        }else {
            mAdView.setVisibility(View.GONE);
        }
        alert = new Loading();
        downloadFab = findViewById(R.id.downloadBtn);
        speakFab = findViewById(R.id.textToSpeechBtn);
        // The day string, with day, abbreviated month and year in the default locale, is the key
        // for the daily download count, so each distinct day string has its own count.
        Date c = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
        final String formattedDate = df.format(c);

        Log.d(TAG, "onCreate: "+formattedDate);
        // On Download Button Click, Check If Permission is Granted, if not then Request for Permission, else download the PDF file into Documents.
        downloadFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Users allowed to download skip the daily limit below.
                if(SharedPrefsManager.getAllowDownload(PDFActivity.this)) {
                    // Runtime permission is checked only from API 23. When it is missing, this tap
                    // only asks for it; nothing is downloaded, and the result handler does not
                    // start the download either, so the user must tap again.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                            String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                            requestPermissions(permission, PERMISSION_STORAGE_CODE);
                        } else {
                            startDownloading();
                        }
                    } else {
                        startDownloading();
                    }
                    if(SharedPrefsManager.getShowAds(PDFActivity.this)) {
                        // The counter alternates: a tap at 0 stores 1 and shows nothing, the next
                        // tap sees 1, shows an interstitial and stores 0, so every second tap
                        // shows an ad.
                        if (sharedPreferences.getInt("pdfTimes", 0) == 1) {
                            Utils.showInterstitialAdWithLoading(PDFActivity.this, new Utils.InterstitialAdsCallback() {
                                @Override
                                public void onAdFailedToLoad() {
                                }

                                @Override
                                public void onAdDismissed() {
                                }

                                @Override
                                public void onAdLoaded() {
                                }
                            });
                            editor.putInt("pdfTimes", 0);
                        } else {
                            editor.putInt("pdfTimes", sharedPreferences.getInt("pdfTimes", 0) + 1);
                        }
                        editor.apply();

                    }
                }
                else {
                    // Stored counts 0, 1 and 2 pass, which allows three downloads per day string;
                    // the count rises only when a download is actually queued, not when permission
                    // is requested.
                    if(SharedPrefsManager.getTime(PDFActivity.this, formattedDate)<=2) {
                        // Downloads without premium are counted per day.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                                String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                requestPermissions(permission, PERMISSION_STORAGE_CODE);
                            } else {
                                startDownloading();
                                SharedPrefsManager.setTime(PDFActivity.this, formattedDate, SharedPrefsManager.getTime(PDFActivity.this, formattedDate) + 1);
                            }
                        } else {
                            startDownloading();
                            SharedPrefsManager.setTime(PDFActivity.this, formattedDate, SharedPrefsManager.getTime(PDFActivity.this, formattedDate) + 1);
                        }
                        // Same alternating "pdfTimes" counter as the premium branch, so ads follow
                        // the same every-second-tap pattern.
                        if(SharedPrefsManager.getShowAds(PDFActivity.this)) {
                            if (sharedPreferences.getInt("pdfTimes", 0) == 1) {
                                Utils.showInterstitialAdWithLoading(PDFActivity.this, new Utils.InterstitialAdsCallback() {
                                    @Override
                                    public void onAdFailedToLoad() {
                                    }

                                    @Override
                                    public void onAdDismissed() {
                                    }

                                    @Override
                                    public void onAdLoaded() {
                                    }
                                });
                                editor.putInt("pdfTimes", 0);
                            } else {
                                editor.putInt("pdfTimes", sharedPreferences.getInt("pdfTimes", 0) + 1);
                            }
                            editor.apply();

                        }
                    }else {
                        Toast.makeText(PDFActivity.this, "For downloading more than 3 PDF in 1 day become a PREMIUM USER.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        speakFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Speaking is gated by the premium flag; otherwise only a toast is shown.
                if(SharedPrefsManager.getSpeakEnabled(PDFActivity.this)) {
                    if (textToSpeech != null) {
                        // A tap while the engine is talking acts as stop, and the queued chunks
                        // are dropped.
                        if (textToSpeech.isSpeaking()) {
                            textToSpeech.stop();
                        } else {
                            // With no extracted text yet, the PDF has to be fetched to a file and
                            // read back, so both read and write storage permissions are needed.
                            if (text == null || pdfPath == null) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                                        String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                                        requestPermissions(permission, PERMISSION_STORAGE_CODE);
                                    } else {
                                        (new TextToSpeechTask()).execute(pdfLink);
                                    }
                                } else {
                                    (new TextToSpeechTask()).execute(pdfLink);
                                }
                            } else {
                                // Cached text is reused on the existing engine without another
                                // download.
                                Log.d(TAG, "onClick: Speaking");
                                speech(String.valueOf(text), textToSpeech);
                            }
                        }
                    }
                    //TextToSpeech For the First Time
                    else {
                        // The engine is null on first use and after onPause released it; in both
                        // cases the file is fetched and extracted again even when text is already
                        // cached.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                                String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                                requestPermissions(permission, PERMISSION_STORAGE_CODE);
                            } else {
                                (new TextToSpeechTask()).execute(pdfLink);

                            }
                        } else {
                            (new TextToSpeechTask()).execute(pdfLink);
                        }


                    }
                }
                else {
                    Toast.makeText(PDFActivity.this, "Become a PREMIUM USER to avail this feature.", Toast.LENGTH_SHORT).show();
                }
                // Runs on every speak tap, including when speaking is not enabled, so this button
                // also advances the "pdfTimes" counter shared with the download button.
                if(SharedPrefsManager.getShowAds(PDFActivity.this)) {
                    if(sharedPreferences.getInt("pdfTimes",0)==1){
                        Utils.showInterstitialAdWithLoading(PDFActivity.this, new Utils.InterstitialAdsCallback() {
                            @Override
                            public void onAdFailedToLoad() {

                            }

                            @Override
                            public void onAdDismissed() {

                            }

                            @Override
                            public void onAdLoaded() {

                            }
                        });
                        editor.putInt("pdfTimes",0);
                    }else {
                        editor.putInt("pdfTimes",sharedPreferences.getInt("pdfTimes",0)+1);
                    }
                    editor.apply();

                }
            }
        });
        pdf = findViewById(R.id.pdfViewer);
        // The dialog is shown before the fetch starts and is closed from RetrievePdfStream.
        dialog.show();
        (new RetrievePdfStream()).execute(pdfLink);
    }

    /**
     * Queues the PDF link with the system download manager over Wi-Fi or mobile data into the
     * public Documents folder; enqueue returns at once and the system shows a notification that
     * stays after completion.
     */
    private void startDownloading() {
        String url = pdfLink;
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setTitle("Download");
        request.setDescription("Downloading The PDF File.");
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The saved file name comes from the chapter extra plus ".pdf".
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOCUMENTS, chapter+".pdf");
        DownloadManager manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case PERMISSION_STORAGE_CODE:{
                // Only the first result is checked; the speak button asks for two permissions, so
                // its toast reflects the write permission alone.
                if(grantResults.length>0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
                    Toast.makeText(this, "Permission Granted.", Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(this, "Permission Denied.", Toast.LENGTH_SHORT).show();
                }
            }
            break;
        }
    }

    /**
     * Fetches the PDF over HTTP off the main thread and loads the resulting stream into the viewer
     * on the main thread.
     */
    class RetrievePdfStream extends AsyncTask<String, Void, InputStream>{

        @Override
        protected InputStream doInBackground(String... strings) {
            InputStream inputStream = null;
            try {
                URL url = new URL(strings[0]);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                // Any status other than 200 leaves the stream null, which onPostExecute turns into
                // a toast and closing the activity.
                if(urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK){
                    inputStream = new BufferedInputStream(urlConnection.getInputStream());
                    Log.d(TAG, "\n\n Success\n");
                }
            } catch (IOException e) {
                // On an I/O error the dialog is dismissed and the activity finished from here, and
                // the null result sends onPostExecute down its null branch too.
                dialog.dismiss();
                Log.d(TAG, "\n\ndoInBackground: "+e.getMessage());
                finish();
                return null;
            }
            return inputStream;
        }

        @Override
        protected void onPostExecute(InputStream inputStream) {
            Log.d(TAG, "\n\nSuccess Again\n "+inputStream);
            if (inputStream == null) {
                dialog.dismiss();
                Toast.makeText(PDFActivity.this, "Some Error Occured, Please Try Again.", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            pdf.fromStream(inputStream)
                    .enableSwipe(true)
                    .defaultPage(0)
                    .enableDoubletap(true)
                    .onPageChange(new OnPageChangeListener() {
                        @Override
                        public void onPageChanged(int currentPage, int pages) {
                            // The listener's page index starts at 0, so the first of 12 pages
                            // shows "1 / 12".
                            pdfPage.setText(currentPage+1+" / "+pages);

                        }
                    })
                    .load();
            pdf.fitToWidth();
            dialog.dismiss();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // Back press uses its own "times" counter, alternating like "pdfTimes": every second back
        // press with ads on shows an interstitial.
        if(SharedPrefsManager.getShowAds(this)){
            if(sharedPreferences.getInt("times",0)==1){
                // On this path closing waits for the ad callbacks: the activity finishes when the
                // ad fails to load or is dismissed, not when it loads.
                Utils.showInterstitialAdWithLoading(this, new Utils.InterstitialAdsCallback() {
                    @Override
                    public void onAdFailedToLoad() {
                        finish();
                    }

                    @Override
                    public void onAdDismissed() {
                        finish();
                    }

                    @Override
                    public void onAdLoaded() {
                    }
                });
                editor.putInt("times",0);
                editor.apply();
            }else {
                editor.putInt("times",sharedPreferences.getInt("times",0)+1);
                editor.apply();
                finish();
            }
        }else {
            finish();
        }
    }

    /**
     * Downloads the PDF to a timestamped file with a percentage dialog, then extracts its text and
     * creates a fresh speech engine whose init callback starts speaking.
     */
    class TextToSpeechTask extends AsyncTask<String, Integer, String> {
        // Set up progress before call
        ProgressDialog dialog;
        String currentTimeMills;
        @Override
        protected void onPreExecute()
        {
            // before making http calls
            dialog = new ProgressDialog(PDFActivity.this);
            dialog.setMessage("Preparing Text To Speech");
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setMax(100);
            dialog.setProgress(0);
            dialog.show();
            // The millisecond timestamp names the temporary file, and onPostExecute rebuilds the
            // same path from it.
            currentTimeMills = String.valueOf(System.currentTimeMillis());
        }
        @Override
        protected String doInBackground(String... paths) {
            String value = paths[0];
            //Save the file into Folder
            int count;
            try {
                URL url = new URL(value);
                URLConnection urlConnection = url.openConnection();
                urlConnection.connect();
                //Size of File
                int lengthOfFile = urlConnection.getContentLength();
                // The bytes are read through a second connection opened by openStream, buffered in
                // 8192-byte blocks.
                InputStream inputStream = new BufferedInputStream(url.openStream(), 8192);
                Variables.makeDir(Variables.APP_FOLDER);
                byte data[] = new byte[1024];
                // The file goes to the app folder created just above, named with the timestamp and
                // ".pdf".
                FileOutputStream fileOutputStream = new FileOutputStream(Variables.APP_FOLDER+currentTimeMills+".pdf");
                int total = 0;
                while ((count=inputStream.read(data)) != -1) {
                    total += count;
                    fileOutputStream.write(data,0,count);
                    //Percent of Completion
                    int progress = (int) ((total*100L)/lengthOfFile);
                    publishProgress(progress);
                }
                //Closing Files
                fileOutputStream.flush();
                fileOutputStream.close();
                inputStream.close();

            }catch (MalformedURLException e){
                Log.d(TAG, e.getMessage()+" "+e.getCause()+e.getLocalizedMessage());
                return null;
            }
            catch (IOException e){
                Log.d(TAG, "IO "+e.getMessage()+" "+e.getCause()+e.getLocalizedMessage());
                return null;
            }
            // Any non-null string means success to onPostExecute; the message itself is only
            // logged.
            return "Download Completed  "+paths[0];
        }

        @Override
        protected void onProgressUpdate(final Integer... values) {
            dialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(String res) {
            // The dialog is hidden before either outcome, so it disappears on failure as well.
            dialog.hide();
            if (res == null) {
                Toast.makeText(PDFActivity.this, "Failed To Prepare Text To Speech.", Toast.LENGTH_SHORT).show();
                return;
            }
            Log.d(TAG, res);
            File file = new File(Variables.APP_FOLDER+currentTimeMills+".pdf");
            pdfPath = file.getAbsolutePath();
            Log.d(TAG, "onCreate: "+pdfPath);

            try {

                text = new StringBuilder();
                PdfReader reader = new PdfReader(pdfPath);
                int n = reader.getNumberOfPages();
                // The extractor numbers pages from 1, hence i + 1 for the zero-based loop.
                for (int i = 0; i < n; i++) {
                    text.append(PdfTextExtractor.getTextFromPage(reader, i + 1)).append("\n"); //Extracting the content from the different pages
                }
                Log.d(TAG, "\n\nonCreate: Final Text "+text);
                reader.close();
                // The copy is deleted only after the reader is closed; the extracted text is all
                // that is kept.
                file.delete();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any earlier engine is shut down before being replaced; the new one
                        // reports to onInit on this activity, which speaks the text.
                        if (textToSpeech != null) {
                            textToSpeech.shutdown();
                        }
                        textToSpeech = new TextToSpeech(getApplicationContext(), PDFActivity.this);
                    }
                });

            }catch (Exception e){
                // Extraction errors are logged and toasted and no new engine is created, so
                // nothing is spoken.
                Log.d(TAG, "onCreate: Error : "+e.getMessage());
                Toast.makeText(PDFActivity.this, "Failed To Prepare Text To Speech.", Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    public void onInit(int status) {
        // Runs once per engine created by the speech task, which always fills text before creating
        // it.
        if(status == TextToSpeech.SUCCESS){
            HashSet<String> features = new HashSet<String>();
            features.add("male");
            // A fixed voice with US English locale, high quality and low latency, tagged with the
            // single feature "male".
            Voice v = new Voice("en-us-x-sfg#male_2-local",new Locale("en","US"),Voice.QUALITY_HIGH,Voice.LATENCY_LOW,true,features);
            textToSpeech.setVoice(v);

            // Rate and pitch of 0.9 are slightly below the engine's normal value of 1.0.
            textToSpeech.setSpeechRate(0.9f);
            textToSpeech.setPitch(0.9f);
            textToSpeech.setLanguage(Locale.US);
            // setVoice is called a second time only to log its return code.
            Log.d(TAG, "onInit: "+textToSpeech.setVoice(v));
            speech(String.valueOf(text),textToSpeech);

        }
        else {
            Log.d(TAG, "Initialization Failed!");
        }
    }

    // Queues the text in chunks of 20 characters; the remainder is queued once a chunk runs past the end.
    private void speech(String text,TextToSpeech textToSpeech){
        String s;
        int i = 0;
        int j = 20;
        // The loop ends only through the catch block, when the next 20-character window passes the
        // end of the text.
        while(true) {
            Log.e("in loop", "" + i);
            try {
                // For 45 characters, [0,20) and [20,40) are queued, then substring(40,60) throws
                // and the catch queues [40,45).
                s = text.substring(i, j);
                HashMap<String, String> utteranceParams = new HashMap();
                // The chunk text is its own utterance id, so identical chunks share an id.
                utteranceParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, s);
                textToSpeech.speak(s, TextToSpeech.QUEUE_ADD, utteranceParams);
                i = i + 20;
                j = j + 20;
            } catch (Exception e) {
                // When the length is an exact multiple of 20, this queues an empty string.
                textToSpeech.speak(text.substring(i, text.length()), TextToSpeech.QUEUE_ADD, null,null);
                break;
            }
        }
    }

    @Override
    public void onPause() {
        // Releases the engine on every pause; the next speak tap then finds it null and fetches
        // and extracts the PDF again.
        if(textToSpeech!=null){
            textToSpeech.stop();
            textToSpeech.shutdown();
            textToSpeech = null;
        }
        super.onPause();
    }
}
