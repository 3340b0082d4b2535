/*
 * Menu screen of five report buttons, each opening TopScoreActivity with a different integer
 * "type" extra that tells that screen which report to show. onCreate styles the action bar and
 * title the same way as the other screens, then attaches one click listener per button. The
 * options menu offers sharing the app's package file and an up arrow. Back always returns to
 * MyActivity with a slide animation rather than popping this screen normally.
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

import java.io.File;

import ralmetor.android.com.pinpool.R;
import ralmetor.android.com.pinpool.ui.StatusBarUtils;
import ralmetor.android.com.pinpool.ui2.DateButton;

public class ReportMenuActivity extends ActionBarActivity {

    Spanned appName;
    DateButton btn_Moaref;
    DateButton btn_Day;
    DateButton btn_yesterDay;
    DateButton btn_Month;
    DateButton btn_Year;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain DateButton views with the five ids looked up below, or the casts
        // and listeners fail.
        setContentView(R.layout.activity_top);
        ActionBar actionBar=getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#22c35b")));
        StatusBarUtils.changeColor(Color.parseColor("#1b9c48"),this);
        Spanned appName= Html.fromHtml("<font color=\"#ffffff\">"+getString(R.string.app_name)+"</font>");
        setTitle(appName);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDefaultDisplayHomeAsUpEnabled(true);

        btn_Day=(DateButton) findViewById(R.id.btnDay);
        btn_yesterDay =(DateButton) findViewById(R.id.btnYesterDay);
        btn_Month=(DateButton) findViewById(R.id.btnMonth);
        btn_Year=(DateButton) findViewById(R.id.btnYear);
        btn_Moaref=(DateButton)findViewById(R.id.btnMoaref);
        btn_Day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The day button sends type 1; the yesterday, month, year and moaref buttons send
                // 2, 3, 4 and 5 in that order, so TopScoreActivity must read the same numbers.
                Intent day = new Intent(ReportMenuActivity.this, TopScoreActivity.class);
                day.putExtra("type",1);
                startActivity(day);
            }
        });
        btn_yesterDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent yesterDay = new Intent(ReportMenuActivity.this, TopScoreActivity.class);
                yesterDay.putExtra("type",2);
                startActivity(yesterDay);
            }
        });

        btn_Month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent month = new Intent(ReportMenuActivity.this, TopScoreActivity.class);
                month.putExtra("type", 3);
                startActivity(month);
            }
        });
        btn_Year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent year = new Intent(ReportMenuActivity.this, TopScoreActivity.class);
                year.putExtra("type", 4);
                startActivity(year);
            }
        });
        btn_Moaref.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent moaref = new Intent(ReportMenuActivity.this, TopScoreActivity.class);
                moaref.putExtra("type", 5);
                startActivity(moaref);
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.my, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // Share attaches the installed package file found at sourceDir, offered through a chooser
        // of any app that accepts a file of any type.
        if (id == R.id.Share) {

            ApplicationInfo app = getApplicationContext().getApplicationInfo();
            String filePath = app.sourceDir;

            Intent intent = new Intent(Intent.ACTION_SEND);

            intent.setType("*/*");

            // Append file and send Intent
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));

            startActivity(Intent.createChooser(intent,"به اشتراک گذاشتن نرم افزار"));
        }
        // The up arrow reuses onBackPressed, so both exits land on MyActivity the same way.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Not calling super means this screen closes only through CLEAR_TOP, when a MyActivity
        // already sits below it in the task.
        Intent i = new Intent(this, MyActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
    }
}
