/*
 * Shows the books passed in the launching Intent as a two-column grid, with a search bar that
 * filters them by title and a banner ad when ads are enabled. The full list in booksList stays as
 * loaded. Each search hands a filtered copy to adapter.filterList, and resetSearch hands the full
 * list back. searchThread is shared by the text watcher, resetSearch and each search worker's UI
 * callback, so only the newest unreset search can change the grid. Tapping a book opens
 * ChaptersActivity, unless its category contains "paid" and the user is not premium. On every
 * fourth tap with ads enabled, the book opens only after an interstitial ad is dismissed or fails
 * to load.
 */
package com.peldario.gateapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import com.peldario.gateapp.R;
import com.peldario.gateapp.adapters.BooksAdapter;
import com.peldario.gateapp.databinding.ActivityBooksBinding;
import com.peldario.gateapp.models.BooksModel;
import com.peldario.gateapp.utils.Loading;
import com.peldario.gateapp.utils.SharedPrefsManager;
import com.peldario.gateapp.utils.Utils;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;

public class BooksActivity extends AppCompatActivity implements BooksAdapter.OnItemClickListener{
    public static final String TAG = "MyTag";

    ActivityBooksBinding binding;

    BooksAdapter adapter;

    String category;

    /**
     * The full list from the Intent. Searches filter from it and never change it, and resetSearch
     * shows it again.
     */
    ArrayList<BooksModel> booksList;
    /**
     * The newest search worker, or null after a reset. Each worker's UI callback compares itself
     * against this field to drop stale results.
     */
    Thread searchThread;

    Loading alert;

    /**
     * Counts book taps and goes back to zero on the fourth, so the ad path runs at most once per
     * four taps.
     */
    int clickedTimes = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityBooksBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // A failure while reading the extras shows a toast and the empty-state text, and falls
        // back to an empty list.
        try{
            category = getIntent().getStringExtra("category");
            binding.topTxt.setText(category);

            //noinspection unchecked
            booksList = (ArrayList<BooksModel>) getIntent().getSerializableExtra("gateapp");

        }catch (Exception e){
            Toast.makeText(this, "Some Error Occurred, Please Try Again.", Toast.LENGTH_SHORT).show();
            binding.noBooksTxt.setVisibility(View.VISIBLE);
            booksList = new ArrayList<>();
        }

        alert = new Loading();

        // The activity is passed as the click listener, so taps on grid items arrive in
        // onItemClick.
        adapter = new BooksAdapter(BooksActivity.this, booksList, BooksActivity.this);
        binding.booksRecyclerView.setLayoutManager(new GridLayoutManager(BooksActivity.this,2));
        binding.booksRecyclerView.setAdapter(adapter);

        adapter.SHOW_SHIMMER = false;
        adapter.notifyDataSetChanged();

        // The empty-state text is shown only when the full list has no books.
        if (booksList.size()==0)
            binding.noBooksTxt.setVisibility(View.VISIBLE);
        else
            binding.noBooksTxt.setVisibility(View.GONE);

        // The banner is loaded and shown only when the stored show-ads setting is on. Otherwise it
        // is hidden.
        if (SharedPrefsManager.getShowAds(this)){
            AdRequest adRequest = new AdRequest.Builder().build();
            binding.adView.loadAd(adRequest);
            binding.adView.setVisibility(View.VISIBLE);
        }else {
            binding.adView.setVisibility(View.GONE);
        }


