/*
 * Drives the launch, sign-up, login and forgotten-password screens through their views. Each test
 * checks the toast shown, the screen started next, and what the server and shared preferences hold
 * afterwards. Tests that need an account take a fresh number from newUser, so they do not collide
 * on the server. Several tests finish by rebuilding a screen without idling, starting its request
 * and passing it to leaveMidRequest, so the queued request is still pending when the screen is
 * destroyed.
 */
package ralmetor.android.com.pinpool;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import ralmetor.android.com.pinpool.activity.Login_Activity;
import ralmetor.android.com.pinpool.activity.MyActivity;
import ralmetor.android.com.pinpool.activity.RegisterActivity;
import ralmetor.android.com.pinpool.activity.SplashActivity;
import ralmetor.android.com.pinpool.network.WebServiceClient;
import ralmetor.android.com.pinpool.settings.MyProperties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Start, register, log in and forgot password. */
public class AccountTest extends AppTest {

    @Test
    public void splashOpensLoginAfterAboutThreeSeconds() throws Exception {
        SplashActivity splash = start(SplashActivity.class);
        // Nothing may be started straight after launch; the next screen must come only after the
        // delay.
        assertNull(next(splash));
        String opened = null;
        // Waits in real time for at most 60 rounds of 100 ms, running the looper and the queued
        // tasks each round. It stops at the first screen started, which leaves room for roughly
        // twice the expected delay.
        for (int waited = 0; opened == null && waited < 6000; waited += 100) {
            Thread.sleep(100);
            idle();
            opened = next(splash);
        }
        assertEquals(Login_Activity.class.getName(), opened);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void registersAfterTheLocalChecks() throws Exception {
        // The referrer must be an account that already exists on the server, so a fresh one is
        // registered first.
        String referrer = newUser("");
        RegisterActivity register = start(RegisterActivity.class);
        type(register, R.id.txtMoaref, referrer);
        // Each row holds the phone, the password, the confirmation and the name of the string
        // resource expected as the toast. Each row breaks one check: a nine-digit number, a
        // five-character password, and a confirmation that does not match.
        String[][] refused = {{"812345678", PASSWORD, PASSWORD, "wrong_mobile"},
                {"9121234567", "12345", "12345", "password_length"},
                {"9121234567", PASSWORD, "secret2", "password_re_password"}};
        for (String[] c : refused) {
            type(register, R.id.txtUserName, c[0]);
            type(register, R.id.txtPassword1, c[1]);
            type(register, R.id.txtPassword2, c[2]);
            click(register, R.id.btnSignUp);
            // The resource is looked up by its name so the table can hold names rather than R ids.
            int message = register.getResources().getIdentifier(c[3], "string", register.getPackageName());
            assertEquals(register.getString(message), toast());
        }
        // Only the confirmation is retyped, so the phone and first password left from the last
        // refused row are the ones registered.
        type(register, R.id.txtPassword2, PASSWORD);
        ((Spinner) register.findViewById(R.id.sp1)).setSelection(1);
        click(register, R.id.btnSignUp);
        assertEquals(register.getString(R.string.login_ok), toast());
        assertEquals(Login_Activity.class.getName(), next(register));
        // Logging in directly through WebServiceClient proves the account now exists on the
        // server.
        assertEquals(200, new WebServiceClient().postLogin("9121234567", PASSWORD).getResponseCode());

        // Registering the same number again must be refused, and no screen may start.
        RegisterActivity again = start(RegisterActivity.class);
        type(again, R.id.txtUserName, "9121234567");
        type(again, R.id.txtPassword1, PASSWORD);
        type(again, R.id.txtPassword2, PASSWORD);
        click(again, R.id.btnSignUp);
        assertEquals(again.getString(R.string.faild_register), toast());
        assertNull(next(again));

        // Built directly instead of through start(), which would idle; the sign-up request stays
        // queued until leaveMidRequest runs it. The number differs from the one already
        // registered, so the request would otherwise succeed.
        ActivityController<RegisterActivity> left = Robolectric.buildActivity(RegisterActivity.class).setup();
        type(left.get(), R.id.txtUserName, "9121234568");
        type(left.get(), R.id.txtPassword1, PASSWORD);
        type(left.get(), R.id.txtPassword2, PASSWORD);
        left.get().findViewById(R.id.btnSignUp).performClick();
        leaveMidRequest(left);
    }

    @Test
    public void logsInAndKeepsTheSession() throws Exception {
        String phone = newUser("");
        // As on a device, the profile request that a first login starts may run at once.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Login_Activity login = start(Login_Activity.class);
        type(login, R.id.txtUserName, phone);
        type(login, R.id.txtPassword, PASSWORD);
        click(login, R.id.btnEnter);
        assertEquals(MyActivity.class.getName(), next(login));
        assertEquals(phone, MyProperties.getInstance().getUserName());
        assertEquals(PASSWORD, MyProperties.getInstance().getPassword());
        assertFalse(MyProperties.getInstance().getToken().isEmpty());
        // The linkid saved in the "profile" preferences must match the profile the server returns
        // for this session's token.
        SharedPreferences profile = RuntimeEnvironment.getApplication().getSharedPreferences("profile", Context.MODE_PRIVATE);
        assertEquals(new WebServiceClient().getProfile(MyProperties.getInstance().getToken()).getLinkId(),
                profile.getString("linkid", null));

        ActivityController<Login_Activity> left = Robolectric.buildActivity(Login_Activity.class).setup();
        type(left.get(), R.id.txtUserName, phone);
        type(left.get(), R.id.txtPassword, PASSWORD);
        left.get().findViewById(R.id.btnEnter).performClick();
        leaveMidRequest(left);
    }

    @Test
    public void remembersThePairForTheNextStart() throws Exception {
        // No account is registered here, because only the remember checkbox is exercised and
        // nothing is sent to the server.
        Login_Activity login = start(Login_Activity.class);
        type(login, R.id.txtUserName, "9121234567");
        type(login, R.id.txtPassword, PASSWORD);
        // The pair is saved when the checkbox is clicked, before any login attempt.
        click(login, R.id.chbMemory);
        SharedPreferences saved = RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE);
        assertEquals("9121234567", saved.getString("username", ""));

        // A second launch must restore both fields and the checked state from what the click
        // saved.
        Login_Activity next = start(Login_Activity.class);
        assertEquals("9121234567", text(next, R.id.txtUserName));
        assertEquals(PASSWORD, text(next, R.id.txtPassword));
        assertTrue(((CheckBox) next.findViewById(R.id.chbMemory)).isChecked());
    }

