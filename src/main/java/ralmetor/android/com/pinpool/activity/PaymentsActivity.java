/*
 * Fetches the user's bill-payment history and shows it as a list, with a detail dialog for each
 * row. onCreate shows a progress dialog, starts GetPayment and sets up the RecyclerView.
 * GetPayment requests all payments with the stored token. Its result handler shows an empty-state
 * message when there are no rows, builds list items through getDataSet, installs the adapter, and
 * attaches a click listener that builds a dialog from the clicked row's text views. Back and Up
 * both go to HomeActivity.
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

public class PaymentsActivity extends ActionBarActivity {
    /**
     * Used only to show the no-connection toast in GetPayment.
     */
    CustomToast customToast = new CustomToast();

    AppTextView txt_State;

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payments);

        txt_State=(AppTextView)findViewById(R.id.txtstate);

        // Stores true in the shared MyProperties singleton each time this screen is created.
        MyProperties.getInstance().setIsDesc(true);

        ActionBar bar = getSupportActionBar();
        bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#22c35b")));
        StatusBarUtils.changeColor(Color.parseColor("#1b9c48"),this);

        Spanned text = Html.fromHtml("<font color=\"#ffffff\">" + getString(R.string.app_name) + "</font>");
        setTitle(text);

        bar.setDisplayHomeAsUpEnabled(true);
        bar.setDefaultDisplayHomeAsUpEnabled(true);
        // An elevation of 0 removes the action bar's shadow.
        bar.setElevation(0);

       // The progress dialog opens before the request and is closed at the end of onPostExecute
       // for every response code.
       progress = ProgressDialog.show(this, "دریافت پرداخت ها", "لطفا کمی صبر کنید...", true);
       // The task starts before the RecyclerView is looked up. This works because onPostExecute
       // runs on the main thread only after onCreate has returned, so mRecyclerView is assigned by
       // then.
       new GetPayment().execute();

        mRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        // Fixed size lets the RecyclerView skip re-measuring itself when the adapter contents
        // change.
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Converts the JSON array into list items in two passes. The first pass reads every row's
     * fields into parallel arrays. The second pass builds one PaymentItem per row in the same
     * order. Any exception ends the work and returns what was built so far. A bad row in the first
     * pass therefore yields an empty list. A bad timestamp in the second pass keeps only the rows
     * before it.
     */
    private ArrayList<PaymentItem> getDataSet(JSONArray jsonArray) {
        final ArrayList<PaymentItem> results = new ArrayList<PaymentItem>();

        final String[] RefBillId_arr=new String[jsonArray.length()];
        final String[] RefPayId_arr=new String[jsonArray.length()];
        final int[] BillType_arr=new int[jsonArray.length()];
        final String[] TrackingNumber_arr=new String[jsonArray.length()];
        final int[] Amount_arr=new int[jsonArray.length()];
        final String[] Description_arr=new String[jsonArray.length()];
        final int[] BillState_arr=new int[jsonArray.length()];
        final String[] TimeCreated_arr=new String[jsonArray.length()];


        try {

            for (int i=0;i<jsonArray.length();i++){
                // Each element is read as a string and parsed again into a JSONObject, so an
                // element that is not JSON object text throws here.
                String array=jsonArray.getString(i);
                Log.d("array", array);
                JSONObject obj=new JSONObject(array);
                RefBillId_arr[i]=obj.getString("RefBillId");
                RefPayId_arr[i]=obj.getString("RefPayId");
                BillType_arr[i]=obj.getInt("BillType");
                TrackingNumber_arr[i]=obj.getString("TrackingNumber");
                Amount_arr[i]=obj.getInt("Amount");
                BillState_arr[i]=obj.getInt("BillState");
                TimeCreated_arr[i]=obj.getString("TimeCreated");
            }

            for (int i = 0; i < jsonArray.length(); i++) {

                int Image=0;
                int billType=BillType_arr[i];
                String title="";
                int amount=Amount_arr[i];
                String TrackingNumber=TrackingNumber_arr[i];
                int billState=BillState_arr[i];
                String RefBillId=RefBillId_arr[i];
                String RefPayId=RefPayId_arr[i];

                // Sets the image from the bill state. The bill-type switch below replaces it for
                // types 0 to 6, so the value set here only survives for other bill types.
                switch (billState)
                {
                    case 0:
                        Image=0;
                        break;
                    case 1:
                        Image=1;
                        break;
                    case 2:
                        Image=2;
                        break;
                }

                // the bill type decides the title and the image in the end
                switch (billType)
                {
                    // A bill type outside 0 to 6 leaves the title empty and keeps the state-based
                    // image, which is 0 when the state is also outside 0 to 2.
                    case 0:
                        title="نامشخص";
                        Image=0;
                        break;
                    case 1:
                        title="قبض آب";
                        Image=1;
                        break;
                    case 2:
                        title="قبض برق";
                        Image=2;
                        break;
                    case 3:
                        title="قبض گاز";
                        Image=3;
                        break;
                    case 4:
                        title="تلفن ثابت";
                        Image=4;
                        break;
                    case 5:
                        title="تلفن همراه";
                        Image=5;
                        break;
                    case 6:
                        title="شهرداری";
                        Image=6;
                        break;
                }


                String timeCreated=TimeCreated_arr[i];
                // Reads fixed positions: characters 0-3 are the year, 5-6 the month, 8-9 the day,
                // and 11-18 the hh:mm:ss time. A shorter string throws and ends the second pass.
                int year= Integer.parseInt(timeCreated.substring(0, 4));

                int month= Integer.parseInt(timeCreated.substring(5, 7));
                int day= Integer.parseInt(timeCreated.substring(8, 10));
                String time=timeCreated.substring(11,19);

                PersianCalendar persianDate = new PersianCalendar();

                // Converts the Gregorian date to the Iranian calendar. The shown time becomes
                // weekday, time and Iranian date, joined by dashes.
                persianDate.setGregorianDate(year,month,day);
                timeCreated =persianDate.getWeekDayStr()+"-"+time+"-"+persianDate.getIranianDate();

                // The amount gets a currency label appended. The last field joins RefBillId and
                // RefPayId with a dash, so bill 12 and payment 34 give "12-34".
                PaymentItem object = new PaymentItem(title,amount+" ریال",TrackingNumber, timeCreated,Image,RefBillId+"-"+RefPayId);
                // Because i always equals the list's current size, this insert appends the item.
                results.add(i, object);

            }
        } catch (Exception e) {
            Log.d("***************************eee", e.getMessage());
        }

        return results;
    }


    /**
     * Fetches every bill payment for the stored token off the main thread. onPostExecute then
     * fills the list or reacts to the response code.
     */
    class GetPayment extends AsyncTask<Void, String, PaymentResult> {

        @Override
        protected PaymentResult doInBackground(Void... params) {
            PinpoolApi postToWebService = new WebServiceClient();
            return postToWebService.getBillPaymentInfoGetAll(MyProperties.getInstance().getToken());
        }

        @Override
        protected void onPostExecute(PaymentResult result) {
            // Code 0 means no connection: a toast is shown and the user is sent back to
            // HomeActivity. Codes other than 0 and 200 only close the progress dialog.
            if (result.getResponseCode() == 0) {
                customToast.Toast("اینترنت شما قطع است.", getApplicationContext(), 1);
                onBackPressed();
            } else if (result.getResponseCode() == 200) {
                try {
                    // Only probes the array's first row. An empty array throws here and sets the
                    // empty-state message, and the adapter is then built from the same call.
                    result.getJsonArray().getString(0);
                }catch (Exception e){
                    txt_State.setText("برای حساب شما پرداختی ثبت نشده است.");
                }
                // An empty array still gets an adapter, built from an empty list.
                mAdapter = new MyRecyclerViewAdapter(getDataSet(result.getJsonArray()));
                mRecyclerView.setAdapter(mAdapter);

                ((MyRecyclerViewAdapter) mAdapter).setOnItemClickListener(
                        new MyRecyclerViewAdapter.MyClickListener() {
                            @Override
                            public void onItemClick(int position, View v) {
                                // The dialog is filled from the text views of the clicked row, not
                                // from the parsed data.
                                AppTextView title = (AppTextView)v.findViewById(R.id.textView);
                                AppTextView des1 = (AppTextView)v.findViewById(R.id.textView4);
                                AppTextView des2 = (AppTextView)v.findViewById(R.id.textView2);
                                AppTextView des3 = (AppTextView)v.findViewById(R.id.textView3);
                                AppTextView des4 = (AppTextView)v.findViewById(R.id.textView5);

                                final Dialog dialog = new Dialog(PaymentsActivity.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.custom_alert_balance);

                                TextView txt_Title=(TextView)dialog.findViewById(R.id.txtTitle);
                                TextView txt_Description=(TextView)dialog.findViewById(R.id.txtDescription);

                                SpannableString descriptionTitle=new SpannableString(title.getText().toString());
                                SpannableString descriptionText=null;

                                // An empty fifth text view selects the three-field layout with one
                                // label for the second field. Otherwise a fourth field is added
                                // and the second field gets a different label.
                                if(des4.getText().toString().equals(""))
                                 descriptionText=new SpannableString(des1.getText().toString()+"\n\nشماره شارژ شده: "+des2.getText().toString()+
                                         "\n\nشماره پیگیری: "+des3.getText().toString()+"");
                                else
                                     descriptionText=new SpannableString(des1.getText().toString()+"\n\nمبلغ: "+des2.getText().toString()+
                                             "\n\nشماره پیگیری: "+des3.getText().toString()+"\n\nش ق و ش پ: "+des4.getText().toString());
                                txt_Title.setText(descriptionTitle);
                                txt_Description.setText(descriptionText);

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
                        }
                );

            }
            // Closes the dialog after every response code, including 0, after the home screen has
            // already been started.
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
            ApplicationInfo app = getApplicationContext().getApplicationInfo();
            String filePath = app.sourceDir;

            Intent intent = new Intent(Intent.ACTION_SEND);

            intent.setType("*/*");

            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
            // Shares the installed package file at sourceDir through a chooser, the same way as
            // the other screens' menus.
            startActivity(Intent.createChooser(intent,"به اشتراک گذاشتن نرم افزار"));
        }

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
        // Goes to HomeActivity instead of finishing this screen. CLEAR_TOP finishes the activities
        // above an existing HomeActivity in the task.
        Intent i=new Intent(this,HomeActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

}
