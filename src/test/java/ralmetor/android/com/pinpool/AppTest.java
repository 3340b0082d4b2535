package ralmetor.android.com.pinpool;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Queue;

import ralmetor.android.com.pinpool.network.WebServiceClient;
import ralmetor.android.com.pinpool.settings.MyProperties;
import webservice.StandInWebService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app's screens under Robolectric against the stand-in web service, started on a free
 * port for each test class. AsyncTasks wait, as on a device, until the code that started them has
 * returned; idle() then runs them to their end and delivers their results on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String PASSWORD = "secret1";
    protected static StandInWebService server;
    private static int lastUser;
    private static final Queue<Runnable> tasks = new ArrayDeque<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInWebService.start(0);
        System.setProperty("pinpool.server", server.address());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void freshSession() throws Exception {
        tasks.clear();
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        Field instance = MyProperties.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Registers a new user with the given referrer ("" for none); returns its number. */
    protected static String newUser(String referrer) throws Exception {
        String phone = "935" + String.format("%07d", ++lastUser);
        JSONObject fields = new JSONObject().put("PhoneNumber", phone).put("MasterPhoneNumber", referrer)
                .put("RoleType", 1).put("Password", PASSWORD).put("ConfirmPassword", PASSWORD);
        assertEquals(200, new WebServiceClient().postRegister(fields));
        return phone;
    }

    /** Logs the user in and keeps the session in MyProperties, as Login_Activity does. */
    protected static String logIn(String phone) {
        String token = new WebServiceClient().postLogin(phone, PASSWORD).getToken();
        MyProperties.getInstance().setToken(token);
        MyProperties.getInstance().setUserName(phone);
        MyProperties.getInstance().setPassword(PASSWORD);
        return token;
    }

    protected static String newSession() throws Exception {
        String phone = newUser("");
        logIn(phone);
        return phone;
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        return start(screen, null);
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Destroys the screen, as rotation does, while the request that its progress dialog waits on
     * still runs, then lets the request end: the dialog must go with the screen.
     */
    protected static void leaveMidRequest(ActivityController<?> screen) {
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        screen.destroy();
        assertFalse(waiting.isShowing());
        idle();
    }

    /** Runs the started tasks and the main looper's messages until neither has more. */
    protected static void idle() {
        do {
            shadowOf(Looper.getMainLooper()).idle();
            for (Runnable task; (task = tasks.poll()) != null; ) {
                task.run();
            }
        } while (!shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Moves the main looper's clock, then runs what that started. */
    protected static void idleFor(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
        idle();
    }

    protected static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    protected static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The text of the app's last toast (CustomToast's own view). */
    protected static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.txtToast)).getText().toString();
    }

    /** The screen that the activity started last, or null. */
    protected static String next(Activity screen) {
        Intent intent = shadowOf(screen).getNextStartedActivity();
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }
}
