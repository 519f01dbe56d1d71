/*
 * Holds typed references to the views of the category_recycler_layout, which contains its own
 * RecyclerView alongside header text and a loading area. The inflate overloads inflate the layout
 * and give the root to bind. bind looks up six child views in order, uses the root as
 * categoryLayout, and throws a NullPointerException naming the first id it cannot find. Platform
 * and library widget classes are mixed, so several types are fully qualified: the library
 * RelativeLayout is imported for the root and loadingLayout while topContainer is the platform
 * class, and the reverse holds for the two text views.
 */
package com.peldario.gateapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import carbon.widget.ProgressBar;
import carbon.widget.RelativeLayout;

import com.peldario.gateapp.R;

public final class CategoryRecyclerLayoutBinding implements ViewBinding {
  /**
   * Library RelativeLayout, cast from the inflated root without checking.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView booksRecyclerView;

  /**
   * Same object as rootView, set without a lookup.
   */
  @NonNull
  public final RelativeLayout categoryLayout;

  @NonNull
  public final TextView categoryTxt;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final RelativeLayout loadingLayout;

  /**
   * Platform RelativeLayout, unlike the root and loadingLayout, so a library-class view under this
   * id would fail at this field's assignment in bind.
   */
  @NonNull
  public final android.widget.RelativeLayout topContainer;

  /**
   * Library TextView, while categoryTxt uses the imported platform TextView.
   */
  @NonNull
  public final carbon.widget.TextView viewMoreTxt;

  /**
   * Private; bind supplies the root twice, as rootView and categoryLayout.
   */
  private CategoryRecyclerLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView booksRecyclerView, @NonNull RelativeLayout categoryLayout,
      @NonNull TextView categoryTxt, @NonNull ProgressBar loading,
      @NonNull RelativeLayout loadingLayout, @NonNull android.widget.RelativeLayout topContainer,
      @NonNull carbon.widget.TextView viewMoreTxt) {
    this.rootView = rootView;
    this.booksRecyclerView = booksRecyclerView;
    this.categoryLayout = categoryLayout;
    this.categoryTxt = categoryTxt;
    this.loading = loading;
    this.loadingLayout = loadingLayout;
    this.topContainer = topContainer;
    this.viewMoreTxt = viewMoreTxt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CategoryRecyclerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CategoryRecyclerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params unless attachToParent asks for addView, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.category_recycler_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CategoryRecyclerLayoutBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // A break at any lookup skips the return and reaches the throw with id set to the missing
    // view.
    missingId: {
      id = R.id.booksRecyclerView;
      RecyclerView booksRecyclerView = rootView.findViewById(id);
      if (booksRecyclerView == null) {
        break missingId;
      }

      // No null check here because the root always exists; the cast throws if its class differs.
      RelativeLayout categoryLayout = (RelativeLayout) rootView;

      id = R.id.categoryTxt;
      TextView categoryTxt = rootView.findViewById(id);
      if (categoryTxt == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = rootView.findViewById(id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.loadingLayout;
      RelativeLayout loadingLayout = rootView.findViewById(id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.topContainer;
      // findViewById infers the platform type from this declaration, so the cast happens at the
      // assignment.
      android.widget.RelativeLayout topContainer = rootView.findViewById(id);
      if (topContainer == null) {
        break missingId;
      }

      id = R.id.viewMoreTxt;
      carbon.widget.TextView viewMoreTxt = rootView.findViewById(id);
      if (viewMoreTxt == null) {
        break missingId;
      }

      // Reached only when all six lookups returned views.
      return new CategoryRecyclerLayoutBinding((RelativeLayout) rootView, booksRecyclerView,
          categoryLayout, categoryTxt, loading, loadingLayout, topContainer, viewMoreTxt);
    }
    // Converts the failing id to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