    @Test
    public void refusesAWrongPairAndToastsWithoutAnswer() throws Exception {
        String phone = newUser("");
        Login_Activity login = start(Login_Activity.class);
        type(login, R.id.txtUserName, phone);
        type(login, R.id.txtPassword, "wrong1");
        click(login, R.id.btnEnter);
        assertNull(next(login));
        assertEquals("نام کاربری یا رمز عبور اشتباه می باشد.", toast());

        // Port 1 on localhost refuses connections, so the second attempt fails with no answer from
        // the server. The finally block restores the class's server even if the click throws,
        // keeping later tests working.
        System.setProperty("pinpool.server", "http://localhost:1/");
        try {
            type(login, R.id.txtPassword, PASSWORD);
            click(login, R.id.btnEnter);
        } finally {
            System.setProperty("pinpool.server", server.address());
        }
        assertNull(next(login));
        assertEquals("اینترنت شما قطع است.", toast());
    }

    @Test
    public void forgotPasswordSendsANewOne() throws Exception {
        String phone = newUser("");
        Login_Activity login = start(Login_Activity.class);
        // Three cases in order: an empty name, a number never registered, and a registered one.
        click(login, R.id.txtForgetPassword);
        assertEquals("نام کاربری را وارد نمایید.", toast());

        // newUser's numbers all start with 935, so this number cannot belong to any registered
        // account.
        type(login, R.id.txtUserName, "9129999999");
        click(login, R.id.txtForgetPassword);
        assertEquals("نام کاربری شما وجود ندارد.", toast());

        type(login, R.id.txtUserName, phone);
        click(login, R.id.txtForgetPassword);
        assertEquals("پیامک کلمه عبور جدید برای شما ارسال می گردد.", toast());
        String sms = server.lastSms(phone);
        // The new password is taken as the last space-separated word of the last SMS sent to that
        // number; logging in with it proves the server changed the password.
        String password = sms.substring(sms.lastIndexOf(' ') + 1);
        assertEquals(200, new WebServiceClient().postLogin(phone, password).getResponseCode());
    }
}
