/*
 * Holds typed references to the views of the activity_books layout so callers need not look each
 * one up by id. Either inflate overload inflates that layout and hands its root to bind. bind
 * looks up ten child views in a fixed order and builds an instance only when every lookup
 * succeeds. If any lookup returns null, bind stops at that view and throws a NullPointerException
 * naming its resource, so an instance either has every field set or is never created. The root
 * must be a CoordinatorLayout, because bind casts it without checking.
 */
package com.peldario.gateapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import carbon.widget.EditText;
import carbon.widget.ImageView;
import carbon.widget.RelativeLayout;

import com.peldario.gateapp.R;
import com.google.android.gms.ads.AdView;

public final class ActivityBooksBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; it is private while the child views are
   * public final fields.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AdView adView;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final RecyclerView booksRecyclerView;

  @NonNull
  public final ImageView closeSearchIcon;

  @NonNull
  public final TextView noBooksTxt;

  @NonNull
  public final RelativeLayout searchBar;

  @NonNull
  public final EditText searchET;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final RelativeLayout topBar;

  @NonNull
  public final TextView topTxt;

  /**
   * Private so that instances come only from bind, after every argument has already been checked
   * for null.
   */
  private ActivityBooksBinding(@NonNull CoordinatorLayout rootView, @NonNull AdView adView,
      @NonNull ImageView backIcon, @NonNull RecyclerView booksRecyclerView,
      @NonNull ImageView closeSearchIcon, @NonNull TextView noBooksTxt,
      @NonNull RelativeLayout searchBar, @NonNull EditText searchET, @NonNull ImageView searchIcon,
      @NonNull RelativeLayout topBar, @NonNull TextView topTxt) {
    this.rootView = rootView;
    this.adView = adView;
    this.backIcon = backIcon;
    this.booksRecyclerView = booksRecyclerView;
    this.closeSearchIcon = closeSearchIcon;
    this.noBooksTxt = noBooksTxt;
    this.searchBar = searchBar;
    this.searchET = searchET;
    this.searchIcon = searchIcon;
    this.topBar = topBar;
    this.topTxt = topTxt;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBooksBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBooksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed even when a parent is given, so the parent only supplies layout params and
    // the explicit addView below does the attaching; attachToParent true with a null parent fails
    // at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.activity_books, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBooksBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Each break leaves this labeled block and skips the return, so the throw below is reached
    // only after a failed lookup.
    missingId: {
      id = R.id.adView;
      AdView adView = rootView.findViewById(id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.backIcon;
      ImageView backIcon = rootView.findViewById(id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.booksRecyclerView;
      RecyclerView booksRecyclerView = rootView.findViewById(id);
      if (booksRecyclerView == null) {
        break missingId;
      }

      id = R.id.closeSearchIcon;
      ImageView closeSearchIcon = rootView.findViewById(id);
      if (closeSearchIcon == null) {
        break missingId;
      }

      id = R.id.noBooksTxt;
      TextView noBooksTxt = rootView.findViewById(id);
      if (noBooksTxt == null) {
        break missingId;
      }

      id = R.id.searchBar;
      RelativeLayout searchBar = rootView.findViewById(id);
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

      id = R.id.topBar;
      RelativeLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.topTxt;
      TextView topTxt = rootView.findViewById(id);
      if (topTxt == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a CoordinatorLayout.
      return new ActivityBooksBinding((CoordinatorLayout) rootView, adView, backIcon,
          booksRecyclerView, closeSearchIcon, noBooksTxt, searchBar, searchET, searchIcon, topBar,
          topTxt);
    }
    // getResourceName turns the failing id into its full name in the form package:type/entry, for
    // example ending in id/searchET, so the message shows which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
