/*
 * Walks the pin voucher purchase. Choices are made from alert dialogs on PinVoucher_Activity, Next
 * carries them to PinVoucher_Check_Activity, and paying posts the order to the server, which the
 * test then queries to see what was stored and shown. pick and checkScreen are shared by the
 * tests, and checkScreen pops the next started activity, so it must run right after the choices.
 */
package ralmetor.android.com.pinpool;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ralmetor.android.com.pinpool.activity.Login_Activity;
import ralmetor.android.com.pinpool.activity.PinVoucher_Activity;
import ralmetor.android.com.pinpool.activity.PinVoucher_Check_Activity;
import ralmetor.android.com.pinpool.network.WebServiceClient;
import ralmetor.android.com.pinpool.settings.MyProperties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PinTest extends AppTest {

    @Test
    public void buysThreePins() throws Exception {
        // logIn returns the token later used to list the pins stored on the server.
        String token = logIn(newUser(""));
        PinVoucher_Activity pick = start(PinVoucher_Activity.class);
        pick(pick, R.id.btnOpreator, 1);
        pick(pick, R.id.btnAmount, 1);
        // Item 1 of each list picks the operator and a 20000 price, and item 2 of the count list
        // means three pins, so the check screen shows 20000 × 3 = 60000.
        pick(pick, R.id.btnCount, 2);
        PinVoucher_Check_Activity check = checkScreen(pick);
        assertEquals("ایرانسل", text(check, R.id.txtOperator1));
        assertEquals("60000 ریال", text(check, R.id.txtAmountCount));

        click(check, R.id.btnIntenetPayment);
        assertEquals("شارژ خریداری شد", toast());
        // Three pins must now exist, and the success dialog must show the last one, index 2, with
        // its serial and code.
        JSONArray pins = new WebServiceClient().getPinInfoGetAll(token).getJsonArray();
        assertEquals(3, pins.length());
        JSONObject last = pins.getJSONObject(2);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("ایرانسل مبلغ: 20000 ریال", text(alert, R.id.txtTitle));
        assertEquals("سریال شارژ: " + last.getString("Serial") + "\n رمز شارژ: " + last.getString("Code"),
                text(alert, R.id.txtDescription));

        // A second check screen is built from the same intent and left through leaveMidRequest
        // while its payment request is in flight.
        ActivityController<PinVoucher_Check_Activity> left = Robolectric.buildActivity(PinVoucher_Check_Activity.class, check.getIntent()).setup();
        left.get().findViewById(R.id.btnIntenetPayment).performClick();
        leaveMidRequest(left);
    }

    @Test
    public void showsEachRefusalInItsOwnDialog() throws Exception {
        String token = logIn(newUser(""));
        // Nothing is picked, so the screen's defaults reach the payment and both refusals come
        // back.
        PinVoucher_Check_Activity check = checkScreen(start(PinVoucher_Activity.class));
        click(check, R.id.btnIntenetPayment);
        List<String> shown = new ArrayList<String>();
        // Only dialogs with a description view are collected, so any other dialog, such as a
        // progress one, is skipped; each refusal must arrive in its own dialog, operator first.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.txtDescription) != null) {
                shown.add(text(dialog, R.id.txtDescription));
            }
        }
        assertEquals(Arrays.asList("اپراتور نامعتبر است.", "تعداد کارت شارژ باید بین 1 و 5 باشد."), shown);
        // A refused order must store no pins.
        assertEquals(0, new WebServiceClient().getPinInfoGetAll(token).getJsonArray().length());
    }

    @Test
    public void anUnknownSessionGoesToLogin() throws Exception {
        newSession();
        // A token the server doesn't know makes the payment fail as an ended session: a toast,
        // Login_Activity next, and the check screen finishing.
        MyProperties.getInstance().setToken("unknown");
        PinVoucher_Activity pick = start(PinVoucher_Activity.class);
        pick(pick, R.id.btnOpreator, 0);
        pick(pick, R.id.btnAmount, 0);
        pick(pick, R.id.btnCount, 0);
        PinVoucher_Check_Activity check = checkScreen(pick);
        click(check, R.id.btnIntenetPayment);
        assertEquals("زمان کاربری شما پایان یافته لطفا دوباره وارد شود", toast());
        assertEquals(Login_Activity.class.getName(), next(check));
        assertTrue(check.isFinishing());
    }

    /**
     * Opens the list dialog behind the button, clicks the item at that index, then idles so the
     * choice handler runs before the next click.
     */
    private static void pick(Activity screen, int button, int item) {
        click(screen, button);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        idle();
    }

    /**
     * The check screen is started with the very intent Next produced, so it receives the chosen
     * extras.
     */
    private static PinVoucher_Check_Activity checkScreen(Activity pick) {
        click(pick, R.id.btnNext);
        Intent next = shadowOf(pick).getNextStartedActivity();
        assertEquals(PinVoucher_Check_Activity.class.getName(), next.getComponent().getClassName());
        return start(PinVoucher_Check_Activity.class, next);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
