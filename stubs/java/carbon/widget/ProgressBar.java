// Stand-in for Carbon's carbon.widget.ProgressBar (the Carbon library is not served here): a plain android.widget.ProgressBar.
package carbon.widget;

import android.content.Context;
import android.util.AttributeSet;

public class ProgressBar extends android.widget.ProgressBar {
    /**
     * Only the inflation constructor; Carbon's widget also takes a Context alone.
     */
    public ProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
