/*
 * Runs a screen for buying a direct mobile top-up. The user enters a number or picks one from
 * contacts, chooses an amount from a dialog, may add a point code, confirms, and the request is
 * posted to the web service in a background task. onCreate wires all the listeners, and the
 * number's prefix picks the amount list and decides whether the charge-type segmented group is
 * shown. The confirm handler copies the form into fields that PostTopup reads off the UI thread,
 * then shows the progress dialog that onPostExecute or onDestroy dismisses. After a successful
 * top-up, and on Back, the screen returns to MyActivity.
 */
package ralmetor.android.com.pinpool.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.io.File;

import org.json.JSONObject;

import ralmetor.android.com.pinpool.R;
import ralmetor.android.com.pinpool.ui.ButtonEffect;
import ralmetor.android.com.pinpool.ui.StatusBarUtils;
import ralmetor.android.com.pinpool.k.ResultIntString;
import ralmetor.android.com.pinpool.k.PinpoolApi;
import ralmetor.android.com.pinpool.settings.MyProperties;
import ralmetor.android.com.pinpool.ui2.CustomToast;
import ralmetor.android.com.pinpool.ui2.AppTextView;
import ralmetor.android.com.pinpool.network.WebServiceClient;

/**
 * Holds the form widgets and the values of the last confirmed purchase, which the inner PostTopup
 * task reads.
 */
public class TopUp_Activity extends ActionBarActivity {


    EditText txt_Mobile,txt_Point_Code,txt_Email;
    AppTextView txt_Info;
    ImageButton btn_Contacts,ibtn_Help;
    Button btn_Voucher_Amount,btn_Next;
    CustomToast toast=new CustomToast();
    /**
     * Request code passed to startActivityForResult by the contacts button and matched again in
     * onActivityResult.
     */
    static final int PICK_CONTACT_REQUEST = 1;
    /**
     * Set only by the confirm handler; null until the first purchase is confirmed, which is why
     * onDestroy checks it.
     */
    ProgressDialog progress;

