/*
 * Collects an operator, a voucher amount and a count through three single-choice dialogs, then
 * passes the chosen labels to PinVoucher_Check_Activity. Each dialog writes its pick back into the
 * button that opened it, so the button texts themselves hold the selection state. The Next button
 * reads those texts as the extras "operator", "amount" and "count". The amount list offered
 * depends on the operator button's current text. Back and the home arrow both return to MyActivity
 * with clear-top instead of simply finishing.
 */
package ralmetor.android.com.pinpool.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.File;

import ralmetor.android.com.pinpool.R;
import ralmetor.android.com.pinpool.ui.ButtonEffect;
import ralmetor.android.com.pinpool.ui.StatusBarUtils;

public class PinVoucher_Activity extends ActionBarActivity {

    ImageButton btn_Contacts;
    /**
     * These buttons hold the current selections as their labels, and the labels are sent unchanged
     * to the next screen, so whatever text the layout gives a button is passed on if the user
     * never picks from its dialog.
     */
    Button btn_Voucher_Amount, btn_Operator, btn_Count, btn_Next;
    TextView txt_Info;
    /**
     * Only tinted in onCreate; this class never reads its text.
     */
    EditText txt_Point_Code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_voucher);

        /////////////////Change background ActionBar////////////////////////////////
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#22c35b"));
        StatusBarUtils.changeColor(Color.parseColor("#1b9c48"), PinVoucher_Activity.this);

        ActionBar ab = getSupportActionBar();
        ab.setBackgroundDrawable(colorDrawable);

        // Set white ActionBar title
        String title = "<font color=\"#ffffff\">" + getString(R.string.app_name) + "</font>";
        Spanned myTitle = Html.fromHtml(title);
        setTitle(myTitle);


        ab.setDisplayHomeAsUpEnabled(true);// Add option to ActionBar
        ab.setDefaultDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        /////////////////Change background ActionBar////////////////////////////////


        txt_Point_Code = (EditText) findViewById(R.id.txtPointCode);
        txt_Info = (TextView) findViewById(R.id.txtInfo);

        btn_Contacts = (ImageButton) findViewById(R.id.btnContacts);
        btn_Voucher_Amount = (Button) findViewById(R.id.btnAmount);
        btn_Next = (Button) findViewById(R.id.btnNext);
        btn_Count = (Button) findViewById(R.id.btnCount);
        btn_Operator = (Button) findViewById(R.id.btnOpreator);

        ButtonEffect buttonEffect = new ButtonEffect();
        buttonEffect.effectOrange(btn_Next);

        // SRC_IN with black recolors the field's background drawable to solid black while keeping
        // its shape.
        txt_Point_Code.getBackground().setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);

        //btn next
        btn_Next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Amount and count go over as display text with their units, such as "20000 ریال"
                // and "2عدد"; the check screen turns them back into integers with Find.
                Intent i = new Intent(PinVoucher_Activity.this, PinVoucher_Check_Activity.class);
                i.putExtra("operator", btn_Operator.getText().toString());
                i.putExtra("amount", btn_Voucher_Amount.getText().toString());
                i.putExtra("count", btn_Count.getText().toString());
                startActivity(i);
                // Forward navigation slides in from the right; onBackPressed uses the mirrored
                // pair.
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });


        btn_Voucher_Amount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The operator is matched by its displayed label. The first operator entry maps to
                // "Mci", which yields five amounts up to 200000. Any label that matches neither of
                // the first two entries falls to "Other", including the button's initial text
                // before any pick.
                if (btn_Operator.getText().toString().equals("همراه اول")) {
                    popUpListVoucher("Mci");
                } else if (btn_Operator.getText().toString().equals("ایرانسل")) {
                    popUpListVoucher("Irancell");
                } else
                    popUpListVoucher("Other");
            }
        });

        btn_Operator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popUpListOperator();
            }
        });

        btn_Count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popUpListCount();
            }
        });


    }

    /**
     * An operator key of "Mci" or "Irancell" adds that operator's icon to the dialog, and "Other"
     * adds no icon. Any other key leaves the list empty. A dialog built with setAdapter closes
     * itself when an item is tapped.
     */
    private void popUpListVoucher(String operator) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(PinVoucher_Activity.this);


        builderSingle.setTitle("مبلغ شارژ خود را انتخاب نمایید:");

        // The platform's single-choice row layout is used only for its look; the pick is taken in
        // the click listener, not from a checked state.
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(PinVoucher_Activity.this,android.R.layout.select_dialog_singlechoice);

        if (operator.equals("Mci")) {
            builderSingle.setIcon(R.drawable.mci_header_logo);
            arrayAdapter.add("10000 ریال");
            arrayAdapter.add("20000 ریال");
            arrayAdapter.add("50000 ریال");
            arrayAdapter.add("100000 ریال");
            arrayAdapter.add("200000 ریال");
        } else if (operator.equals("Irancell")) {
            builderSingle.setIcon(R.drawable.irancell);
            arrayAdapter.add("10000 ریال");
            arrayAdapter.add("20000 ریال");
            arrayAdapter.add("50000 ریال");
            arrayAdapter.add("100000 ریال");
        } else if (operator.equals("Other")) {
            arrayAdapter.add("10000 ریال");
            arrayAdapter.add("20000 ریال");
            arrayAdapter.add("50000 ریال");
            arrayAdapter.add("100000 ریال");
        }

        builderSingle.setAdapter(arrayAdapter,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row index, so it maps straight back to the adapter
                        // entry; the full label, unit included, becomes the amount button's text.
                        String strName = arrayAdapter.getItem(which);
                        btn_Voucher_Amount.setText(strName);
                    }
                });
        builderSingle.show();
    }

    /**
     * Offers the four operator labels in a fixed order, and the check screen turns that same order
     * into codes 1 to 4. Picking an operator does not reset the amount button, so an amount chosen
     * earlier stays even if the new operator's list lacks it.
     */
    private void popUpListOperator() {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(PinVoucher_Activity.this);

        builderSingle.setTitle("اپراتور را انتخاب نمایید:");

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(PinVoucher_Activity.this,android.R.layout.select_dialog_singlechoice);

        arrayAdapter.add("همراه اول");
        arrayAdapter.add("ایرانسل");
        arrayAdapter.add("رایتل");
        arrayAdapter.add("تالیا");

        builderSingle.setAdapter(arrayAdapter,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String strName = arrayAdapter.getItem(which);
                        // This label is what popUpListVoucher and the Next button later compare
                        // and send.
                        btn_Operator.setText(strName);

                        if (strName.equals("همراه اول")) {
                        } else if (strName.equals("ایرانسل")) {
                        } else if (strName.equals("رایتل")) {
                        } else if (strName.equals("تالیا")) {
                        }
                    }
                });
        builderSingle.show();
    }

    /**
     * Offers counts 1 to 5, each digit followed directly by a unit word with no space, e.g.
     * "3عدد".
     */
    private void popUpListCount() {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(PinVoucher_Activity.this);

        builderSingle.setTitle("تعداد شارژ درخواستی را انتخاب نمایید:");
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(PinVoucher_Activity.this,android.R.layout.select_dialog_singlechoice);


        arrayAdapter.add("1عدد");
        arrayAdapter.add("2عدد");
        arrayAdapter.add("3عدد");
        arrayAdapter.add("4عدد");
        arrayAdapter.add("5عدد");

        builderSingle.setAdapter(arrayAdapter,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String strName = arrayAdapter.getItem(which);
                        btn_Count.setText(strName);
                    }
                });
        builderSingle.show();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.my, menu);
        // Returning true makes the inflated menu visible; the same menu resource is used by the
        // check screen.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.Share) {
            // sourceDir is the path of the app's installed package file. It is wrapped in a file
            // Uri as the stream extra with a wildcard type, so the chooser offers any app that
            // accepts a stream.
            ApplicationInfo app = getApplicationContext().getApplicationInfo();
            String filePath = app.sourceDir;
            Intent intent = new Intent(Intent.ACTION_SEND);
            // MIME of the file
            intent.setType("*/*");
            // Put file location in as an extra to be attached
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
            startActivity(Intent.createChooser(intent,"به اشتراک گذاشتن نرم افزار"));
        }

        // Routes the action bar arrow to the same navigation as the Back key.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        // super is still called for every item, including the two handled above.
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        // Instead of finishing, this starts MyActivity with FLAG_ACTIVITY_CLEAR_TOP, so if
        // MyActivity is already in the task, every activity above it is cleared.
        // super.onBackPressed is not called.
        Intent i = new Intent(PinVoucher_Activity.this, MyActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
    }

}
