// Stand-in for Carbon's carbon.widget.EditText (the Carbon library is not served here): a plain android.widget.EditText.
package carbon.widget;

import android.content.Context;
import android.util.AttributeSet;

public class EditText extends android.widget.EditText {
    /**
     * Only the inflation constructor; Carbon's widget also takes a Context alone.
     */
    public EditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
