/*
 * Tints a view while it is pressed. Each public method picks one colour and hands it to effect,
 * which installs a touch listener that applies the tint on touch down and clears it on release or
 * cancel.
 */
package ralmetor.android.com.pinpool.ui;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;

/**
 * Tints a button in one colour while it is pressed and clears the tint on release. The touch is
 * not consumed, so the click still goes through.
 */
public class ButtonEffect {

    public void effectOrange(View button) {
        effect(button, Color.parseColor("#FF9800"));
    }

    public void effectRed(View button) {
        effect(button, Color.parseColor("#F44336"));
    }

    public void effectGray(View button) {
        effect(button, Color.parseColor("#9E9E9E"));
    }

    public void effectCircle(View button) {
        effect(button, Color.parseColor("#1B9C48"));
    }

    public void effectShape(View button) {
        effect(button, Color.parseColor("#2196F3"));
    }

    /**
     * Replaces any touch listener already set on the view. The view needs a background drawable,
     * because both branches tint or clear it. Returning false leaves the event unconsumed, so the
     * view's own press and click handling still run.
     */
    private void effect(View button, final int color) {
        button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // SRC_ATOP paints the colour only over the background's drawn pixels, so
                        // its shape and transparent parts stay as they are.
                        v.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                        v.invalidate();
                        break;
                    case MotionEvent.ACTION_UP:
                    // Cancel is handled like up, so a gesture that ends without a release does not
                    // leave the tint on.
                    case MotionEvent.ACTION_CANCEL:
                        v.getBackground().clearColorFilter();
                        v.invalidate();
                        break;
                }
                return false;
            }
        });
    }
}
