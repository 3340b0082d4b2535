/*
 * Lists the account's payment history. onCreate shows a blocking progress dialog and starts
 * GetPayment, which fetches every payment with the stored token off the main thread. Its
 * onPostExecute then acts on the response code: 0 shows a toast and navigates back, while 200
 * builds rows through getDataSet and installs an adapter whose item click opens a detail dialog.
 * The progress dialog is shared by onCreate, onPostExecute and onDestroy. Both the back key and
 * the home button restart MyActivity with clear-top rather than simply finishing.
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

public class PaymentsActivity2 extends ActionBarActivity {


    private RecyclerView mRecyclerView;

    /**
     * Stays null until a 200 response arrives; the click-listener cast in onPostExecute relies on
     * it being a MyRecyclerViewAdapter.
     */
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    AppTextView txt_State;
    ProgressDialog progress;

    // create an instance in order to show custom alert
    CustomToast customToast = new CustomToast();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payments);

        txt_State=(AppTextView)findViewById(R.id.txtstate);
        MyProperties.getInstance().setIsDesc(false);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#22c35b")));

        StatusBarUtils.changeColor(Color.parseColor("#1b9c48"), PaymentsActivity2.this);

        Spanned text=Html.fromHtml("<font color=\"#ffffff\">"+getString(R.string.app_name)+"</font>");
        setTitle(text);

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDefaultDisplayHomeAsUpEnabled(true);

        actionBar.setElevation(0);

        // This dialog is dismissed at the end of onPostExecute, for every response code, or in
        // onDestroy.
        progress=ProgressDialog.show(PaymentsActivity2.this,
                "دریافت پرداخت ها","لطفا کمی صبر کنید...",true);
        // The task starts before the RecyclerView is found and given its layout manager. This
        // works because onPostExecute is posted to the main thread and cannot run until onCreate
        // has returned.
        new GetPayment().execute();

        mRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);

        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip
        // re-measuring itself.
        mRecyclerView.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Builds the rows in two passes: the first copies each element's fields into parallel arrays,
     * and the second turns each index into a PaymentItem. One try covers both passes, so any bad
     * element (a missing key, a non-integer Debtor, a short TimeCreated) stops the work and the
     * rows built so far are returned. A failure in the first pass returns an empty list.
     */
    private ArrayList<PaymentItem> getDataSet(JSONArray array) {
        ArrayList<PaymentItem> results = new ArrayList<PaymentItem>();
        PaymentItem object;
        String title="";
        int state=0;
            try
            {
                int length=array.length();

                String[] Id=new String[length];
                String[] OrderId=new String[length];
                int[] Debtor=new int[length];
                int[] Creditor=new int[length];
                int[] RegardType=new int[length];
                String[] Score=new String[length];
                String[] Description=new String[length];
                String[] TimeCreated=new String[length];


                for(int i=0;i<length;i++){

                    // getString returns an object element as its JSON text, so each element is
                    // parsed again here whether it arrives as an object or as a string holding
                    // one.
                    String tempStr=array.getString(i);
                    Log.d("array",tempStr);
                    JSONObject jsonObject = new JSONObject(tempStr);
                    Log.d("orderId: ",jsonObject.getString("OrderId"));
                    Id[i]=jsonObject.getString("Id");
                    OrderId[i]=jsonObject.getString("OrderId");
                    Debtor[i]=jsonObject.getInt("Debtor");
                    Creditor[i]=jsonObject.getInt("Creditor");
                    RegardType[i]=jsonObject.getInt("RegardType");
                    Score[i]=jsonObject.getString("Score");
                    Description[i]=jsonObject.getString("Description");
                    TimeCreated[i]=jsonObject.getString("TimeCreated");


                }

                for (int i = 0; i<array.length(); i++)
                {
                    // The shown amount is the sum of both columns, e.g. Creditor 50000 and Debtor
                    // 0 give "50000 ریال".
                    int Amount=Creditor[i]+Debtor[i];

                    // Reset for each row, so a RegardType outside 0 to 9 yields a null title with
                    // state 4 rather than the previous row's values. Types 1, 5, 6, 8 and 9 get
                    // state 0; types 0, 2, 3, 4 and 7 get 4.
                    title = null;
                    state =4;
                    switch (RegardType[i])
                    {
                        case 0:
                            title = "نا مشخص";
                            state=4;
                            break;
                        case 1:
                            title = "افزایش اعتبار";
                            state=0;
                            break;
                        case 2:
                            title= "پرداخت قبض";
                            state =4;
                            break;
                        case 3:
                            title ="خرید کارت شارژ";
                            state =4;
                            break;
                        case 4:
                            title ="خرید شارژ مستقیم";
                            state=4;
                            break;
                        case 5:
                            title ="پرداخت سود";
                            state =0;
                            break;
                        case 6:
                            title= "پرداخت جایزه";
                            state =0;
                            break;
                        case 7:
                            title= "کاهش اعتبار";
                            state =4;
                            break;
                        case 8:
                            title= "سکه بابت معرفی کاربر";
                            state =0;
                            break;
                        case 9:
                            title= "سکه بابت اعتبار";
                            state =0;
                            break;

                    }

                    String dateStr = TimeCreated[i];
                    // TimeCreated is read by fixed positions: characters 0–3 are the year, 5–6 the
                    // month, 8–9 the day and 11–18 the time. A value shorter than 19 characters,
                    // or with non-numeric date parts, throws and ends the list.
                    int year = Integer.parseInt(dateStr.substring(0, 4));
                    int month = Integer.parseInt(dateStr.substring(5, 7));
                    int day = Integer.parseInt(dateStr.substring(8, 10));
                    String time = dateStr.substring(11, 19);

                    PersianCalendar ca = new PersianCalendar();
                    ca.setGregorianDate(year, month, day);
                    // Joins the weekday name, the time and the Iranian date from PersianCalendar
                    // with hyphens.
                    String farsiDate=ca.getWeekDayStr() +"-"+ time + "-" + ca.getIranianDate();
                    object = new PaymentItem(title, Amount+" ریال","" + Score[i] + " سکه", farsiDate, state,Description[i]);
                    // Rows are added in index order, so inserting at i is the same as appending.
                    results.add(i, object);
                }

            }
            catch (Exception ex)
            {
                // Only the message is logged; the caller gets whatever rows were added before the
                // failure.
                Log.d("***************************eee",ex.getMessage());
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

        if (id == R.id.Share)
        {
            // share the installed APK file
            ApplicationInfo appInfo = getApplicationContext().getApplicationInfo();
            // The installed APK at sourceDir is offered through a chooser as a file stream with a
            // wildcard type.
            String filePath = appInfo.sourceDir;
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("*/*");
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
            startActivity(Intent.createChooser(share,"به اشتراک گذاشتن نرم افزار"));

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
        Intent i= new Intent(PaymentsActivity2.this,MyActivity.class);
        // With CLEAR_TOP, an existing MyActivity in the task is brought forward and the activities
        // above it, this one included, are finished; the slide animation then plays as a move
        // backwards.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        overridePendingTransition( R.anim.slide_in_left, R.anim.slide_out_right );

    }

    /**
     * Fetches the full payment list on a worker thread and renders the outcome on the main thread.
     */
    class GetPayment extends AsyncTask<Void, String, PaymentResult> {

        @Override
        protected PaymentResult doInBackground(Void... params)
        {
            PinpoolApi postToWebService = new WebServiceClient();
            // Uses the token held in the MyProperties singleton, so it must already be set when
            // this screen opens.
            return postToWebService.getPaymentAll(MyProperties.getInstance().getToken());
        }

        protected void onPostExecute(PaymentResult result) {

            // Code 0 is handled as a lost connection: a toast, then the same navigation as the
            // back key. Codes 400 and 401 do nothing but reach the shared dismiss below, leaving
            // the list without an adapter.
            if (result.getResponseCode() == 0) {
                customToast.Toast("اینترنت شما قطع است.", PaymentsActivity2.this.getApplicationContext(), 1);
                onBackPressed();
            }
            else if(result.getResponseCode()==400)
            {

            }
            else if(result.getResponseCode()==401)
            {

            }
            else if(result.getResponseCode()==200)
            {

                // an empty list means no payments are recorded for the account
                try
                {
                    // Reading index 0 throws on an empty array, which is how the empty-state
                    // message is chosen; the adapter below is still built, with no rows.
                    result.getJsonArray().getString(0);
                }
                catch (Exception ex)
                {
                    txt_State.setText("برای حساب شما پرداختی ثبت نشده است.");

                }
                // Rows come from getDataSet, so a parse failure part-way still shows the rows
                // built before it.
                mAdapter = new MyRecyclerViewAdapter(getDataSet(result.getJsonArray()));
                mRecyclerView.setAdapter(mAdapter);

                ((MyRecyclerViewAdapter) mAdapter).setOnItemClickListener(

                        new MyRecyclerViewAdapter.MyClickListener() {
                            @Override
                            public void onItemClick(int position, View v) {
                                // The listener rebuilds the detail text from the clicked row's own
                                // views rather than from the PaymentItem list.
                                AppTextView des1 = (AppTextView) v.findViewById(R.id.textView);
                                AppTextView des2 = (AppTextView) v.findViewById(R.id.textView4);
                                AppTextView des3 = (AppTextView) v.findViewById(R.id.textView2);
                                AppTextView des4 = (AppTextView) v.findViewById(R.id.textView3);
                                AppTextView des5 = (AppTextView) v.findViewById(R.id.textView5);
                                final Dialog dialog = new Dialog(PaymentsActivity2.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.custom_alert_balance);
                                TextView txt_Title = (TextView) dialog.findViewById(R.id.txtTitle);
                                TextView txt_Description = (TextView) dialog.findViewById(R.id.txtDescription);
                                // The first view's text becomes the dialog title; the others are
                                // joined with blank lines into the body.
                                SpannableString s1 = new SpannableString(des1.getText().toString());

                                SpannableString s2;
                                // The fifth view is added only when it has text, so rows without
                                // it do not end in trailing blank lines.
                                if (des5.getText().toString().equals(""))
                                {
                                    s2 = new SpannableString(des2.getText().toString() + "\n\n" + des3.getText().toString() + "\n\n" + des4.getText().toString());
                                }
                                else
                                {
                                    s2 = new SpannableString(des2.getText().toString() + "\n\n" + des3.getText().toString() + "\n\n" + des4.getText().toString() + "\n\n" + des5.getText().toString());
                                }

                                txt_Title.setText(s1);
                                txt_Description.setText(s2);

                                Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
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

            // Runs after every branch, including code 0, where onBackPressed has already started
            // MyActivity.
            progress.dismiss();
        }
    }

}
