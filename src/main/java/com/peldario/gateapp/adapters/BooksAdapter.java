/*
 * Lists books in a RecyclerView, first as placeholder rows and then as real covers. While
 * SHOW_SHIMMER is true the adapter reports four rows that only show a spinner. Once it is false,
 * rows come from booksList, each showing its cover through showBook and passing taps to
 * OnItemClickListener. filterList swaps in a new list and redraws every row, which is also how a
 * change of SHOW_SHIMMER becomes visible.
 */
package com.peldario.gateapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.peldario.gateapp.databinding.BooksRecyclerLayoutBinding;
import com.peldario.gateapp.models.BooksModel;
import com.peldario.gateapp.utils.SharedPrefsManager;

import java.util.ArrayList;

public class BooksAdapter extends RecyclerView.Adapter<BooksAdapter.ViewHolder> {

    private static final int SHIMMER_ITEMS = 4;

    /**
     * Read only by getItemCount and onBindViewHolder, so a change shows only after the next
     * notify, e.g. through filterList.
     */
    public boolean SHOW_SHIMMER = true;
    private final Context context;
    private ArrayList<BooksModel> booksList;
    private final OnItemClickListener listener;

    public BooksAdapter(Context context, ArrayList<BooksModel> booksList, OnItemClickListener listener) {
        this.context = context;
        this.booksList = booksList;
        this.listener = listener;
    }

    // Shows a book's cover, and its lock while it is paid and the user is not premium.
    static void showBook(Context context, BooksModel book, ImageView bookImage, ImageView lockImg, ProgressBar loading) {
        loading.setVisibility(View.GONE);
        // Locked only when the lower-cased category contains "paid" and the premium flag in
        // SharedPrefsManager is off. For example, "Paid Books" locks for a free user, and "Free
        // Books" never does.
        boolean locked = book.getBookCategory().toLowerCase().contains("paid") && !SharedPrefsManager.getIsPremiumUser(context);
        // Both visibilities are set because rows are recycled, so a free book never keeps a
        // previous paid book's lock.
        lockImg.setVisibility(locked ? View.VISIBLE : View.GONE);
        Glide.with(context).load(book.getBooksImage()).into(bookImage);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(BooksRecyclerLayoutBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (SHOW_SHIMMER) {
            holder.binding.loading.setVisibility(View.VISIBLE);
            // A recycled row may still show a lock from real data, so the lock is hidden here.
            holder.binding.lockImg.setVisibility(View.GONE);
            return;
        }
        BooksModel booksModel = booksList.get(position);
        showBook(context, booksModel, holder.binding.bookImage, holder.binding.lockImg, holder.binding.loading);
        holder.binding.booksLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(booksModel);
            }
        });
    }

    @Override
    public int getItemCount() {
        return SHOW_SHIMMER ? SHIMMER_ITEMS : booksList.size();
    }

    public void filterList(ArrayList<BooksModel> filteredList) {
        booksList = filteredList;
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final BooksRecyclerLayoutBinding binding;

        ViewHolder(BooksRecyclerLayoutBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(BooksModel booksModel);
    }
}
