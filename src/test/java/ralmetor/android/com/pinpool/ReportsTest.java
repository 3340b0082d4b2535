/*
 * Checks the report screens: the payment ledger, the bill, top-up and pin lists and the top
 * scores. Tests create records on the server through the topup, bill and pins helpers and read
 * them back with the client, so tracking numbers, codes and times can go into the expected text;
 * each screen's rows are then bound by hand through MyRecyclerViewAdapter. texts, label and
 * details read a bound row's five fields, its coloured label and its click dialog. fromFixture
 * swaps in a local server that serves crafted rows, and shown renders a server time the way the
 * screens do.
 */
package ralmetor.android.com.pinpool;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.icu.util.Calendar;
import android.icu.util.GregorianCalendar;
import android.icu.util.ULocale;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import ralmetor.android.com.pinpool.activity.HomeActivity;
import ralmetor.android.com.pinpool.activity.MyActivity;
import ralmetor.android.com.pinpool.activity.PaymentListActivity;
import ralmetor.android.com.pinpool.activity.PaymentsActivity;
import ralmetor.android.com.pinpool.activity.PaymentsActivity2;
import ralmetor.android.com.pinpool.activity.PaymentsActivity3;
import ralmetor.android.com.pinpool.activity.ProfileActivity;
import ralmetor.android.com.pinpool.activity.ReportMenuActivity;
import ralmetor.android.com.pinpool.activity.TopScoreActivity;
import ralmetor.android.com.pinpool.adapter.MyRecyclerViewAdapter;
import ralmetor.android.com.pinpool.adapter.PaymentItem;
import ralmetor.android.com.pinpool.network.WebServiceClient;
import ralmetor.android.com.pinpool.settings.MyProperties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReportsTest extends AppTest {
    /**
     * Text each report shows in txtstate when there are no records.
     */
    private static final String EMPTY = "برای حساب شما پرداختی ثبت نشده است.";
    /**
     * Index 0 is blank, so ICU's DAY_OF_WEEK, 1 for Sunday through 7 for Saturday, indexes the
     * names with no offset.
     */
    private static final String[] DAYS = ",یکشنبه,دوشنبه,سه شنبه,چهارشنبه,پنجشنبه,جمعه,شنبه".split(",");
    private static final WebServiceClient client = new WebServiceClient();

    @Test
    public void paymentsButtonListsTheLedgerNewestFirst() throws Exception {
        String phone = newSession();
        String token = MyProperties.getInstance().getToken();
        // Three payments: a 20000 top-up, a bill, and two pins of 10000 bought together.
        topup(token, phone, 2, 20000);
        bill(token, "111111121", "1500012");
        pins(token, 2, 10000, 2);
        // The ledger read back has the top-up at index 0 and the pins at index 2; the screen lists
        // the same entries in reverse.
        JSONArray ledger = client.getPaymentAll(token).getJsonArray();
        MyActivity home = start(MyActivity.class);
        click(home, R.id.btnPayments);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(PaymentsActivity2.class.getName(), intent.getComponent().getClassName());
        PaymentsActivity2 list = start(PaymentsActivity2.class, intent);
        // One ledger line per payment, so the two pins make one row of 2 × 10000 = 20000 rials and
        // 20 coins.
        assertEquals(3, count(list));
        // The state text is empty once rows exist.
        assertEquals("", text(list, R.id.txtstate));
        assertEquals("خرید کارت شارژ|20000 ریال|20 سکه|" + shown(ledger, 2, "TimeCreated")
                + "|خرید کارت شارژ ایرانسل|", texts(row(list, 0)));
        assertEquals("پرداخت قبض|15000 ریال|30 سکه|" + shown(ledger, 1, "TimeCreated") + "|پرداخت قبض برق|",
                texts(row(list, 1)));
        assertEquals("خرید شارژ مستقیم|20000 ریال|20 سکه|" + shown(ledger, 0, "TimeCreated")
                + "|شارژ مستقیم " + phone + "|", texts(row(list, 2)));
        // Clicking a row opens a dialog titled with its label, listing time, amount, coins and
        // description separated by blank lines.
        assertEquals("پرداخت قبض|" + shown(ledger, 1, "TimeCreated") + "\n\n15000 ریال\n\n30 سکه\n\nپرداخت قبض برق",
                details(row(list, 1)));
    }

    @Test
    public void homeOpensTheBillTopUpAndPinReports() throws Exception {
        String phone = newSession();
        String token = MyProperties.getInstance().getToken();
        bill(token, "123456721", "1500012");
        bill(token, "987654311", "2300045");
        topup(token, phone, 2, 10000);
        topup(token, "9121234567", 1, 20000);
        pins(token, 3, 20000, 2);
        HomeActivity home = start(HomeActivity.class);

        // The bill report keeps the server's order, so row 0 is record 0.
        JSONArray bills = client.getBillPaymentInfoGetAll(token).getJsonArray();
        Activity report = open(home, R.id.btnBillReport, PaymentsActivity.class);
        assertEquals(2, count(report));
        assertEquals("قبض برق|15000 ریال|" + field(bills, 0, "TrackingNumber") + "|"
                + shown(bills, 0, "TimeCreated") + "|123456721-1500012|", texts(row(report, 0)));
        assertEquals("قبض آب|" + shown(bills, 1, "TimeCreated") + "\n\nمبلغ: 23000 ریال\n\nشماره پیگیری: "
                + field(bills, 1, "TrackingNumber") + "\n\nش ق و ش پ: 987654311-2300045", details(row(report, 1)));

        JSONArray topups = client.getTopupInfoGetAll(token).getJsonArray();
        report = open(home, R.id.btnTopupReport, PaymentListActivity.class);
        assertEquals(2, count(report));
        // Top-up rows show the charged number with a leading 0 and leave the fifth field empty.
        assertEquals("شارژ10000 ریالی ایرانسل|0" + phone + "|" + field(topups, 0, "TrackingNumber") + "|"
                + shown(topups, 0, "TimeCreated") + "||", texts(row(report, 0)));
        // A top-up for another number shows that number in the details.
        assertEquals("شارژ20000 ریالی همراه اول|" + shown(topups, 1, "TimeCreated")
                + "\n\nشماره شارژ شده: 09121234567\n\nشماره پیگیری: " + field(topups, 1, "TrackingNumber"),
                details(row(report, 1)));

        JSONArray pins = client.getPinInfoGetAll(token).getJsonArray();
        // Pin rows take PaymentTimeCreated as their time and put the serial in the fifth field;
        // each pin is its own row here, unlike the ledger.
        report = open(home, R.id.btnPinReport, PaymentsActivity3.class);
        assertEquals(2, count(report));
        assertEquals("20000 ریالی رایتل|" + field(pins, 0, "Code") + "|" + field(pins, 0, "TrackingNumber") + "|"
                + shown(pins, 0, "PaymentTimeCreated") + "|" + field(pins, 0, "Serial") + "|", texts(row(report, 0)));
        assertEquals("20000 ریالی رایتل|" + shown(pins, 1, "PaymentTimeCreated") + "\n\nکد شارژ: " + field(pins, 1, "Code")
                + "\n\nشماره پیگیری: " + field(pins, 1, "TrackingNumber") + "\n\nسریال: " + field(pins, 1, "Serial"),
                details(row(report, 1)));
    }

    @Test
    public void reportsWithoutRecordsShowTheEmptyState() throws Exception {
        newSession();
        // Each report with no records must show EMPTY and no rows; the screen name is the
        // assertion message.
        for (Class<? extends Activity> screen : List.of(PaymentsActivity2.class, PaymentsActivity.class,
                PaymentListActivity.class, PaymentsActivity3.class)) {
            Activity report = start(screen);
            assertEquals(screen.getName(), EMPTY, text(report, R.id.txtstate));
            assertEquals(0, count(report));
        }
    }

    @Test
    public void screensLeftWhileLoadingDropTheirDialog() throws Exception {
        newSession();
        for (Class<? extends Activity> screen : List.of(PaymentsActivity2.class, PaymentsActivity.class,
                PaymentListActivity.class, PaymentsActivity3.class, TopScoreActivity.class, ProfileActivity.class)) {
            // Each screen is started with a type extra of 1, as TopScoreActivity is elsewhere, and
            // left through leaveMidRequest while loading.
            leaveMidRequest(Robolectric.buildActivity(screen, new Intent().putExtra("type", 1)).setup());
        }
    }

    @Test
    public void reportMenuOpensTopScoresHighestFirst() throws Exception {
        // Passing the first user's number makes the second user a referred one; its 50000 top-up
        // must give it 50 points and the referrer 2.
        String referrer = newUser("");
        String referred = newUser(referrer);
        topup(logIn(referred), referred, 2, 50000);
        ReportMenuActivity menu = start(ReportMenuActivity.class);
        int[] buttons = {R.id.btnDay, R.id.btnYesterDay, R.id.btnMonth, R.id.btnYear, R.id.btnMoaref};
        List<Intent> opened = new ArrayList<>();
        for (int i = 0; i < buttons.length; i++) {
            click(menu, buttons[i]);
            opened.add(shadowOf(menu).getNextStartedActivity());
            assertEquals(TopScoreActivity.class.getName(), opened.get(i).getComponent().getClassName());
            // The five buttons open TopScoreActivity with type 1 to 5 in order, so opened.get(0)
            // is today's list and opened.get(4) the referrers' list.
            assertEquals(i + 1, opened.get(i).getIntExtra("type", 0));
        }
        List<String> today = scores(start(TopScoreActivity.class, opened.get(0)));
        // Numbers show with a leading 0; the referred user at 50 must come before the referrer at
        // 2, and no row may score above the one before it.
        int first = today.indexOf("امتیاز 50|0" + referred);
        assertTrue(today.toString(), first >= 0 && today.indexOf("امتیاز 2|0" + referrer) > first);
        for (int i = 1; i < today.size(); i++) {
            assertTrue(today.toString(), score(today.get(i - 1)) >= score(today.get(i)));
        }
        List<String> referrers = scores(start(TopScoreActivity.class, opened.get(4)));
        assertTrue(referrers.contains("امتیاز 2|0" + referrer));
        // The referrers' list counts referral points only, so it holds the referrer and not the
        // referred user.
        assertFalse(referrers.contains("امتیاز 50|0" + referred));
    }

    @Test
    public void adapterOrdersAndColoursRows() {
        ArrayList<PaymentItem> items = new ArrayList<>();
        // Six items with states 0 to 5, labelled s0 to s5.
        for (int state = 0; state <= 5; state++) {
            items.add(new PaymentItem("s" + state, "", "", "", state, ""));
        }
        MyProperties.getInstance().setIsDesc(true);
        // Each adapter gets its own copy of the list, so reordering in one can't show up in the
        // other.
        MyRecyclerViewAdapter kept = new MyRecyclerViewAdapter(new ArrayList<>(items));
        // The flag changes after the first adapter is built, yet that adapter must keep ascending
        // order, so isDesc takes effect when an adapter is constructed.
        MyProperties.getInstance().setIsDesc(false);
        MyRecyclerViewAdapter reversed = new MyRecyclerViewAdapter(new ArrayList<>(items));
        // Colour per state, index by state; state 5 shares state 0's colour.
        String[] colours = {"22c35b", "2196f3", "ffc107", "aa00ff", "f50057", "22c35b"};
        // The parent serves only for inflating rows and is never shown.
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        for (int i = 0; i <= 5; i++) {
            assertEquals("s" + i + "#" + colours[i], label(bind(kept, parent, i)));
            // The reversed adapter's row i shows state 5 − i, e.g. row 0 is s5 in 22c35b.
            assertEquals("s" + (5 - i) + "#" + colours[5 - i], label(bind(reversed, parent, i)));
        }
    }

    @Test
    public void billReportReadsDatesAndDropsRowsFromAMalformedOne() throws Exception {
        newSession();
        JSONArray rows = new JSONArray();
        // The middle time is cut short; only the first row survives, so reading stops at the
        // malformed time and drops it and the valid row after it.
        for (String time : new String[]{"2015-09-15T09:03:00", "2015-09", "2015-09-16T10:00:00"}) {
            rows.put(new JSONObject().put("RefBillId", "1").put("RefPayId", "2").put("BillType", 3)
                    .put("TrackingNumber", "7").put("Amount", 9000).put("BillState", 1).put("TimeCreated", time));
        }
        PaymentsActivity report = fromFixture(PaymentsActivity.class, rows);
        assertEquals(1, count(report));
        // BillType 3 gives its label, and the time shows as weekday, time of day and Persian date.
        assertEquals("قبض گاز|9000 ریال|7|سه شنبه-09:03:00-1394/6/24|1-2|", texts(row(report, 0)));
    }

    @Test
    public void ledgerShowsCreditPlusDebitAndTheRegardLabel() throws Exception {
        newSession();
        String[] labels = ("نا مشخص,افزایش اعتبار,پرداخت قبض,خرید کارت شارژ,خرید شارژ مستقیم,پرداخت سود,"
                + "پرداخت جایزه,کاهش اعتبار,سکه بابت معرفی کاربر,سکه بابت اعتبار").split(",");
        JSONArray rows = new JSONArray();
        // Ten ledger rows, one per regard type 0 to 9, with Debtor 100 × type and Creditor 1000 ×
        // type.
        for (int type = 0; type <= 9; type++) {
            rows.put(new JSONObject().put("Id", type).put("OrderId", type).put("Debtor", 100 * type)
                    .put("Creditor", 1000 * type).put("RegardType", type).put("Score", type)
                    .put("Description", "").put("TimeCreated", "2015-12-22T00:00:01"));
        }
        PaymentsActivity2 ledger = fromFixture(PaymentsActivity2.class, rows);
        assertEquals(10, count(ledger));
        for (int i = 0; i < 10; i++) {
            // Rows come out in reverse, so row i holds type 9 − i.
            int type = 9 - i;
            View row = row(ledger, i);
            // The amount shown is Debtor plus Creditor: type 3 gives 300 + 3000 = 3300 rials.
            assertEquals(labels[type] + "|" + 1100 * type + " ریال|" + type + " سکه|سه شنبه-00:00:01-1394/10/1||",
                    texts(row));
            // Types 1, 5, 6, 8 and 9 are drawn in 22c35b and the rest in f50057; looking the
            // type's single digit up in 15689 picks the colour.
            assertEquals(labels[type] + "#" + ("15689".contains("" + type) ? "22c35b" : "f50057"), label(row));
        }
    }

    private static void topup(String token, String number, int operator, int amount) throws Exception {
        // Posts a top-up with ProviderChargeType 1 and requires a 200 answer.
        assertEquals(200, client.postTopup(new JSONObject().put("MobileOperatorType", operator).put("Amount", amount)
                .put("ProviderChargeType", 1).put("PhoneNumber", number), token).getResponseCode());
    }

    private static void bill(String token, String billId, String paymentId) throws Exception {
        // Pays a bill given its bill id and payment id, requiring 200.
        assertEquals(200, client.PostBillPayment(new JSONObject().put("RefBillId", billId)
                .put("RefPaymentId", paymentId), token).getResponseCode());
    }

    private static void pins(String token, int operator, int price, int count) throws Exception {
        // Buys count pins of the given unit price with Amount as their total, so 2 pins at 10000
        // post 20000.
        assertEquals(200, client.postPinInput(new JSONObject().put("MobileOperatorType", operator).put("UnitPrice", price)
                .put("Amount", price * count).put("Count", count).put("ScoreCode", 0), token).getResponseCode());
    }

    /**
     * Clicks the button, requires the started intent to target the expected screen, and starts
     * that screen with it.
     */
    private static Activity open(Activity from, int button, Class<? extends Activity> screen) {
        click(from, button);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    /** Builds the screen against a one-answer HTTP fixture that returns 200 and the rows. */
    private static <T extends Activity> T fromFixture(Class<T> screen, JSONArray rows) throws Exception {
        // The body bytes are fixed up front so the length sent in the headers matches what is
        // written.
        byte[] body = rows.toString().getBytes(StandardCharsets.UTF_8);
        // Port 0 on loopback lets the system choose a free port, read back below.
        HttpServer fake = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The context "/" matches every path, so any request the screen makes gets the same rows.
        fake.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        fake.start();
        // The app takes its server base URL from the pinpool.server property, so it points here
        // before start; the rows must be fetched within start, since the fixture stops right
        // after.
        System.setProperty("pinpool.server", "http://localhost:" + fake.getAddress().getPort() + "/");
        try {
            return start(screen);
        } finally {
            // finally stops the fixture and points the property back at the shared server even if
            // start throws, so later tests don't reach the stopped port.
            fake.stop(0);
            System.setProperty("pinpool.server", server.address());
        }
    }

    private static int count(Activity screen) {
        // Counts through the adapter, so rows not laid out on screen count too.
        return ((RecyclerView) screen.findViewById(R.id.my_recycler_view)).getAdapter().getItemCount();
    }

    private static View bind(MyRecyclerViewAdapter adapter, ViewGroup parent, int position) {
        // Creates a holder with view type 0 and binds it at the position directly, so a row can be
        // read without laying out the list.
        MyRecyclerViewAdapter.DataObjectHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    private static View row(Activity screen, int position) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.my_recycler_view);
        // The screen's own list is the parent, so rows inflate as they would there.
        return bind((MyRecyclerViewAdapter) list.getAdapter(), list, position);
    }

    private static String texts(View row) {
        StringBuilder s = new StringBuilder();
        // Every field is followed by '|', so an empty field shows as '||' and the string always
        // ends in '|'.
        for (int id : new int[]{R.id.textView, R.id.textView2, R.id.textView3, R.id.textView4, R.id.textView5}) {
            s.append(((TextView) row.findViewById(id)).getText()).append('|');
        }
        return s.toString();
    }

    /** The row's label and the colour it is drawn in. */
    private static String label(View row) {
        Spanned text = (Spanned) ((TextView) row.findViewById(R.id.textView)).getText();
        // Uses the first ForegroundColorSpan; masking with 0xffffff drops alpha, so 0xff22c35b
        // prints as 22c35b.
        int colour = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0].getForegroundColor();
        return text + "#" + String.format("%06x", colour & 0xffffff);
    }

    /** Clicks the row; returns the title and text of the details dialog it opens. */
    private static String details(View row) {
        // Idles after the click so the dialog is showing before the latest one is read.
        row.performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(R.id.txtTitle)).getText() + "|"
                + ((TextView) dialog.findViewById(R.id.txtDescription)).getText();
    }

    private static List<String> scores(Activity screen) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < count(screen); i++) {
            // split drops trailing empty strings, which is harmless since only the first two
            // fields, score and number, are kept.
            String[] texts = texts(row(screen, i)).split("\\|");
            rows.add(texts[0] + "|" + texts[1]);
        }
        return rows;
    }

    private static int score(String row) {
        // Parses the number between the score prefix and the first '|', so a row with 50 before
        // its '|' gives 50.
        return Integer.parseInt(row.substring("امتیاز ".length(), row.indexOf('|')));
    }

    private static String field(JSONArray records, int i, String name) throws Exception {
        return records.getJSONObject(i).getString(name);
    }

    /** The server's time as the reports show it, the Iranian date taken from ICU's Persian calendar. */
    private static String shown(JSONArray records, int i, String name) throws Exception {
        // The time is read as yyyy-MM-ddTHH:mm:ss: characters 0–4 are the year, 5–7 the month,
        // lowered by one for the zero-based Gregorian month, and 8–10 the day.
        String time = field(records, i, name);
        Calendar persian = Calendar.getInstance(new ULocale("fa_IR@calendar=persian"));
        // The Gregorian date at local midnight is handed to ICU's Persian calendar, which supplies
        // the weekday and the Persian year, month and day.
        persian.setTime(new GregorianCalendar(Integer.parseInt(time.substring(0, 4)),
                Integer.parseInt(time.substring(5, 7)) - 1, Integer.parseInt(time.substring(8, 10))).getTime());
        // The time of day from character 11 on is kept as sent; the Persian month is zero-based
        // too, hence the + 1, and no part is zero-padded.
        return DAYS[persian.get(Calendar.DAY_OF_WEEK)] + "-" + time.substring(11) + "-" + persian.get(Calendar.YEAR)
                + "/" + (persian.get(Calendar.MONTH) + 1) + "/" + persian.get(Calendar.DAY_OF_MONTH);
    }
}
