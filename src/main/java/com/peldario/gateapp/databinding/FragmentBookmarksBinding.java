/*
 * Binds the fragment_bookmarks layout to typed fields. inflate builds the view tree from the
 * layout and hands it to bind. bind looks up each required child by id and throws if one is
 * absent. The root must be a LinearLayout, because bind casts it to one. Callers use getRoot as
 * the fragment's view, and use the two public fields to fill the list or show the empty-list text.
 */
package com.peldario.gateapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.peldario.gateapp.R;

public final class FragmentBookmarksBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView booksRecyclerView;

  @NonNull
  public final TextView noChapterTxt;

  private FragmentBookmarksBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView booksRecyclerView, @NonNull TextView noChapterTxt) {
    this.rootView = rootView;
    this.booksRecyclerView = booksRecyclerView;
    this.noChapterTxt = noChapterTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBookmarksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookmarksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets the parent supply layout params only; attaching is
    // done separately below, so bind always receives the layout's own root view.
    View root = inflater.inflate(R.layout.fragment_bookmarks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookmarksBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this block while id still holds that view's id, so one
    // throw site below reports whichever view was missing first.
    missingId: {
      id = R.id.booksRecyclerView;
      RecyclerView booksRecyclerView = rootView.findViewById(id);
      if (booksRecyclerView == null) {
        break missingId;
      }

      id = R.id.noChapterTxt;
      TextView noChapterTxt = rootView.findViewById(id);
      if (noChapterTxt == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new FragmentBookmarksBinding((LinearLayout) rootView, booksRecyclerView, noChapterTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
