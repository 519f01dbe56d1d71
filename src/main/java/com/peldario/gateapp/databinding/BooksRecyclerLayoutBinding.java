/*
 * Holds typed references to the views of the books_recycler_layout row. The inflate overloads
 * inflate the row and pass its root to bind. bind looks up three child views and reuses the root
 * as booksLayout, throwing a NullPointerException that names the first missing id. The root must
 * be the library RelativeLayout class, which bind casts to twice without checking.
 */
package com.peldario.gateapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import carbon.widget.ImageView;
import carbon.widget.ProgressBar;
import carbon.widget.RelativeLayout;

import com.peldario.gateapp.R;

public final class BooksRecyclerLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView bookImage;

  /**
   * Same object as rootView; bind takes it from the root rather than by id.
   */
  @NonNull
  public final RelativeLayout booksLayout;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final ImageView lockImg;

  /**
   * Private; bind is the only caller and passes the root twice, as rootView and booksLayout.
   */
  private BooksRecyclerLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView bookImage,
      @NonNull RelativeLayout booksLayout, @NonNull ProgressBar loading,
      @NonNull ImageView lockImg) {
    this.rootView = rootView;
    this.bookImage = bookImage;
    this.booksLayout = booksLayout;
    this.loading = loading;
    this.lockImg = lockImg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BooksRecyclerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BooksRecyclerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while not attaching lets the root take the parent's layout params without
    // being added to it.
    View root = inflater.inflate(R.layout.books_recycler_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BooksRecyclerLayoutBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      // The resource id is book_image while the field is bookImage.
      id = R.id.book_image;
      ImageView bookImage = rootView.findViewById(id);
      if (bookImage == null) {
        break missingId;
      }

      // No lookup and no null check for this one: the root itself fills the field.
      RelativeLayout booksLayout = (RelativeLayout) rootView;

      id = R.id.loading;
      ProgressBar loading = rootView.findViewById(id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.lockImg;
      ImageView lockImg = rootView.findViewById(id);
      if (lockImg == null) {
        break missingId;
      }

      // Reached only when book_image, loading and lockImg were all found.
      return new BooksRecyclerLayoutBinding((RelativeLayout) rootView, bookImage, booksLayout,
          loading, lockImg);
    }
    // Reports the failing id by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
