/*
 * Holds one book's title, image, category and chapters. It is Serializable so that a list of books
 * can travel in an Intent extra, as BooksActivityTest does. Plain getters and setters expose the
 * fields, but chapters can only be added one at a time.
 */
package com.peldario.gateapp.models;

import java.io.Serializable;
import java.util.ArrayList;

public class BooksModel implements Serializable {

    private String booksImage;
    private String booksTitle;
    private String bookCategory;
    /**
     * Stays null until the first addChapter, so getChaptersList returns null for a book with no
     * chapters.
     */
    private ArrayList<ChaptersModel> chaptersList;

    public String getBooksImage() {
        return booksImage;
    }

    public void setBooksImage(String booksImage) {
        this.booksImage = booksImage;
    }

    public String getBooksTitle() {
        return booksTitle;
    }

    public void setBooksTitle(String booksTitle) {
        this.booksTitle = booksTitle;
    }

    public String getBookCategory() {
        return bookCategory;
    }

    public void setBookCategory(String bookCategory) {
        this.bookCategory = bookCategory;
    }

    public ArrayList<ChaptersModel> getChaptersList() {
        return chaptersList;
    }

    /**
     * Creates the list on first use. Duplicates are not checked, so adding the same chapter twice
     * stores it twice.
     */
    public void addChapter(ChaptersModel chapter) {
        if (chaptersList == null) {
            chaptersList = new ArrayList<>();
        }
        chaptersList.add(chapter);
    }
}
