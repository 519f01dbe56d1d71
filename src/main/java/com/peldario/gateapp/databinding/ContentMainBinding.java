/*
 * Binds the content_main layout to typed fields, one per view the screen uses. inflate builds the
 * view tree and hands it to bind. bind looks up each required id in turn and either returns a
 * binding holding all ten views or throws on the first one that is missing.
 */
package com.peldario.gateapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import carbon.widget.EditText;
import carbon.widget.ImageView;

import com.peldario.gateapp.R;

public final class ContentMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bookmarkLayout;

  @NonNull
  public final ImageView closeSearchIcon;

  @NonNull
  public final TextView homeLayout;

  /**
   * This is a plain Android ImageView, unlike the carbon ImageView fields. Each field's type has
   * to match the view class in the layout, or the lookup in bind fails with a ClassCastException.
   */
  @NonNull
  public final android.widget.ImageView imgClose;

  @NonNull
  public final ImageView menuIcon;

  @NonNull
  public final RelativeLayout removeAdsContainer;

  @NonNull
  public final carbon.widget.RelativeLayout searchBar;

  @NonNull
  public final EditText searchET;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final ViewPager viewPager;

  private ContentMainBinding(@NonNull LinearLayout rootView, @NonNull TextView bookmarkLayout,
      @NonNull ImageView closeSearchIcon, @NonNull TextView homeLayout,
      @NonNull android.widget.ImageView imgClose, @NonNull ImageView menuIcon,
      @NonNull RelativeLayout removeAdsContainer, @NonNull carbon.widget.RelativeLayout searchBar,
      @NonNull EditText searchET, @NonNull ImageView searchIcon, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.bookmarkLayout = bookmarkLayout;
    this.closeSearchIcon = closeSearchIcon;
    this.homeLayout = homeLayout;
    this.imgClose = imgClose;
    this.menuIcon = menuIcon;
    this.removeAdsContainer = removeAdsContainer;
    this.searchBar = searchBar;
    this.searchET = searchET;
    this.searchIcon = searchIcon;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes from the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false even when attaching, so the call returns the layout's own
    // root rather than the parent, which is then added by hand. parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.content_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentMainBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below, with id still naming
    // the missing view. Only the return inside the block leaves without throwing.
    missingId: {
      id = R.id.bookmarkLayout;
      TextView bookmarkLayout = rootView.findViewById(id);
      if (bookmarkLayout == null) {
        break missingId;
      }

      id = R.id.closeSearchIcon;
      ImageView closeSearchIcon = rootView.findViewById(id);
      if (closeSearchIcon == null) {
        break missingId;
      }

      id = R.id.homeLayout;
      TextView homeLayout = rootView.findViewById(id);
      if (homeLayout == null) {
        break missingId;
      }

      id = R.id.imgClose;
      android.widget.ImageView imgClose = rootView.findViewById(id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.menuIcon;
      ImageView menuIcon = rootView.findViewById(id);
      if (menuIcon == null) {
        break missingId;
      }

      id = R.id.removeAdsContainer;
      RelativeLayout removeAdsContainer = rootView.findViewById(id);
      if (removeAdsContainer == null) {
        break missingId;
      }

      id = R.id.searchBar;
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

      id = R.id.viewPager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so the top element of content_main has to be one.
      return new ContentMainBinding((LinearLayout) rootView, bookmarkLayout, closeSearchIcon,
          homeLayout, imgClose, menuIcon, removeAdsContainer, searchBar, searchET, searchIcon,
          viewPager);
    }
    // getResourceName gives the full name, e.g. "com.peldario.gateapp:id/searchET", so the message
    // names the exact missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