    SegmentedGroup rdbGroup;
    RadioButton rdb_1,rdb_2;
    /**
     * These four fields are written in the confirm dialog's positive handler just before PostTopup
     * starts, so the task sends the values from that click and not later edits to the form.
     */
    String ScoreCode= "";
    String phoneNumber= "";
    String amount= "";
    /**
     * 1 or 2, taken from rdb_1 or rdb_2; if neither is checked it keeps its previous value,
     * starting at 1.
     */
    int providerChargeType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topup);
        ActionBar bar = getSupportActionBar();
        bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#22c35b")));
        StatusBarUtils.changeColor(Color.parseColor("#1b9c48"), this);
        Spanned myString = Html.fromHtml("<font color=\"#ffffff\">"+ getString(R.string.app_name) + "</font>");
        setTitle(myString);
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setDefaultDisplayHomeAsUpEnabled(true);

        txt_Mobile = (EditText) findViewById(R.id.txtMobile);
        txt_Point_Code = (EditText) findViewById(R.id.txtPointCode);
        txt_Info = (AppTextView) findViewById(R.id.txtInfo);
        btn_Contacts = (ImageButton) findViewById(R.id.btnContacts);
        btn_Voucher_Amount = (Button) findViewById(R.id.btnAmount);
        btn_Next = (Button) findViewById(R.id.btnNext);
        ibtn_Help = (ImageButton) findViewById(R.id.ibtnHelp);


        rdbGroup= (SegmentedGroup)findViewById(R.id.rdbGroup);
        rdb_1= (RadioButton)findViewById(R.id.rdb1);
        rdb_2= (RadioButton)findViewById(R.id.rdb2);

        ButtonEffect buttonEffect = new ButtonEffect();
        buttonEffect.effectOrange(btn_Next);
        buttonEffect.effectGray(btn_Voucher_Amount);

        // Tints the field backgrounds black with SRC_IN, so the drawable keeps its shape and takes
        // the flat colour.
        txt_Mobile.getBackground().setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
        txt_Point_Code.getBackground().setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);


        ibtn_Help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(TopUp_Activity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_alert);

                TextView text = (TextView) dialog.findViewById(R.id.text);

                ImageSpan is = new ImageSpan(getApplicationContext(), R.drawable.ic_contact_phone_black_24dp);
                SpannableString text1= new SpannableString("\n" + " "+ "لیست مخاطبین:" + " \n" + "با کلیک بر روی این دکمه شما می توانید شماره تلفنی را که قصد شارژ آن را دارید از لیست مخاطبین گوشی خود انتخاب نمایید." + "\n\n");
                // Characters 32 to 40 of text1 are drawn as the contact-phone icon, so these
                // offsets must change if the text before or inside that range changes.
                text1.setSpan(is, 32, 40, 0);
                text.setText(text1);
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


        btn_Contacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pickContactIntent = new Intent(Intent.ACTION_PICK, Uri.parse("content://contacts"));
                // Setting the phone content type limits the picker to phone entries, so the
                // returned URI can be queried for Phone.NUMBER in onActivityResult.
                pickContactIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE); // Show user only contacts w/ phone numbers
                startActivityForResult(pickContactIntent, PICK_CONTACT_REQUEST);
            }
        });


        btn_Voucher_Amount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The amount list depends on the prefix, so a number must be entered first;
                // otherwise the field shakes and no list opens.
                if (txt_Mobile.getText().toString().isEmpty()) {
                    toast.Toast("شماره موبایل وارد نشده است", getApplicationContext(),1);
                    Animation shake= AnimationUtils.loadAnimation(getApplication(),R.anim.shake2);
                    txt_Mobile.startAnimation(shake);
                }
                else {
                    // Only the 091, 093 and 090 prefixes are recognised. Anything else, a number
                    // shorter than three characters included, uses the "null" list, which is the
                    // string "null", not a null reference.
                    if (txt_Mobile.getText().toString().startsWith("091")){
                        popUpListVoucher("Mci");
                    }
                    else if (txt_Mobile.getText().toString().startsWith("093") || txt_Mobile.getText().toString().startsWith("090")) {
                        popUpListVoucher("Irancell");
                    }
                    else{
                        popUpListVoucher("null");
                    }
                }
            }
        });


        // Shows rdbGroup only for numbers starting "093" or "0903". Typing "0935": at "093"
        // onTextChanged hides the group, since the length is under 4; before the fourth character
        // arrives, beforeTextChanged sees the stored "093" and shows it.
        txt_Mobile.addTextChangedListener(new TextWatcher() {

            // Holds the text as it stood after the previous change, because beforeTextChanged runs
            // before onTextChanged updates it.
            String mobileNumber= "";
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Only the exact earlier values "093" and "0903" show the group. After "091",
                // adding a fourth digit leaves it hidden.
                if (mobileNumber.equals("093") || mobileNumber.equals("0903"))
                    rdbGroup.setVisibility(View.VISIBLE);

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Read from the field rather than from s. It is the same text, and it is stored
                // for the next beforeTextChanged call.
                mobileNumber = txt_Mobile.getText().toString();
                if (mobileNumber.length()<4)
                    rdbGroup.setVisibility(View.INVISIBLE);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        btn_Next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (txt_Mobile.getText().toString().equals("")) {
                    CustomToast.Toast("لطفا شماره موبایل را وارد نمایید.", getApplicationContext(), 1);
                }
                else {
                    String mobileNumber = txt_Mobile.getText().toString();
                    String operator = "";
                    // When neither prefix matches, operator stays empty and the confirm message
                    // simply has no operator name.
                    if (mobileNumber.startsWith("091")) {
                        operator = "همراه اول";
                    } else if (mobileNumber.startsWith("090") || mobileNumber.startsWith("093")) {
                        operator = "ایرانسل";
                    }
                    new AlertDialog.Builder(TopUp_Activity.this)
                            .setTitle("خرید شارژ مستقیم")
                            .setMessage("آیا می خواهید شارژ " + operator + " برای شماره " + txt_Mobile.getText().toString() + " به مبلغ " + btn_Voucher_Amount.getText().toString() + " را خریداری نمایید؟")
                            .setCancelable(false)
                            .setIcon(R.drawable.icon_exit)
                            .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    ScoreCode = txt_Point_Code.getText().toString().trim();
                                    // Drops the leading character, so "09121234567" is sent as
                                    // "9121234567".
                                    phoneNumber = txt_Mobile.getText().toString().substring(1, txt_Mobile.getText().length());
                                    amount = btn_Voucher_Amount.getText().toString();

                                    // The checks run in order, so if both buttons were checked
                                    // rdb_2 would win with 2.
                                    if (rdb_1.isChecked())
                                        providerChargeType = 1;
                                    if (rdb_2.isChecked())
                                        providerChargeType = 2;

                                    // The progress dialog is shown before the task starts. It is
                                    // dismissed at the end of onPostExecute, or in onDestroy.
                                    progress=ProgressDialog.show(TopUp_Activity.this,"خرید شارژ مستقیم","لطفا کمی صبر کنید...",true);
                                    new PostTopup().execute();

                                }
                            })
                            .setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {

                                }
                            }).create().show();
                }
            }
        });

    }

    /**
     * Builds a single-choice dialog of amounts. The three known operator values get the same five
     * entries, and only the first two also set an icon. Any other value gives an empty list.
     * Picking an item puts its text on the amount button, where PostTopup later parses it.
     */
    private void popUpListVoucher(String operator){

        AlertDialog.Builder builderSingle = new AlertDialog.Builder(TopUp_Activity.this);
        builderSingle.setTitle("مبلغ شارژ خود را انتخاب نمایید:");

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(TopUp_Activity.this, android.R.layout.select_dialog_singlechoice);

        if (operator.equals("Mci")){
            builderSingle.setIcon(R.drawable.mci_header_logo);

            arrayAdapter.add("10000 ریال");
            arrayAdapter.add("20000 ریال");
            arrayAdapter.add("50000 ریال");
            arrayAdapter.add("100000 ریال");
            arrayAdapter.add("200000 ریال");
        }
        else if (operator.equals("Irancell")){
            builderSingle.setIcon(R.drawable.irancell);

            arrayAdapter.add("10000 ریال");
            arrayAdapter.add("20000 ریال");
            arrayAdapter.add("50000 ریال");
            arrayAdapter.add("100000 ریال");
            arrayAdapter.add("200000 ریال");
        }
        else if (operator.equals("null")) {
            arrayAdapter.add("10000 ریال");
            arrayAdapter.add("20000 ریال");
            arrayAdapter.add("50000 ریال");
            arrayAdapter.add("100000 ریال");
            arrayAdapter.add("200000 ریال");
        }

        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // which is the position in arrayAdapter, so the chosen label, such as "50000
                // ریال", is copied as is.
                String strName = arrayAdapter.getItem(which);
                btn_Voucher_Amount.setText(strName);
            }
        });
        builderSingle.show();
    }

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        // Only the contacts request is handled. Results with other codes, or with a result other
        // than RESULT_OK, change nothing.
        switch (reqCode) {
            case (PICK_CONTACT_REQUEST) :
                if (resultCode == TopUp_Activity.RESULT_OK) {
                    Uri contactData = data.getData();
                    String[] projection = {ContactsContract.CommonDataKinds.Phone.NUMBER};

                    Cursor c = getContentResolver().query(contactData, projection, null, null, null);
                    // Reads the first row only, which for a single picked phone entry is that
                    // entry.
                    c.moveToFirst();

                    int column = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    String number = c.getString(column);
                    c.close();
                    // A number starting with '+' is turned into a local form; one starting "09" is
                    // used as is, less spaces. Anything else is rejected and clears the field.
                    if (number.substring(0, 1).equals("+")){
                        // Drops the first three characters, the '+' and a two-digit country code,
                        // and adds a leading 0. For example, "+989121234567" becomes
                        // "09121234567". Spaces are removed before the prefix check below.
                        String mobileNumber = ("0" + number.substring(3, number.length())).replaceAll(" ", "");
                        // setText fires the TextWatcher first. The explicit visibility set below
                        // runs after it, so it decides the final state of rdbGroup.
                        txt_Mobile.setText(mobileNumber);

                        if (mobileNumber.substring(0, 4).equals("0903") || mobileNumber.substring(0, 3).equals("093")) {
                            rdbGroup.setVisibility(View.VISIBLE);
                        }
                        else{
                            rdbGroup.setVisibility(View.INVISIBLE);
                        }
                    }
                    else if (number.substring(0, 2).equals("09")) {
                        txt_Mobile.setText(number.replaceAll(" ", ""));

                        if (number.substring(0, 4).equals("0903") || number.substring(0, 3).equals("093")) {
                            rdbGroup.setVisibility(View.VISIBLE);
                        }
                        else{
                            rdbGroup.setVisibility(View.INVISIBLE);
                        }
                    }
                    else{
                        toast.Toast("برای این شماره تلفن شارژی وجود ندارد.", getApplicationContext(), 1);
                        txt_Mobile.setText("");
                    }
                }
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

        // Share sends the installed package file at sourceDir as a stream with a wildcard type,
        // through a chooser.
        if (id == R.id.Share) {
            ApplicationInfo app = getApplicationContext().getApplicationInfo();
            String filePath = app.sourceDir;
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
            startActivity(Intent.createChooser(intent, "به اشتراک گذاشتن نرم افزار"));
        }

        if (id == android.R.id.home){
            onBackPressed();
        }
        // Both the share and home branches still fall through to the superclass, whose return
        // value is passed back.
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
        // Back does not call super. It starts MyActivity with FLAG_ACTIVITY_CLEAR_TOP, which
        // closes the activities above MyActivity when it is already in the task, then plays a
        // slide-right transition. A successful top-up uses the same path.
        Intent i = new Intent(TopUp_Activity.this, MyActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);

        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }


    /**
     * Posts the confirmed purchase off the UI thread and reports the outcome with a toast. It
     * reads the activity's fields and uses result as a fallback holder when an exception occurs.
     */
    class PostTopup extends AsyncTask<Void, String, ResultIntString > {

        ResultIntString result = new ResultIntString();

        @Override
        protected ResultIntString doInBackground(Void...params) {

            PinpoolApi postToWebService = new WebServiceClient();
            try {



                JSONObject jsonParam = new JSONObject();
                // MobileOperatorType is always sent as 1, whatever the number's prefix.
                jsonParam.put("MobileOperatorType", 1);
                // Cuts the last four characters and then removes spaces. For "20000 ریال" (10
                // chars) this keeps "20000 ", and the spaces leave to give 20000. A label in any
                // other form makes parseInt throw, and the catch below handles it.
                jsonParam.put("Amount", Integer.parseInt(amount.substring(0, amount.length()-4).replace(" ", "")));
                jsonParam.put("ProviderChargeType", providerChargeType);
                jsonParam.put("PhoneNumber", phoneNumber);
                // ScoreCode is sent only when the point code field was not blank, and it must
                // parse as an int.
                if (!ScoreCode.equals(""))
                    jsonParam.put("ScoreCode", Integer.parseInt(ScoreCode));


                // The token comes from the MyProperties singleton, so the request carries whatever
                // token it holds at this moment.
                result=postToWebService.postTopup(jsonParam, MyProperties.getInstance().token);
                return result;
            } catch (Exception ex) {
                ex.getMessage();
                result.setResponseCode(0);
                return result;
            }
        }

        @Override
        protected void onPostExecute(ResultIntString res) {

            int responseCode = res.getResponseCode();


            // Code 0 is set only by the catch above, so this message covers every failure raised
            // in doInBackground.
            if (responseCode == 0) {
                CustomToast.Toast("اینترنت شما قطع است.", getApplicationContext(), 1);
            }
            else if (responseCode == 200) {
                CustomToast.Toast("شارژ انجام شد و پیامک آن به زودی برای " + txt_Mobile.getText().toString() + " ارسال می گردد.", getApplicationContext(), 2);
                TopUp_Activity.this.onBackPressed();
            }
            else if (responseCode == 400){
                CustomToast.Toast(res.getResponseMessage(), getApplicationContext(), 1);
            }
            else {
                CustomToast.Toast("Error Code: " + res.getResponseCode(), getApplicationContext(), 1);
            }
            // Runs after every branch, including the success branch that has already started
            // MyActivity.
            progress.dismiss();
        }



    }

}
