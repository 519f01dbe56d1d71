/*
 * Shows the chapter list handed over in the "title" and "chapters" intent extras and lets the user
 * search, open, bookmark, download or share each chapter. Search filters titles case-insensitively
 * on a worker thread and hands the result to the adapter on the UI thread, keeping only the newest
 * search. Each chapter's popup menu leads to addToBookmarks, which merges the chapter into a JSON
 * list kept in shared preferences, or to downloadFile and shareFile, which fetch the PDF on a
 * worker thread behind the shared progress dialog. Share copies are recorded in filesToDelete and
 * removed in onDestroy, while downloads are kept.
 */
package com.peldario.gateapp.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.peldario.gateapp.R;
import com.peldario.gateapp.adapters.ChaptersAdapter;
import com.peldario.gateapp.databinding.ActivityChaptersBinding;
import com.peldario.gateapp.models.ChaptersModel;
import com.peldario.gateapp.utils.Loading;
import com.peldario.gateapp.utils.SharedPrefsManager;
import com.peldario.gateapp.utils.Utils;
import com.peldario.gateapp.utils.Variables;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("FieldCanBeLocal")
public class ChaptersActivity extends AppCompatActivity implements ChaptersAdapter.OnItemClickListener {

    private static final String TAG = "MyTag";
    /**
     * Request code sent with the storage permission requests; onRequestPermissionsResult reacts
     * only to this value.
     */
    private final int PermissionsCode = 1;
    ActivityChaptersBinding binding;
    /**
     * Paths of temporary share copies; onDestroy deletes each one that still exists.
     */
    List<String> filesToDelete;
    private AdView mAdView;
    /**
     * Full chapter list from the intent; searches filter from it and resetSearch restores it, so
     * it is never replaced by a filtered list.
     */
    ArrayList<ChaptersModel> chaptersList;
    ChaptersAdapter chaptersAdapter;
    Loading alert;
    /**
     * Most recently started search thread, or null after a reset; a search result is shown only
     * while its thread is still this one.
     */
    Thread searchThread;
    String title;
    /**
     * Single progress dialog reused by sharing and downloading, which each set its message before
     * showing it.
     */
    ProgressDialog dialog;
    int downloadId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityChaptersBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // If reading the extras throws, an empty list is used instead and the screen opens blank
        // with a toast.
        try {
            this.title = getIntent().getStringExtra("title");
            binding.titleText.setText(this.title);
            chaptersList = (ArrayList<ChaptersModel>) getIntent().getSerializableExtra("chapters");
        } catch (Exception ex) {
            Toast.makeText(this, "Some Error Occurred, Please Try Again.", Toast.LENGTH_SHORT).show();
            chaptersList = new ArrayList<>();
        }
        filesToDelete = new ArrayList<>();
        alert = new Loading();
        // The banner is loaded only when the stored ads flag is set; otherwise GONE removes it
        // from the layout so it takes no space.
        if (SharedPrefsManager.getShowAds(this)) {
            AdRequest adRequest = new AdRequest.Builder().build();
            binding.chaptersAdView.loadAd(adRequest);
            binding.chaptersAdView.setVisibility(View.VISIBLE);
        } else {
            binding.chaptersAdView.setVisibility(View.GONE);
        }
        chaptersAdapter = new ChaptersAdapter(ChaptersActivity.this, chaptersList, this);
        binding.booksRecyclerView.setLayoutManager(new LinearLayoutManager(ChaptersActivity.this));
        binding.booksRecyclerView.setAdapter(chaptersAdapter);
        binding.searchBar.setVisibility(View.GONE);
        binding.searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.searchBar.setVisibility(View.VISIBLE);
            }
        });
        binding.closeSearchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.searchBar.setVisibility(View.GONE);
                resetSearch();
            }
        });
        binding.backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Each keystroke starts a full search with the whole field text, so typing "alg" starts
        // three searches and only the last one's result is displayed.
        binding.searchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                searchChapter(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Cancelable with back but not by a tap outside, so a stray touch does not hide the dialog
        // while a file is being fetched.
        dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("Preparing ePub File");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);

        // Turns off the adapter's shimmer flag and redraws, since the chapters are already present
        // from the intent.
        chaptersAdapter.SHOW_SHIMMER = false;
        chaptersAdapter.notifyDataSetChanged();
        // The "times" counter counts opens of this screen: at 3 an interstitial is shown and the
        // counter goes back to 0, otherwise it is raised by one, so starting from 0 the ad appears
        // on every fourth open.
        if (SharedPrefsManager.getTime(this, "times") == 3) {
            Utils.showInterstitialAdWithLoading(this, new Utils.InterstitialAdsCallback() {
                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdFailedToLoad() {

                }

                @Override
                public void onAdDismissed() {

                }
            });
            SharedPrefsManager.setTime(this, "times", 0);
        } else {
            SharedPrefsManager.setTime(this, "times", SharedPrefsManager.getTime(this, "times") + 1);
        }

    }

    /**
     * Non-blank text is matched as a lowercase substring of each chapter title, so "alg" matches
     * "Linear Algebra"; blank or whitespace-only text restores the full list instead.
     */
    public void searchChapter(String text) {
        if (!text.trim().isEmpty()) {
            // Searching
            searchThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Captured so the UI-thread callback can compare it with searchThread and drop
                    // the result of a search that a newer one or a reset has replaced.
                    Thread current = Thread.currentThread();
                    ArrayList<ChaptersModel> dataList = new ArrayList<>();
                    for (ChaptersModel chaptersModel : chaptersList) {
                        if (chaptersModel.getChapterTitle().toLowerCase().contains(text.toLowerCase())) {
                            dataList.add(chaptersModel);
                        }
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only the latest search, if not reset since, shows its results.
                            if (searchThread != current) return;
                            chaptersAdapter.filterList(dataList);
                        }
                    });
                    current.interrupt();
                }
            });
            searchThread.start();
        } else {
            resetSearch();
        }
    }

    /**
     * Interrupts a running search and sets searchThread to null before restoring the full list;
     * the null makes any late callback from that search skip its result.
     */
    private void resetSearch() {
        if (searchThread != null && searchThread.isAlive()) {
            searchThread.interrupt();
        }
        searchThread = null;
        chaptersAdapter.filterList(chaptersList);
    }

    /**
     * Dismisses the shared dialog so it does not outlive the activity, then deletes the share
     * copies listed in filesToDelete.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dialog.dismiss();
        // Deleting leftover files
        for (String path : filesToDelete) {
            File f = new File(path);
            if (f.exists()) {
                f.delete();
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked; the user is told to retry because the share or
        // download that asked for permission is not resumed.
        if (requestCode == PermissionsCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Permissions Granted Now Try Again.", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Permissions Are Required.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Opens the chapter in PDFActivity with its title under "chapter" and its PDF address under
     * "pdf"; onPdfClicked does the same and also logs the address.
     */
    @Override
    public void onItemClicked(ChaptersModel chaptersModel) {
        Intent intent = new Intent(ChaptersActivity.this, PDFActivity.class);
        intent.putExtra("chapter", chaptersModel.getChapterTitle());
        intent.putExtra("pdf", chaptersModel.getPdf());
        startActivity(intent);
    }

    @Override
    public void onPdfClicked(ChaptersModel chaptersModel) {
        Log.d(TAG, "onPdfClicked: " + chaptersModel.getPdf());
        Intent intent = new Intent(ChaptersActivity.this, PDFActivity.class);
        intent.putExtra("chapter", chaptersModel.getChapterTitle());
        intent.putExtra("pdf", chaptersModel.getPdf());
        startActivity(intent);
    }

    @Override
    public void onDownloadClicked(ChaptersModel chaptersModel) {

    }


    @Override
    public void onShareClicked(ChaptersModel chaptersModel) {

    }


    /**
     * Shows the popup menu anchored on the tapped view; handled items return true and unknown ids
     * return false.
     */
    @Override
    public void menuBtnClicked(ChaptersModel chaptersModel, View view) {
        PopupMenu popupMenu = new PopupMenu(ChaptersActivity.this, view);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                int itemId = menuItem.getItemId();
                if (itemId == R.id.bookmark) {
                    addToBookmarks(chaptersModel);
                    return true;
                } else if (itemId == R.id.downloadPdf) {
                    // When getAllowDownload is set, downloads are unlimited; otherwise they pass
                    // while the "DOWNLOAD TIMES" counter is below 3. downloadFile raises it only
                    // on success, so counts 0, 1 and 2 pass and the request after three successful
                    // downloads is refused.
                    if (SharedPrefsManager.getAllowDownload(ChaptersActivity.this)) {
                        downloadFile(chaptersModel.getPdf(), true);
                    } else {

                        if (SharedPrefsManager.getTime(ChaptersActivity.this, "DOWNLOAD TIMES") < 3) {
                            downloadFile(chaptersModel.getPdf(), true);
                        } else {
                            Toast.makeText(ChaptersActivity.this, getString(R.string.become_a_premium_user_to_download), Toast.LENGTH_SHORT).show();
                        }
                    }
                    return true;
                } else if (itemId == R.id.sharePDF) {
                    shareFile(chaptersModel.getPdf(), true);
                    return true;
                } else {
                    return false;
                }
            }
        });
        popupMenu.inflate(R.menu.popup_menu);
        popupMenu.show();
    }

    /**
     * Reads the stored bookmark JSON, or starts an empty list when nothing is stored or the JSON
     * yields no list, and appends the chapter and writes the list back only when no entry has the
     * same title, PDF and ePub values. Each stored entry needs non-null values for these three,
     * since equals is called on them.
     */
    private void addToBookmarks(ChaptersModel chaptersModel) {
        // The loading dialog covers the whole read, compare and write sequence, which runs on the
        // UI thread.
        alert.showDialog(this);
        Gson gson = new Gson();
        List<ChaptersModel> list = null;
        String savedData = SharedPrefsManager.getBookmark(ChaptersActivity.this);
        Log.d(TAG, "BOOKMARKS JSON " + savedData);
        Type type = new TypeToken<List<ChaptersModel>>() {
        }.getType();
        if (savedData != null) {
            list = gson.fromJson(savedData, type);
        }
        if (list == null) {
            list = new ArrayList<ChaptersModel>();
        }
        boolean chapterFound = false;
        for (ChaptersModel model : list) {
            if (model.getChapterTitle().equals(chaptersModel.getChapterTitle()) &&
                    model.getPdf().equals(chaptersModel.getPdf()) &&
                    model.getePub().equals(chaptersModel.getePub())) {
                // already present
                chapterFound = true;
                break;
            }
        }
        if (!chapterFound) {
            list.add(chaptersModel);
            SharedPrefsManager.setBookmark(ChaptersActivity.this, gson.toJson(list));
            Toast.makeText(ChaptersActivity.this, "Bookmark Added Successfully", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(ChaptersActivity.this, "Bookmark Already Added.", Toast.LENGTH_SHORT).show();
        }
        alert.dismiss();
    }

    /**
     * Fetches url into a new file in APP_FOLDER named by the current millisecond count, such as
     * APP_FOLDER + "<millis>.pdf", then sends it with a read grant for the receiving app. Both
     * storage permissions are needed; without them it only requests them and returns, so the user
     * must tap again.
     */
    public void shareFile(String url, boolean isPdf) {
        dialog.setMessage("Preparing File To Share");
        if (Variables.checkPermissionAccess(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) && Variables.checkPermissionAccess(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
            // permission already granted
            if (Variables.makeDir(Variables.APP_FOLDER)) {
                String filePath;
                if (isPdf) {
                    filePath = Variables.APP_FOLDER + System.currentTimeMillis() + ".pdf";
                } else {
                    filePath = Variables.APP_FOLDER + System.currentTimeMillis() + ".epub";
                }
                // Recorded before the fetch so onDestroy removes the copy even when the fetch
                // fails or the share is never completed.
                filesToDelete.add(filePath);
                dialog.show();
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        int result = Variables.downloadFileFromServer(filePath, url);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On success the file is wrapped in a content URI whose authority
                                // is the package name plus ".provider"; getUriForFile throws if no
                                // FileProvider with that authority covers the path.
                                if (result == Variables.SUCCESS_RESULT) {
                                    // downloaded
                                    Uri uri = FileProvider.getUriForFile(ChaptersActivity.this, getApplicationContext().getPackageName() + ".provider", new File(filePath));
                                    Intent shareIntent = ShareCompat.IntentBuilder.from(ChaptersActivity.this).setStream(uri).getIntent();
                                    // The MIME type follows isPdf, and the extra text names the
                                    // app and links to its store listing.
                                    shareIntent.setAction(Intent.ACTION_SEND).setDataAndType(uri, isPdf ? "application/pdf" : "application/epub+zip").putExtra(Intent.EXTRA_SUBJECT, ChaptersActivity.this.getString(R.string.app_name)).putExtra(Intent.EXTRA_TEXT, "Shared Via " + ChaptersActivity.this.getString(R.string.app_name) + " App, Link : https://play.google.com/store/apps/details?id=" + getPackageName()).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    startActivity(shareIntent);
                                    dialog.dismiss();
                                } else {
                                    dialog.dismiss();
                                    Toast.makeText(ChaptersActivity.this, "Failed To Prepare File To Share.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });
                thread.start();
            } else {
                Toast.makeText(this, "Unable To Create App Folder.", Toast.LENGTH_SHORT).show();
            }
        } else {
            String[] permission = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            Variables.requestPermission(this, permission, PermissionsCode);
        }
    }

    /**
     * Uses the same permission and folder checks as shareFile, but saves into the Downloads
     * subfolder of APP_FOLDER and keeps the file; the "DOWNLOAD TIMES" counter behind the popup
     * limit rises only when the fetch reports SUCCESS_RESULT.
     */
    public void downloadFile(String url, boolean isPdf) {
        dialog.setMessage("Preparing File To Download");
        if (Variables.checkPermissionAccess(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) && Variables.checkPermissionAccess(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
            // permission already granted
            if (Variables.makeDir(Variables.APP_FOLDER)) {
                Variables.makeDir(Variables.APP_FOLDER + "Downloads");
                String filePath;
                if (isPdf) {
                    filePath = Variables.APP_FOLDER + "Downloads/" + System.currentTimeMillis() + ".pdf";
                } else {
                    filePath = Variables.APP_FOLDER + "Downloads/" + System.currentTimeMillis() + ".epub";
                }
                dialog.show();
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs off the UI thread; the outcome is posted back so the dialog and
                        // toasts are touched only on the UI thread.
                        int result = Variables.downloadFileFromServer(filePath, url);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (result == Variables.SUCCESS_RESULT) {
                                    dialog.dismiss();
                                    SharedPrefsManager.setTime(ChaptersActivity.this, "DOWNLOAD TIMES", SharedPrefsManager.getTime(ChaptersActivity.this, "DOWNLOAD TIMES") + 1);
                                    Toast.makeText(ChaptersActivity.this, "File Saved Successfully.", Toast.LENGTH_SHORT).show();
                                } else {
                                    dialog.dismiss();
                                    Toast.makeText(ChaptersActivity.this, "Failed To Prepare File To Download.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });
                thread.start();
            } else {
                Toast.makeText(this, "Unable To Create App Folder.", Toast.LENGTH_SHORT).show();
            }
        } else {
            String[] permission = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            Variables.requestPermission(this, permission, PermissionsCode);
        }
    }
}
