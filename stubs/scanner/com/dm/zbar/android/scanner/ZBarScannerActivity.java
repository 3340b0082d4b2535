// Stand-in for the ZBar barcode scanner's activity, whose camera (a device) is not to be had here.
// Its screen takes the barcode's digits in place of the camera and returns them as the scanner
// does: the "SCAN_RESULT" extra with RESULT_OK; back gives RESULT_CANCELED.
package com.dm.zbar.android.scanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class ZBarScannerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText digits = new EditText(this);
        digits.setInputType(InputType.TYPE_CLASS_NUMBER);
        digits.setHint("بارکد");
        Button scan = new Button(this);
        scan.setText("تایید");
        scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtra("SCAN_RESULT", digits.getText().toString()));
                finish();
            }
        });
        layout.addView(digits);
        layout.addView(scan);
        setContentView(layout);
    }
}
