/*
 * Shows the signed-in account's past pin payments as a list and returns to HomeActivity on back or
 * up. onCreate styles the action bar, opens a blocking progress dialog and starts GetPayment,
 * which fetches every payment record off the main thread. When the result arrives, getDataSet
 * turns the JSON array into PaymentItem rows, the adapter is installed, and a click handler opens
 * a detail dialog for a row. The progress dialog is shared: the task dismisses it when the result
 * comes back, and onDestroy dismisses it if the screen goes first.
 */
package ralmetor.android.com.pinpool.activity;

import android.app.Dialog;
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ralmetor.android.com.pinpool.R;
import ralmetor.android.com.pinpool.adapter.MyRecyclerViewAdapter;
import ralmetor.android.com.pinpool.adapter.PaymentItem;
import ralmetor.android.com.pinpool.calendar.PersianCalendar;
import ralmetor.android.com.pinpool.ui.StatusBarUtils;
import ralmetor.android.com.pinpool.k.PaymentResult;
import ralmetor.android.com.pinpool.k.PinpoolApi;
import ralmetor.android.com.pinpool.settings.MyProperties;
import ralmetor.android.com.pinpool.ui2.CustomToast;
import ralmetor.android.com.pinpool.ui2.AppTextView;
import ralmetor.android.com.pinpool.network.WebServiceClient;

