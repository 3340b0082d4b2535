/*
 * A TextView subclass that adds no behaviour: its three constructors pass straight to TextView, so
 * it can be inflated from XML or built in code.
 */
package ralmetor.android.com.pinpool.ui2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The app's own text view, used in layouts and casts.
 */
public class AppTextView extends TextView {

    public AppTextView(Context context) {
        super(context);
    }

    public AppTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
