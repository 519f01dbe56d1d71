// Stand-in for AndroidPdfViewer's OnPageChangeListener (its served fork renders through native code this host can't load).
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
