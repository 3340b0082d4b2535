/*
 * Lets the user enter a bill code and a payment code by hand, from a camera barcode scan, or from
 * a bill SMS in the inbox, then passes both to BillPaymentCheckActivity. The barcode path starts
 * ZBarScannerActivity, and onActivityResult splits the 26-character result into the two fields.
 * The SMS path has showPopupBillSms list what getSMS collects and fill the fields from the chosen
 * message. readEndSmsBill fills the same fields straight from the inbox, with no list. Next moves
 * on only when both fields are non-empty, and back or the home arrow returns to MyActivity.
 */
package ralmetor.android.com.pinpool.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dm.zbar.android.scanner.ZBarScannerActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ralmetor.android.com.pinpool.R;
import ralmetor.android.com.pinpool.calendar.PersianCalendar;
import ralmetor.android.com.pinpool.ui.ButtonEffect;
import ralmetor.android.com.pinpool.ui.StatusBarUtils;
import ralmetor.android.com.pinpool.ui2.CustomToast;

public class BillPaymentActivity extends ActionBarActivity {
    EditText txt_Point_Code,txt_Bill_Code,txt_Payment_Code;
    Button btn_Next;
    TextView txt_Info,lbl_Bill_Code,lbl_Payment_Code,lbl_Point_Code,lbl_sms,lbl_barcode,lbl_Help;
    ImageButton ibtn_Barcode_Reader,ibtn_Sms_Reader,ibtn_Help;
    /**
     * Replaced on each getSMS call and handed to the adapter it returns, so a popup lists only
     * what the latest call found.
     */
    ArrayList<String> smsList;
    CustomToast toast=new CustomToast();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_payment);
        ActionBar bar = getSupportActionBar();
        bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#22c35b")));
        StatusBarUtils.changeColor(Color.parseColor("#1b9c48"), this);

        // The title is wrapped in a font tag so the app name shows white on the green action bar.
        Spanned tx = Html.fromHtml("<font color=\"#ffffff\">" + getString(R.string.app_name) + "</font>");
        setTitle(tx);
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setDefaultDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        txt_Point_Code=(EditText)findViewById(R.id.txtPointCode);
        txt_Info=(TextView)findViewById(R.id.txtInfo);
        btn_Next=(Button)findViewById(R.id.btnNext);
        ibtn_Barcode_Reader=(ImageButton)findViewById(R.id.ibtnBarcode);
        ibtn_Sms_Reader=(ImageButton)findViewById(R.id.ibtnSms);
        lbl_Bill_Code=(TextView)findViewById(R.id.lblBillCode);
        lbl_Payment_Code=(TextView)findViewById(R.id.lblPaymentCode);
        txt_Bill_Code=(EditText)findViewById(R.id.txtBillCode);
        txt_Payment_Code=(EditText)findViewById(R.id.txtPaymentCode);
        lbl_sms=(TextView)findViewById(R.id.lblSms);
        lbl_barcode=(TextView)findViewById(R.id.lblBarcode);
        lbl_Help=(TextView)findViewById(R.id.lblHelp);
        ibtn_Help=(ImageButton)findViewById(R.id.ibtnHelp);


        ButtonEffect buttonEffect = new ButtonEffect();
        buttonEffect.effectOrange(btn_Next);
        // The filter recolours each field's background drawable, its underline, to black.
        txt_Bill_Code.getBackground().setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
        txt_Payment_Code.getBackground().setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
        txt_Point_Code.getBackground().setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);

        // The help dialog uses the custom_alert layout with no title bar; its text explains the
        // SMS and barcode buttons, and its OK button just dismisses it.
        ibtn_Help.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final Dialog dialog = new Dialog(BillPaymentActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_alert);
                TextView text = (TextView) dialog.findViewById(R.id.text);
                text.setText("\n پیامک قبض: " +
                        "\nبا کلیک برروی این دکمه می توانید بین پیامک های قبض درون گوشی دنبال قبض مورد نظر خود بگردید." +
                        "\n\nبارکد خوان: " +
                        "\nبا کلیک برروی این دکمه می توانید به وسیله دوربین گوشی خود بارکد قبض خدماتی را خوانده و پرداخت نمایید." +
                        "\n\n");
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


        ibtn_Barcode_Reader.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Request code 0 is the only one this screen starts an activity with, and
                // onActivityResult does not check it.
                Intent intent = new Intent(getApplicationContext(), ZBarScannerActivity.class);
                startActivityForResult(intent, 0);
                toast.Toast("دوربین را بر روی بار کد قبض نگه دارید.",getApplicationContext(),2);
            }
        });

        ibtn_Sms_Reader.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showPopupBillSms();
            }
        });


        btn_Next.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {
                // Any exception thrown while reading the fields or starting the next screen is
                // caught and reported as an invalid bill instead of crashing.
                try {

                    // The text is taken untrimmed, so a field holding only spaces counts as filled
                    // in.
                    String billBeforCheck=txt_Bill_Code.getText().toString();
                    String paymentBeforCheck=txt_Payment_Code.getText().toString();
                    // Moving on needs both codes; they are passed unchanged for the next screen
                    // to check.
                    if (     ( !billBeforCheck.equals("")
                            && !paymentBeforCheck.equals("")))
                    {
                        Intent nextPage = new Intent(BillPaymentActivity.this, BillPaymentCheckActivity.class);
                        nextPage.putExtra("bill", billBeforCheck);
                        nextPage.putExtra("payment", paymentBeforCheck);
                        startActivity(nextPage);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                    }
                    else toast.Toast("شناسه پرداخت یا شناسه قبض وارد نشده است.",getApplicationContext(),1);
                }catch (Exception e){toast.Toast("قبض نامعتبر می باشد.",getApplicationContext(),1);}
            }
        });
    }

    /**
     * Only RESULT_OK and RESULT_CANCELED are handled; any other result code is ignored without a
     * message.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == RESULT_OK) {
            String scanContent = intent.getStringExtra("SCAN_RESULT");
            // A bill barcode must be exactly 26 characters: the first 13 become the bill code and
            // the last 13 the payment code. Any other length is rejected with a toast.
            if(scanContent.length()==26){
                String bill= scanContent.substring(0,13);
                // The regex strips leading zeros but keeps at least one digit. For example,
                // "0000000012345" becomes "12345", and "0000000000000" becomes "0".
                String payment= scanContent.substring(13,26).replaceFirst("^0+(?!$)", "");
                txt_Bill_Code.setText(bill);
                txt_Payment_Code.setText(payment);

            }
            else {toast.Toast("قبض نا معتبر می باشد",getApplicationContext(),1); }

        } else if (resultCode == RESULT_CANCELED) {
            // Closing the scanner without a result only shows a cancelled toast and leaves both
            // fields as they were.
            toast.Toast("کنسل شد.",getApplicationContext(),1);

        }
    }
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.my, menu);
        return true;
    }
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.Share)
        {
            // Sharing sends the installed APK file from its source directory, offered under a
            // wildcard MIME type through a chooser.
            ApplicationInfo app = getApplicationContext().getApplicationInfo();
            String filePath = app.sourceDir;
            Intent intent = new Intent(Intent.ACTION_SEND);

            intent.setType("*/*");

            // Append file and send Intent
            File originalApk = new File(filePath);

            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(originalApk));
            startActivity(Intent.createChooser(intent, "به اشتراک گذاشتن نرم افزار"));
        }
        // The home arrow reuses the custom back behaviour; the method still falls through to the
        // superclass result afterwards.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back does not finish this screen directly. It starts MyActivity with
        // FLAG_ACTIVITY_CLEAR_TOP, which finishes the activities above an existing MyActivity in
        // the task, this one included, and slides the screens right.
        final Intent i = new Intent(this, MyActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
    }


  /**
   * Joins the body of every inbox message containing the Persian word for bill into one
   * space-separated string, then takes the first 13-character number and the number after it as
   * bill and payment codes.
   */
  public  void readEndSmsBill(){
      Cursor cursor = null;
      Uri mSmsQueryUri = Uri.parse("content://sms/inbox");
      ArrayList<String> mMsgList = new ArrayList<String>();
      try {
          cursor = getContentResolver().query(mSmsQueryUri, null, null, null, null);
          if (cursor == null) {
              // A null cursor gets only a toast showing the queried URI, with no search.
              Toast.makeText(getApplicationContext(),  "" + mSmsQueryUri, Toast.LENGTH_LONG).show();
          } else {
              // On an empty inbox moveToFirst is false, result stays empty, no number matches and
              // the no-bill toast follows.
              boolean bSms = cursor.moveToFirst();
              String result="";

              if (bSms) {
                  do {

                      String body=cursor.getString(cursor.getColumnIndexOrThrow("body"));

                      if( body.contains("قبض")){
                          result =result +" "+body;

                      }



                  } while (cursor.moveToNext());
              }

              Boolean check=false;
              // Matches include an optional leading minus, and the length check counts it, so "-"
              // plus 12 digits also passes as 13 characters.
              Pattern p = Pattern.compile("-?\\d+");
              Matcher m = p.matcher(result);
              while (m.find()) {
                 if( m.group().length()==13 ) {

                     String bM=m.group();
                     // The next number is appended to the 13-character match. For example,
                     // "1234567890123" then "45670" gives bill "1234567890123" and payment
                     // "45670".
                     m.find();
                      bM=bM+m.group();
                     txt_Bill_Code.setText(bM.substring(0, 13));
                     txt_Payment_Code.setText(bM.substring(13, bM.length()));

                     toast.Toast("آخرین قبض شما از پیامک ها خوانده شد.",getApplicationContext(),1);

                   check=true;
                     break;
                 }
              }
              // The flag is set only when a pair is written, so the no-bill toast appears only if
              // no 13-character number was found.
              if(!check)
              toast.Toast("پیامک قبض در پیامک های شما وجود ندارد.",getApplicationContext(),1);


          }
      } catch (Exception e) {
          Log.e("", e.getMessage());
      } finally {
          // Closing in finally releases the cursor whether the scan succeeded or an exception was
          // logged.
          if (cursor != null) {
              cursor.close();

          }
      }
  }
    // صفحه نمایش و لیست کردن پیام های قبض در گوشی
    public void showPopupBillSms() {

        // getSMS returns null when the inbox has no body column or no messages, and an empty
        // adapter when nothing passes its filters; both cases end in the same toast.
        final ArrayAdapter<String> adapter =getSMS();

        if(adapter==null || adapter.getCount()==0) toast.Toast("پیامک قبض در پیامک های شما وجود ندارد.",getApplicationContext(),1);

        else{
            AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
            builderSingle.setTitle("قبض مورد نظر خود را انتخاب نمایید:");
            builderSingle.setAdapter(adapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // which is the tapped row's position in the adapter, so the item is the
                    // formatted text built by getSMS, with sender and date around the body.
                    String strName= adapter.getItem(which);
                    Pattern p = Pattern.compile("-?\\d+");
                    Matcher m = p.matcher(strName);
                    while (m.find()) {
                        if( m.group().length()==13 ) {

                            String bM=m.group();
                            // Same pairing rule as readEndSmsBill: the first 13-character number
                            // is the bill code and the number right after it becomes the payment
                            // code.
                            m.find();
                            bM=bM+m.group();
                            txt_Bill_Code.setText(bM.substring(0, 13));
                            txt_Payment_Code.setText(bM.substring(13, bM.length()));
                            break;
                        }
                    }
                }
            });
            builderSingle.show();
        }
    }

    /**
     * Walks the whole inbox and builds a list entry for each message that passes both filters,
     * then wraps the list in an adapter for the chooser dialog.
     */
    public ArrayAdapter<String> getSMS() {
        Uri uri = Uri.parse("content://sms/inbox");
        ContentResolver resolver = getContentResolver();
        Cursor cursor = resolver.query(uri, null, null, null, null);
        smsList = new ArrayList<String>();
        String sms_body = "";
        int body_column = 0;
        int number_column = 0;
        int date_column = 0;
        ArrayAdapter<String> adapter=null;

        body_column = cursor.getColumnIndex("body");
        number_column = cursor.getColumnIndex("address");
        date_column = cursor.getColumnIndex("date");

        // Without a body column or with no messages, the cursor is closed here and null is
        // returned instead of an adapter.
        if (body_column < 0 || !cursor.moveToFirst()) {
            cursor.close();
            return null;
        }
        smsList.clear();


        do {
            sms_body = cursor.getString(body_column);

            if(sms_body.contains("قبض"))
            {
                // The date column holds epoch milliseconds; it is formatted as yyyy/MM/dd in the
                // device's default time zone.
                Date  date=new Date(cursor.getLong(date_column));
                SimpleDateFormat  sdf = new SimpleDateFormat("yyyy/MM/dd");
                String gregorianDate=sdf.format(date);

                // Fixed offsets depend on that pattern: the year is characters 0 to 3, the month 5
                // to 6 and the day 8 to 9, skipping both slashes.
                int year  = Integer.parseInt(gregorianDate.substring(0, 4));
                int month = Integer.parseInt(gregorianDate.substring(5, 7));
                int day   = Integer.parseInt(gregorianDate.substring(8, 10));

                // The Gregorian year, month and day are converted so the list shows the Iranian
                // calendar date.
                PersianCalendar ca= new PersianCalendar();
                ca.setGregorianDate(year,month,day);

                String farsiDate=ca.getIranianDate();

                // Besides the bill word, a message must also contain two further Persian phrases,
                // so bill SMS that lack them are left out of the list.
                if( sms_body.contains("همراه اول") &&sms_body.contains("مشترک")) {

                    String str = "فرستنده: " + cursor.getString(number_column)
                            + "\n\n" + sms_body
                            + "\n\nتاریخ دریافت:"+farsiDate;
                    smsList.add(str);
                }
            }
        } while (cursor.moveToNext());
        cursor.close();
        // The adapter shows the strings in the lis_style row layout and keeps a reference to
        // smsList as its data.
        adapter = new ArrayAdapter<String>(this, R.layout.lis_style, smsList);
        return adapter;
    }




}
