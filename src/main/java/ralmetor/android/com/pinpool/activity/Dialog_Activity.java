/*
 * Displays the text passed in its launching intent and closes when the button is tapped; no result
 * goes back to whatever opened it.
 */
package ralmetor.android.com.pinpool.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import ralmetor.android.com.pinpool.R;

/**
 * Opened from a pushed message's notification: shows the message of the "ss" extra until OK.
 */
public class Dialog_Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);

        TextView txt_Message = (TextView) findViewById(R.id.txtMessage);
        Button btn_Ok = (Button) findViewById(R.id.btnOk);
        // A missing "ss" extra gives null, which the text view shows as empty.
        txt_Message.setText(getIntent().getStringExtra("ss"));
        btn_Ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish drops this screen and uncovers whatever was beneath it.
                finish();
            }
        });
    }
}
