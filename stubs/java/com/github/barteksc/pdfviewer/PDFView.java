// Stand-in for AndroidPdfViewer's PDFView: the served fork renders through Android-only native code that
// can't load on this host, so this view draws nothing. load() reads the stream off the main thread,
// counts its pages with iText and reports the default page through onPageChange, on the main thread.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.itextpdf.text.pdf.PdfReader;

import java.io.InputStream;

public class PDFView extends View {
    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(stream);
    }

    public void fitToWidth() {
        // Nothing is drawn, so there is nothing to fit.
    }

    public class Configurator {
        private final InputStream stream;
        private int defaultPage;
        private OnPageChangeListener onPageChangeListener;

        private Configurator(InputStream stream) {
            this.stream = stream;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            return this;
        }

        public Configurator enableDoubletap(boolean enableDoubletap) {
            return this;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            this.onPageChangeListener = onPageChangeListener;
            return this;
        }

        public void load() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        PdfReader reader = new PdfReader(stream);
                        int pages = reader.getNumberOfPages();
                        reader.close();
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (onPageChangeListener != null) {
                                    onPageChangeListener.onPageChanged(defaultPage, pages);
                                }
                            }
                        });
                    } catch (Exception e) {
                        Log.d("PDFView", "load: " + e.getMessage());
                    }
                }
            }).start();
        }
    }
}
