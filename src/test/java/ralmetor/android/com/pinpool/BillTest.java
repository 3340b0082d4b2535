/*
 * Checks the bill screens. BillPaymentActivity takes the bill and payment codes by hand, from a
 * scanned barcode, or from a chosen SMS, and passes them to BillPaymentCheckActivity, which shows
 * the bill and pays it. SMS rows come from CursorProvider registered under the "sms" authority.
 * Payments are confirmed by reading the user's bill records back from the server with the token
 * that logIn returns.
 */
package ralmetor.android.com.pinpool;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.dm.zbar.android.scanner.ZBarScannerActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import ralmetor.android.com.pinpool.activity.BillPaymentActivity;
import ralmetor.android.com.pinpool.activity.BillPaymentCheckActivity;
import ralmetor.android.com.pinpool.activity.MyActivity;
import ralmetor.android.com.pinpool.network.WebServiceClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BillTest extends AppTest {
    /**
     * The column order of every row that sms() builds.
     */
    private static final String[] SMS_COLUMNS = {"body", "address", "date"};

    @Test
    public void nextCarriesTheTypedCodes() {
        BillPaymentActivity bill = start(BillPaymentActivity.class);
        // Nothing typed, then only the bill code, must both be refused before a filled form starts
        // the check screen.
        click(bill, R.id.btnNext);
        assertEquals("شناسه پرداخت یا شناسه قبض وارد نشده است.", toast());
        assertNull(shadowOf(bill).getNextStartedActivity());

        type(bill, R.id.txtBillCode, "1234567");
        click(bill, R.id.btnNext);
        assertEquals("شناسه پرداخت یا شناسه قبض وارد نشده است.", toast());
        assertNull(shadowOf(bill).getNextStartedActivity());

        type(bill, R.id.txtPaymentCode, "1500160");
        click(bill, R.id.btnNext);
        Intent check = shadowOf(bill).getNextStartedActivity();
        assertEquals(BillPaymentCheckActivity.class.getName(), check.getComponent().getClassName());
        assertEquals("1234567", check.getStringExtra("bill"));
        assertEquals("1500160", check.getStringExtra("payment"));
    }

    @Test
    public void splitsAScannedBarcode() {
        BillPaymentActivity bill = start(BillPaymentActivity.class);
        // The barcode button shows a hint toast and starts the scanner for a result; the captured
        // intent is reused for every result sent back below.
        click(bill, R.id.ibtnBarcode);
        assertEquals("دوربین را بر روی بار کد قبض نگه دارید.", toast());
        ShadowActivity.IntentForResult scan = shadowOf(bill).getNextStartedActivityForResult();
        assertEquals(ZBarScannerActivity.class.getName(), scan.intent.getComponent().getClassName());

        // The scanner's form is reached by position: the first child of the content view, whose
        // children 0 and 1 are a text field and a button.
        ZBarScannerActivity scanner = Robolectric.buildActivity(ZBarScannerActivity.class, scan.intent).setup().get();
        LinearLayout form = (LinearLayout) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("1234567890163" + "0000001500160");
        ((Button) form.getChildAt(1)).performClick();
        idle();
        // Hands the scanner's result intent back to the bill screen as its activity result.
        shadowOf(bill).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        idle();
        assertEquals("1234567890163", text(bill, R.id.txtBillCode));
        assertEquals("1500160", text(bill, R.id.txtPaymentCode));

        // A 15-digit result must be refused with a toast and must leave the earlier codes in
        // place; a cancelled result only toasts.
        shadowOf(bill).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "123456789012345"));
        idle();
        assertEquals("قبض نا معتبر می باشد", toast());
        assertEquals("1234567890163", text(bill, R.id.txtBillCode));
        shadowOf(bill).receiveResult(scan.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals("کنسل شد.", toast());
    }

    @Test
    public void listsOnlyMobileBillMessages() {
        BillPaymentActivity bill = start(BillPaymentActivity.class);
        // Three messages the list must leave out: one from another sender, and two from the same
        // sender as the kept messages that lack the wording or the labelled codes those messages
        // carry.
        Object[] notMobile = sms("مشترک گرامی، قبض برق شما شناسه قبض 9876543210123 شناسه پرداخت 2000160", "Bargh");
        Object[] notSubscriber = sms("قبض همراه اول شما شناسه قبض 3333333333353 شناسه پرداخت 5000160", "MCI");
        Object[] notBill = sms("مشترک گرامی همراه اول، بسته اینترنت 1111111111111 فعال شد", "MCI");
        // serve replaces the rows of any earlier call, so the second click below sees the second
        // set.
        CursorProvider.serve("sms", SMS_COLUMNS, notMobile, notSubscriber, notBill);
        click(bill, R.id.ibtnSms);
        assertEquals("پیامک قبض در پیامک های شما وجود ندارد.", toast());

        // Two matching messages mixed with the three refused ones; they keep their order, so item
        // 1 is the one carrying 2222222222253.
        CursorProvider.serve("sms", SMS_COLUMNS, notMobile,
                sms("مشترک گرامی همراه اول، قبض شما شناسه قبض 1111111111153 شناسه پرداخت 3000160", "MCI"),
                notSubscriber, notBill,
                sms("مشترک گرامی همراه اول، قبض شما شناسه قبض 2222222222253 شناسه پرداخت 4500160", "MCI"));
        click(bill, R.id.ibtnSms);
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter messages = list.getListView().getAdapter();
        // A count of two proves all three refused messages were filtered out.
        assertEquals(2, messages.getCount());
        assertTrue(messages.getItem(1).toString().startsWith("فرستنده: MCI"));
        assertTrue(messages.getItem(1).toString().contains("2222222222253"));
        // Picking an item must fill both fields with that message's codes.
        shadowOf(list).clickOnItem(1);
        idle();
        assertEquals("2222222222253", text(bill, R.id.txtBillCode));
        assertEquals("4500160", text(bill, R.id.txtPaymentCode));
    }

    @Test
    public void paysABillOnce() throws Exception {
        String token = logIn(newUser(""));
        // For these codes the test expects the municipal label, its logo and an amount of 15000;
        // the label text holds two spaces and is compared exactly.
        BillPaymentCheckActivity check = checkScreen("1234567", "1500160");
        assertEquals("پرداخت  قبض شهرداری", text(check, R.id.txtInfo));
        // Compares the drawable resource the logo's background was created from.
        assertEquals(R.drawable.icon_shahrdari,
                shadowOf(check.findViewById(R.id.ibtnLogo).getBackground()).getCreatedFromResId());
        assertEquals("15000ریال", text(check, R.id.txtAmount));
        click(check, R.id.btnIntenetPayment);
        assertEquals("قبض مورد نظر پرداخت گردید.", toast());
        assertEquals(MyActivity.class.getName(), next(check));
        JSONObject paid = new WebServiceClient().getBillPaymentInfoGetAll(token).getJsonArray().getJSONObject(0);
        assertEquals("1234567", paid.getString("RefBillId"));
        assertEquals(15000, paid.getInt("Amount"));

        // Paying the same codes again must be refused, start nothing and leave one record on the
        // server.
        BillPaymentCheckActivity again = checkScreen("1234567", "1500160");
        click(again, R.id.btnIntenetPayment);
        assertEquals("این قبض قبلا پرداخت شده است.", toast());
        assertNull(next(again));
        assertEquals(1, new WebServiceClient().getBillPaymentInfoGetAll(token).getJsonArray().length());

        // Reuses the intent of the refused screen so the same bill is sent, and builds the screen
        // without idling so the request is still queued for leaveMidRequest.
        ActivityController<BillPaymentCheckActivity> left = Robolectric.buildActivity(BillPaymentCheckActivity.class, again.getIntent()).setup();
        left.get().findViewById(R.id.btnIntenetPayment).performClick();
        leaveMidRequest(left);
    }

    @Test
    public void refusesABillOfUnknownType() throws Exception {
        // A session exists, so this refusal comes from the bill's type rather than from a missing
        // login.
        newSession();
        BillPaymentCheckActivity check = checkScreen("1234507", "1500160");
        assertEquals("پرداخت  قبض نا مشخص", text(check, R.id.txtInfo));
        click(check, R.id.btnIntenetPayment);
        assertEquals("نوع قبض نامشخص است.", toast());
        assertNull(next(check));
    }

    private static Object[] sms(String body, String address) {
        // Every row gets the same date value; the tests vary only the body and the sender.
        return new Object[] {body, address, 1700000000000L};
    }

    private static BillPaymentCheckActivity checkScreen(String bill, String payment) {
        // Uses the same "bill" and "payment" extras that BillPaymentActivity puts on its intent.
        return start(BillPaymentCheckActivity.class, new Intent().putExtra("bill", bill).putExtra("payment", payment));
    }
}
