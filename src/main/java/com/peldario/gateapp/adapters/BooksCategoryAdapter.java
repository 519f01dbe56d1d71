/*
 * Lists book categories, each as a title row with a horizontal row of its books beneath. It starts
 * in placeholder mode, with three rows that show only a loading layout. Once SHOW_SHIMMER is false
 * and the adapter is notified, each row binds a category from categoryList. The nested
 * HomeBooksAdapter renders that category's books with BooksAdapter.showBook, so the lock rules
 * match the plain book list. Both the "view more" tap and each book tap go to the one
 * OnItemClickListener given to the outer adapter.
 */
package com.peldario.gateapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldario.gateapp.databinding.BooksRecyclerLayoutHomeBinding;
import com.peldario.gateapp.databinding.CategoryRecyclerLayoutBinding;
import com.peldario.gateapp.models.BooksCategoryModel;
import com.peldario.gateapp.models.BooksModel;

import java.util.ArrayList;

public class BooksCategoryAdapter extends RecyclerView.Adapter<BooksCategoryAdapter.ViewHolder> {

    private static final int SHIMMER_ITEMS = 3;

    public boolean SHOW_SHIMMER = true;
    private final Context context;
    private ArrayList<BooksCategoryModel> categoryList;
    private final OnItemClickListener listener;

    public BooksCategoryAdapter(Context context, ArrayList<BooksCategoryModel> categoryList, OnItemClickListener listener) {
        this.context = context;
        this.categoryList = categoryList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(CategoryRecyclerLayoutBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // All three visibilities are set on every bind, in both modes, because a recycled row may
        // come from the other mode.
        holder.binding.loadingLayout.setVisibility(SHOW_SHIMMER ? View.VISIBLE : View.GONE);
        holder.binding.topContainer.setVisibility(SHOW_SHIMMER ? View.GONE : View.VISIBLE);
        holder.binding.booksRecyclerView.setVisibility(SHOW_SHIMMER ? View.GONE : View.VISIBLE);
        if (SHOW_SHIMMER) {
            return;
        }
        BooksCategoryModel category = categoryList.get(position);
        holder.binding.categoryTxt.setText(category.getCategoryName());
        holder.binding.viewMoreTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onCategoryClick(category);
            }
        });
        // Each real bind gives the inner list a fresh layout manager and adapter. A recycled row
        // therefore never keeps another category's books, and its horizontal scroll starts from
        // the first book again.
        holder.binding.booksRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        holder.binding.booksRecyclerView.setAdapter(new HomeBooksAdapter(category.getBooksModels()));
    }

    @Override
    public int getItemCount() {
        return SHOW_SHIMMER ? SHIMMER_ITEMS : categoryList.size();
    }

    /**
     * Stores the given list itself rather than a copy, then redraws all rows.
     */
    public void filterList(ArrayList<BooksCategoryModel> filteredList) {
        categoryList = filteredList;
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final CategoryRecyclerLayoutBinding binding;

        ViewHolder(CategoryRecyclerLayoutBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    // A category's books in its horizontal row.
    class HomeBooksAdapter extends RecyclerView.Adapter<HomeBooksAdapter.BookViewHolder> {
        private final ArrayList<BooksModel> booksList;

        /**
         * The inner adapter is not static: it reads the outer adapter's context and listener, so
         * book taps reach onBookClick on the same listener as category taps.
         */
        HomeBooksAdapter(ArrayList<BooksModel> booksList) {
            this.booksList = booksList;
        }

        @NonNull
        @Override
        public BookViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new BookViewHolder(BooksRecyclerLayoutHomeBinding.inflate(LayoutInflater.from(context), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull BookViewHolder holder, int position) {
            BooksModel booksModel = booksList.get(position);
            BooksAdapter.showBook(context, booksModel, holder.binding.bookImage, holder.binding.lockImg, holder.binding.loading);
            holder.binding.booksLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onBookClick(booksModel);
                }
            });
        }

        @Override
        public int getItemCount() {
            // There is no placeholder mode here; the inner row is built only once the outer row
            // has real data.
            return booksList.size();
        }

        class BookViewHolder extends RecyclerView.ViewHolder {
            final BooksRecyclerLayoutHomeBinding binding;

            BookViewHolder(BooksRecyclerLayoutHomeBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }

    public interface OnItemClickListener {
        void onCategoryClick(BooksCategoryModel booksModel);

        void onBookClick(BooksModel booksModel);
    }
}
