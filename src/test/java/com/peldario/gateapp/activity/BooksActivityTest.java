/*
 * Robolectric tests for BooksActivity, started with an Intent that carries a category and a
 * serialized list of two books, each with one chapter. They check three things. Tapping a row
 * opens ChaptersActivity with that book's title. Search narrows the adapter, and closing search
 * restores the full list and hides the empty text. The banner ad disappears once the premium flag
 * is stored.
 */
package com.peldario.gateapp.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.peldario.gateapp.R;
import com.peldario.gateapp.Sheets;
import com.peldario.gateapp.models.BooksModel;
import com.peldario.gateapp.utils.SharedPrefsManager;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BooksActivityTest {

    private static BooksActivity start() {
        ArrayList<BooksModel> books = new ArrayList<>();
        for (String title : new String[]{"Data Structures", "Operating Systems"}) {
            BooksModel book = new BooksModel();
            book.setBooksTitle(title);
            book.setBookCategory("Computer Science");
            book.addChapter(Sheets.chapter(title + " 1", ""));
            books.add(book);
        }
        // The book list travels under the key "gateapp" as a Serializable ArrayList, which needs
        // BooksModel and ChaptersModel to be Serializable.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BooksActivity.class)
                .putExtra("category", "Computer Science")
                .putExtra("gateapp", books);
        return Robolectric.buildActivity(BooksActivity.class, intent).setup().get();
    }

    @Test
    public void bookOpensItsChapters() {
        BooksActivity activity = start();
        // Child 1 is the second book, so the started intent must carry "Operating Systems".
        activity.binding.booksRecyclerView.getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChaptersActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Operating Systems", intent.getStringExtra("title"));
    }

    @Test
    public void searchFiltersBooksAndClosingRestoresThem() throws Exception {
        BooksActivity activity = start();
        activity.binding.searchIcon.performClick();
        activity.binding.searchET.setText("operating");
        // waitFor polls because filtering may finish later. "operating" must match only "Operating
        // Systems", so the match ignores case. A query matching nothing must leave 0 items and
        // show noBooksTxt.
        Sheets.waitFor(() -> activity.adapter.getItemCount() == 1);
        activity.binding.searchET.setText("nothing like it");
        Sheets.waitFor(() -> activity.adapter.getItemCount() == 0);
        assertEquals(View.VISIBLE, activity.binding.noBooksTxt.getVisibility());
        activity.binding.closeSearchIcon.performClick();
        // Closing search brings back both books immediately, with no wait.
        assertEquals(2, activity.adapter.getItemCount());
        assertEquals(View.GONE, activity.binding.noBooksTxt.getVisibility());
    }

    @Test
    public void bannerAdShowsOnlyWithoutPremium() {
        assertEquals(View.VISIBLE, start().findViewById(R.id.adView).getVisibility());
        // The premium flag is stored before the second start, so that activity reads it during
        // setup and hides the ad.
        SharedPrefsManager.setIsPremiumUser(RuntimeEnvironment.getApplication(), true);
        assertEquals(View.GONE, start().findViewById(R.id.adView).getVisibility());
    }
}
