/*
 * Shows the payment records fetched for the token held in MyProperties as a scrolling list.
 * onCreate opens a blocking progress dialog and starts GetPayment, which calls the service on a
 * background thread. Its onPostExecute branches on the response code, turns the JSON array into
 * PaymentItem rows through getDataSet, and attaches a MyRecyclerViewAdapter whose row taps open a
 * detail dialog built from that row's own text views. The progress dialog is shared state: the
 * task dismisses it when done, and onDestroy dismisses it if the screen goes first. Back and the
 * home arrow both lead to HomeActivity.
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
import android.text.Spannable;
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

public class PaymentListActivity extends ActionBarActivity {
   /**
    * Used by the task's no-connection branch to show its message.
    */
   CustomToast customToast = new CustomToast();
    private RecyclerView mRecyclerView;
    /**
     * Set only in onPostExecute on a 200 response, so it stays null until the request has
     * finished.
     */
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Created in onCreate and dismissed either at the end of onPostExecute or in onDestroy.
     */
    ProgressDialog progress;
    /**
     * Receives the empty-state message when a 200 response has no rows.
     */
    AppTextView txt_State;
    /**
     * The request starts before the RecyclerView is looked up. This works because onPostExecute
     * runs on the main thread only after onCreate returns, and by then mRecyclerView and its
     * layout manager are set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_payments);
        txt_State = (AppTextView) findViewById(R.id.txtstate);
        // Flag on the shared MyProperties singleton, set before any adapter exists.
        MyProperties.getInstance().setIsDesc(true);
        ActionBar bar = getSupportActionBar();
        bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#22c35b")));

        // The status bar takes a darker shade of the action bar's green.
        StatusBarUtils.changeColor(Color.parseColor("#1b9c48" ),this);
        // Wrapping the app name in a font tag makes the title white over the green bar.
        Spanned text = Html.fromHtml("<font color=\"#ffffff\">" + getString(R.string.app_name) + "</font>" );
        setTitle(text);
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setDefaultDisplayHomeAsUpEnabled(true);
        bar.setElevation(0);

        // Indeterminate dialog that stays up until the task or onDestroy dismisses it.
        progress = ProgressDialog.show(this,"دریافت پرداخت ها","لطفا کمی صبر کنید...", true);
        new GetPayment().execute();

        mRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        mRecyclerView.setHasFixedSize(true);


        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * Builds the rows from the response array in two passes. The first copies each element's
     * fields into parallel arrays, and the second turns each index into a PaymentItem. Any
     * exception ends both passes and the list is returned as it stands. A bad field in the first
     * pass therefore gives an empty list, while a bad date in the second keeps the rows already
     * added. An empty array gives an empty list.
     */
    private ArrayList<PaymentItem> getDataSet(JSONArray jsonArray) {

        ArrayList<PaymentItem> results = new ArrayList<>();

        int size = jsonArray.length();
        String[] PhoneNumber = new String[size];
        int[] MobileOperatorType= new  int[size];
        String[] TrackingNumber= new  String[size];

        int[] Amount= new  int[size];

        String[] Description= new  String[size];
        String[] TimeCreated= new  String[size];
        try{
            for (int i = 0; i < size; i++) {
                // Each element is read as a string and parsed again, so the array may hold either
                // objects or JSON text.
                String objString = jsonArray.getString(i);
                Log.d("array", objString);
                JSONObject obj = new JSONObject(objString);
                // getString and getInt throw when a key is absent, which sends control to the
                // catch below.
                PhoneNumber[i] = obj.getString("PhoneNumber");
                MobileOperatorType[i]= obj.getInt("MobileOperatorType");
                TrackingNumber[i]= obj.getString("TrackingNumber");
                Amount[i]=obj. getInt("Amount");
                TimeCreated[i]=obj.getString("TimeCreated");
            }

            for (int index = 0; index < size; index++) {
                int amount=Amount[index];
                String info = "شارژ";
                String operator = "";
                // Codes 0 to 4 each pick an operator label and an icon key equal to the code. Any
                // other code keeps the empty label and icon key 0.
                int iconkey = 0;
                switch (MobileOperatorType[index]) {
                    case 0:
                        operator = "نامشخص";
                        iconkey = 0;
                        break;
                    case 1:
                        operator = "همراه اول";
                        iconkey = 1;
                        break;
                    case 2:
                        operator = "ایرانسل";
                        iconkey = 2;

                        break;
                    case 3:
                        operator = "رایتل";
                        iconkey = 3;
                        break;
                    case 4:
                        operator ="تالیا";
                        iconkey = 4;
                        break;
                }

                // TimeCreated is read as yyyy-MM-ddTHH:mm:ss
                String timeCreated=TimeCreated[index];
                // Fixed offsets: characters 0-3 are the year, 5-6 the month, 8-9 the day and 11-18
                // the time. A string shorter than 19 characters throws and is caught below.
                int year=Integer.parseInt(timeCreated.substring(0, 4));
                int month=Integer.parseInt(timeCreated.substring(5, 7));
                int day=Integer.parseInt(timeCreated.substring(8, 10));
                String time=timeCreated.substring(11, 19);
                PersianCalendar persianCalendar=new PersianCalendar();
                persianCalendar.setGregorianDate(year,month,day);
                // The display text is the weekday, then the clock time, then the converted date,
                // joined by hyphens.
                String persianCalendarString=persianCalendar.getWeekDayStr()+"-"+time+"-"+persianCalendar.getIranianDate();

                // The title is the charge word, the amount with no space before it, the currency
                // word and the operator label. For amount 5000 the title is the charge word, then
                // "5000", then the currency word and the label. The phone number gets a leading
                // "0", so "123" shows as "0123".
                PaymentItem object = new PaymentItem(info+""+ amount +" ریالی " + operator,
                        "0"+PhoneNumber[index], TrackingNumber[index],persianCalendarString,iconkey, Description[index]);
                // Adding at index keeps response order, since index always equals the list's
                // current size here.
                results.add(index, object);

            }

        }catch (Exception e ){

            Log.d("***************************eee",e.getMessage());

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
        // The share item offers the installed package file itself through the system chooser.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.Share) {

            ApplicationInfo app = getApplicationContext().getApplicationInfo();
            // sourceDir is the path of this application's own package file on the device.
            String filePath = app.sourceDir;

            Intent intent = new Intent(Intent.ACTION_SEND);

// MIME of the file type
            intent.setType("*/*");

// Add file atachment to share
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));

