/*
 * Loads the sample sheet into MainActivity and prints each category with its books and chapter
 * counts. It then renders the whole window into a bitmap and writes it as a PNG. With native
 * graphics mode, drawing the decor view produces real pixels rather than an empty image. Printing
 * starts only when the shimmer flag clears, and the picture is taken after further looper time, so
 * the data and images are in place.
 */
package com.peldario.gateapp.fragments;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.peldario.gateapp.Sheets;
import com.peldario.gateapp.activity.MainActivity;
import com.peldario.gateapp.models.BooksCategoryModel;
import com.peldario.gateapp.models.BooksModel;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

// The README's start: `mvn -B test -Dtest=StartApp` (the test run leaves it out). It serves the sample sheet
// from the spreadsheet stand-in, launches MainActivity on it, prints the home screen's categories and books
// and saves the screen as target/home.png.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("Spreadsheet stand-in at " + Sheets.useSample().getUrl());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // The shimmer flag clears once the sheet data has reached booksCategoryList.
        Sheets.waitFor(() -> !home.adapter.SHOW_SHIMMER);
        for (BooksCategoryModel category : home.booksCategoryList) {
            System.out.println(category.getCategoryName());
            for (BooksModel book : category.getBooksModels()) {
                System.out.println("    " + book.getBooksTitle() + " (" + book.getChaptersList().size() + " chapters)");
            }
        }
        // Twenty rounds of a real 50 ms sleep plus 50 ms of looper time let work done off the main
        // thread finish and its posted callbacks run before the capture.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        View screen = activity.getWindow().getDecorView();
        // The bitmap matches the decor view's laid-out size, and draw paints the whole view tree
        // into it.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so target/ must already exist. PNG is
        // lossless, so the quality argument of 100 has no effect.
        try (OutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Home screen saved in target/home.png");
    }
}
