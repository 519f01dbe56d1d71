/*
 * Groups books under a category name.
 */
package com.peldario.gateapp.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable reaches the book list too, so BooksModel must also be Serializable for a category
 * to serialize.
 */
public class BooksCategoryModel implements Serializable {

    private String categoryName;
    private ArrayList<BooksModel> booksModels;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * Returns null until the first addBook, which creates the list lazily.
     */
    public ArrayList<BooksModel> getBooksModels() {
        return booksModels;
    }

    public void addBook(BooksModel book) {
        if (booksModels == null) {
            booksModels = new ArrayList<>();
        }
        booksModels.add(book);
    }
}
