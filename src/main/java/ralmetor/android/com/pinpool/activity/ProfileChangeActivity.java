/*
 * Loads the signed-in user's profile from the MyProperties singleton into editable fields and a
 * gender spinner. When the button is pressed, it posts the edited values as JSON to the web
 * service, using the stored token, and reacts to the status code that comes back. The click
 * handler fills the shared jsonParam field and opens the progress dialog before starting
 * PostProfile, which reads that field in the background. onPostExecute and onDestroy then close
 * the dialog. Both the back key and the up arrow return to MyActivity.
 */
package ralmetor.android.com.pinpool.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import java.io.File;

import org.json.JSONObject;

import ralmetor.android.com.pinpool.R;
import ralmetor.android.com.pinpool.k.PinpoolApi;
import ralmetor.android.com.pinpool.network.WebServiceClient;
import ralmetor.android.com.pinpool.settings.MyProperties;
import ralmetor.android.com.pinpool.ui.ButtonEffect;
import ralmetor.android.com.pinpool.ui.StatusBarUtils;
import ralmetor.android.com.pinpool.ui2.CustomEditText;
import ralmetor.android.com.pinpool.ui2.CustomToast;

public class ProfileChangeActivity extends ActionBarActivity {

    ProgressDialog progress;
    Button btn_Change;

    JSONObject jsonParam;
    Spinner sp_Sex;

    CustomEditText txt_City, txt_Description, txt_Email, txt_Family, txt_Name, txt_Pan;

    CustomToast customToast = new CustomToast();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_change);

        // The keyboard stays hidden on entry even though the name field takes focus at the end of
        // onCreate.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        ActionBar bar = getSupportActionBar();
        bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#22c35b")));

        StatusBarUtils.changeColor(Color.parseColor("#1b9c48"), this);

        Spanned Title = Html.fromHtml("<font color=\"#ffffff\">" + getString(R.string.app_name) + "</font>");
        setTitle(Title);


        bar.setDisplayHomeAsUpEnabled(true);
        bar.setDefaultDisplayHomeAsUpEnabled(true);


        btn_Change = (Button) findViewById(R.id.btnChange);
        sp_Sex = (Spinner) findViewById(R.id.spSex);
        txt_City = (CustomEditText) findViewById(R.id.txtCity);
        txt_Description = (CustomEditText) findViewById(R.id.txtDescription);
        txt_Email = (CustomEditText) findViewById(R.id.txtEmail);
        txt_Family = (CustomEditText) findViewById(R.id.txtFamily);
        txt_Name = (CustomEditText) findViewById(R.id.txtName);
        txt_Pan = (CustomEditText) findViewById(R.id.txtPan);


        String[] array_spinner = {"جنسیت انتخاب نشده", "خانم", "آقای"};
        ArrayAdapter adapter = new ArrayAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, array_spinner);
        sp_Sex.setAdapter(adapter);


        // Stored gender codes "0", "1" and "2" match the spinner positions of the three entries.
        // Any other value leaves the spinner on its initial first entry.
        if (MyProperties.getInstance().getSex().equals("0"))
            sp_Sex.setSelection(0);
        else if (MyProperties.getInstance().getSex().equals("1"))
            sp_Sex.setSelection(1);
        else if (MyProperties.getInstance().getSex().equals("2"))
            sp_Sex.setSelection(2);

        txt_Name.setText(MyProperties.getInstance().getName());
        txt_Family.setText(MyProperties.getInstance().getFamily());
        txt_Email.setText(MyProperties.getInstance().getEmail());
        txt_Pan.setText(MyProperties.getInstance().getCardNumber());
        txt_City.setText(MyProperties.getInstance().getCity());
        txt_Description.setText(MyProperties.getInstance().getDescription());



        ButtonEffect buttonEffect = new ButtonEffect();
        buttonEffect.effectOrange(btn_Change);
        btn_Change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If building the JSON throws, the exception is swallowed. No dialog opens and no
                // request is sent.
                try {
                    jsonParam = new JSONObject();
                    jsonParam.put("Id", MyProperties.getInstance().getUser_Id());
                    jsonParam.put("NickName", "");
                    jsonParam.put("GenderType", sp_Sex.getSelectedItemId());
                    jsonParam.put("FirstName", txt_Name.getText().toString());
                    jsonParam.put("LastName", txt_Family.getText().toString());
                    jsonParam.put("Email", txt_Email.getText().toString());
                    jsonParam.put("CardNumber", txt_Pan.getText().toString());
                    jsonParam.put("Location", txt_City.getText().toString());
                    jsonParam.put("Description", txt_Description.getText().toString());

                    // The dialog is opened before the task starts, so it exists by the time
                    // onPostExecute dismisses it.
                    progress = ProgressDialog.show(ProfileChangeActivity.this, "ویرایش پروفایل", "لطفا کمی صبر کنید...", true);
                    new PostProfile().execute();
                } catch (Exception e) {

                }
            }
        });



        txt_Name.requestFocus();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.my, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // Shares the installed package file itself, taken from the application's sourceDir, as a
        // stream of any type through a chooser.
        if (id == R.id.Share) {
            ApplicationInfo app = getApplicationContext().getApplicationInfo();
            String filePath = app.sourceDir;
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
            startActivity(Intent.createChooser(intent, "به اشتراک گذاشتن نرم افزار"));
        }

        // The up arrow uses the same navigation as the back key. The call still falls through to
        // the superclass handler.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // A request still running when the screen goes, as on rotation, would dismiss this
        // dialog after its window is gone; it goes with the screen instead.
        if (progress != null) {
            progress.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // This does not call the superclass. With CLEAR_TOP, an existing MyActivity in the task is
        // brought forward and the activities above it, this one included, are removed.
        Intent i = new Intent(ProfileChangeActivity.this, MyActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }


    class PostProfile extends AsyncTask<Void, String, Integer> {

        @Override
        protected Integer doInBackground(Void... params) {
            PinpoolApi postToWebService = new WebServiceClient();
            // The client returns a status code, with 0 used for no connection. The token
            // authorises the change on the server.
            return postToWebService.postProfile(jsonParam, MyProperties.getInstance().getToken());
        }

        @Override
        protected void onPostExecute(Integer s) {

            // Codes other than 0, 204, 400 and 401 show no message and only close the dialog at
            // the end.
            if (s == 0)//اتصال ساقط باشه
                customToast.Toast(getResources().getString(R.string.internet_disconnect), ProfileChangeActivity.this, 1);

            else if (s == 204)
            {
                customToast.Toast("پروفایل با موفقیت ویرایش شد", ProfileChangeActivity.this, 1);
                progress.dismiss();
                // After a successful edit the screen leaves through the same path as the back key.
                onBackPressed();
            } else if (s == 400) {
                customToast.Toast("اطلاعات وارد شده صحیح نمی باشد", ProfileChangeActivity.this, 2);
            } else if (s == 401) {
                customToast.Toast("زمان کاربری شما پایان یافته لطفا دوباره وارد شود", ProfileChangeActivity.this, 2);

                // On 401 the session is treated as expired. The login screen opens and this screen
                // is finished, so back will not return to it.
                Intent intent = new Intent(ProfileChangeActivity.this, Login_Activity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                finish();
            }
            // Runs for every code, so the dialog closes whatever the result, including after the
            // success branch above.
            progress.dismiss();
        }
    }
}
