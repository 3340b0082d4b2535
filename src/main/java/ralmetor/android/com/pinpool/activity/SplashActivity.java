/*
 * Splash screen that animates two text views in and, on a background thread, waits about three
 * seconds before opening the next screen and finishing itself. The _login flag picks the next
 * screen, and _active can cut the wait short.
 */
package ralmetor.android.com.pinpool.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import ralmetor.android.com.pinpool.R;
import ralmetor.android.com.pinpool.ui.StatusBarUtils;
import ralmetor.android.com.pinpool.ui2.AppTextView;

public class SplashActivity extends Activity {

    TextView txt_site;
    AppTextView txt_fasli;
    boolean _active = true;
    /**
     * In milliseconds; at 100 ms per step the loop sleeps 30 times before moving on.
     */
    int _splashTime = 3000;
    boolean _login=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        StatusBarUtils.changeColor(Color.parseColor("#1b9c48"),this);

        txt_site=(TextView)findViewById(R.id.txtSite);
        txt_fasli=(AppTextView)findViewById(R.id.txtFasli);

        Typeface tf = Typeface.createFromAsset(getAssets(),"fonts/alex.TTF");
        txt_site.setTypeface(tf);

        Animation slideInLeft = AnimationUtils.loadAnimation(this, R.anim.slide_in_left_logo);
        Animation slideInRight = AnimationUtils.loadAnimation(this, R.anim.slide_in_right_logo);
        txt_site.startAnimation(slideInLeft);
        txt_fasli.startAnimation(slideInRight);

        // Set false before the thread starts, so its finally block takes the Login_Activity
        // branch.
        _login=false;

        Thread splashThread = new Thread() {
            @Override
            public void run() {
                try {
                    int waited = 0;
                    while (_active && (waited < _splashTime)) {
                        sleep(100);
                        // Time counts only while the splash is active; once _active turns false
                        // the loop condition ends the wait.
                        if (_active) {
                            waited += 100;
                        }
                    }
                } catch (Exception e) {
                    // interrupted: continue straight to the next screen
                } finally {
                    // finally runs after a normal wait, an interruption or any exception, so a
                    // next screen is started and the splash finished, unless back has already
                    // closed the splash.
                    if (isFinishing()) return;
                    if(_login) {
                        Intent intent=new Intent(SplashActivity.this, MyActivity.class);
                        // Both branches start the next screen with no transition and finish the
                        // splash, so it is not left on the back stack.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        overridePendingTransition( 0, 0);
                        finish();
                    }
                    else {
                        Intent intent=new Intent(SplashActivity.this, Login_Activity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        overridePendingTransition( 0, 0);
                        finish();
                    }
                }
            }
        };
        splashThread.start();
    }
}