        binding.searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.searchBar.setVisibility(View.VISIBLE);
            }
        });

        binding.backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Clearing the text after the reset fires onTextChanged with an empty string, which calls
        // resetSearch a second time with the same result.
        binding.closeSearchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftKeyboard(BooksActivity.this);

                binding.searchBar.setVisibility(View.GONE);

                resetSearch();
                binding.searchET.setText("");
            }
        });


        binding.searchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit starts a new worker. Earlier workers are not stopped, but their
                // results are dropped because they are no longer searchThread.
                searchBook(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Setting searchThread to null makes any pending worker callback return early. The worker's
     * loop never checks for interruption, so the null is what stops the results being shown. The
     * grid then shows the full list again.
     */
    public void resetSearch(){
        if (searchThread != null && searchThread.isAlive())
            searchThread.interrupt();
        searchThread = null;

        if (booksList.size()==0)
            binding.noBooksTxt.setVisibility(View.VISIBLE);
        else
            binding.noBooksTxt.setVisibility(View.GONE);

        adapter.filterList(booksList);
    }

    /**
     * Does nothing if the activity is null, no view has focus, or the input service is
     * unavailable. Both hide calls use the focused view's window token.
     */
    public static void hideSoftKeyboard(Activity activity) {
        if(activity!=null) {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) activity.getSystemService(
                            Activity.INPUT_METHOD_SERVICE);
            if (activity.getCurrentFocus() != null && inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(
                        activity.getCurrentFocus().getWindowToken(), 0);
                inputMethodManager.hideSoftInputFromInputMethod(
                        activity.getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    /**
     * Empty or whitespace-only text resets instead of searching. Matching is a case-insensitive
     * substring test on the title. For example, "ALG" matches "Linear Algebra". The untrimmed text
     * is used for matching, so a trailing space is part of the search.
     */
    public void searchBook(final String text){
        if (text.trim().isEmpty()){
            resetSearch();
            return;
        }

        // Assigned before start(), so the worker's UI callback sees this thread as current unless
        // a newer search or a reset replaces it.
        searchThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Kept so the UI callback can check whether this worker is still the current
                // search.
                Thread current = Thread.currentThread();
                ArrayList<BooksModel> dataList = new ArrayList<>();
                // Runs off the UI thread over booksList. This code never changes that list after
                // onCreate.
                for (BooksModel obj: booksList){
                    if (obj.getBooksTitle().toLowerCase().contains(text.toLowerCase())){
                        dataList.add(obj);
                    }
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the latest search, if not reset since, shows its results.
                        if (searchThread != current)
                            return;
                        if (dataList.size()==0)
                            binding.noBooksTxt.setVisibility(View.VISIBLE);
                        else
                            binding.noBooksTxt.setVisibility(View.GONE);

                        adapter.filterList(dataList);
                    }
                });

                current.interrupt();

            }
        });

        searchThread.start();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onItemClick(BooksModel booksModel) {

        // For example, taps one to three open the book at once. On tap four the counter goes back
        // to zero and the ad path may run.
        clickedTimes++;
        if (clickedTimes == 4){
            clickedTimes = 0;
            // With ads enabled, opening waits for the ad. onAdLoaded only resets the counter, and
            // the book opens in onAdFailedToLoad or onAdDismissed.
            if (SharedPrefsManager.getShowAds(BooksActivity.this)){
                Utils.showInterstitialAdWithLoading(BooksActivity.this, new Utils.InterstitialAdsCallback() {
                    @Override
                    public void onAdLoaded() {
                        clickedTimes = 0;
                    }

                    @Override
                    public void onAdFailedToLoad() {
                        // The paid test is a case-insensitive substring check. For example, a
                        // category "Paid Notes" opens only for premium users, and everyone else
                        // gets a toast.
                        if (booksModel.getBookCategory().toLowerCase().contains("paid")){
                            if (SharedPrefsManager.getIsPremiumUser(BooksActivity.this)){
                                // ChaptersActivity receives the book's title under "title" and its
                                // chapter list under "chapters".
                                Intent intent = new Intent(BooksActivity.this, ChaptersActivity.class);
                                intent.putExtra("title", booksModel.getBooksTitle());
                                intent.putExtra("chapters", booksModel.getChaptersList());
                                startActivity(intent);
                            }else {
                                Toast.makeText(BooksActivity.this, getString(R.string.become_a_premium_user_view_this_book), Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            Intent intent = new Intent(BooksActivity.this, ChaptersActivity.class);
                            intent.putExtra("title", booksModel.getBooksTitle());
                            intent.putExtra("chapters", booksModel.getChaptersList());
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onAdDismissed() {
                        if (booksModel.getBookCategory().toLowerCase().contains("paid")){
                            if (SharedPrefsManager.getIsPremiumUser(BooksActivity.this)){
                                Intent intent = new Intent(BooksActivity.this, ChaptersActivity.class);
                                intent.putExtra("title", booksModel.getBooksTitle());
                                intent.putExtra("chapters", booksModel.getChaptersList());
                                startActivity(intent);
                            }else {
                                Toast.makeText(BooksActivity.this, getString(R.string.become_a_premium_user_view_this_book), Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            Intent intent = new Intent(BooksActivity.this, ChaptersActivity.class);
                            intent.putExtra("title", booksModel.getBooksTitle());
                            intent.putExtra("chapters", booksModel.getChaptersList());
                            startActivity(intent);
                        }
                    }
                });
            }else {
                // With ads disabled, the fourth tap opens the book at once under the same paid and
                // premium rule.
                if (booksModel.getBookCategory().toLowerCase().contains("paid")){
                    if (SharedPrefsManager.getIsPremiumUser(this)){
                        Intent intent = new Intent(BooksActivity.this, ChaptersActivity.class);
                        intent.putExtra("title", booksModel.getBooksTitle());
                        intent.putExtra("chapters", booksModel.getChaptersList());
                        startActivity(intent);
                    }else {
                        Toast.makeText(BooksActivity.this, getString(R.string.become_a_premium_user_view_this_book), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Intent intent = new Intent(BooksActivity.this, ChaptersActivity.class);
                    intent.putExtra("title", booksModel.getBooksTitle());
                    intent.putExtra("chapters", booksModel.getChaptersList());
                    startActivity(intent);
                }
            }
        }else {
            // Taps that are not the fourth apply the same paid and premium rule with no ad.
            if (booksModel.getBookCategory().toLowerCase().contains("paid")){
                if (SharedPrefsManager.getIsPremiumUser(this)){
                    Intent intent = new Intent(BooksActivity.this, ChaptersActivity.class);
                    intent.putExtra("title", booksModel.getBooksTitle());
                    intent.putExtra("chapters", booksModel.getChaptersList());
                    startActivity(intent);
                }else {
                    Toast.makeText(BooksActivity.this, getString(R.string.become_a_premium_user_view_this_book), Toast.LENGTH_SHORT).show();
                }
            }else {
                Intent intent = new Intent(BooksActivity.this, ChaptersActivity.class);
                intent.putExtra("title", booksModel.getBooksTitle());
                intent.putExtra("chapters", booksModel.getChaptersList());
                startActivity(intent);
            }
        }



    }
}
