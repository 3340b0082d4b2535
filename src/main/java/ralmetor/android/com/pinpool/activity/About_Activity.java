/*
 * Shows the app name from resources and the installed version name, offers a share menu item that
 * sends the app's own package file, and returns to MyActivity on back or the home arrow. Both menu
 * and back paths end in the same onBackPressed, so changing it changes both.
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
import android.widget.TextView;

import java.io.File;

import ralmetor.android.com.pinpool.R;
import ralmetor.android.com.pinpool.ui.StatusBarUtils;

/**
 * Shows the app's name and version.
 */
public class About_Activity extends ActionBarActivity {

    TextView txt_App_Name, txt_Version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        ActionBar bar = getSupportActionBar();
        // The action bar gets the lighter green and the status bar a darker shade of it, giving
        // the same colouring as HomeActivity.
        bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#22c35b")));
        StatusBarUtils.changeColor(Color.parseColor("#1b9c48"), this);
        // The title is wrapped in a font tag so the app name shows in white on the green bar.
        Spanned text = Html.fromHtml("<font color=\"#ffffff\">" + getString(R.string.app_name) + "</font>");
        setTitle(text);
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setDefaultDisplayHomeAsUpEnabled(true);

        txt_App_Name = (TextView) findViewById(R.id.txtAppName);
        txt_Version = (TextView) findViewById(R.id.txtVersion);
        txt_App_Name.setText(R.string.app_name);
        // The version starts empty, so if the package lookup fails the screen reads "Version: "
        // with nothing after it.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        txt_Version.setText("Version: " + version);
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
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(app.sourceDir)));
            startActivity(Intent.createChooser(intent, "به اشتراک گذاشتن نرم افزار"));
        }
        // The home arrow goes through onBackPressed, so both behave alike.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent(this, MyActivity.class);
        // With CLEAR_TOP, an existing MyActivity in the task is brought forward and the screens
        // above it are closed, instead of stacking another copy.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        // The slide runs left to right, the reverse of the forward animation used when opening
        // screens.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
