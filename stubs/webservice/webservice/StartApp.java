// Starts the program here: the stand-in web service on a free loopback port, then the app from its
// launcher, SplashActivity, under Robolectric (the app's host here), pointed at that service.
// Prints each screen it reaches.
package webservice;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ralmetor.android.com.pinpool.PinpoolApplication;
import ralmetor.android.com.pinpool.activity.SplashActivity;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = PinpoolApplication.class)
public class StartApp {

    public static void main(String[] args) throws Exception {
        StandInWebService service = StandInWebService.start(0);
        System.setProperty("pinpool.server", service.address());
        System.out.println("Stand-in web service at " + service.address());
        Result result = JUnitCore.runClasses(StartApp.class);
        for (org.junit.runner.notification.Failure f : result.getFailures()) {
            System.out.println(f.getTrace());
        }
        service.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void open() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("Screen: " + splash.getLocalClassName());
        Intent next = null;
        for (int waited = 0; next == null && waited < 10000; waited += 100) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class);
        Activity reached = Robolectric.buildActivity(screen, next).setup().get();
        System.out.println("Screen: " + reached.getLocalClassName());
    }
}
