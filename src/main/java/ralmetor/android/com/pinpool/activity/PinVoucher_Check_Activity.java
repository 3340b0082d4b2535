/*
 * Shows the operator, amount and count chosen on the previous screen, computes the total, and on
 * an internet-payment tap posts a purchase request and displays the voucher returned. The extras
 * are parsed to integers with Find, and the click builds jsonParam with a numeric operator code
 * before starting PostPinInput. That task posts through WebServiceClient with the token held by
 * MyProperties, off the UI thread. onPostExecute branches on the response code: 200 shows the
 * serial and code, 400 shows the server's messages, and 401 sends the user to Login_Activity. The
 * progress dialog is shown before the task starts and dismissed when it finishes.
 */
package ralmetor.android.com.pinpool.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

import ralmetor.android.com.pinpool.R;
import ralmetor.android.com.pinpool.d.Find;
import ralmetor.android.com.pinpool.ui.ButtonEffect;
import ralmetor.android.com.pinpool.ui.StatusBarUtils;
import ralmetor.android.com.pinpool.k.PinResult;
import ralmetor.android.com.pinpool.k.PinpoolApi;
import ralmetor.android.com.pinpool.settings.MyProperties;
import ralmetor.android.com.pinpool.ui2.CustomToast;
import ralmetor.android.com.pinpool.ui2.AlertHelper;
import ralmetor.android.com.pinpool.network.WebServiceClient;

public class PinVoucher_Check_Activity extends ActionBarActivity {