public class PaymentsActivity3 extends ActionBarActivity {


    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Created in onCreate and dismissed at the end of onPostExecute for every response code, or in
     * onDestroy.
     */
    ProgressDialog progress;
    /**
     * Status text under the list; it is set only when a 200 response has no first row.
     */
    AppTextView txt_State;
    CustomToast customToast = new CustomToast();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payments);

        txt_State = (AppTextView) findViewById(R.id.txtstate);
        MyProperties.getInstance().setIsDesc(true);
        ActionBar  bar = getSupportActionBar();
        bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#22c35b")));
        StatusBarUtils.changeColor(Color.parseColor("#1b9c48"), PaymentsActivity3.this);
        Spanned appName = Html.fromHtml("<font color=\"#ffffff\">" + getString(R.string.app_name) + "</font>");
        setTitle(appName);
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setDefaultDisplayHomeAsUpEnabled(true);
        bar.setElevation(0);


         // The task starts before mRecyclerView is looked up below. This works because
         // onPostExecute reaches the main thread only after onCreate has returned, so the view and
         // its layout manager exist when the adapter is set.
         progress = ProgressDialog.show(PaymentsActivity3.this, "دریافت پرداخت ها", "لطفا کمی صبر کنید...", true);
        new GetPayment().execute();

        mRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);

        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        mRecyclerView.setHasFixedSize(true);

        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(PaymentsActivity3.this);
        mRecyclerView.setLayoutManager(mLayoutManager);


    }

    @Override
    protected void onResume() {
        super.onResume();


    }




    /**
     * Builds rows in two passes: the first copies every element's fields into parallel arrays by
     * position, the second labels the operator, converts the date and assembles each PaymentItem.
     * Any exception, such as a missing key or a short timestamp, is logged and ends both loops, so
     * only the rows finished so far are returned; an empty array gives an empty list.
     */
    private ArrayList<PaymentItem> getDataSet(JSONArray jsonArray) {
        ArrayList<PaymentItem> results = new ArrayList<PaymentItem>();
        String[] Serial;
        String[] Code;
        int[] MobileOperatorType;
        String[] TrackingNumber;
        int[] Amount;
        String[] TimeCreated;

        Serial = new String[jsonArray.length()];
        Code = new String[jsonArray.length()];
        MobileOperatorType = new int[jsonArray.length()];
        TrackingNumber = new String[jsonArray.length()];
        Amount = new int[jsonArray.length()];
        TimeCreated = new String[jsonArray.length()];

        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                String arrayJSON=jsonArray.getString(i);
                Log.d("array", arrayJSON);

                JSONObject obj = new JSONObject(arrayJSON);

                Serial[i] = obj.getString("Serial");
                Code[i] = obj.getString("Code");
                MobileOperatorType[i] = obj.getInt("PinOperatorType");
                TrackingNumber[i] = obj.getString("TrackingNumber");
                Amount[i] = obj.getInt("Price");
                TimeCreated[i] = obj.getString("PaymentTimeCreated");
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                int amount = Amount[i];
                // Operator codes 0 to 4 each get a Persian label and the same number as state; any
                // other code leaves the label empty and the state at 0.
                String operator = "";
                int state=0;

                switch (MobileOperatorType[i]) {
                    case 0:

                        operator = "نامشخص";
                        state=0;
                        break;

                    case 1:

                        operator = "همراه اول";
                        state=1;
                        break;

                    case 2:


                        operator = "ایرانسل";
                        state=2;
                        break;

                    case 3:


                        operator ="رایتل";
                        state=3;

                        break;
                    case 4:


                        operator ="تالیا";
                        state=4;

                        break;


                }

                // The timestamp is cut at fixed positions: characters 0-3 are the year, 5-6 the
                // month, 8-9 the day and 11-18 the clock time, so the separators at 4, 7 and 10
                // are skipped. A string shorter than 19 characters throws and ends the whole
                // build.
                String date = TimeCreated[i];
                int year = Integer.parseInt(date.substring(0, 4));
                int month = Integer.parseInt(date.substring(5, 7));
                int day = Integer.parseInt(date.substring(8, 10));
                String time = date.substring(11, 19);


                PersianCalendar calendar = new PersianCalendar();
                calendar.setGregorianDate(year, month, day);
                // Joined with dashes as weekday, then the clock time as sent, then the Persian
                // date; only the calendar date is converted.
                String farsiDate = calendar.getWeekDayStr() + "-" + time + "-" + calendar.getIranianDate();





                // The title is the amount, the rial word and the operator label, so a Price of
                // 10000 with code 2 reads 10000, the rial word, then the label for code 2.
                PaymentItem object = new PaymentItem(amount + " ریالی " + operator, Code[i], TrackingNumber[i], farsiDate, state, Serial[i]);


                // i always equals the list size here because rows are added in order, so this
                // appends.
                results.add(i, object);

            }

        } catch (Exception e) {
            Log.d("***************************eee", e.getMessage());
        }


        return results;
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
            // sourceDir is the path of the installed APK, so the chooser hands the app's own
            // package file to the chosen target.
            ApplicationInfo app = getApplicationContext().getApplicationInfo();
            String filePath = app.sourceDir;
            Intent intent = new Intent(Intent.ACTION_SEND);

            // Share the installed APK with any MIME type
            intent.setType("*/*");

            // Append file and send Intent
            File originalApk = new File(filePath);

            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(originalApk));

            startActivity(Intent.createChooser(intent, "به اشتراک گذاشتن نرم افزار"));

        }
        // The up arrow takes the same route as the back key.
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
        // Back does not finish directly. It starts HomeActivity with FLAG_ACTIVITY_CLEAR_TOP,
        // which closes this screen when a HomeActivity is already below it in the task, and then
        // plays a slide animation.
        Intent i = new Intent(PaymentsActivity3.this,HomeActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }

    /**
     * Sends the token held in MyProperties; doInBackground runs off the main thread and
     * onPostExecute handles the result on it.
     */
    class GetPayment extends AsyncTask<Void, String, PaymentResult> {

        @Override
        protected PaymentResult doInBackground(Void... params) {
            PinpoolApi pinpoolApi = new WebServiceClient();
            return pinpoolApi.getPinInfoGetAll(MyProperties.getInstance().getToken());
        }

        @Override
        protected void onPostExecute(PaymentResult paymentResult) {

            // Code 0 means no response came back: a toast reports the lost connection and the user
            // is sent home. Codes 400 and 401, like any other code, only close the progress
            // dialog.
            if (paymentResult.getResponseCode() == 0) {
                customToast.Toast("اینترنت شما قطع است.", getApplicationContext(), 1);
                onBackPressed();
            } else if (paymentResult.getResponseCode() == 400) {

            } else if (paymentResult.getResponseCode() == 401) {

            } else if (paymentResult.getResponseCode() == 200) {
                try {
                    // Only a probe. If reading the first row throws, the state text says no payment
                    // is recorded for the account.
                    paymentResult.getJsonArray().getString(0);

                }catch (Exception e){
                    txt_State.setText("برای حساب شما پرداختی ثبت نشده است.");

                }

                // Runs even when the probe above failed, so an empty response still gets an empty
                // adapter beside the status text.
                mAdapter = new MyRecyclerViewAdapter(getDataSet(paymentResult.getJsonArray()));
                mRecyclerView.setAdapter(mAdapter);

                ((MyRecyclerViewAdapter) mAdapter).setOnItemClickListener(new MyRecyclerViewAdapter
                        .MyClickListener() {
                    @Override
                    public void onItemClick(int position, View v) {
                        // The dialog text is read back from the clicked row's views, not from the
                        // data list, so it shows exactly what the adapter bound there.
                        AppTextView title = (AppTextView) v.findViewById(R.id.textView);
                        AppTextView des1 = (AppTextView) v.findViewById(R.id.textView4);
                        AppTextView des2 = (AppTextView) v.findViewById(R.id.textView2);
                        AppTextView des3 = (AppTextView) v.findViewById(R.id.textView3);
                        AppTextView des4 = (AppTextView) v.findViewById(R.id.textView5);

                        final Dialog dialog = new Dialog(PaymentsActivity3.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.custom_alert_balance);
                        final TextView txt_Title = (TextView) dialog.findViewById(R.id.txtTitle);
                        final TextView txt_Description = (TextView) dialog.findViewById(R.id.txtDescription);
                        SpannableString txt1 = new SpannableString(title.getText().toString());

                        SpannableString txt2 ;
                        // The serial line is added only when the row's serial view is non-empty;
                        // the other lines are always present and separated by blank lines.
                        if (des4.getText().toString().equals("")){

                            txt2= new SpannableString(des1.getText().toString()+"\n\n" + "کد شارژ"+": "+ des2.getText().toString()+"\n\n"+"شماره پیگیری: "+des3.getText().toString());

                        }else{

                            txt2= new SpannableString(des1.getText().toString()+"\n\n" + "کد شارژ"+": "+ des2.getText().toString()+"\n\n"+"شماره پیگیری: "+des3.getText().toString()+"\n\n"+"سریال: "+des4.getText().toString());

                        }


                        txt_Title.setText(txt1);
                        txt_Description.setText(txt2);


                        //confirm
                        Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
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

            // Reached after every branch, including code 0, which has already started
            // HomeActivity.
            progress.dismiss();
        }


    }
}
