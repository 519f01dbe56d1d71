/*
 * Lists a book's chapters, starting with six placeholder rows that show a spinner and an empty
 * title while SHOW_SHIMMER is true. After the flag is cleared and the adapter is notified, each
 * row shows a chapter title from chaptersList. Three taps on a row go to OnItemClickListener: the
 * title, the PDF icon and the menu button. filterList replaces the list and redraws all rows.
 */
package com.peldario.gateapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peldario.gateapp.R;
import com.peldario.gateapp.models.ChaptersModel;

import java.util.ArrayList;

public class ChaptersAdapter extends RecyclerView.Adapter<ChaptersAdapter.ViewHolder> {

    private static final int SHIMMER_ITEMS = 6;

    public boolean SHOW_SHIMMER = true;
    private final Context context;
    private ArrayList<ChaptersModel> chaptersList;
    private final OnItemClickListener listener;

    public ChaptersAdapter(Context context, ArrayList<ChaptersModel> chaptersList, OnItemClickListener listener) {
        this.context = context;
        this.chaptersList = chaptersList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.chapters_recycler_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.loading.setVisibility(SHOW_SHIMMER ? View.VISIBLE : View.GONE);
        // INVISIBLE, not GONE, so the icons keep their space and the row does not change size when
        // real data arrives.
        holder.pdfIcon.setVisibility(SHOW_SHIMMER ? View.INVISIBLE : View.VISIBLE);
        holder.menuBtn.setVisibility(SHOW_SHIMMER ? View.INVISIBLE : View.VISIBLE);
        if (SHOW_SHIMMER) {
            // Cleared because a recycled row would otherwise keep a previous chapter's title under
            // the spinner.
            holder.chapterTitle.setText("");
            return;
        }
        ChaptersModel chaptersModel = chaptersList.get(position);
        holder.chapterTitle.setText(chaptersModel.getChapterTitle());
        holder.chapterTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClicked(chaptersModel);
            }
        });
        holder.pdfIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onPdfClicked(chaptersModel);
            }
        });
        holder.menuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tapped view is passed along with the chapter, unlike the other two
                // callbacks.
                listener.menuBtnClicked(chaptersModel, view);
            }
        });
    }

    @Override
    public int getItemCount() {
        return SHOW_SHIMMER ? SHIMMER_ITEMS : chaptersList.size();
    }

    /**
     * The new list is shown only once SHOW_SHIMMER is false; while the flag is true the count
     * stays at six.
     */
    public void filterList(ArrayList<ChaptersModel> filteredList) {
        chaptersList = filteredList;
        notifyDataSetChanged();
    }

    /**
     * Looks up the four child views once, when the row view is created.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView chapterTitle;
        final ImageView pdfIcon;
        final ImageView menuBtn;
        final ProgressBar loading;

        ViewHolder(View itemView) {
            super(itemView);
            chapterTitle = itemView.findViewById(R.id.chapterTitle);
            pdfIcon = itemView.findViewById(R.id.pdfIcon);
            menuBtn = itemView.findViewById(R.id.menuBtn);
            loading = itemView.findViewById(R.id.loading);
        }
    }

    public interface OnItemClickListener {
        void onItemClicked(ChaptersModel chaptersModel);

        void onPdfClicked(ChaptersModel chaptersModel);

        void onDownloadClicked(ChaptersModel chaptersModel);

        void onShareClicked(ChaptersModel chaptersModel);

        void menuBtnClicked(ChaptersModel chaptersModel, View view);
    }
}
