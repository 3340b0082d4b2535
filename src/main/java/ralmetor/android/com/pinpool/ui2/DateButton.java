/*
 * A Button subclass that adds no behaviour: its three constructors pass straight to Button, so it
 * can be inflated from XML or built in code.
 */
package ralmetor.android.com.pinpool.ui2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The app's own button, used in layouts and casts.
 */
public class DateButton extends Button {

    public DateButton(Context context) {
        super(context);
    }

    public DateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DateButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
