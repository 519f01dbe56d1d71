/*
 * Binds the fragment_home layout to typed fields for a banner area, an image slider, a book list
 * and an empty-list text. inflate creates the tree and passes it to bind. bind looks up the four
 * children in a fixed order and either returns the binding or throws, naming the first id it could
 * not find. getRoot returns the LinearLayout that the fragment shows as its view.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.peldario.gateapp.R;
import com.smarteist.autoimageslider.SliderView;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout bannersContainer;

  @NonNull
  public final RecyclerView booksRecyclerView;

  @NonNull
  public final SliderView imageSlider;

  @NonNull
  public final TextView noBooksTxt;

  private FragmentHomeBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout bannersContainer, @NonNull RecyclerView booksRecyclerView,
      @NonNull SliderView imageSlider, @NonNull TextView noBooksTxt) {
    this.rootView = rootView;
    this.bannersContainer = bannersContainer;
    this.booksRecyclerView = booksRecyclerView;
    this.imageSlider = imageSlider;
    this.noBooksTxt = noBooksTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; the view is added explicitly when
    // attachToParent is set, so bind works on the layout's own root either way.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Lookups run in order: bannersContainer, booksRecyclerView, imageSlider, noBooksTxt. If
    // imageSlider is absent, for example, the first two succeed and id is left at
    // R.id.imageSlider, so the message names that view.
    missingId: {
      id = R.id.bannersContainer;
      RelativeLayout bannersContainer = rootView.findViewById(id);
      if (bannersContainer == null) {
        break missingId;
      }

      id = R.id.booksRecyclerView;
      RecyclerView booksRecyclerView = rootView.findViewById(id);
      if (booksRecyclerView == null) {
        break missingId;
      }

      id = R.id.imageSlider;
      SliderView imageSlider = rootView.findViewById(id);
      if (imageSlider == null) {
        break missingId;
      }

      id = R.id.noBooksTxt;
      TextView noBooksTxt = rootView.findViewById(id);
      if (noBooksTxt == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException instead of the
      // missing-view error.
      return new FragmentHomeBinding((LinearLayout) rootView, bannersContainer, booksRecyclerView,
          imageSlider, noBooksTxt);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message ends in
    // something like id/imageSlider rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
