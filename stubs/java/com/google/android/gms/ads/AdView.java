// Stand-in for Google Mobile Ads' AdView (not served here, and there is no ad server): a plain view that takes the request and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The request is ignored and no AdListener is ever called, unlike the library's AdView.
     */
    public void loadAd(AdRequest request) {
        // No ad server here: the view stays empty.
    }
}
