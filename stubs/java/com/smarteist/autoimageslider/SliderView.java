// Stand-in for the Smarteist slider's SliderView (not served here): shows the adapter's pages one at a time
// and, while auto-cycling, moves to the next page every scroll-time seconds, back to the first after the last.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;

public class SliderView extends FrameLayout {
    private SliderViewAdapter<?> adapter;
    private int currentPage;
    private int scrollTimeInSec = 2;
    private boolean autoCycle;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            setCurrentPage((currentPage + 1) % adapter.getCount());
            postDelayed(this, scrollTimeInSec * 1000L);
        }
    };

    /**
     * Slider attributes in the layout are ignored, unlike the library, which reads them.
     */
    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSliderAdapter(SliderViewAdapter<?> adapter) {
        this.adapter = adapter;
        setCurrentPage(0);
    }

    /**
     * Each change builds a fresh page view, unlike the library's ViewPager.
     */
    private void setCurrentPage(int page) {
        currentPage = page;
        removeAllViews();
        if (adapter.getCount() > 0) {
            addView(adapter.createPage(this, page));
        }
    }

    public void setIndicatorAnimation(IndicatorAnimationType indicatorAnimationType) {
        // No indicator is drawn.
    }

    public void setSliderTransformAnimation(SliderAnimations animation) {
        // Pages change without a transition.
    }

    public void setScrollTimeInSec(int scrollTimeInSec) {
        this.scrollTimeInSec = scrollTimeInSec;
    }

    public void setInfiniteAdapterEnabled(boolean infiniteAdapterEnabled) {
        // Pages wrap round to the first after the last either way.
    }

    public void setAutoCycle(boolean autoCycle) {
        this.autoCycle = autoCycle;
    }

    public void startAutoCycle() {
        removeCallbacks(nextPage);
        if (autoCycle && adapter != null && adapter.getCount() > 1) {
            postDelayed(nextPage, scrollTimeInSec * 1000L);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }
}
