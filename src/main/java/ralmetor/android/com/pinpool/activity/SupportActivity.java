/*
 * Support request form that prefills the sender's name, email and mobile number from the "profile"
 * shared preferences and sends the filled form as an email through an installed mail app. A help
 * button opens a small dialog with the support text. The options menu offers sharing the app's
 * package file, and back always returns to MyActivity.
 */
package ralmetor.android.com.pinpool.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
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

import ralmetor.android.com.pinpool.R;
import ralmetor.android.com.pinpool.ui.ButtonEffect;
import ralmetor.android.com.pinpool.ui.StatusBarUtils;

public class SupportActivity extends ActionBarActivity {

    Button btn_Send;
    EditText txt_Name;
    EditText txt_email;
    EditText txt_Mobile_Number;
    EditText txt_Description;
    ImageButton ibtn_Help;
    SharedPreferences info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);

        ActionBar actionBar=getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#22c35b")));
        StatusBarUtils.changeColor(Color.parseColor("#1b9c48"),this);

        Spanned appName= Html.fromHtml("<font color=\"#ffffff\">"+getString(R.string.app_name)+"</font>");
        setTitle(appName);

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDefaultDisplayHomeAsUpEnabled(true);

        btn_Send=(Button)findViewById(R.id.btnSend);
        txt_Name=(EditText)findViewById(R.id.txtName);
        txt_email=(EditText)findViewById(R.id.txtEmail);
        txt_Mobile_Number=(EditText)findViewById(R.id.txtMobileNumber);
        txt_Description=(EditText)findViewById(R.id.txtDescription);
        ibtn_Help=(ImageButton)findViewById(R.id.ibtnHelp);

        // The same black SRC_IN tint is applied to each field's background drawable so all four
        // inputs share one underline color.
        txt_Name.getBackground()
                .setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
        txt_Mobile_Number.getBackground()
                .setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
        txt_Description.getBackground()
                .setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
        txt_email.getBackground()
                .setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);

        ButtonEffect buttonEffect = new ButtonEffect();
        buttonEffect.effectShape(btn_Send);

        // Preferences are read from the application context with MODE_PRIVATE, so only this app's
        // stored profile is used.
        info=getApplicationContext().getSharedPreferences("profile", Context.MODE_PRIVATE);
        // With no name and no family stored the joined value is exactly one space, which the check
        // below treats as empty and leaves the field blank.
        String name=info.getString("name","")+" "+info.getString("family","");
        if(!name.equals(" ")){
            txt_Name.setText(name);
        }
        // Missing keys fall back to an empty string, so these fields simply stay blank; the mobile
        // field is filled from the "username" entry.
        txt_email.setText(info.getString("email",""));
        txt_Mobile_Number.setText(info.getString("username",""));

        ibtn_Help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh dialog is built on every tap, and its OK button dismisses only that
                // instance.
                final Dialog dialog = new Dialog(SupportActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_alert);
                TextView text = (TextView) dialog.findViewById(R.id.text);
                String help="\n ارسال ایمیل به پشتیبانی: \n"+getResources().getString(R.string.support_text)+"\n\n";
                text.setText(help);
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

        btn_Send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The body is four labeled lines in a fixed order: name, email, mobile number,
                // then the request text on its own line.
                String email_body="نام ونام خانوادگی: "+txt_Name.getText().toString()+
                                 "\nآدرس ایمیل: "+txt_email.getText().toString()+
                                 "\nشماره موبایل: "+txt_Mobile_Number.getText().toString()+
                                 "\nمتن درخواست:\n"+txt_Description.getText().toString();
                // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email
                // addresses.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.setType("text/plain");
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "درخواست پشتیبانی");
                emailIntent.putExtra(Intent.EXTRA_TEXT,email_body);
                // setData clears the type set above, so the intent is matched by the mailto scheme
                // alone; calling setType after this line would instead clear the data.
                emailIntent.setData(Uri.parse("mailto:support@mail.example"));
                emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(emailIntent);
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
            ApplicationInfo app = getApplicationContext().getApplicationInfo();
            String filePath = app.sourceDir;
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("*/*");
            // The attachment is the installed package file at sourceDir, sent to any app that
            // accepts a file of any type.
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
            startActivity(Intent.createChooser(intent,"به اشتراک گذاشتن نرم افزار"));
        }
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Leaves through MyActivity with CLEAR_TOP rather than the default back behaviour,
        // matching the app's other screens.
        Intent i = new Intent(this, MyActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
    }

}
