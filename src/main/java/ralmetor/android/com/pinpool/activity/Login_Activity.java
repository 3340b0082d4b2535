/*
 * Runs the sign-in screen. When a username has been remembered, it fills the username and password
 * fields from the "login" preferences, and it keeps that file in step with the remember checkbox.
 * Tapping enter saves or clears the remembered pair, shows a progress dialog and runs postLogin
 * off the main thread. On a 200 response the token goes into MyProperties, the "profile"
 * preferences may be updated and getProfile started, and the screen is replaced by MyActivity. The
 * forgot-password link runs postForgetPassword with the username field sent as the phone number,
 * and every task dismisses the shared progress dialog when it finishes.
 */
package ralmetor.android.com.pinpool.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import ralmetor.android.com.pinpool.R;
import ralmetor.android.com.pinpool.ui.ButtonEffect;
import ralmetor.android.com.pinpool.ui.StatusBarUtils;
import ralmetor.android.com.pinpool.k.LoginResult;
import ralmetor.android.com.pinpool.k.ProfileResult;
import ralmetor.android.com.pinpool.k.PinpoolApi;
import ralmetor.android.com.pinpool.settings.MyProperties;
import ralmetor.android.com.pinpool.ui2.CustomToast;
import ralmetor.android.com.pinpool.ui2.DateButton;
import ralmetor.android.com.pinpool.ui2.CustomEditText;
import ralmetor.android.com.pinpool.ui2.AppTextView;
import ralmetor.android.com.pinpool.network.WebServiceClient;

