/*
 * Shows user names with their total scores for the score type passed in the launching Intent.
 * onCreate reads that type, opens a blocking progress dialog and starts GetTopScore, which calls
 * getTopScore with the token from MyProperties off the main thread. onPostExecute branches on the
 * response code, maps the array into PaymentItem rows through getDataSet, and attaches a
 * MyRecyclerViewAdapter whose row taps open a detail dialog. The screen reuses the payments layout
 * and row type, and sets the shared top-score flag before the adapter is built. Back and the home
 * arrow lead to ReportMenuActivity.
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
import ralmetor.android.com.pinpool.ui.StatusBarUtils;
import ralmetor.android.com.pinpool.k.PaymentResult;
import ralmetor.android.com.pinpool.k.PinpoolApi;
import ralmetor.android.com.pinpool.settings.MyProperties;
import ralmetor.android.com.pinpool.ui2.CustomToast;
import ralmetor.android.com.pinpool.ui2.AppTextView;
import ralmetor.android.com.pinpool.network.WebServiceClient;

public class TopScoreActivity extends ActionBarActivity {
    CustomToast customToast = new CustomToast();
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Created in onCreate and dismissed either at the end of onPostExecute or in onDestroy.
     */
    ProgressDialog progress;
    AppTextView txt_State;
    /**
     * Score type taken from the launching Intent's extras and sent unchanged with the request.
     */
    int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_payments);
        txt_State = (AppTextView) findViewById(R.id.txtstate);
        MyProperties.getInstance().setIsDesc(true);
        ActionBar bar = getSupportActionBar();
        bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#22c35b")));
        StatusBarUtils.changeColor(Color.parseColor("#1b9c48" ),this);
        Spanned text = Html.fromHtml("<font color=\"#ffffff\">" + getString(R.string.app_name) + "</font>" );
        setTitle(text);
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setDefaultDisplayHomeAsUpEnabled(true);
        bar.setElevation(0);
        // Requires the Intent to carry extras, because getExtras() returns null without them and
        // this line then throws. With extras present but no "type" key, getInt gives 0.
        type = getIntent().getExtras().getInt("type");
        progress = ProgressDialog.show(this,"دریافت برترین ها","لطفا کمی صبر کنید...", true);
        // onPostExecute runs on the main thread only after onCreate returns, so the RecyclerView
        // set up below is ready when results arrive.
        new GetTopScore().execute();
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
     * Maps each element to a row. One pass reads UserName and TotalScore into parallel arrays, and
     * a second builds a PaymentItem per index. An element missing either key throws into the
     * catch. No rows are added before the first pass ends, so the list then comes back empty.
     */
    private ArrayList<PaymentItem> getDataSet(JSONArray jsonArray) {

        ArrayList<PaymentItem> results = new ArrayList<>();

        int size = jsonArray.length();

        String[] UserName= new  String[size];

        int[] TotalScore= new  int[size];


        try{
            for (int i = 0; i < size; i++) {
                String objString = jsonArray.getString(i);
                Log.d("array", objString);
                JSONObject obj = new JSONObject(objString);
                UserName[i]= obj.getString("UserName");

                TotalScore[i]=obj. getInt("TotalScore");

            }

            for (int index = 0; index < size; index++) {

                // The score goes in the title slot and the user name, with "0" prefixed, in the
                // second slot. The other text slots are empty and the icon key is fixed at 1. For
                // TotalScore 42 the title is the score word followed by 42.
                PaymentItem object = new PaymentItem(" امتیاز " + TotalScore[index], "0"+UserName[index], "","",1, "");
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
            String filePath = app.sourceDir;

            Intent intent = new Intent(Intent.ACTION_SEND);

// MIME of the file type
            intent.setType("*/*");

// Add file atachment to share
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));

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
     * Starts ReportMenuActivity with CLEAR_TOP instead of finishing directly, which drops the
     * screens above an existing ReportMenuActivity, this one included.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(TopScoreActivity.this, ReportMenuActivity.class);

        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        overridePendingTransition(R.anim.slide_in_left,
                R.anim.slide_out_right);
    }
    /**
     * Requests the top scores for the chosen type.
     */
    class  GetTopScore extends AsyncTask<Void, String, PaymentResult> {
        /**
         * Reads type and the token when it runs, on a background thread.
         */
        @Override
        protected PaymentResult doInBackground(Void... voids) {

            PinpoolApi pinpoolApi=new WebServiceClient();
            return pinpoolApi.getTopScore(MyProperties.getInstance().getToken(), type);
        }

        @Override
        protected void onPostExecute(PaymentResult response) {
            // Code 0 is treated as no connection: a toast, then the back route. Codes 400, 401 and
            // any code other than 200 leave the list empty. Every branch ends at the dismissal
            // below.
            if(response.getResponseCode() ==0)
            {     //No internet Access
                customToast.Toast("اینترنت شما قطع است.", TopScoreActivity.this.getApplicationContext(), 1);
                TopScoreActivity.this.onBackPressed();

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

                // show the empty-state message if the response has no array
                try {
                    // The empty-state message is set only if getJsonArray itself throws. An
                    // adapter is built below either way.
                    JSONArray jsonArray=response.getJsonArray();

                }catch (Exception x){

                    txt_State.setText("برای حساب شما پرداختی ثبت نشده است.");

                }

                // Set on the shared MyProperties singleton before the adapter is constructed.
                MyProperties.getInstance().setIsTopScore(true);
                mAdapter = new MyRecyclerViewAdapter(getDataSet(response.getJsonArray()));

                mRecyclerView.setAdapter(mAdapter);

                ((MyRecyclerViewAdapter) mAdapter).setOnItemClickListener(new MyRecyclerViewAdapter
                        .MyClickListener() {
                    // The dialog is filled from the text already shown in the tapped row's views.
                    @Override
                    public void onItemClick(int position, View v) {

                        AppTextView txtTitle2 = (AppTextView) v.findViewById(R.id.textView);
                        AppTextView txtdes=(AppTextView)v.findViewById(R.id.textView4);
                        AppTextView txtdes2 = (AppTextView) v.findViewById(R.id.textView2);
                        AppTextView textView33 = (AppTextView) v.findViewById(R.id.textView3);
                        AppTextView textView5 = (AppTextView) v.findViewById(R.id.textView5);
                        final Dialog dialog = new Dialog(TopScoreActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.custom_alert_balance);


                        TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
                        TextView txtDescription= (TextView) dialog.findViewById(R.id.txtDescription);

                        Spannable wordtoSpan = new SpannableString(txtTitle2.getText().toString());


                        Spannable wordtoSpan2=null;
                        // With textView5 empty, the description shows textView4, then textView2
                        // after a number label, then textView3 with no label. Otherwise textView2,
                        // textView3 and textView5 each get their own label.
                        if (textView5.getText().toString().equals(""))
                            wordtoSpan2 = new SpannableString(txtdes.getText().toString() +"\n\n"+"شماره : "+txtdes2.getText().toString()
                                    +"\n\n"+textView33.getText().toString());
                        else
                            wordtoSpan2 = new SpannableString(txtdes.getText().toString() +"\n\n"+"مبلغ: "+txtdes2.getText().toString()
                                    +"\n\n"+"شماره پیگیری: "+textView33.getText().toString()+"\n\n"+"ش ق و ش پ: "+textView5.getText().toString());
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
