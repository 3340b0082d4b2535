/*
 * Lets the user top up credit by entering an amount and sending it as an order. The Next button
 * builds a JSON order from the entered amount and the user values held in the MyProperties
 * singleton, shows a progress dialog, then runs PostAddOrder. PostAddOrder posts the order with
 * the stored token on a worker thread, then on the main thread does one of three things: opens
 * PaymentGatewayActivity with a URL built from the response, sends the user to Login_Activity, or
 * shows a toast. The click handler, the task and onDestroy share the jsonParam and progress
 * fields. Back and Up both return to MyActivity.
 */
package ralmetor.android.com.pinpool.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.File;

import org.json.JSONObject;

import ralmetor.android.com.pinpool.R;
import ralmetor.android.com.pinpool.ui.ButtonEffect;
import ralmetor.android.com.pinpool.ui.StatusBarUtils;
import ralmetor.android.com.pinpool.k.Result2Int;
import ralmetor.android.com.pinpool.k.PinpoolApi;
import ralmetor.android.com.pinpool.settings.MyProperties;
import ralmetor.android.com.pinpool.ui2.CustomToast;
import ralmetor.android.com.pinpool.network.WebServiceClient;

public class CreditActivity extends ActionBarActivity {

    EditText txt_Credit;
    Button btn_Next;
    ImageButton ibtn_Help;
    /**
     * Rebuilt on every Next click and read later by PostAddOrder.doInBackground, so it must be set
     * before the task is executed.
     */
    JSONObject jsonParam;
    /**
     * Stays null until the first Next click, which is why onDestroy checks it before dismissing.
     */
    ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit);

        ActionBar bar = getSupportActionBar();
        // Colours the action bar here and the status bar on the next line, in two related greens.
        bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#22c35b")));
        StatusBarUtils.changeColor(Color.parseColor("#1b9c48"),this);

        // The app name is wrapped in a font tag so the title renders in white.
        Spanned text = Html.fromHtml("<font color=\"#ffffff\">" + getString(R.string.app_name) + "</font>");
        setTitle(text);

        bar.setDisplayHomeAsUpEnabled(true);
        bar.setDefaultDisplayHomeAsUpEnabled(true);

        txt_Credit=(EditText)findViewById(R.id.txtCredit);
        btn_Next=(Button)findViewById(R.id.btnNext);
        ibtn_Help=(ImageButton)findViewById(R.id.ibtnHelp);

        ButtonEffect buttonEffect=new ButtonEffect();
        buttonEffect.effectOrange(btn_Next);

        // Tints the edit text's background, its underline, solid black.
        txt_Credit.getBackground().setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);

        btn_Next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or non-numeric entry makes parseInt throw before the progress dialog
                // appears, and the empty catch swallows it, so the click does nothing visible.
                try {

                    jsonParam = new JSONObject();

                    jsonParam.put("PaymentMethod", 2);
                    jsonParam.put("ProductType",1);
                    // The same parsed number goes into both UnitPrice and Amount, with Count fixed
                    // at 1. Entering 50000 sends UnitPrice 50000 and Amount 50000.
                    jsonParam.put("UnitPrice", Integer.parseInt(txt_Credit.getText().toString()));
                    jsonParam.put("Count", 1);
                    jsonParam.put("UserEmail", MyProperties.getInstance().getEmail());
                    jsonParam.put("UserPhoneNumber",MyProperties.getInstance().getMobileNumber());
                    jsonParam.put("Amount", Integer.parseInt(txt_Credit.getText().toString()));
                    jsonParam.put("UserId", MyProperties.getInstance().getUser_Id());
                    jsonParam.put("UserName", MyProperties.getInstance().getUserName());
                    jsonParam.put("Details", "");
                    jsonParam.put("ScoreCode", "");

                    // The dialog is shown before the task starts so that onPostExecute always has
                    // a dialog to dismiss.
                    progress = ProgressDialog.show(CreditActivity.this, "ویرایش پروفایل", "لطفا کمی صبر کنید...", true);
                    new PostAddOrder().execute();

                }catch (Exception e){}
            }
        });

        ibtn_Help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a title-less dialog from the custom_alert layout. It shows fixed help
                // text and closes on its OK button.
                final Dialog dialog = new Dialog(CreditActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_alert);

                TextView text=(TextView)dialog.findViewById(R.id.text);

                SpannableString s=new SpannableString("\n"+" افزایش اعتبار :"+" \n"+"با افزایش اعتبار شما می توانید خرید شارژ و پرداخت قبض خود را با روشی ساده تر و سریع تر انجام دهید. ضمنا برای هر 1000 تومان موجودی خود روزانه ۱ امتیاز دریافت می نمایید (حداکثر امتیاز پرداختی در هر  روز 100 امتیاز می باشد).\n\n");

                text.setText(s);

                Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
                // if button is clicked, close the custom dialog
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });
    }

    /**
     * Posts the order held in jsonParam. doInBackground runs off the main thread, and
     * onPostExecute runs back on it, so it can touch views and start activities.
     */
    class PostAddOrder extends AsyncTask<Void, String, Result2Int> {
        @Override
        protected Result2Int doInBackground(Void... params) {
            PinpoolApi postToWebService = new WebServiceClient();
            return postToWebService.postAddOrder(jsonParam, MyProperties.getInstance().getToken());
        }

        @Override
        protected void onPostExecute(Result2Int result) {
            // The code picks one branch: 0 means no connection, 400 bad input, 200 success, 401 an
            // expired session, and anything else shows the raw code.
            int resultCode = result.getResCode();
            if (resultCode == 0) {
                CustomToast.Toast(getResources().getString(R.string.internet_disconnect), CreditActivity.this, 1);
            } else if (resultCode == 400) {
                CustomToast.Toast("اطلاعات وارد شده صحیح نمی باشد", CreditActivity.this, 2);
            }
            else if (resultCode == 200) {
                progress.dismiss();
                Intent intent = new Intent(CreditActivity.this, PaymentGatewayActivity.class);
                // The amount is read again from the edit text now, not taken from jsonParam. If
                // the response is "abc" and the field holds 50000, the URL ends in /abc/50000.
                intent.putExtra("url", "https://payments.example/gateway/create/"+result.getResponse()+"/"+txt_Credit.getText().toString());
                startActivity(intent);
            }
            else if (resultCode == 401) {
                CustomToast.Toast("زمان کاربری شما پایان یافته لطفا دوباره وارد شود", CreditActivity.this, 2);
                // On 401 the user goes to the login screen, and finish() removes this screen so
                // Back cannot return to it.
                Intent intent = new Intent(CreditActivity.this, Login_Activity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                finish();
            } else {
                CustomToast.Toast("خطای: " + resultCode, CreditActivity.this, 1);
            }

            // Runs after every branch, so the dialog is closed whatever the result.
            progress.dismiss();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.my, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if(id==R.id.Share){
            // Shares the installed package file at sourceDir as an attachment of any type, through
            // a chooser.
            ApplicationInfo app = getApplicationContext().getApplicationInfo();
            String filePath = app.sourceDir;

            Intent intent = new Intent(Intent.ACTION_SEND);

            intent.setType("*/*");

            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
            startActivity(Intent.createChooser(intent,"به اشتراک گذاشتن نرم افزار"));
        }

        // Up is handled like Back. The item is still passed on to the superclass afterwards.
        if(id ==android.R.id.home)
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

    @Override
    public void onBackPressed() {
        // The superclass is not called, so Back does not finish this screen by itself.
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing MyActivity to the front and finishes the
        // activities above it in the task.
        Intent i=new Intent(this,MyActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

}
