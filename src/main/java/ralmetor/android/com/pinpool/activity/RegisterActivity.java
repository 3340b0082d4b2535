/*
 * Registration screen that collects a mobile number, a referrer's number, a password entered twice
 * and a user role. It checks these locally and then posts them as JSON to the web service on the
 * PostRegister background task, without a token. As in the profile screen, the click handler fills
 * the shared jsonParam field and opens the progress dialog before starting the task. The task's
 * result either returns the user to the login screen or shows an error. Back also leads to the
 * login screen.
 */
package ralmetor.android.com.pinpool.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONObject;

import ralmetor.android.com.pinpool.R;
import ralmetor.android.com.pinpool.k.PinpoolApi;
import ralmetor.android.com.pinpool.network.WebServiceClient;
import ralmetor.android.com.pinpool.ui.ButtonEffect;
import ralmetor.android.com.pinpool.ui.StatusBarUtils;
import ralmetor.android.com.pinpool.ui2.CustomEditText;
import ralmetor.android.com.pinpool.ui2.CustomToast;
import ralmetor.android.com.pinpool.ui2.DateButton;

public class RegisterActivity extends Activity {

    CustomEditText txt_Mobile_Number, txt_Password, txt_Re_Password, txt_Mobile_Moaref;
    TextView txt_site, txt_Version;
    DateButton btn_SignUp;
    ProgressDialog progress;
    CustomToast customToast = new CustomToast();

    JSONObject jsonParam;

    Spinner sp_1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        txt_site = (TextView) findViewById(R.id.txtSite);
        txt_Version = (TextView) findViewById(R.id.txtVersion);
        txt_Mobile_Number = (CustomEditText) findViewById(R.id.txtUserName);
        txt_Password = (CustomEditText) findViewById(R.id.txtPassword1);
        sp_1 = (Spinner) findViewById(R.id.sp1);
        txt_Mobile_Moaref = (CustomEditText) findViewById(R.id.txtMoaref);
        txt_Re_Password = (CustomEditText) findViewById(R.id.txtPassword2);
        btn_SignUp = (DateButton) findViewById(R.id.btnSignUp);


        StatusBarUtils.changeColor(Color.parseColor("#1b9c48"), this);


        ButtonEffect effect = new ButtonEffect();
        // The button is a DateButton, but here it acts only as a plain submit button with a red
        // press effect.
        effect.effectRed(btn_SignUp);


        String[] array_spinner = {"کاربر عادی", "کاربر مستقل"};
        ArrayAdapter adapter = new ArrayAdapter<String>(this, R.layout.spinner_show, array_spinner);
        sp_1.setAdapter(adapter);


        Typeface font2 = Typeface.createFromAsset(this.getAssets(), "fonts/alex.TTF");
        txt_site.setTypeface(font2);


        // SRC_IN tints each field's background drawable white, whatever its original colour.
        txt_Mobile_Number.getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        txt_Password.getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        txt_Mobile_Moaref.getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        txt_Re_Password.getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);


        // If the package lookup fails, the error message is shown in a toast and the label reads
        // just "Version: ".
        String version = "";
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName;
        } catch (Exception e) {
            Toast.makeText(this.getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
        txt_Version.setText("Version: " + version);


        btn_SignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final String mobile_Number, mobile_Moaref, password, re_password;

                mobile_Number = txt_Mobile_Number.getText().toString();
                mobile_Moaref = txt_Mobile_Moaref.getText().toString();
                password = txt_Password.getText().toString();
                re_password = txt_Re_Password.getText().toString();


                try {

                    // The number must have at least 10 characters and start with "9". For example,
                    // "9123456789" passes but "09123456789" fails on its leading 0. The length
                    // test runs first, so substring is never reached on an empty string.
                    if (mobile_Number.length() >= 10 && mobile_Number.substring(0, 1).equals("9")) {


                        // Checks run in order: mobile format, password length of at least 6, then
                        // matching repeat. Only the first failure is reported.
                        if (password.length() < 6)//چک طول رمز عبور
                            customToast.Toast(getResources().getString(R.string.password_length), RegisterActivity.this, 1);//اخطار

                        else if (!password.equals(re_password))//رمز عبور و تکرار رمز عبور مساوی نیست
                            customToast.Toast(getResources().getString(R.string.password_re_password), RegisterActivity.this, 1);//اخطار

                        else//حالت درست باشه
                        {
                            jsonParam = new JSONObject();
                            // The fields are read again here rather than using the locals, but
                            // they hold the same text read a moment earlier.
                            jsonParam.put("PhoneNumber", txt_Mobile_Number.getText().toString());
                            jsonParam.put("MasterPhoneNumber", txt_Mobile_Moaref.getText().toString());
                            // getSelectedItemId is the position, so the first entry sends 1 and
                            // the second sends 2.
                            jsonParam.put("RoleType", sp_1.getSelectedItemId() + 1);
                            jsonParam.put("Password", txt_Password.getText().toString());
                            jsonParam.put("ConfirmPassword", txt_Re_Password.getText().toString());


                            progress = ProgressDialog.show(RegisterActivity.this, "ثبت نام", "لطفا کمی صبر کنید...", true);
                            new PostRegister().execute();
                        }
                    } else//حالت اشتباه باشه
                    {
                        customToast.Toast(getResources().getString(R.string.wrong_mobile), RegisterActivity.this, 1);
                    }
                } catch (Exception ex) {
                    // Exceptions from building the JSON or reading resources are only logged, so
                    // nothing is sent and the user gets no message.
                    Log.d("Class MainActivity: ", ex.getMessage());
                }
            }
        });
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
        // This does not call the superclass. The login screen opens and this one finishes, so this
        // screen is not left behind it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(RegisterActivity.this, Login_Activity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
    }

    class PostRegister extends AsyncTask<Void, String, Integer> {

        @Override
        protected Integer doInBackground(Void... params) {
            PinpoolApi postToWebService = new WebServiceClient();
            // Registration sends no token. The returned code is 0 when there is no connection,
            // otherwise a server status.
            return postToWebService.postRegister(jsonParam);
        }

        @Override
        protected void onPostExecute(Integer s) {
            // Codes other than 0, 200 and 400 show no message and only close the dialog.
            if (s == 0)                         //نبود نت
                customToast.Toast(getResources().getString(R.string.internet_disconnect), RegisterActivity.this, 1);

            else if(s==200){
                customToast.Toast(getResources().getString(R.string.login_ok), RegisterActivity.this, 1);
                Intent in=new Intent(RegisterActivity.this,Login_Activity.class);
                // finish only schedules the close, so the login screen still starts and the
                // transition still applies afterwards.
                finish();
                startActivity(in);

                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
            else if(s==400){                    //عدم ثبت نام
                customToast.Toast(getResources().getString(R.string.faild_register), RegisterActivity.this, 2);
            }
            // Runs for every code, including after finish on success. onDestroy also dismisses the
            // dialog if the screen goes first.
            progress.dismiss();
        }
    }

}
