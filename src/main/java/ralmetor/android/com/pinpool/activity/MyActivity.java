/*
 * Runs the app's main menu screen: a grid of image buttons that open service screens, a navigation
 * drawer with eight entries, and an action bar whose R.id.txtScore menu item is retitled with the
 * user's coins and credit. onCreate wires the views and listeners, shows the name saved at login,
 * and posts two delayed tasks. Those tasks start AsyncTask inner classes that call the web service
 * off the UI thread with the token from the MyProperties singleton and update the screen in
 * onPostExecute. The menu field is filled by onCreateOptionsMenu, and the title helpers need it
 * set first. A static helper posts a system notification that opens Dialog_Activity, using
 * reflection on older platform versions.
 */
package ralmetor.android.com.pinpool.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONObject;

import ralmetor.android.com.pinpool.R;
import ralmetor.android.com.pinpool.d.Check;
import ralmetor.android.com.pinpool.ui.ButtonEffect;
import ralmetor.android.com.pinpool.ui.StatusBarUtils;
import ralmetor.android.com.pinpool.k.ProfileResult;
import ralmetor.android.com.pinpool.k.Result2Int;
import ralmetor.android.com.pinpool.k.ScoreResult;
import ralmetor.android.com.pinpool.k.PinpoolApi;
import ralmetor.android.com.pinpool.drawer.NavItem;
import ralmetor.android.com.pinpool.drawer.NavAdapter;
import ralmetor.android.com.pinpool.settings.MyProperties;
import ralmetor.android.com.pinpool.ui2.CustomToast;
import ralmetor.android.com.pinpool.network.WebServiceClient;

