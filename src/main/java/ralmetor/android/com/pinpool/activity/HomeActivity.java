/*
 * Three buttons each hand one report screen class to openReport, which starts it with a
 * right-to-left slide. The action bar colouring, share item and back handling match
 * About_Activity, and back always leads to MyActivity rather than the previous screen.
 */
package ralmetor.android.com.pinpool.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import java.io.File;

import ralmetor.android.com.pinpool.R;
import ralmetor.android.com.pinpool.ui.StatusBarUtils;

/**
 * The reports screen: bill payments, top-ups and charge pins, each in its own list.
 */
public class HomeActivity extends ActionBarActivity {

    /**
     * Kept as fields but only used inside onCreate to attach the click handlers.
     */
    Button btn_Bill_Report, btn_Topup_Report, btn_Pin_Report;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        ActionBar bar = getSupportActionBar();
        bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#22c35b")));
        StatusBarUtils.changeColor(Color.parseColor("#1b9c48"), this);
        Spanned text = Html.fromHtml("<font color=\"#ffffff\">" + getString(R.string.app_name) + "</font>");
        setTitle(text);
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setDefaultDisplayHomeAsUpEnabled(true);

        btn_Bill_Report = (Button) findViewById(R.id.btnBillReport);
        btn_Topup_Report = (Button) findViewById(R.id.btnTopupReport);
        btn_Pin_Report = (Button) findViewById(R.id.btnPinReport);

        // The pairing of button to class is what decides which list opens: bills go to
        // PaymentsActivity, top-ups to PaymentListActivity and pins to PaymentsActivity3.
        btn_Bill_Report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openReport(PaymentsActivity.class);
            }
        });
        btn_Topup_Report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openReport(PaymentListActivity.class);
            }
        });
        btn_Pin_Report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openReport(PaymentsActivity3.class);
            }
        });
    }

    /**
     * Starts the given screen and sets the slide from the right, the reverse of the one
     * onBackPressed uses.
     */
    private void openReport(Class<?> report) {
        startActivity(new Intent(this, report));
        // overridePendingTransition must come right after startActivity to apply to that
        // transition.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.my, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.Share) {
            ApplicationInfo app = getApplicationContext().getApplicationInfo();
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("*/*");
            // sourceDir is the installed package file, so sharing sends the app itself to
            // whichever app the user picks.
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(app.sourceDir)));
            startActivity(Intent.createChooser(intent, "به اشتراک گذاشتن نرم افزار"));
        }
        if (id == android.R.id.home) {
            // The home arrow is routed through onBackPressed so it also returns to MyActivity.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent(this, MyActivity.class);
        // CLEAR_TOP closes any screens above an existing MyActivity instead of stacking a new one.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
