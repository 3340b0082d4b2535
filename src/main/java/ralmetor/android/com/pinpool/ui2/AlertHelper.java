/*
 * Shows a dialog built from the custom_alert_balance layout, putting the given title and
 * description into its two text views and closing it when the OK button is tapped. The caller's
 * Context must be able to host a dialog.
 */
package ralmetor.android.com.pinpool.ui2;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import ralmetor.android.com.pinpool.R;

public class AlertHelper {


    public static void showAlert(Context ctx, String title, String description) {

        final Dialog dialog = new Dialog(ctx);
        // This must come before setContentView, because Android throws once a window's content has
        // been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_alert_balance);

        TextView txt_Title = (TextView) dialog.findViewById(R.id.txtTitle);
        TextView txt_Description = (TextView) dialog.findViewById(R.id.txtDescription);

        SpannableString txt1 = new SpannableString(title);
        SpannableString txt2 = new SpannableString(description);

        txt_Title.setText(txt1);
        txt_Description.setText(txt2);


        Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog local is final so this anonymous listener can capture it.
                dialog.dismiss();
            }
        });

        dialog.show();

    }
}
