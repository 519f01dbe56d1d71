/*
 * Holds typed references to the views of the activity_chapters layout, whose root is a platform
 * RelativeLayout. The inflate overloads inflate the layout and pass the root to bind, which looks
 * up nine child views in order and constructs the binding only if all exist. The first null lookup
 * ends the search and raises a NullPointerException carrying that view's resource name. Two
 * different RelativeLayout classes appear: the imported platform class for the root and a fully
 * qualified library class for the bars.
 */
package com.peldario.gateapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import carbon.widget.EditText;
import carbon.widget.ImageView;

import com.peldario.gateapp.R;
import com.google.android.gms.ads.AdView;

public final class ActivityChaptersBinding implements ViewBinding {
  /**
   * Typed as the platform RelativeLayout; bind casts the inflated root to this type without
   * checking.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final RecyclerView booksRecyclerView;

  @NonNull
  public final AdView chaptersAdView;

  @NonNull
  public final ImageView closeSearchIcon;

  /**
   * Fully qualified because the simple name RelativeLayout already refers to the platform class
   * used for the root.
   */
  @NonNull
  public final carbon.widget.RelativeLayout searchBar;

  @NonNull
  public final EditText searchET;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final carbon.widget.RelativeLayout topBar;

  /**
   * Private; only bind calls it, once all nine lookups have returned non-null views.
   */
  private ActivityChaptersBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backBtn,
      @NonNull RecyclerView booksRecyclerView, @NonNull AdView chaptersAdView,
      @NonNull ImageView closeSearchIcon, @NonNull carbon.widget.RelativeLayout searchBar,
      @NonNull EditText searchET, @NonNull ImageView searchIcon, @NonNull TextView titleText,
      @NonNull carbon.widget.RelativeLayout topBar) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.booksRecyclerView = booksRecyclerView;
    this.chaptersAdView = chaptersAdView;
    this.closeSearchIcon = closeSearchIcon;
    this.searchBar = searchBar;
    this.searchET = searchET;
    this.searchIcon = searchIcon;
    this.titleText = titleText;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChaptersBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChaptersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; attaching happens through addView,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_chapters, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChaptersBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // A break from any step jumps past the return to the exception, with id naming the view that
    // was not found.
    missingId: {
      id = R.id.backBtn;
      ImageView backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.booksRecyclerView;
      RecyclerView booksRecyclerView = rootView.findViewById(id);
      if (booksRecyclerView == null) {
        break missingId;
      }

      id = R.id.chaptersAdView;
      AdView chaptersAdView = rootView.findViewById(id);
      if (chaptersAdView == null) {
        break missingId;
      }

      id = R.id.closeSearchIcon;
      ImageView closeSearchIcon = rootView.findViewById(id);
      if (closeSearchIcon == null) {
        break missingId;
      }

      id = R.id.searchBar;
      // findViewById is generic, so the cast happens at this assignment and a view of another
      // class under this id would throw ClassCastException rather than return null.
      carbon.widget.RelativeLayout searchBar = rootView.findViewById(id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.searchET;
      EditText searchET = rootView.findViewById(id);
      if (searchET == null) {
        break missingId;
      }

      id = R.id.searchIcon;
      ImageView searchIcon = rootView.findViewById(id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.topBar;
      carbon.widget.RelativeLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root cast throws if the root is not a
      // platform RelativeLayout.
      return new ActivityChaptersBinding((RelativeLayout) rootView, backBtn, booksRecyclerView,
          chaptersAdView, closeSearchIcon, searchBar, searchET, searchIcon, titleText, topBar);
    }
    // Resolves the failing id to its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
