/*
 * Shows a bill's type, amount, bill code and payment code, taken from the launching intent, and on
 * the internet-payment button posts those codes to the web service. onCreate fills the views and
 * wires the buttons, and the click handler copies the shown codes into the activity's fields. It
 * then opens a modal progress dialog and starts PostBillPayment, which builds the request from
 * those fields off the main thread. onPostExecute turns the response code into a toast, returns
 * home on success and dismisses the dialog.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.File;

import org.json.JSONObject;

import ralmetor.android.com.pinpool.R;
import ralmetor.android.com.pinpool.k.PinpoolApi;
import ralmetor.android.com.pinpool.k.ResultIntString;
import ralmetor.android.com.pinpool.d.Check;
import ralmetor.android.com.pinpool.network.WebServiceClient;
import ralmetor.android.com.pinpool.settings.MyProperties;
import ralmetor.android.com.pinpool.ui.ButtonEffect;
import ralmetor.android.com.pinpool.ui.StatusBarUtils;
import ralmetor.android.com.pinpool.ui2.CustomToast;

public class BillPaymentCheckActivity extends ActionBarActivity {

    TextView lbl_Bill_Code;
    TextView lbl_Payment_Code;
    TextView txt_Bill_Code;
    TextView txt_Payment_Code;
    TextView txt_Amount;
    TextView lbl_Amount;
    TextView txt_Info;
    Button btn_Intenet_Payment;
    Button btn_Offline_Payment;
    ProgressDialog progress;
    ImageButton ibtn_Logo;
    /**
     * Read by doInBackground; an empty value leaves ScoreCode out of the request.
     */
    String scoreCode="";
    String billCode="";
    String paymentCode="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_payment_check);

        ActionBar actionBar=getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#22c35b")));
        StatusBarUtils.changeColor(Color.parseColor("#1b9c48"),this);

        Spanned appName= Html.fromHtml("<font color=\"#ffffff\">"+getString(R.string.app_name)+"</font>");
        setTitle(appName);

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDefaultDisplayHomeAsUpEnabled(true);


        txt_Amount=(TextView) findViewById(R.id.txtAmount);
        lbl_Amount=(TextView) findViewById(R.id.lblAmount);
        txt_Info=(TextView) findViewById(R.id.txtInfo);
        btn_Intenet_Payment=(Button) findViewById(R.id.btnIntenetPayment);
        lbl_Bill_Code=(TextView) findViewById(R.id.lblBillCode);
        lbl_Payment_Code=(TextView) findViewById(R.id.lblPaymentCode);
        txt_Bill_Code=(TextView) findViewById(R.id.txtBillCode);
        txt_Payment_Code=(TextView) findViewById(R.id.txtPaymentCode);
        btn_Offline_Payment=(Button) findViewById(R.id.btnOfflinePayment);
        ibtn_Logo=(ImageButton)findViewById(R.id.ibtnLogo);

        ButtonEffect buttonEffect = new ButtonEffect();
        buttonEffect.effectShape(btn_Intenet_Payment);
        buttonEffect.effectShape(btn_Offline_Payment);

        Typeface tf = Typeface.createFromAsset(getAssets(),"fonts/BZARBOLD.TTF");

        txt_Amount.setTypeface(tf);
        txt_Info.setTypeface(tf);
        lbl_Amount.setTypeface(tf);
        btn_Intenet_Payment.setTypeface(tf);
        btn_Offline_Payment.setTypeface(tf);
        txt_Bill_Code.setTypeface(tf);
        txt_Payment_Code.setTypeface(tf);
        lbl_Bill_Code.setTypeface(tf);
        lbl_Payment_Code.setTypeface(tf);

        // The launcher must supply both "bill" and "payment" extras, since their values feed Check
        // and the text views directly.
        Bundle extras = getIntent().getExtras();
        String bill=extras.getString("bill");
        String payment=extras.getString("payment");
        Check check=new Check();
        // The derived type drives both the info line and the logo choice below, so it must match
        // one of the bill string resources for a logo to be set.
        String bill_type=check.billType(bill);
        txt_Info.setText("پرداخت  "+bill_type);
        txt_Amount.setText(check.amount(payment)+"ریال");
        txt_Bill_Code.setText(bill);
        txt_Payment_Code.setText(payment);

        // Each branch compares against a localized string resource; if no type matches, the logo
        // keeps whatever background the layout gives it.
        if (bill_type.equals(getString(R.string.bill_hamrah))) {
            ibtn_Logo.setBackgroundResource(R.drawable.icon_hamrah);
        } else if (bill_type.equals(getString(R.string.bill_abb))) {
            ibtn_Logo.setBackgroundResource(R.drawable.icon_abb);
        } else if (bill_type.equals(getString(R.string.bill_bargh))) {
            ibtn_Logo.setBackgroundResource(R.drawable.icon_bargh);
        } else if (bill_type.equals(getString(R.string.bill_gaz))) {
            ibtn_Logo.setBackgroundResource(R.drawable.icon_gaz);
        } else if (bill_type.equals(getString(R.string.bill_shahrdari))) {
            ibtn_Logo.setBackgroundResource(R.drawable.icon_shahrdari);
        } else if (bill_type.equals(getString(R.string.bill_telephone))) {
            ibtn_Logo.setBackgroundResource(R.drawable.icon_mokhaberat);
        }

        btn_Offline_Payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        btn_Intenet_Payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The codes are taken from the views rather than the extras, so the request sends
                // exactly what the screen shows.
                billCode=txt_Bill_Code.getText().toString();
                paymentCode=txt_Payment_Code.getText().toString();
                scoreCode="";
                // The dialog is not cancelable and is dismissed at the end of onPostExecute, or in
                // onDestroy.
                progress = ProgressDialog.show(BillPaymentCheckActivity.this, "پرداخت قبض", "لطفا کمی صبر کنید...", true);
                // A new task is created per click because an AsyncTask instance can run only once.
                new PostBillPayment().execute();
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

        if (id == R.id.Share) {

            // sourceDir is the path of the installed package file, so the share sheet offers the
            // app's own package as the attachment.
            ApplicationInfo app = getApplicationContext().getApplicationInfo();
            String filePath = app.sourceDir;

            Intent intent = new Intent(Intent.ACTION_SEND);

            intent.setType("*/*");

            // Append file and send Intent
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));

            startActivity(Intent.createChooser(intent,"به اشتراک گذاشتن نرم افزار"));
        }
        // Home is routed through onBackPressed so the up arrow and the back key leave the same
        // way, then the item still falls through to super.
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
        // super.onBackPressed is not called; CLEAR_TOP removes this screen and any others above an
        // existing MyActivity in the task.
        Intent i = new Intent(this, MyActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
    }


    class PostBillPayment extends AsyncTask<Void,String,ResultIntString>{

        /**
         * Created up front so the catch block always has an object to mark with code 0.
         */
        ResultIntString result = new ResultIntString();
        @Override
        protected ResultIntString doInBackground(Void... params) {
            PinpoolApi postToWebService=new WebServiceClient();
            try {
                JSONObject jsonParam=new JSONObject();
                jsonParam.put("RefBillId",billCode);
                jsonParam.put("RefPaymentId",paymentCode);
                // A non-numeric score makes parseInt throw, which lands in the catch and is
                // reported like a lost connection.
                if(!scoreCode.equals("")){
                    jsonParam.put("ScoreCode", Integer.parseInt(scoreCode));
                }
                // The session token comes from the shared MyProperties singleton, so a login must
                // have stored it before this runs.
                result=postToWebService.PostBillPayment(jsonParam, MyProperties.getInstance().token);
                return  result;
            }
            catch (Exception ex){
                ex.getMessage();
                result.setResponseCode(0);
                return result;
            }
        }

        @Override
        protected void onPostExecute(ResultIntString res) {
           int  responseCode=res.getResponseCode();
            // For example a 500 from the server falls to the last branch and shows "Error Code:
            // 500", while 400 shows the server's own message text.
            if(responseCode==0){
                CustomToast.Toast("اینترنت شما قطع است.",
                        getApplicationContext(), 1);
            }
            else if(responseCode==200){
                CustomToast.Toast("قبض مورد نظر پرداخت گردید.",
                        getApplicationContext(), 2);
                // After a successful payment the user goes back to MyActivity instead of staying
                // on this screen.
                onBackPressed();
            }
            else if(responseCode==400){
                CustomToast.Toast(res.getResponseMessage(),
                        getApplicationContext(), 1);
            }
            else{
                CustomToast.Toast("Error Code: "+res.getResponseCode(), getApplicationContext(), 1);
            }
            // The dialog is closed after every branch, so the screen is never left blocked
            // whatever the outcome.
            progress.dismiss();
        }
    }
}