// Send it off to the Activity-Chooser
            startActivity(Intent.createChooser(intent, "به اشتراک گذاشتن نرم افزار"));

        }

        // The home arrow goes through the same back handling as the back key.
        if (id== android.R.id.home)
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
     * Back does not finish this screen directly. It starts HomeActivity with CLEAR_TOP, which
     * drops the screens above an existing HomeActivity, this one included, and slides the new
     * screen in from the left.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(PaymentListActivity.this, HomeActivity.class);

        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        overridePendingTransition(R.anim.slide_in_left,
                R.anim.slide_out_right);
    }
    /**
     * Fetches the records off the main thread, then updates the list on it. The token is read from
     * MyProperties when the task runs.
     */
    class  GetPayment extends AsyncTask<Void, String, PaymentResult> {
        @Override
        protected PaymentResult doInBackground(Void... voids) {

            PinpoolApi pinpoolApi=new WebServiceClient();
            return pinpoolApi.getTopupInfoGetAll(MyProperties.getInstance().getToken());
        }

        @Override
        protected void onPostExecute(PaymentResult response) {
            // Code 0 is treated as no connection: a toast, then the same route as the back key.
            // Codes 400, 401 and any code other than 200 leave the list empty. Every branch falls
            // through to the dismissal at the end.
            if(response.getResponseCode() ==0)
            {     //No internet Access
                customToast.Toast("اینترنت شما قطع است.", PaymentListActivity.this.getApplicationContext(), 1);
                PaymentListActivity.this.onBackPressed();

            }else
            if (response.getResponseCode()==400)
            {
                // nothing is shown for this response

            }else
            if (response.getResponseCode()==401)
            {
                // nothing is shown for this response

            }else if(response.getResponseCode() ==200)
            {

                // show the empty-state message if the response has no rows
                try {
                    // getString(0) throws on an empty array, which is how an empty result is
                    // detected. The adapter is still built below, so the list simply has no rows.
                    response.getJsonArray().getString(0);

                }catch (Exception x){

                    txt_State.setText("برای حساب شما پرداختی ثبت نشده است.");

                }

                mAdapter = new MyRecyclerViewAdapter(getDataSet(response.getJsonArray()));

                mRecyclerView.setAdapter(mAdapter);

                ((MyRecyclerViewAdapter) mAdapter).setOnItemClickListener(new MyRecyclerViewAdapter
                        .MyClickListener() {
                    // The dialog is filled from the text already shown in the tapped row's views,
                    // not from the data set.
                    @Override
                    public void onItemClick(int position, View v) {

                        AppTextView txtTitle2 = (AppTextView) v.findViewById(R.id.textView);
                        AppTextView txtdes=(AppTextView)v.findViewById(R.id.textView4);
                        AppTextView txtdes2 = (AppTextView) v.findViewById(R.id.textView2);
                        AppTextView textView33 = (AppTextView) v.findViewById(R.id.textView3);
                        AppTextView textView5 = (AppTextView) v.findViewById(R.id.textView5);
                        final Dialog dialog = new Dialog(PaymentListActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.custom_alert_balance);


                        TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
                        TextView txtDescription= (TextView) dialog.findViewById(R.id.txtDescription);

                        Spannable wordtoSpan = new SpannableString(txtTitle2.getText().toString());


                        Spannable wordtoSpan2=null;
                        // With textView5 empty, textView2 is labelled as the charged number and
                        // textView3 as the tracking number. Otherwise the two labels swap places
                        // and textView5's text is appended at the end.
                        if (textView5.getText().toString().equals(""))
                            wordtoSpan2 = new SpannableString(txtdes.getText().toString() +"\n\n"+"شماره شارژ شده: "+txtdes2.getText().toString()
                                    +"\n\n"+"شماره پیگیری: "+textView33.getText().toString());
                        else
                            wordtoSpan2 = new SpannableString(txtdes.getText().toString() +"\n\n"+"شماره پیگیری: "+txtdes2.getText().toString()
                                    +"\n\n"+"شماره شارژ شده: "+textView33.getText().toString()+"\n\n"+textView5.getText().toString());
                        txtTitle.setText(wordtoSpan);
                        txtDescription.setText(wordtoSpan2);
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
            // Reached on every response code, so the dialog does not outlive the request.
            progress.dismiss();
        }
    }



}