public class MyActivity extends ActionBarActivity {
    /**
     * Drives the home indicator and opening the drawer from the action bar; it also swaps the
     * indicator icon on open and close.
     */
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    ListView mDrawerList;
    RelativeLayout mDrawerPane;
    ProgressDialog progress;
    /**
     * Set to true in onDestroy; getProfile reads it before it builds its warning dialog.
     */
    boolean destroyed;
    ImageButton btn_Topup, btn_Bill_Payment, btn_Sim_Balance,
            btn_Internet, btn_Credibility, btn_winer,btn_Payments;
    CustomToast customToast = new CustomToast();
    /**
     * The order of entries here fixes the positions that selectItemFromDrawer switches on, so
     * adding or moving an item means changing that switch too.
     */
    ArrayList<NavItem> mNavItems = new ArrayList<>();
    ImageButton btn_Balance;
    ImageButton btn_Voucher_Pin;
    ImageButton ibtn_Pinpool_bottom;
    TextView txt_User_Name;
    TextView txt_Type;
    String type;
    /**
     * Holds the "login" preferences file, the source of the user name shown on screen.
     */
    SharedPreferences info;
    SharedPreferences settings;
    String userName;
    Check check = new Check();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my);
        Handler handler = new Handler();
        // Runs 2000 ms after creation and always starts the score and credit request. It loads the
        // profile only if the flag is still set, which normally is not the case because the 500 ms
        // task below has already cleared it.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {

                // onPostExecute writes into the options menu through setOptionTitle. That menu
                // exists only after onCreateOptionsMenu has run.
                new getScoreCreditTitle().execute();
                if (MyProperties.getInstance().isShow()) {
                    new getProfile().execute();
                    // Clearing the shared flag means the profile check runs once per time the flag
                    // is set, not on every creation of this screen.
                    MyProperties.getInstance().setIsShow(false);

                }
            }
        }, 2000);
        Handler handler1 = new Handler();
        // This 500 ms task runs before the 2000 ms one, so it normally does the profile check and
        // clears the flag.
        handler1.postDelayed(new Runnable() {

            @Override
            public void run() {

                if (MyProperties.getInstance().isShow()) {
                    new getProfile().execute();
                    MyProperties.getInstance().setIsShow(false);

                }
            }
        }, 500);
        ActionBar bar = getSupportActionBar();
        bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#fafafa")));
        // Wraps the app name in a green font tag so the action bar title shows in green. The same
        // Spanned is passed to setTitle once the drawer has been found.
        appName = Html.fromHtml("<font color=" + "\"#4caf50\">" + getString(R.string.app_name) + "</font>");
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setHomeButtonEnabled(true);
        // The vertical icon marks the closed state; the toggle below switches to the horizontal
        // icon on open and back again on close.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_drag_vertical_black_24dp);
        StatusBarUtils.changeColor(Color.parseColor("#1b9c48"), this);
        // Populate navigation drawer with options

        mNavItems.add(new NavItem("پروفایل", R.drawable.ic_account_circle_black_24dp));
        mNavItems.add(new NavItem(getString(R.string.report), R.drawable.ic_assignment_black_24dp));
        mNavItems.add(new NavItem(getString(R.string.top_Rated), R.drawable.ic_stars_black_24dp));
        mNavItems.add(new NavItem(getString(R.string.suggest_friend), R.drawable.ic_share_black_24dp));
        mNavItems.add(new NavItem(getString(R.string.contact_Support), R.drawable.ic_contact_phone_black_24dp));
        mNavItems.add(new NavItem(getString(R.string.guide), R.drawable.ic_help_black_24dp));
        mNavItems.add(new NavItem(getString(R.string.about), R.drawable.ic_info_black_24dp));
        mNavItems.add(new NavItem(getString(R.string.exit), R.drawable.ic_logout_black_24dp));
        // DrawerLayout
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        setTitle(appName);


        // Populate the Navigtion Drawer with options
        mDrawerPane = (RelativeLayout) findViewById(R.id.drawerPane);
        mDrawerList = (ListView) findViewById(R.id.navList);
        NavAdapter adapter = new NavAdapter(this, mNavItems);
        mDrawerList.setAdapter(adapter);

        // Drawer Item click listeners
        mDrawerList.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItemFromDrawer(position);
            }

        });

        // Overriding the open and close callbacks keeps the indicator icon in step with the drawer
        // state. The super calls keep the toggle's own state handling.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                R.drawable.ic_drawer,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_drag_vertical_black_24dp);
            }

            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_drag_horizontal_black_24dp);
            }

        };
        // Without registering the toggle as the drawer listener, the icon swap callbacks above
        // would never run.
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        btn_Topup = (ImageButton) findViewById(R.id.btnDay);

        btn_Voucher_Pin = (ImageButton) findViewById(R.id.btnVoucherPin);
        btn_Bill_Payment = (ImageButton) findViewById(R.id.btnMoaref);
        btn_Sim_Balance = (ImageButton) findViewById(R.id.btnSimBalalnce);
        btn_Internet = (ImageButton) findViewById(R.id.btnInternet);
        btn_Balance = (ImageButton) findViewById(R.id.btnBalance);
        ibtn_Pinpool_bottom = (ImageButton) findViewById(R.id.pinpoolBottonLogo);
        btn_Credibility = (ImageButton) findViewById(R.id.btnCredibility);
        btn_winer = (ImageButton) findViewById(R.id.btnWiner);
        btn_Payments = (ImageButton) findViewById(R.id.btnPayments);

        txt_User_Name = (TextView) findViewById(R.id.userName);
        txt_Type = (TextView) findViewById(R.id.txtType);

        Animation anim_Bottom = AnimationUtils.loadAnimation(
                this,
                R.anim.push_up_in_logo
        );
        // Plays the slide-in animation on the bottom logo once, when the screen is created.
        ibtn_Pinpool_bottom.startAnimation(anim_Bottom);

        ButtonEffect buttonEffect = new ButtonEffect();
        buttonEffect.effectCircle(btn_Topup);
        buttonEffect.effectCircle(btn_Bill_Payment);
        buttonEffect.effectCircle(btn_Internet);
        buttonEffect.effectCircle(btn_Sim_Balance);
        buttonEffect.effectCircle(btn_Balance);
        buttonEffect.effectCircle(btn_Voucher_Pin);
        buttonEffect.effectCircle(btn_Credibility);
        buttonEffect.effectCircle(btn_winer);
        buttonEffect.effectCircle(btn_Payments);

        // If reading the preference throws, the exception is swallowed and the name field keeps
        // its layout text. If the key is missing, the field gets an empty string.
        try {
            info = getApplicationContext().getSharedPreferences("login", Context.MODE_PRIVATE);
            userName = info.getString("username", "");
            txt_User_Name.setText(userName);
        } catch (Exception e) {
        }
        txt_Type.setText("کاربر عادی");

        // Only a name that is exactly one space is replaced with the placeholder text. An empty
        // string from the default above is left as is.
        if (txt_User_Name.getText().toString().equals(" ")) {
            txt_User_Name.setText("بدون نام");
        }


        // setOnClickListener keeps only the last listener, so the sharing listener set further
        // down replaces this empty one.
        btn_Balance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        btn_Sim_Balance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimBalance();
            }
        });

        btn_Voucher_Pin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pin = new Intent(MyActivity.this,PinVoucher_Activity.class);
                startActivity(pin);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        btn_Bill_Payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent billPayment = new Intent(MyActivity.this,BillPaymentActivity.class);
                startActivity(billPayment);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        btn_Topup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent topUp = new Intent(MyActivity.this, TopUp_Activity.class);
                startActivity(topUp);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        // This button only shows a short toast and opens no screen.
        btn_Internet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(MyActivity.this,"این سرویس در دسترس نمی باشد.",Toast.LENGTH_SHORT).show();
            }
        });

        btn_Payments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens payments only when a network is reported; otherwise it shows the same
                // no-internet toast used elsewhere in this class.
                if (check.isNetworkAvailable(getApplicationContext())) {

                    Intent payments = new Intent(MyActivity.this, PaymentsActivity2.class);
                    // With CLEAR_TOP, if a PaymentsActivity2 is already in the task, the
                    // activities above it are closed and that one is brought forward instead of
                    // stacking another.
                    payments.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(payments);

                } else {
                    customToast.Toast("اینترنت شما قطع است.", getApplicationContext(), 1);
                }

            }
        });

        btn_Credibility.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent credit = new Intent(MyActivity.this, CreditActivity.class);
                startActivity(credit);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        btn_winer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent topScores = new Intent(MyActivity.this, ReportMenuActivity.class);
                topScores.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(topScores);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });


        btn_Balance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link id is read from the "profile" preferences at click time. If it was
                // never saved, the shared text contains an empty code.
                String linkId = getApplicationContext().getSharedPreferences("profile", Context.MODE_PRIVATE).getString("linkid", "");
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);

                sendIntent.putExtra(Intent.EXTRA_TEXT, "سلام این " + linkId + " کد منه تو پین پول تو قسمت کد معرف بزن و ثبت نام کن");
                sendIntent.setType("text/plain");
                // The chooser lets the user pick any app that accepts plain text.
                startActivity(Intent.createChooser(sendIntent, "پیشنهاد به دوستان"));
            }
        });
    }

    public void profile(View view) {
    }

    Spanned appName;

    private Menu menu;

    /**
     * Relies on menu having been set by onCreateOptionsMenu and on the id being present in
     * R.menu.my, because findItem returns null for an unknown id.
     */
    private void setOptionTitle(int id, Spanned title) {
        MenuItem item = menu.findItem(id);
        item.setTitle(title);
    }

    /**
     * Returns the current title as plain text, so any colour spans set earlier are dropped when
     * the result is reused.
     */
    private String getOptionTitle(int id) {
        MenuItem item = menu.findItem(id);
        return String.valueOf(item.getTitle());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Keeps the menu so the AsyncTasks can retitle its item later.
        this.menu = menu;
        getMenuInflater().inflate(R.menu.my, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // Shares the installed package file itself, taken from sourceDir, as a stream of any type.
        // Other ids, including home, go to the drawer toggle.
        if (item.getItemId() == R.id.Share) {
            ApplicationInfo app = getApplicationContext().getApplicationInfo();
            String filePath = app.sourceDir;
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
            startActivity(Intent.createChooser(intent, "به اشتراک گذاشتن نرم افزار"));
            return true;
        }
        else {
            // Activate the navigation drawer toggle
            if (mDrawerToggle.onOptionsItemSelected(item)) {
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // A profile request still running when the screen goes, as on rotation, must not show
        // its dialog on this screen's window, which is gone by then.
        destroyed = true;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // When called on the UI thread, runOnUiThread runs the block at once. The isFinishing
        // check keeps the dialog off a window that is already closing.
        runOnUiThread(new Runnable() {
            public void run() {
                if (!isFinishing()) {
                    // The dialog cannot be cancelled with back or an outside tap; only the
                    // positive button calls finish, and the negative button just closes the
                    // dialog.
                    new AlertDialog.Builder(MyActivity.this)
                            .setTitle("خروج")
                            .setMessage("آیا می خواهید از پین پول خارج شوید؟")
                            .setCancelable(false)
                            .setIcon(R.drawable.icon_exit)
                            .setPositiveButton("بله",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            finish();
                                        }
                                    }).setNegativeButton("خیر",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }

                            }).create().show();
                }
            }
        });
    }

    /**
     * Places a USSD request through ACTION_CALL, so it needs the call permission. The # is
     * URI-encoded because a raw # would be taken as the start of a fragment in the tel: URI.
     */
    public void SimBalance() {

        String encodedHash = Uri.encode("#");
        String mobile= MyProperties.getInstance().getUserName();
        // The first two characters of the stored user name choose which code is dialled. A prefix
        // of "93" selects the first, "91" the second, and any other prefix the last.
        if (mobile.substring(0, 2).equals("93")) {

            String ussd = "*141*1" + encodedHash;
            Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + ussd));
            startActivity(callIntent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        } else if (mobile.substring(0, 2).equals("91")) {

            String ussd = "*140*11" + encodedHash;
            Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + ussd));
            startActivity(callIntent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        } else {

            String ussd = "*140" + encodedHash;
            Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + ussd));
            startActivity(callIntent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        }


    }

    /**
     * Static, so it can be called with any Context and no instance of this screen.
     */
    private static void generateNotificationMessage(Context context, String body,
                                             String title, final String message) {

        // A fixed id of 0 makes each new notification replace the one shown before, not add
        // another.
        final int NOTIFY_ID = 0;

        // Notification.Builder.build needs Jelly Bean, so older versions build a Notification
        // directly and fill it in through reflection.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {

            int icon = R.drawable.icon_app;
            CharSequence tickerText = body;
            long when = System.currentTimeMillis();

            final String ns = Context.NOTIFICATION_SERVICE;
            Notification notification = new Notification(icon, tickerText, when);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(ns);

            Intent notificationIntent = new Intent(context.getApplicationContext(), Dialog_Activity.class);
            notificationIntent.putExtra("ss",message);
            // FLAG_CANCEL_CURRENT with request code 0 cancels the previous pending intent, so only
            // the newest message reaches Dialog_Activity under the "ss" extra.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

            Method deprecatedMethod = null;

            // If the reflective lookup or call throws, the exception is swallowed and no
            // notification is posted on these older versions.
            try {
                deprecatedMethod = notification.getClass().getMethod(
                        "setLatestEventInfo", Context.class, CharSequence.class,
                        CharSequence.class, PendingIntent.class
                );
                deprecatedMethod.invoke(
                        notification, context, title, body, contentIntent
                );
                // Auto-cancel removes the notification when tapped; the defaults add the system
                // sound and vibration.
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                notification.defaults |= Notification.DEFAULT_SOUND;
                notification.defaults |= Notification.DEFAULT_VIBRATE;
                notificationManager.notify(NOTIFY_ID, notification);
            } catch (Exception e) {

            }
        } else {
            // Builds the same tap target as the older branch: Dialog_Activity with the message
            // under "ss".
            Intent notificationIntent = new Intent(context, Dialog_Activity.class);
            notificationIntent.putExtra("ss", message);
            PendingIntent contentIntent = PendingIntent.getActivity(
                    context, 0, notificationIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
            final NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            Resources res = context.getResources();
            Notification.Builder builder = new Notification.Builder(
                    context);
            Uri alarmSound = RingtoneManager
                    .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // The vibrate pattern alternates off/on starting with off: 0 ms wait, 1000 on, 500
            // off, 1000 on, 1000 off. The green light blinks 3000 ms on and 3000 ms off.
            builder.setContentIntent(contentIntent)
                    .setSmallIcon(R.drawable.icon_app)
                    .setLargeIcon(
                            BitmapFactory.decodeResource(res,
                                    R.drawable.icon_app))
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true).setContentTitle(title)
                    .setSound(alarmSound)
                    .setVibrate(new long[]{0, 1000, 500, 1000, 1000})
                    .setLights(Color.GREEN, 3000, 3000)
                    .setContentText(body);
            Notification n = builder.build(); // needs API 16

            // Posting under the same id replaces any notification this method showed before.
            nm.notify(NOTIFY_ID, n);
        }
    }

    /* Handles a click on an item of the navigation drawer */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void selectItemFromDrawer(int position) {
        // Marks the tapped row as checked so the list shows the current selection.
        mDrawerList.setItemChecked(position, true);

        switch (position) {
            // Position 0 is the profile entry and, like the payments button, opens only when a
            // network is reported.
            case 0:
                if (check.isNetworkAvailable(getApplicationContext())) {
                    Intent intent = new Intent(this, ProfileActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else {
                    customToast.Toast("اینترنت شما قطع است.", getApplicationContext(), 1);
                }
                break;
            case 1:
                // Position 1 opens HomeActivity, and position 2 opens ReportMenuActivity without
                // the CLEAR_TOP flag that the button for the same screen adds.
                Intent report = new Intent(this, HomeActivity.class);
                startActivity(report);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case 2:
                Intent topScores = new Intent(this, ReportMenuActivity.class);
                startActivity(topScores);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case 3:
                // Position 3 shares a fixed string resource, unlike the balance button, which puts
                // in the user's link id.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_message));
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "پیشنهاد به دوستان"));
                break;
            case 4:
                Intent support = new Intent(this, SupportActivity.class);
                startActivity(support);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case 5:
                Intent guide = new Intent(this, Guide_Activity.class);
                startActivity(guide);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;

            case 6:
                Intent about = new Intent(this, About_Activity.class);
                startActivity(about);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case 7:
                // Position 7 logs out by writing false to "state" in the "profile" preferences.
                // apply writes to disk in the background, then the login screen opens and this one
                // finishes.
                SharedPreferences settings = getApplicationContext().getSharedPreferences("profile", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("state", false);
                editor.apply();
                Intent login = new Intent(this, Login_Activity.class);
                startActivity(login);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                finish();
                break;

            // Positions outside 0 to 7 do nothing except close the drawer.
            default:
                break;
        }

        // Close the drawer
        mDrawerLayout.closeDrawer(mDrawerPane);
    }

    // Loads the profile and asks the user to confirm the mobile number if it is not confirmed
    class getProfile extends AsyncTask<Void, String, ProfileResult> {
        @Override
        protected ProfileResult doInBackground(Void... params) {

            // Runs on a worker thread, so network access here does not block the UI; the result is
            // handed to onPostExecute on the UI thread.
            PinpoolApi postToWebService = new WebServiceClient();
            return postToWebService.getProfile(MyProperties.getInstance().getToken());

        }

        @Override
        protected void onPostExecute(ProfileResult s) {

            // Code 0 is treated as no connection. Codes other than 0 and 200 are ignored without
            // feedback. With 200, the dialog appears only when the number is unconfirmed and the
            // screen is still there, and confirming opens ProfileActivity.
            if (s.getResultCode() == 0) {
                customToast.Toast("اینترنت شما قطع است.", getApplicationContext(), 1);
                if (progress != null) {
                    progress.dismiss();
                }
            } else if (s.getResultCode() == 200) {
                // The destroyed check stops AlertDialog.Builder from using a screen that onDestroy
                // has already run for.
                if (s.getPhoneNumberConfirmed() == false && !destroyed) {
                    new AlertDialog.Builder(MyActivity.this)
                            .setTitle("هشدار")
                            .setMessage("شماره موبایل شما تایید نشده است برای دریافت سود و جایزه شماره خود را تایید کنید.")
                            .setCancelable(false)
                            .setIcon(R.drawable.icon_exit)
                            .setPositiveButton("تایید",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // Opens the profile screen to confirm the number.
                                            // Cancel just closes the dialog, and the check runs
                                            // again only when the flag is set again.
                                            Intent intent = new Intent(MyActivity.this, ProfileActivity.class);
                                            startActivity(intent);
                                        }
                                    }).setNegativeButton("لغو",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {

                                        }

                                    }).create().show();


                }
            }

        }

    }


    /**
     * Builds a title from the item's current text, a dash, and the returned value with the
     * currency word. On code 0 it shows the no-internet toast, and other codes leave the title
     * unchanged.
     */
    class getCreditTitle extends AsyncTask<Void, String, Result2Int> {
        @Override
        protected Result2Int doInBackground(Void... params) {

            PinpoolApi postToWebService = new WebServiceClient();
            return postToWebService.getCredit(MyProperties.getInstance().getToken());
        }

        @Override
        protected void onPostExecute(Result2Int s) {

            if (s.getResCode() == 0) {
                customToast.Toast("اینترنت شما قطع است.", getApplicationContext(), 1);
                if (progress != null) {
                    progress.dismiss();
                }
            } else if (s.getResCode() == 200) {
                // The old title is read as plain text, so the rebuilt title is green again only
                // because of the new font tag.
                String oldTitle = getOptionTitle(R.id.txtScore);
                Spanned score = Html.fromHtml("<font color=" + "\"#4caf50\">" + oldTitle + "-" + s.getResponse() + " ریال" + "</font>");
                setOptionTitle(R.id.txtScore,score);
            }

        }

    }

    /**
     * Replaces the score item's title with coins and credit from the server's JSON. Codes other
     * than 200 leave the title unchanged and show nothing.
     */
    class getScoreCreditTitle extends AsyncTask<Void, String, ScoreResult> {


        @Override
        protected ScoreResult doInBackground(Void... params) {

            PinpoolApi postToWebService = new WebServiceClient();
            return postToWebService.getScoreCredit(MyProperties.getInstance().getToken());


        }

        @Override
        protected void onPostExecute(ScoreResult s) {

            if (s.getResCode() == 200) {
                JSONObject jsonObject = s.getResponse();
                // Starting with empty strings means that if either key is missing, the exception
                // is swallowed and that part shows empty.
                String score = "";
                String credit = "";
                try {
                    score = jsonObject.getString("Score");
                    credit = jsonObject.getString("Credit");
                } catch (Exception e) {
                }
                // For example, Score "12" and Credit "5000" give the green title "12 سکه-5000 ریال
                // اعتبار".
                Spanned scoreCredit = Html.fromHtml("<font color=" + "\"#4caf50\">" + score + " سکه" + "-"
                        + credit + " ریال" + " اعتبار" + "</font>");
                setOptionTitle(R.id.txtScore,scoreCredit);
            }

        }

    }

    /**
     * Shows fragment_preferences and has no logic of its own.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static class PreferencesFragment extends Fragment {

        /**
         * The framework needs a public no-argument constructor to recreate a fragment after a
         * configuration change, and a static nested class can be created without an outer
         * instance.
         */
        public PreferencesFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            View rootView = inflater.inflate(
                    R.layout.fragment_preferences, container, false);

            return rootView;
        }

    }


}
