/*
 * Loads rows from one spreadsheet sheet through Retrofit, parses them on an AsyncTask into
 * banners, books and categories, and shows them in an image slider and a category RecyclerView.
 * Consecutive rows sharing a BookTitle become one book's chapters, and books are grouped under the
 * category taken from their first row. booksCategoryList is filled in doInBackground and then read
 * on the main thread by onPostExecute, search and reset. A search filters on a new thread and
 * posts results back, which are applied only if that thread is still searchThread. Category clicks
 * open BooksActivity; book clicks open ChaptersActivity behind a premium check for "paid"
 * categories, with an interstitial ad tried on every fourth click when ads are enabled.
 */
package com.peldario.gateapp.fragments;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.peldario.gateapp.R;
import com.peldario.gateapp.activity.BooksActivity;
import com.peldario.gateapp.activity.ChaptersActivity;
import com.peldario.gateapp.activity.MainActivity;
import com.peldario.gateapp.adapters.BannersAdapter;
import com.peldario.gateapp.adapters.BooksCategoryAdapter;
import com.peldario.gateapp.databinding.FragmentHomeBinding;
import com.peldario.gateapp.models.BannerModel;
import com.peldario.gateapp.models.BooksCategoryModel;
import com.peldario.gateapp.models.BooksModel;
import com.peldario.gateapp.models.ChaptersModel;
import com.peldario.gateapp.retrofit.ReceiveDataInterface;
import com.peldario.gateapp.retrofit.RetrofitClient;
import com.peldario.gateapp.utils.Loading;
import com.peldario.gateapp.utils.SharedPrefsManager;
import com.peldario.gateapp.utils.Utils;
import com.google.gson.JsonObject;
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.SliderAnimations;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends Fragment implements MainActivity.BookSearched, BooksCategoryAdapter.OnItemClickListener {

    /**
     * Tag for every log line in this fragment, including the per-row parse logs.
     */
    public static final String TAG = "MyTag";
    FragmentHomeBinding binding;
    BooksCategoryAdapter adapter;
    /**
     * Full, unfiltered category list; GetBooks appends to it and resetSearch hands it back to the
     * adapter.
     */
    ArrayList<BooksCategoryModel> booksCategoryList;
    /**
     * Banners collected while parsing rows, kept in first-seen order.
     */
    ArrayList<BannerModel> bannersList;
    private BannersAdapter bannersAdapter;
    Loading alert;
    /**
     * Most recent search thread, or null after resetSearch; posted search results are applied only
     * when they come from this exact thread.
     */
    Thread searchThread;
    /**
     * Counts book clicks; it returns to 0 on the fourth click, so clicks 1 to 3 open the book
     * directly and click 4 goes through the ad path.
     */
    int clickedTimes=0;

    public HomeFragment() {
    }

    /**
     * Takes no arguments; all data is fetched after the view is created.
     */
    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding comes from the fragment's own inflater with no parent, so the container
        // argument is not used here.
        binding = FragmentHomeBinding.inflate(getLayoutInflater());
        // Fresh lists on each view creation, so a recreated view starts empty and fetches
        // everything again.
        booksCategoryList = new ArrayList<>();
        bannersList = new ArrayList<>();
        alert = new Loading();

        // The list passed here is the same object that GetBooks later adds to, which is why
        // onPostExecute only needs notifyDataSetChanged.
        adapter = new BooksCategoryAdapter(getActivity(), booksCategoryList, this);
        binding.booksRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.booksRecyclerView.setAdapter(adapter);

        binding.noBooksTxt.setVisibility(View.GONE);

        // Asynchronous; the view is returned before any data arrives.
        getBooksData();


        return binding.getRoot();
    }

    @Override
    public void onBookSearched(String text) {
        // Each call starts a new thread and overwrites searchThread, so results from older
        // searches still running are dropped by the identity check below.
        searchThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Captured so the UI runnable can compare this thread against searchThread when it
                // finally runs.
                Thread current = Thread.currentThread();
                ArrayList<BooksCategoryModel> dataList = new ArrayList<>();
                for (BooksCategoryModel item : booksCategoryList) {
                    // Case-insensitive substring match on the category name only; for example
                    // "sci" matches "Science Fiction", and empty text matches every category.
                    if (item.getCategoryName().toLowerCase().contains(text.toLowerCase())) {
                        dataList.add(item);
                    }
                }

                // A detached fragment has no activity, so the results are simply discarded.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only the latest search, if not reset since, shows its results.
                            if (searchThread != current) {
                                return;
                            }
                            // An empty match list shows the "no books" text but still passes the
                            // empty list to the adapter.
                            if (dataList.size() == 0) {
                                binding.noBooksTxt.setVisibility(View.VISIBLE);
                            } else {
                                binding.noBooksTxt.setVisibility(View.GONE);
                            }

                            adapter.filterList(dataList);
                        }
                    });
                }

                // The thread interrupts itself only after the filtering and the post are done, so
                // this does not cut any work short.
                current.interrupt();
            }
        });

        searchThread.start();
    }

    @Override
    public void resetSearch() {
        // The loop in onBookSearched never checks the interrupt flag, so it is setting
        // searchThread to null that stops any pending results from being shown.
        if (searchThread != null) {
            if (searchThread.isAlive()) {
                searchThread.interrupt();
            }
        }
        searchThread = null;

        // Restores the same empty-text state that a search would set, but for the full list.
        if (booksCategoryList.size() == 0) {
            binding.noBooksTxt.setVisibility(View.VISIBLE);
        } else {
            binding.noBooksTxt.setVisibility(View.GONE);
        }
        adapter.filterList(booksCategoryList);
    }

    private void getBooksData() {
        // The sheet name requested here must match the key that GetBooks reads from the response.
        Call<JsonObject> call = RetrofitClient.getClient().create(ReceiveDataInterface.class).getData("YOUR_SPREADSHEET_ID", "Sheet1");
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.d(TAG, "onResponse: " + call.request().url());
                Log.d(TAG, "onResponse: " + response.body());
                Log.d(TAG, "onResponse: " + response.code());
                // Callbacks can arrive after the fragment is detached; then nothing is shown.
                if (getActivity() == null) {
                    return;
                }
                if (response.body() != null) {
                    // The body is turned back into a string and parsed with org.json on a
                    // background task instead of on the main thread.
                    GetBooks getBooks = new GetBooks();
                    getBooks.execute(response.body().toString());
                } else if (response.errorBody() != null) {
                    Toast.makeText(getActivity(), response.errorBody().toString(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network or conversion failures end up here; nothing retries the request.
                Log.d(TAG, "onFailure: " + t.getMessage());
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Inner class, so it writes directly into the fragment's bannersList and booksCategoryList.
     */
    public class GetBooks extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... dataString) {
            try {

                // Any exception from here to the end of the row loop stops the whole parse;
                // banners added so far stay, but categories are built only after the loop, so none
                // are added.
                JSONObject jsonObjectFull = new JSONObject(dataString[0]);

                // An empty response object leaves both lists empty, which onPostExecute reports as
                // "No Data Found".
                if (jsonObjectFull.length() > 0) {
                    JSONArray jsonArrayFull = jsonObjectFull.getJSONArray("Sheet1");

                    ArrayList<BooksModel> booksModelList = new ArrayList<>();
                    // Placeholder book before the first row; it is never added because it has no
                    // chapters.
                    BooksModel booksModel = new BooksModel();
                    ArrayList<String> categoryList = new ArrayList<String>();


                    if (jsonArrayFull.length() > 0) {

                        // Consecutive rows with the same title are chapters of one book
                        String CURRENT_BOOK_TITLE = "";

                        // Grouping is by runs, not by unique title: titles A, A, B, A give three
                        // books, A with two chapters, B with one and A again with one.
                        for (int i = 0; i < jsonArrayFull.length(); i++) {

                            Log.d(TAG, "LOOP COUNTER: " + i);

                            JSONObject bookObject = jsonArrayFull.getJSONObject(i);

                            // Skipped when blank after removing spaces or when it lacks "http";
                            // "img,link" sets the image to the text before the first comma and the
                            // URL to the text between the first and second commas.
                            if (!bookObject.getString("Banners").replace(" ", "").equals("")) {
                                if (bookObject.getString("Banners").contains("http")) {
                                    BannerModel bannerModel = new BannerModel();
                                    if (bookObject.getString("Banners").contains(",")) {
                                        bannerModel.setImage(bookObject.getString("Banners").split(",")[0]);
                                        bannerModel.setUrl(bookObject.getString("Banners").split(",")[1]);
                                    } else {
                                        bannerModel.setImage(bookObject.getString("Banners"));
                                        bannerModel.setUrl("");
                                    }
                                    // A banner is added only if bannersList does not already
                                    // contain an equal one.
                                    if (!bannersList.contains(bannerModel)) {
                                        bannersList.add(bannerModel);
                                    }
                                }
                            }


                            Log.d(TAG, "CURRENT BOOK: " + CURRENT_BOOK_TITLE);

                            // A new title closes the previous book (added only if it has chapters)
                            // and starts a new one whose image, title and category come from this
                            // first row of the run.
                            if (!CURRENT_BOOK_TITLE.equals(bookObject.getString("BookTitle"))) {
                                CURRENT_BOOK_TITLE = bookObject.getString("BookTitle");
                                if (booksModel.getChaptersList() != null && booksModel.getChaptersList().size() > 0) {
                                    booksModelList.add(booksModel);
                                }
                                booksModel = new BooksModel();
                                booksModel.setBooksImage(bookObject.getString("BookImage"));
                                booksModel.setBooksTitle(CURRENT_BOOK_TITLE);
                                booksModel.setBookCategory(bookObject.getString("Category"));

                                // Categories keep first-seen order, which becomes the order of the
                                // categories on screen.
                                if (!categoryList.contains(bookObject.getString("Category"))) {
                                    categoryList.add(bookObject.getString("Category"));
                                }
                            }

                            // Every row, including the first of a run, adds one chapter to the
                            // current book.
                            ChaptersModel chapter=new ChaptersModel();
                            chapter.setChapterTitle(bookObject.getString("Chapter"));
                            chapter.setePub(bookObject.getString("EPUB"));
                            chapter.setPdf(bookObject.getString("PDF"));

                            booksModel.addChapter(chapter);

                            // The last row has no following title change, so the final book is
                            // added here.
                            if (i == jsonArrayFull.length() - 1) {
                                if (booksModel.getChaptersList() != null && booksModel.getChaptersList().size() > 0) {
                                    booksModelList.add(booksModel);
                                }
                            }
                        }

                        // Each category scans every book, matching on the category stored from the
                        // book's first row.
                        for (String category : categoryList) {

                            Log.d(TAG, "doInBackground: CATEGORY " + category);

                            BooksCategoryModel booksCategoryModel = new BooksCategoryModel();

                            for (BooksModel books : booksModelList) {
                                Log.d(TAG, "doInBackground: CATEGORY " + books.getBookCategory());
                                if (books.getBookCategory().equals(category)) {
                                    booksCategoryModel.addBook(books);
                                }
                            }

                            // Only categories that received at least one book are added to the
                            // shared list.
                            if (booksCategoryModel.getBooksModels() != null && booksCategoryModel.getBooksModels().size() > 0) {
                                booksCategoryModel.setCategoryName(category);
                                booksCategoryList.add(booksCategoryModel);
                            }
                        }
                    }
                }
                return null;
            } catch (Exception e) {
                Log.d(TAG, "doInBackground: ERROR " + e.getMessage());
                return null;
            }
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            if (getActivity() == null) {
                return;
            }

            // The shimmer flag is cleared before notifying, so the adapter rebinds with the parsed
            // categories.
            if (booksCategoryList.size() > 0) {
                Log.d(TAG, "onPostExecute: " + booksCategoryList);

                adapter.SHOW_SHIMMER = false;
                adapter.notifyDataSetChanged();

                binding.booksRecyclerView.setVisibility(View.VISIBLE);
            } else {

                // No categories: the list is hidden, the empty text is shown and a toast is
                // raised.
                binding.noBooksTxt.setVisibility(View.VISIBLE);
                binding.booksRecyclerView.setVisibility(View.GONE);

                Toast.makeText(getActivity(), "No Data Found.", Toast.LENGTH_SHORT).show();
            }

            // The slider is set up only once parsing is done, with a new adapter over the
            // collected banners.
            if (bannersList.size() > 0) {
                binding.bannersContainer.setVisibility(View.VISIBLE);
                bannersAdapter = new BannersAdapter(requireActivity(), bannersList);
                binding.imageSlider.setSliderAdapter(bannersAdapter);
                binding.imageSlider.setIndicatorAnimation(IndicatorAnimationType.SWAP);
                binding.imageSlider.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
                // Advances every 2 seconds, cycling automatically without the infinite-scroll
                // adapter.
                binding.imageSlider.setScrollTimeInSec(2);
                binding.imageSlider.setInfiniteAdapterEnabled(false);
                binding.imageSlider.setAutoCycle(true);
                binding.imageSlider.startAutoCycle();
            } else {
                binding.bannersContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCategoryClick(BooksCategoryModel booksModel) {
        // Passes the category name and that category's books list under the "category" and
        // "gateapp" extras.
        Intent in = new Intent(getActivity(), BooksActivity.class);
        in.putExtra("category", booksModel.getCategoryName());
        in.putExtra("gateapp", booksModel.getBooksModels());
        startActivity(in);
    }

    @Override
    public void onBookClick(BooksModel booksModel) {
        clickedTimes++;

        // Only the fourth click tries an ad, and only when the ads preference is on.
        if (clickedTimes == 4) {
            clickedTimes = 0;
            if (SharedPrefsManager.getShowAds(getActivity())) {
                Utils.showInterstitialAdWithLoading(requireActivity(), new Utils.InterstitialAdsCallback() {
                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdFailedToLoad() {

                        // A category counts as paid when its lowercased name contains "paid", e.g.
                        // "Paid Novels"; those books open only for premium users, others get a
                        // toast.
                        if (booksModel.getBookCategory().toLowerCase().contains("paid")) {
                            if (SharedPrefsManager.getIsPremiumUser(getActivity())) {
                                Intent in = new Intent(getActivity(), ChaptersActivity.class);
                                in.putExtra("title", booksModel.getBooksTitle());
                                in.putExtra("chapters", booksModel.getChaptersList());
                                startActivity(in);
                            } else {
                                Toast.makeText(getActivity(), getString(R.string.become_a_premium_user_view_this_book), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Intent in = new Intent(getActivity(), ChaptersActivity.class);
                            in.putExtra("title", booksModel.getBooksTitle());
                            in.putExtra("chapters", booksModel.getChaptersList());
                            startActivity(in);
                        }

                    }

                    @Override
                    public void onAdDismissed() {

                        // The same paid and premium check as above, run after the ad closes.
                        if (booksModel.getBookCategory().toLowerCase().contains("paid")) {
                            if (SharedPrefsManager.getIsPremiumUser(getActivity())) {
                                Intent in = new Intent(getActivity(), ChaptersActivity.class);
                                in.putExtra("title", booksModel.getBooksTitle());
                                in.putExtra("chapters", booksModel.getChaptersList());
                                startActivity(in);
                            } else {
                                Toast.makeText(getActivity(), getString(R.string.become_a_premium_user_view_this_book), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Intent in = new Intent(getActivity(), ChaptersActivity.class);
                            in.putExtra("title", booksModel.getBooksTitle());
                            in.putExtra("chapters", booksModel.getChaptersList());
                            startActivity(in);
                        }

                    }
                });
            } else {
                // Ads are off, so the fourth click opens the book at once, using the same paid and
                // premium check.
                if (booksModel.getBookCategory().toLowerCase().contains("paid")) {
                    if (SharedPrefsManager.getIsPremiumUser(getActivity())) {
                        Intent in = new Intent(getActivity(), ChaptersActivity.class);
                        in.putExtra("title", booksModel.getBooksTitle());
                        in.putExtra("chapters", booksModel.getChaptersList());
                        startActivity(in);
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.become_a_premium_user_view_this_book), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Intent in = new Intent(getActivity(), ChaptersActivity.class);
                    in.putExtra("title", booksModel.getBooksTitle());
                    in.putExtra("chapters", booksModel.getChaptersList());
                    startActivity(in);
                }
            }
        } else {
            // Clicks one to three, and any click after a reset, use the same paid and premium
            // check with no ad.
            if (booksModel.getBookCategory().toLowerCase().contains("paid")) {
                if (SharedPrefsManager.getIsPremiumUser(getActivity())) {
                    Intent in = new Intent(getActivity(), ChaptersActivity.class);
                    in.putExtra("title", booksModel.getBooksTitle());
                    in.putExtra("chapters", booksModel.getChaptersList());
                    startActivity(in);
                } else {
                    Toast.makeText(getActivity(), getString(R.string.become_a_premium_user_view_this_book), Toast.LENGTH_SHORT).show();
                }
            } else {
                Intent in = new Intent(getActivity(), ChaptersActivity.class);
                in.putExtra("title", booksModel.getBooksTitle());
                in.putExtra("chapters", booksModel.getChaptersList());
                startActivity(in);
            }
        }
    }
}
