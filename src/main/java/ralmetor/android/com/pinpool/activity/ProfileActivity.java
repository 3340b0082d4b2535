/*
 * Shows the signed-in user's profile and lets them change their password and confirm their mobile
 * number. On creation a progress dialog opens and GetProfile fetches the profile with the stored
 * token, fills the text views and copies each value into the MyProperties singleton. The password
 * dialog and the mobile-confirm flow each build the shared jsonParam field, reopen the shared
 * progress dialog and start an AsyncTask. That task's onPostExecute turns an integer status into a
 * toast or a screen change, then closes the dialog. A 401 from either post task sends the user to
 * Login_Activity.
 */
package ralmetor.android.com.pinpool.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import ralmetor.android.com.pinpool.R;
import ralmetor.android.com.pinpool.d.Check;
import ralmetor.android.com.pinpool.ui.StatusBarUtils;
import ralmetor.android.com.pinpool.k.ProfileResult;
import ralmetor.android.com.pinpool.k.PinpoolApi;
import ralmetor.android.com.pinpool.settings.MyProperties;
import ralmetor.android.com.pinpool.ui2.CustomToast;
import ralmetor.android.com.pinpool.ui2.CustomEditText;
import ralmetor.android.com.pinpool.ui2.AppTextView;
import ralmetor.android.com.pinpool.network.WebServiceClient;

public class ProfileActivity extends ActionBarActivity {
    Button btn_Change_Profile,btn_Confirm_mobile,btn_Confirm_Email,btn_Change_Password;
    /**
     * Request body shared with the AsyncTasks. Each click handler replaces it with a new object
     * and fills it completely before calling execute, so doInBackground reads a finished object.
     */
    JSONObject jsonParam;
    /**
     * One dialog shared by every request on this screen. Each handler overwrites it with a freshly
     * shown dialog, and the task's onPostExecute dismisses whatever it holds at that moment.
     */
    ProgressDialog progress;
    CustomToast customToast = new CustomToast();
    /**
     * Holds the new password between the click and the server reply. postChangePassword stores it
     * in MyProperties only after a 200, so a rejected change leaves the stored password as it was.
     */
    String password_New;
    AppTextView txt_Mobile_Number,txt_Name_Family,txt_Pan,txt_Email,txt_Location,txt_Description;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        final ActionBar bar = getSupportActionBar();
        // The action bar and the status bar get two shades of the same green; StatusBarUtils takes
        // the color first and the activity second.
        bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#22c35b")));
        StatusBarUtils.changeColor(Color.parseColor("#1b9c48"),this);
        // The app name is wrapped in an HTML font tag so the title shows in white on the green
        // bar.
        Spanned appName = Html.fromHtml(  "<font color=\"#ffffff\">"+  getString(R.string.app_name) +"</font>"  );
        this.setTitle(appName);
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setDefaultDisplayHomeAsUpEnabled(true);


        // The fetch starts before the views below are looked up. This is still in order because
        // onPostExecute runs on the main thread, which cannot happen until onCreate has returned,
        // and by then every view field is assigned.
        progress = ProgressDialog.show(this, "دریافت پروفایل",
                "لطفا کمی صبر کنید...", true);
        new GetProfile().execute();

        btn_Change_Password = (Button) findViewById(R.id.btnChangePassword);
        btn_Change_Profile = (Button) findViewById(R.id.btnChange);
        txt_Name_Family = (AppTextView) findViewById(R.id.txtNameFamily2);
        txt_Mobile_Number = (AppTextView) findViewById(R.id.txtMobileNumber2);
        txt_Email = (AppTextView) findViewById(R.id.txtEmail2);
        txt_Pan = (AppTextView) findViewById(R.id.txtPan2);
        txt_Location = (AppTextView) findViewById(R.id.txtLocation2);
        txt_Description = (AppTextView) findViewById(R.id.txtDescription2);
        btn_Confirm_Email = (Button) findViewById(R.id.btnConfermEmail);
        btn_Confirm_mobile = (Button) findViewById(R.id.btnConfermMobile);


        // Opens a titleless dialog for the password change. The text fields are read only when Ok
        // is pressed, so they always reflect what the user typed.
        btn_Change_Password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(ProfileActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.change_passwor_alert);
                final Button btn_Cancel = (Button) dialog.findViewById(R.id.btnDialogCancel);
                final Button btn_Ok = (Button) dialog.findViewById(R.id.btnDialogOk);


