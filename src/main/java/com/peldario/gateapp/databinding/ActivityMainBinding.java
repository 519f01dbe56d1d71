/*
 * Binds the activity_main layout, whose DrawerLayout root holds a navigation view and an included
 * content layout. bind finds the include by id and delegates to ContentMainBinding.bind, so the
 * nested binding's own lookups run, and may throw, before nav_view is checked. The root serves as
 * both rootView and drawerLayout, so those two fields reference the same object.
 */
package com.peldario.gateapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.peldario.gateapp.R;
import com.google.android.material.navigation.NavigationView;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Nested binding for the included layout, built from the view with id content_main.
   */
  @NonNull
  public final ContentMainBinding contentMain;

  /**
   * Same object as rootView; bind casts the root instead of looking it up.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final NavigationView navView;

  private ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull ContentMainBinding contentMain,
      @NonNull DrawerLayout drawerLayout, @NonNull NavigationView navView) {
    this.rootView = rootView;
    this.contentMain = contentMain;
    this.drawerLayout = drawerLayout;
    this.navView = navView;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; addView below attaches only when asked, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.content_main;
      // Looked up as a plain View because its children are reached only through
      // ContentMainBinding.
      View contentMain = rootView.findViewById(id);
      if (contentMain == null) {
        break missingId;
      }
      // Any missing view inside the include makes this call throw, before nav_view is checked.
      ContentMainBinding binding_contentMain = ContentMainBinding.bind(contentMain);

      // No lookup is needed since the root is the drawer; the cast throws ClassCastException if
      // the root is another type.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.nav_view;
      NavigationView navView = rootView.findViewById(id);
      if (navView == null) {
        break missingId;
      }

      return new ActivityMainBinding((DrawerLayout) rootView, binding_contentMain, drawerLayout,
          navView);
    }
    // Resolves the id that failed, content_main or nav_view, to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
