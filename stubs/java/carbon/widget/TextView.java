// Stand-in for Carbon's carbon.widget.TextView (the Carbon library is not served here): a plain android.widget.TextView.
package carbon.widget;

import android.content.Context;
import android.util.AttributeSet;

public class TextView extends android.widget.TextView {
    /**
     * Only the inflation constructor; Carbon's widget also takes a Context alone.
     */
    public TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
