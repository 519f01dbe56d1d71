/*
 * Lists the chapters the user has bookmarked, kept as a Gson JSON array in SharedPrefsManager.
 * Each onResume re-reads the list, and searches filter it on a background thread before the
 * adapter is updated on the UI thread. Row taps open PDFActivity, and the row's popup menu can
 * share, unbookmark or download the chapter's PDF. Sharing and downloading both fetch the file
 * through Variables.downloadFileFromServer, but only shared copies are recorded for deletion in
 * onDestroy. Both first need storage read and write permission and an existing app folder.
 */
package com.peldario.gateapp.fragments;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.peldario.gateapp.R;
import com.peldario.gateapp.activity.MainActivity;
import com.peldario.gateapp.activity.PDFActivity;
import com.peldario.gateapp.adapters.ChaptersAdapter;
import com.peldario.gateapp.databinding.FragmentBookmarksBinding;
import com.peldario.gateapp.models.ChaptersModel;
import com.peldario.gateapp.utils.Loading;
import com.peldario.gateapp.utils.SharedPrefsManager;
import com.peldario.gateapp.utils.Variables;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class BookmarksFragment extends Fragment implements MainActivity.BookSearched, ChaptersAdapter.OnItemClickListener {

    FragmentBookmarksBinding binding;

    public static final String TAG = "MyTag";

    ChaptersAdapter chaptersAdapter;

    /**
     * The parsed bookmarks, which are the source for every search. onResume replaces this list,
     * and removeBookmarks rewrites storage from it.
     */
    ArrayList<ChaptersModel> chaptersList;

    int downloadId;
    /**
     * Thread of the latest search. A finished search compares it to its own thread to decide
     * whether its results still apply.
     */
    Thread searchThread;
    /**
     * Paths of temporary copies made by shareFile, deleted in onDestroy.
     */
    List<String> filesToDelete;

    /**
     * Spinner shown during share and download. shareFile and downloadFile set its message before
     * each use.
     */
    ProgressDialog dialog;
    /**
     * Request code passed with the storage permission request and checked again in
     * onRequestPermissionsResult.
     */
    private int PermissionsCode = 1;
    Loading alert;

    public BookmarksFragment() {
        // Required empty public constructor
    }

    public static BookmarksFragment newInstance() {
        return new BookmarksFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentBookmarksBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (chaptersList != null && !chaptersList.isEmpty()){
            chaptersList.clear();
        }

        Gson gson = new Gson();
        String bookmarks = SharedPrefsManager.getBookmark(getActivity());

        Log.d(TAG, "BOOKMARKS JSON " + bookmarks);

        // A TypeToken keeps the generic element type, so Gson builds ChaptersModel objects rather
        // than plain maps.
        Type type = new TypeToken<List<ChaptersModel>>() {}.getType();

        // With no stored bookmarks Gson returns null, which the next check handles. A stored "[]"
        // instead gives an empty list, and the size check at the end handles that.
        chaptersList = gson.fromJson(bookmarks, type);

        if (chaptersList == null) {
            binding.noChapterTxt.setVisibility(View.VISIBLE);
            return;
        } else {
            binding.noChapterTxt.setVisibility(View.GONE);
        }

        // A new adapter is built on every resume, so the view always shows the list just read from
        // storage.
        chaptersAdapter = new ChaptersAdapter(getActivity(), chaptersList, this);
        binding.booksRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.booksRecyclerView.setAdapter(chaptersAdapter);

        // Turns off the adapter's shimmer placeholder so the real rows are drawn.
        chaptersAdapter.SHOW_SHIMMER = false;
        chaptersAdapter.notifyDataSetChanged();

        if (chaptersList.size() == 0) {
            binding.noChapterTxt.setVisibility(View.VISIBLE);
        } else {
            binding.noChapterTxt.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs before the first onResume, so chaptersList and the dialogs exist before any search
        // or menu action.
        filesToDelete = new ArrayList<>();
        chaptersList = new ArrayList<>();
        alert = new Loading();

        dialog = new ProgressDialog(getActivity());
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("Preparing ePub File");
        dialog.setCanceledOnTouchOutside(false);
        // Back can cancel the spinner, but a tap outside it cannot.
        dialog.setCancelable(true);

        binding.noChapterTxt.setVisibility(View.GONE);

    }

    @Override
    public void onBookSearched(String text) {
        // The match runs off the UI thread, and only the adapter update is posted back to it.
        searchThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Thread current = Thread.currentThread();
                ArrayList<ChaptersModel> dataList = new ArrayList<>();

                // Case-insensitive substring match: "grav" matches a title "Gravitation", and an
                // empty text matches every title.
                for (ChaptersModel model : chaptersList) {
                    if (model.getChapterTitle().toLowerCase().contains(text.toLowerCase())) {
                        dataList.add(model);
                    }
                }

                // getActivity() is null once the fragment has been detached, and then the results
                // are dropped.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only the latest search, if not reset since, shows its results.
                            if (searchThread != current) {
                                return;
                            }
                            if (dataList.size() == 0) {
                                binding.noChapterTxt.setVisibility(View.VISIBLE);
                            } else {
                                binding.noChapterTxt.setVisibility(View.GONE);
                            }

                            chaptersAdapter.filterList(dataList);
                        }
                    });
                }

                current.interrupt();
            }
        });

        searchThread.start();
    }

    @Override
    public void resetSearch() {
        // Interrupts a search that is still running. The field is cleared next whether or not a
        // search was alive.
        if (searchThread != null && searchThread.isAlive()) {
            searchThread.interrupt();
        }
        // A null field fails the identity check in any result still queued, so a search that
        // finishes after a reset cannot replace the full list.
        searchThread = null;

        if (chaptersList.size() == 0) {
            binding.noChapterTxt.setVisibility(View.VISIBLE);
        } else {
            binding.noChapterTxt.setVisibility(View.GONE);
        }

        // Gives the adapter the full bookmark list again, undoing any filter.
        chaptersAdapter.filterList(chaptersList);
    }

    public void searchChapter(final String text) {
        // Blank or whitespace-only text is ignored and the current filter stays. Unlike
        // onBookSearched, this search does not change the empty-list message.
        if (text.trim().isEmpty()) return;

        searchThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Thread current = Thread.currentThread();
                ArrayList<ChaptersModel> dataList = new ArrayList<>();

                for (ChaptersModel model : chaptersList) {
                    if (model.getChapterTitle().toLowerCase().contains(text.toLowerCase())) {
                        dataList.add(model);
                    }
                }

                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (searchThread != current) {
                                return;
                            }
                            chaptersAdapter.filterList(dataList);
                        }
                    });
                }

                current.interrupt();
            }
        });

        searchThread.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes every copy made for sharing. A path whose file was never written is skipped by
        // the exists check.
        for (String path : filesToDelete) {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == PermissionsCode) {
            // Only the first result is checked, and that is READ_EXTERNAL_STORAGE, the first
            // permission asked for. The action is not retried, so the user has to tap it again.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getActivity(), "Permissions Granted Now Try Again.", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), "Permissions Are Required.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onItemClicked(ChaptersModel chaptersModel) {
        // PDFActivity reads the title from the "chapter" extra and the file location from the
        // "pdf" extra.
        Intent intent = new Intent(getActivity(), PDFActivity.class);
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

    @Override
    public void onPdfClicked(ChaptersModel chaptersModel) {
        Log.d(TAG, "onPdfClicked: " + chaptersModel.getPdf());
        // Opens the same screen with the same extras as onItemClicked.
        Intent intent = new Intent(getActivity(), PDFActivity.class);
        intent.putExtra("chapter", chaptersModel.getChapterTitle());
        intent.putExtra("pdf", chaptersModel.getPdf());
        startActivity(intent);
    }


    @Override
    public void menuBtnClicked(ChaptersModel chaptersModel, View view) {
        PopupMenu popup = new PopupMenu(getActivity(), view);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Returning true marks the item as handled. Any other item id returns false.
                switch (item.getItemId()){
                    case R.id.sharePDF:
                        shareFile(chaptersModel.getPdf(),true);
                        return true;

                    case R.id.bookmark:
                        removeBookmarks(chaptersModel);
                        return true;

                    case R.id.downloadPdf:
                        // Users allowed to download are not limited. Others may download while the
                        // stored "DOWNLOAD TIMES" count is 0, 1 or 2. At 3 or more they see the
                        // premium message instead.
                        if (SharedPrefsManager.getAllowDownload(getActivity())) {
                            downloadFile(chaptersModel.getPdf(), true);
                        }else {
                            int downloads = SharedPrefsManager.getTime(getActivity(), "DOWNLOAD TIMES");
                            if (downloads < 3){
                                downloadFile(chaptersModel.getPdf(),true);
                            }else {
                                Toast.makeText(getActivity(), getString(R.string.become_a_premium_user_to_download), Toast.LENGTH_SHORT).show();
                            }
                        }
                        return true;
                    default:
                        return false;
                }
            }
        });
        popup.inflate(R.menu.popup_menu);
        popup.show();
    }

    private void removeBookmarks(ChaptersModel chaptersModel){
        alert.showDialog(getActivity());
        Gson gson = new Gson();
        // The list is saved back to storage without this chapter, and that saved JSON becomes the
        // new bookmark list.
        chaptersList.remove(chaptersModel);
        String jsonTxt = gson.toJson(chaptersList);
        SharedPrefsManager.setBookmark(getActivity(), jsonTxt);
        alert.dismiss();
        Toast.makeText(getActivity(), "Bookmark Removed Successfully", Toast.LENGTH_SHORT).show();
        // Re-reads the saved JSON and rebuilds the adapter, so the removed row disappears and the
        // empty message shows when the last bookmark goes.
        onResume();
    }

    public void shareFile(String path, boolean isPDF){
        dialog.setMessage("Preparing File To Share");

        // Both storage permissions must already be granted. Otherwise both are requested and
        // nothing is shared on this call.
        if (Variables.checkPermissionAccess(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) && Variables.checkPermissionAccess(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            if (Variables.makeDir(Variables.APP_FOLDER)) {
                // The name is the current time in milliseconds, so a time of 12345 gives
                // APP_FOLDER + "12345.pdf", and each share writes a new file.
                final String file_path = isPDF ? Variables.APP_FOLDER + System.currentTimeMillis() + ".pdf" : Variables.APP_FOLDER + System.currentTimeMillis() + ".epub";
                // The path is recorded before the download starts, so onDestroy removes it even if
                // the share never finishes.
                filesToDelete.add(file_path);
                dialog.show();

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on a worker thread. Success is signalled only by a result equal to
                        // Variables.SUCCESS_RESULT.
                        int result = Variables.downloadFileFromServer(file_path, path);
                        if (getActivity() == null) {
                            // The screen was left meanwhile.
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (result == Variables.SUCCESS_RESULT) {
                                    // The authority must match a FileProvider declared by the app
                                    // for this package name, or getUriForFile throws.
                                    // FLAG_GRANT_READ_URI_PERMISSION below lets the receiving app
                                    // read the content URI.
                                    Uri uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", new File(file_path));
                                    Intent shareIntent = ShareCompat.IntentBuilder.from(getActivity())
                                            .setStream(uri)
                                            .getIntent()
                                            .setAction(Intent.ACTION_SEND)
                                            .setDataAndType(uri, isPDF ? "application/pdf" : "application/epub+zip")
                                            .putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
                                            .putExtra(Intent.EXTRA_TEXT, "Shared Via " + getString(R.string.app_name) + " App, Link : https://play.google.com/store/apps/details?id=" + getActivity().getPackageName())
                                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                                    startActivity(shareIntent);
                                    dialog.dismiss();
                                } else {
                                    dialog.dismiss();
                                    Toast.makeText(getActivity(), "Failed To Prepare File To Share.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                }).start();
            } else {
                Toast.makeText(getActivity(), "Unable To Create App Folder.", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Asks for both storage permissions with PermissionsCode, and the answer comes back in
            // onRequestPermissionsResult.
            Variables.requestPermission(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PermissionsCode);
        }
    }

    public void downloadFile(String path, boolean isPDF){
        dialog.setMessage("Preparing File To Download");

        if (Variables.checkPermissionAccess(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) && Variables.checkPermissionAccess(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            if (Variables.makeDir(Variables.APP_FOLDER)) {
                // The subfolders are created only after the app folder exists. Their results are
                // not checked here.
                Variables.makeDir(Variables.PDF_DOWNLOAD_FOLDER);
                Variables.makeDir(Variables.EPUB_DOWNLOAD_FOLDER);

                // The path is not added to filesToDelete, so a downloaded file stays after
                // onDestroy. PDFs go to PDF_DOWNLOAD_FOLDER and ePubs to EPUB_DOWNLOAD_FOLDER.
                final String file_path = isPDF ? Variables.PDF_DOWNLOAD_FOLDER + System.currentTimeMillis() + ".pdf" : Variables.EPUB_DOWNLOAD_FOLDER + System.currentTimeMillis() + ".epub";
                dialog.show();

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        int result = Variables.downloadFileFromServer(file_path, path);
                        if (getActivity() == null) {
                            // The screen was left meanwhile.
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (result == Variables.SUCCESS_RESULT) {
                                    // The spinner is dismissed on the UI thread in both outcomes,
                                    // and only then is the toast shown.
                                    dialog.dismiss();
                                    Toast.makeText(getActivity(), "File Saved Successfully.", Toast.LENGTH_SHORT).show();
                                } else {
                                    dialog.dismiss();
                                    Toast.makeText(getActivity(), "Failed To Prepare File To Download.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                }).start();
            } else {
                Toast.makeText(getActivity(), "Unable To Create App Folder.", Toast.LENGTH_SHORT).show();
            }
        } else {
            Variables.requestPermission(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PermissionsCode);
        }
    }
}