                btn_Cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                // Checks run in a fixed order: the old password first, then that the new password
                // and its repeat match, then that the new password is not empty. Only when all
                // three pass is a request sent; each failure shows its own toast and leaves the
                // dialog open for another try.
                btn_Ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final CustomEditText txt_Old_Password = (CustomEditText) dialog.findViewById(R.id.txtOldPassword);
                        final CustomEditText txt_New_Password = (CustomEditText) dialog.findViewById(R.id.txtNewPassword);
                        final CustomEditText txt_Re_Password = (CustomEditText) dialog.findViewById(R.id.txtRePassword);
                        try {
                            jsonParam = new JSONObject();
                            final String old_Pass = txt_Old_Password.getText().toString();
                            // The old password is checked against the locally stored one, and a
                            // mismatch never reaches the server. postChangePassword updates that
                            // stored value on success, so the check follows the latest change.
                            if (old_Pass.equals(MyProperties.getInstance().getPassword())) {
                                jsonParam.put("OldPassword", old_Pass);
                                // The match test comes before the empty test. Two empty fields
                                // therefore pass the match and reach the empty-password message
                                // rather than the mismatch message.
                                if(txt_New_Password.getText().toString().equals(txt_Re_Password.getText().toString())){
                                    if (txt_New_Password.getText().toString().equals("")) {
                                        customToast.Toast("رمز عبور جدید را وارد نمایید",getApplicationContext(),1);
                                    } else {
                                        jsonParam.put("NewPassword", txt_New_Password.getText().toString());
                                        // Both the new password and its repeat are sent. They are
                                        // equal at this point, since the match check above has
                                        // already passed.
                                        jsonParam.put("ConfirmPassword", txt_Re_Password.getText().toString());
                                        password_New = txt_New_Password.getText().toString();

                                        progress = ProgressDialog.show(ProfileActivity.this, "تغییر رمز عبور",
                                                "لطفا کمی صبر کنید...", true);

                                        new postChangePassword().execute();
                                    }
                                }
                                else {
                                    customToast.Toast("رمز عبور جدید و تکرار آن برابر نمی باشد",getApplicationContext(),1);
                                }
                            } else {
                                customToast.Toast("رمز عبور قبلی اشتباه می باشد", getApplicationContext(), 1);
                            }
                        }
                        catch (Exception e){

                        }

                    }

                });
                dialog.show();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }

        });
        // The profile editor opens only when Check reports a network connection; otherwise a toast
        // is shown and the screen stays.
        btn_Change_Profile.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Check check = new Check();
                boolean result = check.isNetworkAvailable(getApplicationContext());
                if (result) {
                    Intent intent = new Intent(ProfileActivity.this, ProfileChangeActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else {
                    customToast.Toast("اینترنت شما قطع است.", getApplicationContext(), 1);
                }
            }

        });
        // The stored SMS code is cleared before a new one is requested, so the timer in
        // showDialogConfirm cannot pick up a code left over from an earlier attempt.
        // GetConfirmMobile opens that dialog only on a 200.
        btn_Confirm_mobile.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                MyProperties.getInstance().setVerifySms("");
                progress = ProgressDialog.show(ProfileActivity.this, "تایید شماره موبایل",
                        "لطفا کمی صبر کنید...", true);
                new GetConfirmMobile().execute();
            }

        });
        btn_Confirm_Email.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {



            }

        });
    }

    public void init (){


    }


    /**
     * Inflates R.menu.my, which supplies the Share item that onOptionsItemSelected handles.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.my, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == R.id.Share) {
            ApplicationInfo app = getApplicationContext().getApplicationInfo();
            String filePath = app.sourceDir;


            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("*/*");


            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));

            startActivity(Intent.createChooser(intent, "به اشتراک گذاشتن نرم افزار"));


        }
        if(id==android.R.id.home)
        {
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

    /**
     * Back does not call super. It starts MyActivity with FLAG_ACTIVITY_CLEAR_TOP, which, when
     * MyActivity is already in the task, brings it forward and finishes the activities above it,
     * this one included. GetProfile also calls this when the fetch fails.
     */
    @Override
    public void onBackPressed()
    {
        Intent i = new Intent(this, MyActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
    /**
     * Shows the code-entry dialog after the server has accepted a request to send an SMS code. A
     * 90-second timer either fills in the received code or counts down the time left.
     */
    public void showDialogConfirm(){
        final Dialog dialog = new Dialog(ProfileActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.confirm_mobile_alert);
        final Button btn_Cancel = (Button) dialog.findViewById(R.id.btnDialogCancel);
        final Button btn_Ok = (Button) dialog.findViewById(R.id.btnDialogOk);
        final CustomEditText txt_Confirm = (CustomEditText) dialog.findViewById(R.id.txtConfirm);
        final AppTextView txt_Clock = (AppTextView) dialog.findViewById(R.id.txtClock);


       // fills in the SMS code once it arrives, otherwise shows the remaining time as mm:ss
       final CountDownTimer timer = new CountDownTimer(90000, 1000) {

            // The stored code is read on every tick, once a second. As soon as it is not empty,
            // the code is copied into the field and the clock is set to zero.
            public void onTick(long millisUntilFinished) {
               if(MyProperties.getInstance().getVerifySms() != "") {
                   txt_Confirm.setText(MyProperties.getInstance().getVerifySms());
                   txt_Clock.setText("00:00");
               }
                else {
                   // The clock is built by hand as minutes:seconds. At 75000 ms left, 75 - 60 = 15
                   // gives "01:15". At 8000 ms left, 8 is below 10, so it gets a padding zero:
                   // "00:08". The first tick, just under 90000 ms, shows "01:29".
                   if (millisUntilFinished >= 60000) {
                       final int sec = (int) ((millisUntilFinished / 1000) - 60);
                       if (sec >= 10) {
                           txt_Clock.setText("01:" + sec);
                       } else {
                           txt_Clock.setText("01:0" + sec);
                       }
                   } else {
                       final int sec = (int) (millisUntilFinished / 1000);
                       if (sec >= 10) {
                           txt_Clock.setText("00:" + sec);
                       } else {
                           txt_Clock.setText("00:0" + sec);
                       }
                   }
               }
            }

            // Runs 90 seconds after start unless the dialog was closed first. It closes the
            // dialog, so the user has to press the confirm button again to request a new code.
            public void onFinish() {
               dialog.dismiss();
                customToast.Toast("پیامک دریافت نشد دوباره امتحان کنید.", getApplicationContext(),1);
            }

        }.start();

        // However the dialog closes (Ok, Cancel, back), its timer stops with it.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                timer.cancel();
            }
        });

        btn_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Pressing Ok closes the dialog and stops the timer before anything is checked. An empty
        // code therefore only shows a toast, and the user has to request a new code with the
        // confirm button.
        btn_Ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                timer.cancel();
                jsonParam = new JSONObject();

                if (txt_Confirm.getText().toString().equals("")) {
                    customToast.Toast("کد تاییدیه وارد نشده است.", getApplicationContext(), 1);
                } else {
                    try {
                        // A code delivered by SMS wins over whatever is typed in the field.
                        // PhoneNumber is the number GetProfile stored in MyProperties.
                        if (MyProperties.getInstance().getVerifySms() == ""){
                            jsonParam.put("Code", txt_Confirm.getText().toString());
                        }else {
                            jsonParam.put("Code",MyProperties.getInstance().getVerifySms() );
                        }
                        jsonParam.put("PhoneNumber", MyProperties.getInstance().getMobileNumber());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The progress dialog is reopened here because GetConfirmMobile already
                    // dismissed the previous one.
                    progress = ProgressDialog.show(ProfileActivity.this, "تایید شماره موبایل",
                            "لطفا کمی صبر کنید...", true);

                    new postVerifyMobile().execute();

                }
            }
        });
        dialog.show();
    }
    /**
     * Posts the code and phone number together with the stored token and returns an integer
     * status. 0 is reported as a lost connection; 200, 400 and 401 each get their own handling,
     * and any other value only closes the progress dialog.
     */
    class postVerifyMobile extends AsyncTask<Void, String, Integer> {
        @Override
        protected Integer doInBackground(Void... strings) {
            PinpoolApi postToWebService = new WebServiceClient();
            return postToWebService.postVerifyMobile(jsonParam,MyProperties.getInstance().getToken());
        }

        @Override
        protected void onPostExecute(Integer s) {
            // Autoboxed Integer compared with int literals; the comparison unboxes the value, so
            // it works for any status value the client returns.
            if (s == 0) {
                customToast.Toast(getResources().getString(R.string.internet_disconnect), ProfileActivity.this, 1);
            }
            else if (s == 200) {

                  customToast.Toast("شماره موبایل شما تایید شد", ProfileActivity.this, 2);
                  progress.dismiss();

                  // On success the activity finishes and relaunches itself with its own intent.
                  // The new instance runs GetProfile again, which now shows the number as
                  // confirmed.
                  ProfileActivity.this.finish();
                  ProfileActivity.this.startActivity(ProfileActivity.this.getIntent());
            }
            else if (s == 400) {

                customToast.Toast("مشکل ناشناخته", ProfileActivity.this, 2);

            }
            else if (s == 401) {

                customToast.Toast("زمان کاربری شما پایان یافته لطفا دوباره وارد شود", ProfileActivity.this, 2);
                // A 401 sends the user to Login_Activity and finishes this screen, so back does
                // not return to a profile that needs the expired token.
                Intent intent = new Intent(ProfileActivity.this,Login_Activity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                finish();
            }

            progress.dismiss();
        }
    }
    /**
     * Posts the old, new and repeated password with the stored token. Only a 200 updates the
     * locally stored password, which the old-password check reads on the next attempt.
     */
    class postChangePassword extends AsyncTask<Void, String, Integer> {
        @Override
        protected Integer doInBackground(Void... strings) {
            PinpoolApi postToWebService = new WebServiceClient();
            return postToWebService.postChangePassword(jsonParam,MyProperties.getInstance().getToken());
        }

        @Override
        protected void onPostExecute(Integer s) {
            if (s == 0) {
                customToast.Toast(getResources().getString(R.string.internet_disconnect), ProfileActivity.this, 1);
            }
            else if (s == 200) {

                customToast.Toast("رمز عبور با موفقیت تغییر یافت.", ProfileActivity.this, 1);
                MyProperties.getInstance().setPassword(password_New);

                progress.dismiss();

            }
            else if (s == 400) {

                // A 400 is shown as the new password being rejected; the locally stored password
                // stays as it was.
                customToast.Toast("رمز عبور جدید معتبر نمی باشد", ProfileActivity.this, 2);

            }
            else if (s == 401) {

                customToast.Toast("زمان کاربری شما پایان یافته لطفا دوباره وارد شود", ProfileActivity.this, 2);
                Intent intent = new Intent(ProfileActivity.this,Login_Activity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                finish();
            }

            progress.dismiss();
        }
    }
    /**
     * Fetches the profile with the stored token. A null result counts as failure and leaves the
     * screen through onBackPressed. Otherwise each field is shown and also written into
     * MyProperties, where the mobile-confirm request later reads the phone number.
     */
    class GetProfile extends AsyncTask<Void, String, ProfileResult> {
        @Override
        protected ProfileResult doInBackground(Void... strings) {
            PinpoolApi postToWebService = new WebServiceClient();
            return postToWebService.getProfile(MyProperties.getInstance().getToken());
        }

        @Override
        protected void onPostExecute(ProfileResult profileResult) {
            if (profileResult == null) {
                customToast.Toast("دریافت اطلاعات با مشکل مواجه شد", getApplicationContext(), 1);
                onBackPressed();
            } else {
                // Shown in place of any empty field. Those fields are also colored pink, while the
                // empty value is still stored in MyProperties.
                final String  notEnter = " ثبت نشده است";

                MyProperties.getInstance().setUser_Id(profileResult.getId());

                // Only the first name decides the not-entered case. When it is empty, name and
                // family are both stored as empty and sex as "0", whatever the last name holds.
                if(profileResult.getFirstName().equals("")){
                    txt_Name_Family.setTextColor(Color.parseColor("#f8bbd0"));

                    txt_Name_Family.setText
                            (notEnter);
                    MyProperties.getInstance().setName("");
                    MyProperties.getInstance().setFamily("");
                    MyProperties.getInstance().setSex("0");
                }
                else if(profileResult.getGenderType().equals("2")) {
                    txt_Name_Family.setText
                            (" آقای " + profileResult.getFirstName() + " " + profileResult.getLastName());
                    MyProperties.getInstance().setName(profileResult.getFirstName());
                    MyProperties.getInstance().setFamily(profileResult.getLastName());
                    MyProperties.getInstance().setSex( profileResult.getGenderType());
                }else if(profileResult.getGenderType().equals("1")){
                    txt_Name_Family.setText
                            (" خانم " + profileResult.getFirstName() + " " + profileResult.getLastName());
                    MyProperties.getInstance().setName(profileResult.getFirstName());
                    MyProperties.getInstance().setFamily(profileResult.getLastName());
                    MyProperties.getInstance().setSex(profileResult.getGenderType());
                }
                else {
                    txt_Name_Family.setText
                            (" " + profileResult.getFirstName() + " " + profileResult.getLastName());
                    MyProperties.getInstance().setName(profileResult.getFirstName());
                    MyProperties.getInstance().setFamily(profileResult.getLastName());
                    MyProperties.getInstance().setSex(profileResult.getGenderType());
                }
                txt_Mobile_Number.setText(" " + profileResult.getPhoneNumber());
                MyProperties.getInstance().setMobileNumber(profileResult.getPhoneNumber());

                // The confirm-mobile button is made visible only when the number is unconfirmed; a
                // confirmed number gets a check icon instead.
                if(profileResult.getPhoneNumberConfirmed()){
                    txt_Mobile_Number.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checkbox_marked_circle_black_18dp,0,0,0);
                }
                else {
                    txt_Mobile_Number.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_close_circle_black_18dp,0,0,0);
                    btn_Confirm_mobile.setVisibility(View.VISIBLE);
                }

                // The email confirm state is looked at only for a non-empty address, so an empty
                // email shows neither the icon nor the confirm button.
                if(profileResult.getEmail().equals("") ){
                    txt_Email.setTextColor(Color.parseColor("#f8bbd0"));
                    txt_Email.setText(" "+notEnter);
                    MyProperties.getInstance().setEmail(profileResult.getEmail());

                }
                else {
                    txt_Email.setText(" " + profileResult.getEmail());
                    MyProperties.getInstance().setEmail(profileResult.getEmail());

                    if (profileResult.getEmailConfirmed()) {
                        txt_Email.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checkbox_marked_circle_black_18dp, 0, 0, 0);
                    } else {
                        txt_Email.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_close_circle_black_18dp, 0, 0, 0);
                        btn_Confirm_Email.setVisibility(View.VISIBLE);
                    }
                }

                // The card number, location and description follow the same pattern: an empty
                // value shows the pink not-entered text, and the value is stored either way.
                if(profileResult.getCardNumber().equals("")){
                    txt_Pan.setTextColor(Color.parseColor("#f8bbd0"));
                    txt_Pan.setText(" "+notEnter);
                    MyProperties.getInstance().setCardNumber(profileResult.getCardNumber());
                }
                else {
                    txt_Pan.setText(" " + profileResult.getCardNumber());
                    MyProperties.getInstance().setCardNumber(profileResult.getCardNumber());
                }

                if(profileResult.getLocation().equals("")){
                    txt_Location.setTextColor(Color.parseColor("#f8bbd0"));
                    txt_Location.setText(" "+notEnter);
                    MyProperties.getInstance().setCity(profileResult.getLocation());
                }
                else {
                    txt_Location.setText(" " + profileResult.getLocation());
                    MyProperties.getInstance().setCity(profileResult.getLocation());
                }

                if(profileResult.getDescription().equals("")){
                    txt_Description.setTextColor(Color.parseColor("#f8bbd0"));
                    txt_Description.setText(" "+notEnter);
                    MyProperties.getInstance().setDescription(profileResult.getDescription());
                }
                else {
                    txt_Description.setText(" " + profileResult.getDescription());
                    MyProperties.getInstance().setDescription(profileResult.getDescription());
                }
            }
            progress.dismiss();

        }
    }

    /**
     * Asks the server, with the stored token, to send a mobile confirmation code. Only a 200 opens
     * the code dialog; 0, 400 and 401 show toasts. Unlike the two post tasks, a 401 here does not
     * open the login screen.
     */
    class GetConfirmMobile extends AsyncTask<Void, String, Integer> {
        @Override
        protected Integer doInBackground(Void... strings) {
            PinpoolApi postToWebService = new WebServiceClient();
            return postToWebService.getConfirmMobile(MyProperties.getInstance().getToken());
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (result == 0){
                customToast.Toast("اینترنت شما قطع می باشد.",getApplicationContext(),1);
            }
            else if(result == 400) {
                customToast.Toast("کد ارسالی اشتباه می باشد.", getApplicationContext(), 1);
            }
            else if(result == 401) {
                customToast.Toast("زمان کاربری شما به پایان رسیده لطفا دوباره وارد شوید.", getApplicationContext(), 2);
            }
            else if (result == 200){
                showDialogConfirm();

            }
            // This runs after every outcome, including a 200, so the request dialog is gone before
            // the code dialog is used.
            progress.dismiss();
        }
    }
}
