package ralmetor.android.com.pinpool;

import android.app.Application;

import com.parse.Parse;

/**
 * The app's start: sets up the Parse SDK, which PushReceiver's pushes go through.
 */
public class PinpoolApplication extends Application {
    // The push server; this machine, so nothing reaches out.
    static final String PUSH_SERVER = "http://localhost:1337/parse/";

    @Override
    public void onCreate() {
        super.onCreate();
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getPackageName())
                .server(PUSH_SERVER)
                .build());
    }
}
