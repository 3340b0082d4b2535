/*
 * An EditText subclass that adds no behaviour: its three constructors pass straight to EditText,
 * so layouts can inflate it and code can create it directly.
 */
package ralmetor.android.com.pinpool.ui2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The app's own text field, used in layouts and casts.
 */
public class CustomEditText extends EditText {

    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
