// Stand-in for Carbon's carbon.widget.RelativeLayout (the Carbon library is not served here): a plain android.widget.RelativeLayout.
package carbon.widget;

import android.content.Context;
import android.util.AttributeSet;

public class RelativeLayout extends android.widget.RelativeLayout {
    /**
     * Only the inflation constructor; Carbon's widget also takes a Context alone.
     */
    public RelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
