/*
 * Holds typed references to the views of the activity_pdf layout under a RelativeLayout root,
 * including a PDF viewer, a floating action menu and its buttons. The inflate overloads inflate
 * the layout and hand the root to bind. bind looks up six views in order and constructs the
 * binding only when none is missing; otherwise it throws a NullPointerException naming the first
 * missing id. Since every lookup searches the whole tree from the root, bind does not depend on
 * where the buttons sit, inside the menu or elsewhere.
 */
package com.peldario.gateapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.peldario.gateapp.R;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.ads.AdView;

public final class ActivityPdfBinding implements ViewBinding {
  /**
   * Returned by getRoot; the root is cast to this type without checking.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AdView PDFAdView;

  /**
   * Found from the root rather than from inside menu, so its nesting under the menu in the layout
   * does not affect the lookup.
   */
  @NonNull
  public final FloatingActionButton downloadBtn;

  @NonNull
  public final FloatingActionMenu menu;

  @NonNull
  public final TextView pdfPageTxt;

  @NonNull
  public final PDFView pdfViewer;

  @NonNull
  public final FloatingActionButton textToSpeechBtn;

  /**
   * Private so that instances come only from bind with all six views present.
   */
  private ActivityPdfBinding(@NonNull RelativeLayout rootView, @NonNull AdView PDFAdView,
      @NonNull FloatingActionButton downloadBtn, @NonNull FloatingActionMenu menu,
      @NonNull TextView pdfPageTxt, @NonNull PDFView pdfViewer,
      @NonNull FloatingActionButton textToSpeechBtn) {
    this.rootView = rootView;
    this.PDFAdView = PDFAdView;
    this.downloadBtn = downloadBtn;
    this.menu = menu;
    this.pdfPageTxt = pdfPageTxt;
    this.pdfViewer = pdfViewer;
    this.textToSpeechBtn = textToSpeechBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPdfBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is neither attached nor given a container's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPdfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False here keeps inflation from attaching; the addView below attaches only when requested
    // and throws if parent is null.
    View root = inflater.inflate(R.layout.activity_pdf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPdfBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Any break skips the return and reaches the throw with id still set to the view that was
    // missing.
    missingId: {
      id = R.id.PDFAdView;
      AdView PDFAdView = rootView.findViewById(id);
      if (PDFAdView == null) {
        break missingId;
      }

      id = R.id.downloadBtn;
      FloatingActionButton downloadBtn = rootView.findViewById(id);
      if (downloadBtn == null) {
        break missingId;
      }

      id = R.id.menu;
      FloatingActionMenu menu = rootView.findViewById(id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.pdfPageTxt;
      TextView pdfPageTxt = rootView.findViewById(id);
      if (pdfPageTxt == null) {
        break missingId;
      }

      id = R.id.pdfViewer;
      // Declared as PDFView, so a view of another class under this id throws ClassCastException at
      // this assignment.
      PDFView pdfViewer = rootView.findViewById(id);
      if (pdfViewer == null) {
        break missingId;
      }

      id = R.id.textToSpeechBtn;
      FloatingActionButton textToSpeechBtn = rootView.findViewById(id);
      if (textToSpeechBtn == null) {
        break missingId;
      }

      // Reached only once all six lookups have succeeded.
      return new ActivityPdfBinding((RelativeLayout) rootView, PDFAdView, downloadBtn, menu,
          pdfPageTxt, pdfViewer, textToSpeechBtn);
    }
    // Turns the failing id into its package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
