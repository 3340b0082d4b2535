/*
 * Shows a message in a custom toast view near the bottom of the screen, repeated once per count in
 * times; zero or a negative count shows nothing.
 */
package ralmetor.android.com.pinpool.ui2;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import ralmetor.android.com.pinpool.R;

public class CustomToast {
    /**
     * Shared across all calls; each iteration overwrites it with the newest toast's text view.
     */
    static AppTextView txt_Toast;

    public static void Toast(String msg, Context ctx, int times) {
        // Each iteration queues one more toast, extending how long the message stays visible
        for (int i = 0; i < times; i++) {
            LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View toastView = inflater.inflate(R.layout.toast, null);

            txt_Toast = (AppTextView) toastView.findViewById(R.id.txtToast);

            txt_Toast.setText(msg);

            Toast toast = new Toast(ctx);
            toast.setView(toastView);
            // The 50 is a vertical offset in pixels, lifting the toast above the bottom edge.
            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 50);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        }
    }
}
