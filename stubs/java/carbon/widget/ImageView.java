// Stand-in for Carbon's carbon.widget.ImageView (the Carbon library is not served here): a plain android.widget.ImageView.
package carbon.widget;

import android.content.Context;
import android.util.AttributeSet;

public class ImageView extends android.widget.ImageView {
    /**
     * Only the inflation constructor; Carbon's widget also takes a Context alone.
     */
    public ImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
