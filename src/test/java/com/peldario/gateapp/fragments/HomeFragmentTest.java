/*
 * Robolectric tests of the home tab in MainActivity. They cover shimmer placeholders while the
 * sheet is pending, categories, book rows and banners filled from the sheet, the empty-sheet
 * state, and "view more" into a BooksActivity grid. They also cover opening a book's chapters, the
 * lock and toast for paid books, the dialog before the fourth book click, and search. The last two
 * tests feed raw CSV rows to show how the rows group into books and banners. The helpers reach the
 * home fragment, a category row in the outer list and a book inside that row's nested list.
 */
package com.peldario.gateapp.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldario.gateapp.R;
import com.peldario.gateapp.Sheets;
import com.peldario.gateapp.activity.BooksActivity;
import com.peldario.gateapp.activity.ChaptersActivity;
import com.peldario.gateapp.activity.MainActivity;
import com.peldario.gateapp.models.BannerModel;
import com.peldario.gateapp.models.BooksModel;
import com.peldario.gateapp.models.ChaptersModel;

import java.net.ServerSocket;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The h1000dp qualifier gives a tall screen, so all three category rows are laid out and row()
 * finds their view holders.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class HomeFragmentTest {

    private static HomeFragment home(MainActivity activity) {
        return (HomeFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    private static View row(HomeFragment home, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so this
        // needs the row on screen.
        return home.binding.booksRecyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * category is the row's position in the outer list, and book is the child index in that row's
     * horizontal list.
     */
    private static void clickBook(HomeFragment home, int category, int book) {
        ((RecyclerView) row(home, category).findViewById(R.id.booksRecyclerView)).getChildAt(book).performClick();
    }

    @Test
    public void placeholdersShowUntilTheSheetAnswersAndLeavingFirstIsSafe() throws Exception {
        try (ServerSocket silent = new ServerSocket(0)) {
            // The sheet URL points at a socket that never answers. The tab therefore stays in its
            // loading state: the shimmer flag is set, three placeholder rows show, and each row's
            // loading layout is visible.
            System.setProperty("gateapp.sheets.url", "http://127.0.0.1:" + silent.getLocalPort() + "/");
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            HomeFragment home = home(controller.get());
            assertTrue(home.adapter.SHOW_SHIMMER);
            assertEquals(3, home.adapter.getItemCount());
            assertEquals(View.VISIBLE, row(home, 0).findViewById(R.id.loadingLayout).getVisibility());
            // The user leaves before the sheet answers; the failed call then finds no screen.
            controller.pause().stop().destroy();
            // Closing the socket makes the pending call fail after the activity is destroyed. The
            // test passes if that failure throws nothing.
            silent.close();
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void homeFillsFromTheSheet() throws Exception {
        HomeFragment home = home(Sheets.startMain());
        // The sample has three categories. The first holds two free books, and the first book of
        // the third category is paid.
        assertEquals(3, home.adapter.getItemCount());
        assertEquals(View.GONE, home.binding.noBooksTxt.getVisibility());
        assertEquals(View.GONE, row(home, 0).findViewById(R.id.loadingLayout).getVisibility());
        RecyclerView books = row(home, 0).findViewById(R.id.booksRecyclerView);
        assertEquals(2, books.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, home.binding.bannersContainer.getVisibility());
        // Two banners are parsed from the sample, and the banner container is shown.
        assertEquals(2, home.bannersList.size());
        assertEquals(1, home.binding.imageSlider.getChildCount());
        // A paid book shows its lock to a user who is not premium; a free one doesn't.
        assertEquals(View.GONE, books.getChildAt(0).findViewById(R.id.lockImg).getVisibility());
        RecyclerView paid = row(home, 2).findViewById(R.id.booksRecyclerView);
        assertEquals(View.VISIBLE, paid.getChildAt(0).findViewById(R.id.lockImg).getVisibility());
    }

    @Test
    public void emptySheetShowsNoBooks() throws Exception {
        // An empty sheet body gives the "No Data Found." toast, the no-books text, and hides both
        // the list and the banners.
        Sheets.useSheet("");
        HomeFragment home = home(Robolectric.buildActivity(MainActivity.class).setup().get());
        Sheets.waitFor(() -> home.binding.noBooksTxt.getVisibility() == View.VISIBLE);
        assertEquals("No Data Found.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, home.binding.booksRecyclerView.getVisibility());
        assertEquals(View.GONE, home.binding.bannersContainer.getVisibility());
    }

    @Test
    public void viewMoreOpensTheCategoryInAGrid() throws Exception {
        MainActivity activity = Sheets.startMain();
        // "View more" on row 0 starts BooksActivity. Building it from that intent shows the
        // category name over a two-column grid of its two books.
        row(home(activity), 0).findViewById(R.id.viewMoreTxt).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BooksActivity.class.getName(), intent.getComponent().getClassName());
        BooksActivity books = Robolectric.buildActivity(BooksActivity.class, intent).setup().get();
        assertEquals("Computer Science", ((TextView) books.findViewById(R.id.topTxt)).getText().toString());
        RecyclerView grid = books.findViewById(R.id.booksRecyclerView);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(2, grid.getAdapter().getItemCount());
    }

    @Test
    public void bookOpensItsChaptersUnlessPaidForAFreeUser() throws Exception {
        MainActivity activity = Sheets.startMain();
        HomeFragment home = home(activity);
        clickBook(home, 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChaptersActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Data Structures", intent.getStringExtra("title"));
        // The chapters extra is a serializable ArrayList, here holding the three chapters of the
        // first book.
        assertEquals(3, ((ArrayList<?>) intent.getSerializableExtra("chapters")).size());

        clickBook(home, 2, 0);
        // For a paid book a free user gets no started activity, only the premium toast.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.become_a_premium_user_view_this_book), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fourthBookClickGoesThroughTheInterstitialAndStillOpens() throws Exception {
        MainActivity activity = Sheets.startMain();
        HomeFragment home = home(activity);
        // Each click's intent is consumed here, so the later getNextStartedActivity sees only the
        // fourth click's intent. That intent arrives after the dialog has closed.
        for (int i = 0; i < 3; i++) {
            clickBook(home, 0, 1);
            assertTrue(shadowOf(activity).getNextStartedActivity() != null);
        }
        clickBook(home, 0, 1);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        Sheets.waitFor(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("Operating Systems", intent.getStringExtra("title"));
    }

    @Test
    public void searchFiltersCategoriesAndClosingRestoresThem() throws Exception {
        MainActivity activity = Sheets.startMain();
        HomeFragment home = home(activity);
        activity.findViewById(R.id.searchIcon).performClick();
        ((EditText) activity.findViewById(R.id.searchET)).setText("MATH");
        Sheets.waitFor(() -> home.adapter.getItemCount() == 1);
        activity.findViewById(R.id.closeSearchIcon).performClick();
        Sheets.waitFor(() -> home.adapter.getItemCount() == 3);
        assertEquals(View.GONE, activity.findViewById(R.id.searchBar).getVisibility());
    }

    @Test
    public void consecutiveRowsOfOneTitleMakeOneBookInItsFirstCategory() throws Exception {
        // Rows A1 and A2 share title A and follow each other, so they form one book A in X, the
        // first row's category. B1 makes book B in Y. A3 comes after B, so it starts a second book
        // A in Y with one chapter, giving Y the books B then A.
        Sheets.useSheet(",A,a.png,X,A1,,a1.pdf\n,A,a.png,Y,A2,,a2.pdf\n,B,b.png,Y,B1,,b1.pdf\n,A,a.png,Y,A3,,a3.pdf\n");
        HomeFragment home = home(Robolectric.buildActivity(MainActivity.class).setup().get());
        // The shimmer flag clears once the sheet has been parsed into booksCategoryList.
        Sheets.waitFor(() -> !home.adapter.SHOW_SHIMMER);
        assertEquals("X", home.booksCategoryList.get(0).getCategoryName());
        BooksModel first = home.booksCategoryList.get(0).getBooksModels().get(0);
        assertEquals("A", first.getBooksTitle());
        assertEquals(2, first.getChaptersList().size());
        ChaptersModel chapter = first.getChaptersList().get(1);
        assertEquals("A2", chapter.getChapterTitle());
        assertEquals("a2.pdf", chapter.getPdf());
        ArrayList<BooksModel> y = home.booksCategoryList.get(1).getBooksModels();
        assertEquals("B", y.get(0).getBooksTitle());
        assertEquals("A", y.get(1).getBooksTitle());
        assertEquals(1, y.get(1).getChaptersList().size());
    }

    @Test
    public void bannerCellsSplitAtTheCommaAreAddedOnceAndNeedHttp() throws Exception {
        // %d gives each row its own chapter title. The first cell is the banner, quoted so its
        // comma stays inside the cell.
        String row = ",A,a.png,X,A%d,,a.pdf\n";
        Sheets.useSheet("\"http://img/1.png,http://link\"" + String.format(row, 1)
                + "\"http://img/1.png,http://link\"" + String.format(row, 2)
                + "http://img/2.png" + String.format(row, 3) + "no-link.png" + String.format(row, 4));
        HomeFragment home = home(Robolectric.buildActivity(MainActivity.class).setup().get());
        Sheets.waitFor(() -> !home.adapter.SHOW_SHIMMER);
        assertEquals(2, home.bannersList.size());
        BannerModel banner = home.bannersList.get(0);
        assertEquals("http://img/1.png", banner.getImage());
        assertEquals("http://link", banner.getUrl());
        assertEquals("", home.bannersList.get(1).getUrl());
    }
}