public class Login_Activity extends Activity {
    Button btn_Enter, btn_SignUp;
    DateButton btn_Back, btn_SignUp2;
    AppTextView btn_Forget_Password,txt_Sign_Up;
    CustomEditText txt_Mobile_Number, txt_Password, txt_Re_Password, txt_Mobile_Moaref, txt_User_Name;
    ImageButton splash_Image2;
    TextView txt_site,txt_Version;
    /**
     * A single dialog shared by whichever request is running: each click handler replaces it just
     * before starting a task, and the tasks and onDestroy dismiss it.
     */
    ProgressDialog progress;
    /**
     * Copied from the fields by the click handlers before a task starts and read later on the
     * worker thread, so a request uses the values as they were at the moment of the click.
     */
    String userName,password;
    SharedPreferences settings;
    CheckBox chb_Memory;
    /**
     * _active and _splashTime drive the timed thread in onCreate; with 4000 it waits at most 40
     * steps of 100 ms before opening MyActivity.
     */
    boolean _active = true;
    int _splashTime = 4000;
    /**
     * The timed redirect at the end of onCreate starts only while this is false.
     */
    Boolean state = true;
    CustomToast customToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        customToast = new CustomToast();
        txt_site = (TextView) findViewById(R.id.txtSite);
        txt_Version=(TextView)findViewById(R.id.txtVersion);
        btn_Enter = (Button) findViewById(R.id.btnEnter);
        txt_Mobile_Number = (CustomEditText) findViewById(R.id.txtMobileNumber);
        txt_Password = (CustomEditText) findViewById(R.id.txtPassword);
        txt_User_Name = (CustomEditText) findViewById(R.id.txtUserName);
        txt_Password = (CustomEditText) findViewById(R.id.txtPassword);
        txt_Sign_Up=(AppTextView)findViewById(R.id.txtSignup);
        btn_Forget_Password=(AppTextView)findViewById(R.id.txtForgetPassword);
        chb_Memory=(CheckBox)findViewById(R.id.chbMemory);
        Typeface boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/BZARBOLD.TTF");
        Typeface alexTypeface = Typeface.createFromAsset(getAssets(), "fonts/alex.TTF");
        txt_site.setTypeface(alexTypeface);
        btn_Enter.setTypeface(boldTypeface);
        StatusBarUtils.changeColor(Color.parseColor("#1b9c48"), this);
        ButtonEffect effect = new ButtonEffect();
        effect.effectOrange(btn_Enter);
        // SRC_IN with white recolours every opaque pixel of the field background, so the underline
        // draws white whatever colour the drawable had.
        txt_User_Name.getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        txt_Password.getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        // Stays empty if the package lookup throws; the error is toasted and the label then reads
        // just "Version: ".
        String version="";
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName;
        }
        catch (Exception ex){
            Toast.makeText(getApplicationContext(),ex.getMessage(),Toast.LENGTH_LONG).show();
        }
        txt_Version.setText("Version: " + version);

        // Remembered credentials live in the private "login" file, separate from the "profile"
        // file that postLogin writes. An empty stored username means nothing is remembered, and in
        // that case the fields stay blank and the box stays unticked.
        final SharedPreferences login = getApplicationContext().getSharedPreferences(
                "login", Context.MODE_PRIVATE);
        if (!login.getString("username", "").equals("")) {
            txt_User_Name.setText(login.getString("username", ""));
            txt_Password.setText(login.getString("password", ""));
            chb_Memory.setChecked(true);
        }

    // Ticking the box stores the current pair only when both fields are filled; otherwise it only
    // warns, and the box stays ticked with nothing stored. Unticking writes empty strings to both
    // keys, which the startup check reads as nothing remembered.
    chb_Memory.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SharedPreferences.Editor editor = login.edit();
            if(chb_Memory.isChecked()){
                String userName = txt_User_Name.getText().toString();
                String password = txt_Password.getText().toString();
                if (userName.equals("") || password.equals("")) {
                    CustomToast.Toast("نام کاربری و رمز عبور خالی می باشد.", getApplicationContext(),1);
                } else {
                    editor.putString("username", userName);
                    editor.putString("password", password);
                    editor.apply();
                }
            }
            else{
                editor.putString("username", "");
                editor.putString("password", "");
                editor.apply();
            }
        }
    });

        // Replaces this screen with RegisterActivity. The slide override is called right after
        // startActivity and finish so that it applies to this switch.
        txt_Sign_Up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent main = new Intent(Login_Activity.this, RegisterActivity.class);
                main.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(main);
                Login_Activity.this.finish();
                overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
            }
        });

        btn_Forget_Password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The server receives this field as PhoneNumber, so it must be filled before any
                // request is sent.
                if (txt_User_Name.getText().toString().equals("")) {
                    customToast.Toast("نام کاربری را وارد نمایید.", getApplicationContext(), 1);
                } else {
                    userName = txt_User_Name.getText().toString();
                    // Indeterminate dialog shown before the task starts so that it covers the
                    // whole request; postForgetPassword dismisses it in onPostExecute.
                    progress = ProgressDialog.show(Login_Activity.this, "بازیابی کلمه عبور", "لطفا کمی صبر کنید...", true);
                    new postForgetPassword().execute();
                }
            }
        });

        btn_Enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyProperties.getInstance().setIsShow(true);
                // Copied into the activity fields before any check because postLogin reads them
                // from its worker thread.
                userName = txt_User_Name.getText().toString();
                password = txt_Password.getText().toString();
                SharedPreferences.Editor editor = login.edit();
                // With the box ticked, an empty username or password stops the login with a
                // warning and nothing is saved, while a filled pair is stored. With the box
                // unticked, the stored pair is cleared, so a started login always leaves the
                // remembered state matching the box.
                if (chb_Memory.isChecked()) {
                    String userName = txt_User_Name.getText().toString();
                    String password = txt_Password.getText().toString();
                    if (!userName.equals("") && !password.equals("")) {
                        if (userName.equals("") || password.equals("")) {
                            CustomToast.Toast("نام کاربری و رمز عبور خالی می باشد.", getApplicationContext(), 1);
                        }
                    } else {
                        CustomToast.Toast("نام کاربری و رمز عبور خالی می باشد.", getApplicationContext(), 1);
                        return;
                    }
                    editor.putString("username", userName);
                    editor.putString("password", password);
                } else {
                    editor.putString("username", "");
                    editor.putString("password", "");
                }
                // apply writes in the background, so the login request does not wait for the disk.
                editor.apply();

                progress = ProgressDialog.show(Login_Activity.this, "ورود", "لطفا کمی صبر کنید...", true);
                new postLogin().execute();

            }
        });

        // state starts true and is not changed in onCreate, so this redirect runs only if the
        // field is false when onCreate reaches here.
        if (state == false) {
            Thread splashThread = new Thread() {
                @Override
                public void run() {
                    int waited = 0;
                    try {
                        // Waits in steps of 100 ms. The counter advances only while _active is
                        // true, and the loop ends as soon as _active turns false, so the wait
                        // lasts at most _splashTime ms.
                        while (_active && (waited < _splashTime)) {
                            sleep(100);
                            if (_active) {
                                waited += 100;
                            }
                        }
                    } catch (Exception e) {
                        // An interrupt returns here, but the finally block still runs, so
                        // MyActivity opens either way.
                        return;
                    } finally {
                        Intent main = new Intent(Login_Activity.this, MyActivity.class);
                        main.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(main);
                        overridePendingTransition(0, 0);
                        finish();
                    }
                }

            };
            splashThread.start();
        }

    }

    /**
     * Starts the slide_in_left animation on the enter button and slide_in_right on btn_SignUp.
     */
    public void BackClick() {
        Animation slide = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_out_left);
        Animation slide_out = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_out_right);

        Animation slide_up = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_in_left);
        Animation slide_up1 = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_in_right);
        btn_Enter.startAnimation(slide_up);
        btn_SignUp.startAnimation(slide_up1);
    }

    /**
     * Sends the username field as PhoneNumber and turns the returned status code into a toast: 0
     * for a lost connection, 202 for success, 400 for an unknown user and 401 for an unknown
     * error.
     */
    class postForgetPassword extends AsyncTask<Void, String, Integer> {
        @Override
        protected Integer doInBackground(Void... params) {
            PinpoolApi forgetPost = new WebServiceClient();
            JSONObject jsonParam = new JSONObject();
            try {
                // If put fails, the object is sent without PhoneNumber and the request still runs.
                jsonParam.put("PhoneNumber", userName);
            } catch (JSONException ex) {
                Log.d("**************************88", ex.getMessage());
            }
            return forgetPost.postForgetPassword(jsonParam);
        }

        @Override
        protected void onPostExecute(Integer ResponseCode) {
            // Codes other than 0, 202, 400 and 401 close the dialog without any message.
            if (ResponseCode == 0) {
                customToast.Toast(getResources().getString(R.string.internet_disconnect), Login_Activity.this, 1);
            } else if (ResponseCode == 202) {
                customToast.Toast("پیامک کلمه عبور جدید برای شما ارسال می گردد.", Login_Activity.this, 2);
                progress.dismiss();
                // finish followed by startActivity(getIntent()) relaunches this screen with its
                // original intent, which gives a fresh login form.
                finish();
                startActivity(getIntent());
            } else if (ResponseCode == 401) {
                customToast.Toast("خطای ناشناخته", Login_Activity.this, 2);
            } else if (ResponseCode == 400) {
                customToast.Toast("نام کاربری شما وجود ندارد.", Login_Activity.this, 2);
            }
            progress.dismiss();
        }

    }

    /**
     * Loads the profile for the token held in MyProperties, so it has to run after postLogin has
     * stored that token. On 200 it writes linkid and PhoneNumberConfirmed into the "profile"
     * preferences, on 0 it warns about the connection, and on other codes it changes nothing.
     */
    class getProfile extends AsyncTask<Void, String, ProfileResult> {
        @Override
        protected ProfileResult doInBackground(Void... params) {
            PinpoolApi getProfile = new WebServiceClient();
            return getProfile.getProfile(MyProperties.getInstance().getToken());
        }

        @Override
        protected void onPostExecute(ProfileResult profileResult) {
            if (profileResult.getResultCode() == 0) {
                customToast.Toast("اینترنت شما قطع است.", getApplicationContext(), 1);
                progress.dismiss();
            } else if(profileResult.getResultCode()==200){
                progress.dismiss();
                settings = getApplicationContext().getSharedPreferences("profile", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("linkid",profileResult.getLinkId());
                editor.putBoolean("PhoneNumberConfirmed",profileResult.getPhoneNumberConfirmed());
                editor.apply();

            }
        }

    }

    /**
     * Posts the copied userName and password. A code of 0 means no connection, 200 means success,
     * and any other code is reported as a wrong username or password.
     */
    class postLogin extends AsyncTask<Void, String, LoginResult> {
        @Override
        protected LoginResult doInBackground(Void... params) {
            PinpoolApi loginPost = new WebServiceClient();
            return loginPost.postLogin(userName, password);
        }

        @Override
        protected void onPostExecute(LoginResult loginResult) {
            if (loginResult.getResponseCode() == 0) {
                customToast.Toast("اینترنت شما قطع است.", getApplicationContext(), 1);
            } else if (loginResult.getResponseCode() == 200) {
                // The token is stored in the shared MyProperties instance first because getProfile
                // reads it from there.
                MyProperties.getInstance().setToken(loginResult.getToken());
                // The "profile" file keeps the last username that logged in. getProfile starts
                // only when that is empty, as on a first login, or when usernamecheck differs from
                // the typed name. For example, with "a" stored, typing "b" refreshes the profile,
                // while logging in again as "a" skips the refresh.
                String username = getApplicationContext().
                        getSharedPreferences("profile", Context.MODE_PRIVATE).getString("username", "");
                settings=getApplicationContext().
                        getSharedPreferences("profile", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                if (username.equals("")) {
                    editor.putString("username", userName);
                    editor.putString("usernamecheck", userName);
                    editor.apply();
                    new getProfile().execute();
                } else {
                    String check=settings.getString("usernamecheck","");
                    if (!check.equals(txt_User_Name.getText().toString())) {
                        editor.putString("usernamecheck", txt_User_Name.getText().toString());
                        editor.putString("username",userName);
                        editor.apply();
                            new getProfile().execute();
                    }
                }
                MyProperties.getInstance().setUserName(loginResult.getUserName());
                MyProperties.getInstance().setPassword(password);
                Intent intent = new Intent(Login_Activity.this, MyActivity.class);
                finish();
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left,
                        R.anim.slide_out_right);
            } else {
                customToast.Toast("نام کاربری یا رمز عبور اشتباه می باشد.", getApplicationContext(), 1);
            }
            // Runs on every outcome, including the success branch after finish() has been called.
            progress.dismiss();
        }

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

        // Asks for confirmation in a non-cancelable dialog instead of leaving at once: yes
        // finishes the activity and no only closes the dialog. The isFinishing check keeps a
        // dialog from being built for a screen that is already closing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    AlertDialog alertDialog = new AlertDialog.Builder(
                            Login_Activity.this)
                            .setTitle("خروج")
                            .setMessage(
                                    "آیا می خواهید از پین پول خارج شوید؟")
                            .setCancelable(false)
                            .setIcon(R.drawable.icon_exit)
                            .setPositiveButton("بله",
                                    new DialogInterface.OnClickListener() {

                                        public void onClick(
                                                DialogInterface dialog,
                                                int whichButton) {
                                            finish();
                                        }
                                    })
                            .setNegativeButton("خیر",
                                    new DialogInterface.OnClickListener() {

                                        public void onClick(
                                                DialogInterface dialog,
                                                int whichButton) {
                                        }
                                    }).create();
                    alertDialog.show();
                }
            }
        });

    }
}