    TextView lbl_Operator, lbl_Count, lbl_Amount, lbl_Amount_Count,
            txt_Amount, txt_Info, txt_Operator, txt_Count, txt_Amount_Count;
    Button btn_Intenet_Payment, btn_Offline_Payment;
    ImageButton ibtn_Logo;
    /**
     * Filled on the UI thread and read by PostPinInput on a background thread, so it must be
     * complete before execute is called.
     */
    JSONObject jsonParam;
    /**
     * Null until the first payment tap, then replaced on each tap; dismissed in onPostExecute and
     * onDestroy.
     */
    ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_voucher_check);

        /////////////////Change background ActionBar////////////////////////////////
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#22c35b"));
        StatusBarUtils.changeColor(Color.parseColor("#1b9c48"), PinVoucher_Check_Activity.this);

        ActionBar ab = getSupportActionBar();
        ab.setBackgroundDrawable(colorDrawable);

        // Set white ActionBar title
        String title = "<font color=\"#ffffff\">" + getString(R.string.app_name) + "</font>";
        Spanned myTitle = Html.fromHtml(title);
        setTitle(myTitle);


        ab.setDisplayHomeAsUpEnabled(true);// Add option to ActionBar
        ab.setDefaultDisplayHomeAsUpEnabled(true);


        txt_Amount = (TextView) findViewById(R.id.txtAmount);
        lbl_Amount = (TextView) findViewById(R.id.lblAmount);
        txt_Amount_Count = (TextView) findViewById(R.id.txtAmountCount);
        lbl_Amount_Count = (TextView) findViewById(R.id.lblAmountCount);
        txt_Info = (TextView) findViewById(R.id.txtInfo);
        btn_Intenet_Payment = (Button) findViewById(R.id.btnIntenetPayment);
        lbl_Operator = (TextView) findViewById(R.id.lblOperator);
        lbl_Count = (TextView) findViewById(R.id.lblCount);
        txt_Operator = (TextView) findViewById(R.id.txtOperator1);
        txt_Count = (TextView) findViewById(R.id.txtCount);
        btn_Offline_Payment = (Button) findViewById(R.id.btnOfflinePayment);
        ibtn_Logo = (ImageButton) findViewById(R.id.ibtnLogo);

        ButtonEffect buttonEffect = new ButtonEffect();
        buttonEffect.effectShape(btn_Intenet_Payment);
        buttonEffect.effectShape(btn_Offline_Payment);

        //Change TypeFace
        String TypeFacePath = "fonts/BZARBOLD.TTF";
        // The font is loaded from assets once here and applied to every label, value and button
        // below.
        Typeface tf = Typeface.createFromAsset(getAssets(), TypeFacePath);
        txt_Amount.setTypeface(tf);
        txt_Info.setTypeface(tf);
        lbl_Amount.setTypeface(tf);
        btn_Intenet_Payment.setTypeface(tf);
        btn_Offline_Payment.setTypeface(tf);

        txt_Operator.setTypeface(tf);
        txt_Count.setTypeface(tf);
        lbl_Operator.setTypeface(tf);
        lbl_Count.setTypeface(tf);
        lbl_Amount_Count.setTypeface(tf);
        txt_Amount_Count.setTypeface(tf);

        // The three keys must match those put by PinVoucher_Activity; getString returns null for a
        // key that is absent.
        Bundle b = getIntent().getExtras();
        final String operator = b.getString("operator");
        String amount = b.getString("amount");
        String count = b.getString("count");


        txt_Count.setText(count);
        txt_Amount.setText(amount);
        txt_Operator.setText(operator);

        Find find = new Find();
        // Find turns the display labels back into numbers; the total and the request both depend
        // on it yielding the count and the unit price.
        final int intCount = find.findIntFromString(count);
        final int intAmount = find.findIntFromString(amount);
        // For example, a count of 2 and an amount of 20000 show "40000 ریال". The largest pair
        // offered upstream, 5 times 200000, stays far inside int range.
        txt_Amount_Count.setText(intCount * intAmount + " ریال");//set Count*Amount


        btn_Offline_Payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        btn_Intenet_Payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Maps the operator label to a code by its position in PinVoucher_Activity's
                // operator list, 1 to 4; an unmatched label leaves 0.
                int mobileOperator = 0;
                if (operator.equals("همراه اول"))
                    mobileOperator = 1;
                else if (operator.equals("ایرانسل"))
                    mobileOperator = 2;
                else if (operator.equals("رایتل"))
                    mobileOperator = 3;
                else if (operator.equals("تالیا"))
                    mobileOperator = 4;

                try {
                    // input to json
                    jsonParam = new JSONObject();
                    jsonParam.put("MobileOperatorType", mobileOperator);
                    jsonParam.put("UnitPrice", intAmount);//intAmount
                    jsonParam.put("Amount", intCount * intAmount);//intCount * intAmount
                    jsonParam.put("Count",intCount);
                    jsonParam.put("ScoreCode",0);
                    //show progress
                    progress = ProgressDialog.show(PinVoucher_Check_Activity.this, "خرید شارژ", "لطفا کمی صبر کنید...", true);
                    //Execute async task
                    new PostPinInput().execute();
                } catch (Exception e) {

                }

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
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.Share) {
            ApplicationInfo app = getApplicationContext().getApplicationInfo();
            String filePath = app.sourceDir;
            Intent intent = new Intent(Intent.ACTION_SEND);
            // MIME of the file
            intent.setType("*/*");
            // Put file location in as an extra to be attached
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
            startActivity(Intent.createChooser(intent, "به اشتراک گذاشتن نرم افزار"));
        }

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
        // Clears back to an existing MyActivity, matching PinVoucher_Activity's Back behavior.
        Intent i = new Intent(PinVoucher_Check_Activity.this, MyActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * An inner class, so it reads jsonParam and progress and shows toasts and dialogs through the
     * enclosing activity. doInBackground runs off the UI thread, and onPostExecute runs back on
     * it.
     */
    class PostPinInput extends AsyncTask<Void, String, PinResult> {

        @Override
        protected PinResult doInBackground(Void... params) {
            // The call goes through the PinpoolApi interface with WebServiceClient as its
            // implementation; the session token comes from the MyProperties singleton.
            PinpoolApi postToWebService = new WebServiceClient();
            return postToWebService.postPinInput(jsonParam, MyProperties.getInstance().getToken());
        }

        @Override
        protected void onPostExecute(PinResult result) {
            // The result carries a status code and a JSONArray body, and code 0 is reported as a
            // lost connection.
            int resCode = result.getResponseCode();
            JSONArray jsonArray = result.getJsonObject();
            // Read once and used by both the 200 and the 400 loops.
            int size = jsonArray.length();//length arrays
            String Code, Serial, Price, MobileOperator, State, OperatorName, TimeCreated;

            if (resCode == 0) {
                CustomToast.Toast(getResources().getString(R.string.internet_disconnect), PinVoucher_Check_Activity.this, 1);
            } else if (resCode == 200) {
                CustomToast.Toast("شارژ خریداری شد", PinVoucher_Check_Activity.this, 1);

                progress.dismiss();
                // Starting empty means the alert still shows its fixed text if the array is empty
                // or its first element fails to parse.
                Code = "";
                Serial = "";
                Price = "";
                MobileOperator = "";
                State = "";
                OperatorName = "";
                TimeCreated = "";

                // Each element is read as a string and parsed again as an object. The fields are
                // overwritten for every element, so the alert shows the last voucher parsed: with
                // three vouchers returned, the third. A parse failure breaks out and keeps what
                // was read before it.
                for (int i = 0; i < size; i++) {
                    try {
                        String arr = jsonArray.getString(i);
                        Log.d("array", arr);

                        // jsonobject from server
                        JSONObject object = new JSONObject(arr);
                        Serial = object.getString("Serial");
                        Code = object.getString("Code");
                        Price = object.getString("Price");
                        MobileOperator = object.getString("PinOperatorType");
                        State = object.getString("PinState");
                        OperatorName = object.getString("OperatorName");
                        TimeCreated = object.getString("TimeCreated");
                    } catch (Exception e) {
                        e.getMessage();
                        break;
                    }
                }
                // The title holds the operator name and price, and the body holds the serial and
                // the code.
                AlertHelper.showAlert(PinVoucher_Check_Activity.this, OperatorName + " مبلغ: " + Price + " ریال",
                        "سریال شارژ: " + Serial + "\n رمز شارژ: " + Code);
            } else if (resCode == 400) {
                // Shows one alert per error object, each read from its "Message" key; the loop
                // stops at the first element that fails to parse.
                for (int i = 0; i < size; i++) {
                    try {
                        String arr = jsonArray.getString(i);
                        Log.d("array", arr);

                        // jsonobject from server
                        JSONObject object = new JSONObject(arr);
                        AlertHelper.showAlert(PinVoucher_Check_Activity.this, "خطا", object.getString("Message"));
                    } catch (Exception e) {
                        e.getMessage();
                        break;
                    }
                }
            } else if (resCode == 401) {
                // A 401 is treated as an expired session: Login_Activity is opened and this screen
                // finishes, so Back does not return to it.
                CustomToast.Toast("زمان کاربری شما پایان یافته لطفا دوباره وارد شود", PinVoucher_Check_Activity.this, 2);
                Intent openmain = new Intent(PinVoucher_Check_Activity.this, Login_Activity.class);
                startActivity(openmain);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                finish();
            } else {
                // Any other code is shown as its raw number.
                CustomToast.Toast("Error Code: " + resCode, PinVoucher_Check_Activity.this, 2);
                progress.dismiss();
            }
            // This runs for every code, including 0 and 400, whose branches do not dismiss.
            // Dismissing a dialog that is already dismissed does nothing, so the earlier calls in
            // the 200 and other branches cause no problem.
            progress.dismiss();
        }
    }
}
