/*
 * Drives TopUp_Activity under Robolectric through typed and contact-picked numbers, the amount
 * list and the confirm dialog. It checks the toasts, the next screen and the top-ups that
 * WebServiceClient reads back with the logged-in user's token. The helpers type into txtMobile one
 * character at a time, pick an amount item, press next and accept the alert, and return a contact
 * row as the picker's result; the last three end with idle so queued work runs before the
 * assertions.
 */
package ralmetor.android.com.pinpool;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import ralmetor.android.com.pinpool.activity.MyActivity;
import ralmetor.android.com.pinpool.activity.TopUp_Activity;
import ralmetor.android.com.pinpool.network.WebServiceClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class TopUpTest extends AppTest {

    @Test
    public void chargesATypedNumber() throws Exception {
        String token = logIn(newUser(""));
        TopUp_Activity topUp = start(TopUp_Activity.class);
        topUp.findViewById(R.id.btnAmount).performClick();
        // With no number typed, the click starts an animation on the mobile field; the toast is
        // checked after idle.
        assertNotNull(topUp.findViewById(R.id.txtMobile).getAnimation());
        idle();
        assertEquals("شماره موبایل وارد نشده است", toast());

        // The radio group stays hidden after three digits and shows once the whole number is
        // typed.
        typeKeys(topUp, "093");
        assertEquals(View.INVISIBLE, topUp.findViewById(R.id.rdbGroup).getVisibility());
        typeKeys(topUp, "51234567");
        assertEquals(View.VISIBLE, topUp.findViewById(R.id.rdbGroup).getVisibility());
        // Item 2 of the five-item amount list gives 50000 rials.
        pickAmount(topUp, 2);
        assertEquals("50000 ریال", text(topUp, R.id.btnAmount));
        click(topUp, R.id.rdb2);
        confirm(topUp);

        assertEquals("شارژ انجام شد و پیامک آن به زودی برای 09351234567 ارسال می گردد.", toast());
        assertEquals(MyActivity.class.getName(), next(topUp));
        // The number is read back without its leading 0, so 09351234567 becomes 9351234567.
        JSONArray topups = new WebServiceClient().getTopupInfoGetAll(token).getJsonArray();
        assertEquals(1, topups.length());
        assertEquals("9351234567", topups.getJSONObject(0).getString("PhoneNumber"));
        assertEquals(50000, topups.getJSONObject(0).getInt("Amount"));
    }

    @Test
    public void showsTheServersRefusal() throws Exception {
        String token = logIn(newUser(""));
        TopUp_Activity topUp = start(TopUp_Activity.class);
        // With only 09 typed and no amount picked, confirming gives the no-internet toast and not
        // a validation message.
        typeKeys(topUp, "09");
        click(topUp, R.id.btnAmount);
        assertEquals(5, ShadowAlertDialog.getLatestAlertDialog().getListView().getCount());
        confirm(topUp);
        assertEquals("اینترنت شما قطع است.", toast());

        // 0912123 breaks the server's ten-digit rule, so its refusal is shown, no next screen
        // starts and no top-up is stored.
        type(topUp, R.id.txtMobile, "");
        typeKeys(topUp, "0912123");
        pickAmount(topUp, 0);
        confirm(topUp);
        assertEquals("شماره موبایل باید 10 رقم باشد و با 9 شروع شود.", toast());
        assertNull(next(topUp));
        assertEquals(0, new WebServiceClient().getTopupInfoGetAll(token).getJsonArray().length());

        // Built with its own controller, unlike start, so leaveMidRequest can be given the
        // controller once the request has been confirmed.
        ActivityController<TopUp_Activity> left = Robolectric.buildActivity(TopUp_Activity.class).setup();
        typeKeys(left.get(), "0912123");
        pickAmount(left.get(), 0);
        click(left.get(), R.id.btnNext);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        leaveMidRequest(left);
    }

    @Test
    public void takesOnlyMobileFormsFromContacts() {
        TopUp_Activity topUp = start(TopUp_Activity.class);
        click(topUp, R.id.btnContacts);
        // The pick intent is kept and reused to deliver each contact row below.
        Intent pick = shadowOf(topUp).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // The +98 and spaced forms become 0-prefixed numbers; the 0912 number leaves the group
        // hidden, and the 0098 form is refused with a toast and the field cleared.
        pickContact(topUp, pick, "+989351234567");
        assertEquals("09351234567", text(topUp, R.id.txtMobile));
        assertEquals(View.VISIBLE, topUp.findViewById(R.id.rdbGroup).getVisibility());
        pickContact(topUp, pick, "09121234567");
        assertEquals("09121234567", text(topUp, R.id.txtMobile));
        assertEquals(View.INVISIBLE, topUp.findViewById(R.id.rdbGroup).getVisibility());
        pickContact(topUp, pick, "+98 935 123 4567");
        assertEquals("09351234567", text(topUp, R.id.txtMobile));
        pickContact(topUp, pick, "00989351234567");
        assertEquals("برای این شماره تلفن شارژی وجود ندارد.", toast());
        assertEquals("", text(topUp, R.id.txtMobile));
    }

    /**
     * Appending one character at a time makes text listeners see each partial value, as real
     * typing would.
     */
    private static void typeKeys(Activity screen, String keys) {
        EditText field = screen.findViewById(R.id.txtMobile);
        for (char key : keys.toCharArray()) {
            field.append(String.valueOf(key));
        }
    }

    private static void pickAmount(Activity screen, int item) {
        click(screen, R.id.btnAmount);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        idle();
    }

    private static void confirm(Activity screen) {
        click(screen, R.id.btnNext);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Serves one contacts row whose data1 column holds the number, then returns the pick result
     * with a data URI for the screen to read.
     */
    private static void pickContact(Activity screen, Intent pick, String number) {
        CursorProvider.serve("com.android.contacts", new String[] {"data1"}, new Object[] {number});
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.contacts/data/1")));
        idle();
    }
}
