/*
 * Drives MyActivity and the screens reached from it under Robolectric, checking what the user sees
 * and which intents get started. Tests that need server state create it through the inherited
 * session helpers and direct WebServiceClient calls, then start a screen and read its menu, its
 * latest dialog or its next started activity. Shares always go through a chooser, so the chosen
 * helper unwraps the inner intent. Every check of a started intent pops one entry from the
 * shadow's queue, so clicks and reads must come in matching order.
 */
package ralmetor.android.com.pinpool;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import ralmetor.android.com.pinpool.activity.*;
import ralmetor.android.com.pinpool.network.WebServiceClient;
import ralmetor.android.com.pinpool.settings.MyProperties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MyActivity: score and credit, the drawer, the SIM balance, the invite, and Share and back everywhere. */
public class HomeTest extends AppTest {

    /**
     * Pops the next started intent, requires it to be an ACTION_CHOOSER and returns the intent
     * wrapped in its EXTRA_INTENT; if nothing was started, chooser is null and the call fails at
     * getAction.
     */
    private static Intent chosen(Activity screen) {
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void showsScoreAndCreditAndWarnsOfAnUnconfirmedNumber() throws Exception {
        newSession();
        // A 50000 top-up with operator 1 gives the account something to show: the score title
        // further down must read 50 coins and zero credit.
        JSONObject topup = new JSONObject().put("MobileOperatorType", 1).put("Amount", 50000)
                .put("ProviderChargeType", 1).put("PhoneNumber", "9351234567");
        assertEquals(200, new WebServiceClient().postTopup(topup, MyProperties.getInstance().getToken()).getResponseCode());
        // The show flag is set before each of the two starts so both runs take the warning path;
        // the first run is destroyed half a second in, and after idling no dialog may appear, so a
        // check that completes after destroy must not pop its warning.
        MyProperties.getInstance().setIsShow(true);
        ActivityController<MyActivity> left = Robolectric.buildActivity(MyActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        left.destroy();
        idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        MyProperties.getInstance().setIsShow(true);
        MyActivity home = start(MyActivity.class);
        idleFor(Duration.ofSeconds(2));

        // Score and credit live only in the options menu's txtScore title, reached through
        // MyActivity's field named menu by reflection; renaming that field breaks this test.
        Field options = MyActivity.class.getDeclaredField("menu");
        options.setAccessible(true);
        Menu menu = (Menu) options.get(home);
        assertEquals("50 سکه-0 ریال اعتبار", menu.findItem(R.id.txtScore).getTitle().toString());
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        // An unconfirmed number brings up a warning whose positive button must lead to
        // ProfileActivity.
        assertTrue(shadowOf(warning).getMessage().toString().startsWith("شماره موبایل شما تایید نشده است"));
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(ProfileActivity.class.getName(), next(home));
    }

    @Test
    public void aConfirmedNumberGetsNoWarning() throws Exception {
        String phone = newSession();
        String token = MyProperties.getInstance().getToken();
        WebServiceClient client = new WebServiceClient();
        // Asking to confirm makes the server text a code to the number; the code is taken as the
        // SMS's last word, everything after its final space.
        client.getConfirmMobile(token);
        String sms = server.lastSms(phone);
        client.postVerifyMobile(new JSONObject().put("Code", sms.substring(sms.lastIndexOf(' ') + 1))
                .put("PhoneNumber", phone), token);
        MyProperties.getInstance().setIsShow(true);
        start(MyActivity.class);
        idleFor(Duration.ofSeconds(2));
        // With the number verified, the same two-second wait must end with no alert dialog at all.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void drawerItemsOpenTheirScreens() throws Exception {
        newSession();
        MyActivity home = start(MyActivity.class);
        ListView nav = (ListView) home.findViewById(R.id.navList);
        // Each entry is the screen the drawer row at that index must open; the null at index 3
        // marks the share row, which starts a chooser carrying the app's share message instead.
        String[] screens = {ProfileActivity.class.getName(), HomeActivity.class.getName(),
                ReportMenuActivity.class.getName(), null, SupportActivity.class.getName(),
                Guide_Activity.class.getName(), About_Activity.class.getName(), Login_Activity.class.getName()};
        for (int i = 0; i < screens.length; i++) {
            View row = nav.getAdapter().getView(i, null, nav);
            // Row view, position and id all use i, so the listener sees the same values as for a
            // tapped row at that index.
            nav.performItemClick(row, i, i);
            idle();
            if (screens[i] == null) {
                assertEquals(home.getString(R.string.share_message), chosen(home).getStringExtra(Intent.EXTRA_TEXT));
            } else {
                assertEquals(screens[i], next(home));
            }
        }
        assertEquals(home.getString(R.string.about), ((TextView) nav.getAdapter().getView(6, null, nav)
                .findViewById(R.id.navTitle)).getText().toString());
        // The last row, index 7, opens Login_Activity and must finish home and write false under
        // state in the profile preferences; the default of true passed to getBoolean means the key
        // must actually be written.
        assertTrue(home.isFinishing());
        assertTrue(!home.getSharedPreferences("profile", Context.MODE_PRIVATE).getBoolean("state", true));
    }

    @Test
    public void simBalanceDialsTheOperatorsCode() throws Exception {
        // No session is made here; only the stored user name matters, since its prefix picks the
        // code dialled.
        MyActivity home = start(MyActivity.class);
        // Each pair is a number and the tel URI it must call; %23 is the URL-encoded '#', so the
        // three prefixes 935, 912 and 901 map to three different USSD strings.
        String[][] cases = {{"9351234567", "tel:*141*1%23"}, {"9121234567", "tel:*140*11%23"},
                {"9011234567", "tel:*140%23"}};
        for (String[] c : cases) {
            MyProperties.getInstance().setUserName(c[0]);
            click(home, R.id.btnSimBalalnce);
            Intent call = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_CALL, call.getAction());
            assertEquals(c[1], call.getData().toString());
        }
    }

    @Test
    public void inviteSharesTheReferralCodeKeptAtLogin() throws Exception {
        // The user logs in through the login screen rather than a session helper, since that is
        // where the referral code is kept.
        String phone = newUser("");
        Login_Activity login = start(Login_Activity.class);
        type(login, R.id.txtUserName, phone);
        type(login, R.id.txtPassword, PASSWORD);
        click(login, R.id.btnEnter);

        MyActivity home = start(MyActivity.class);
        click(home, R.id.btnBalance);
        // The invite text must carry the user's own number set off by spaces, which serves as the
        // referral code.
        assertTrue(chosen(home).getStringExtra(Intent.EXTRA_TEXT).contains(" " + phone + " "));
    }

    @Test
    public void everyScreenSharesTheAppAndGoesBack() throws Exception {
        newSession();
        Intent bill = new Intent().putExtra("bill", "1234567").putExtra("payment", "1500160");
        Intent pins = new Intent().putExtra("operator", "ایرانسل").putExtra("amount", "20000 ریال")
                .putExtra("count", "3عدد");
        // Each row is a screen, the intent to start it with or null, and the screen its Up button
        // must return to; MyActivity is the root, so it has no Up target and is checked for Share
        // only.
        Object[][] screens = {
                {TopUp_Activity.class, null, MyActivity.class}, {BillPaymentActivity.class, null, MyActivity.class},
                {BillPaymentCheckActivity.class, bill, MyActivity.class}, {CreditActivity.class, null, MyActivity.class},
                {Guide_Activity.class, null, MyActivity.class}, {PinVoucher_Activity.class, null, MyActivity.class},
                {PinVoucher_Check_Activity.class, pins, MyActivity.class}, {ProfileActivity.class, null, MyActivity.class},
                {ProfileChangeActivity.class, null, MyActivity.class}, {SupportActivity.class, null, MyActivity.class},
                {ReportMenuActivity.class, null, MyActivity.class}, {HomeActivity.class, null, MyActivity.class},
                {About_Activity.class, null, MyActivity.class}, {PaymentsActivity2.class, null, MyActivity.class},
                {PaymentsActivity.class, null, HomeActivity.class}, {PaymentListActivity.class, null, HomeActivity.class},
                {PaymentsActivity3.class, null, HomeActivity.class},
                {TopScoreActivity.class, new Intent().putExtra("type", 1), ReportMenuActivity.class},
                {MyActivity.class, null, null}};
        for (Object[] s : screens) {
            @SuppressWarnings("unchecked") Class<? extends Activity> type = (Class<? extends Activity>) s[0];
            Activity screen = start(type, (Intent) s[1]);
            shadowOf(screen).clickMenuItem(R.id.Share);
            Intent share = chosen(screen);
            assertEquals(type.getName(), "*/*", share.getType());
            assertEquals(Uri.fromFile(new File(screen.getApplicationInfo().sourceDir)),
                    share.getParcelableExtra(Intent.EXTRA_STREAM));
            if (s[2] != null) {
                // Up is the android.R.id.home menu item; it must start the parent with
                // FLAG_ACTIVITY_CLEAR_TOP so the screens above that parent are dropped.
                shadowOf(screen).clickMenuItem(android.R.id.home);
                Intent back = shadowOf(screen).getNextStartedActivity();
                assertNotNull(type.getName(), back);
                assertEquals(((Class<?>) s[2]).getName(), back.getComponent().getClassName());
                assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
            }
        }
    }
}
