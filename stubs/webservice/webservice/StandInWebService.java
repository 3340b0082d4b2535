// A small working replacement, for tests and local runs, of the app's web service, which cannot
// be had here. It answers what WebServiceClient sends, by the rules the app's screens rely on, and
// keeps users, tokens and records in memory only. Texts "sent by SMS" are printed on the console
// and kept for lastSms. No bank gateway: orders stay unpaid and the credit stays 0.
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StandInWebService {

    // The calls it serves, as "METHOD path"; WebServiceClient names the same paths.
    private static final String REGISTER = "POST api/account/register";
    private static final String LOGIN = "POST api/account/login";
    private static final String FORGOT_PASSWORD = "POST api/account/forgotpassword";
    private static final String GET_PROFILE = "GET api/account/profile";
    private static final String POST_PROFILE = "POST api/account/profile";
    private static final String CHANGE_PASSWORD = "POST api/account/changepassword";
    private static final String CONFIRM_MOBILE = "GET api/account/confirmmobile";
    private static final String VERIFY_MOBILE = "POST api/account/verifymobile";
    private static final String CREDIT = "GET api/credit";
    private static final String SCORE = "GET api/score";
    private static final String SCORE_CREDIT = "GET api/scorecredit";
    private static final String TOP_SCORE = "GET api/topscore"; // ?top=1..5
    private static final String TOPUP = "POST api/topup";
    private static final String TOPUPS = "GET api/topup";
    private static final String BILL = "POST api/bill";
    private static final String BILLS = "GET api/bill";
    private static final String PIN = "POST api/pin";
    private static final String PINS = "GET api/pin";
    private static final String ORDER = "POST api/order";
    private static final String PAYMENTS = "GET api/payment";
    private static final List<String> CALLS = Arrays.asList(REGISTER, LOGIN, FORGOT_PASSWORD,
            GET_PROFILE, POST_PROFILE, CHANGE_PASSWORD, CONFIRM_MOBILE, VERIFY_MOBILE, CREDIT, SCORE,
            SCORE_CREDIT, TOP_SCORE, TOPUP, TOPUPS, BILL, BILLS, PIN, PINS, ORDER, PAYMENTS);

    private static final List<Integer> TOPUP_AMOUNTS =
            Arrays.asList(10000, 20000, 50000, 100000, 200000);
    private static final String[] OPERATORS = {"", "همراه اول", "ایرانسل", "رایتل", "تالیا"};
    private static final String[] BILL_TYPES = {"", "قبض آب", "قبض برق", "قبض گاز",
            "قبض تلفن ثابت", "قبض تلفن همراه", "قبض شهرداری"}; // by Check.billType's digit
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    private static class User {
        final String id = UUID.randomUUID().toString();
        final String phone;
        final String master; // the referrer's phone number, or ""
        String password;
        String firstName = "", lastName = "", genderType = "0", email = "", cardNumber = "",
                location = "", description = "";
        boolean phoneConfirmed;
        String confirmCode;
        int credit;
        final JSONArray topups = new JSONArray(), bills = new JSONArray(), pins = new JSONArray(),
                ledger = new JSONArray();

        User(String phone, String master, String password) {
            this.phone = phone;
            this.master = master;
            this.password = password;
        }
    }

    /** Score earned by a user on a day; viaReferral when a referred user's purchase earned it. */
    private static class ScoreEvent {
        final User user;
        final int score;
        final LocalDate day = LocalDate.now();
        final boolean viaReferral;

        ScoreEvent(User user, int score, boolean viaReferral) {
            this.user = user;
            this.score = score;
            this.viaReferral = viaReferral;
        }
    }

    private static class Reply {
        final int code;
        final String body;

        Reply(int code, Object json) {
            this.code = code;
            this.body = json == null ? "" : json.toString();
        }
    }

    private final Map<String, User> users = new HashMap<String, User>(); // by phone number
    private final Map<String, User> tokens = new HashMap<String, User>();
    private final List<ScoreEvent> scores = new ArrayList<ScoreEvent>();
    private final Set<String> paidBills = new HashSet<String>(); // "billId/paymentId"
    private final Map<String, String> sms = new HashMap<String, String>(); // last text per number
    private final Random random = new SecureRandom();
    private int lastOrder = 1000, lastTracking = 500000, lastLedgerId;

    private HttpServer server;
    private ExecutorService executor;

    public static StandInWebService start(int port) throws IOException {
        final StandInWebService s = new StandInWebService();
        s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                s.handle(exchange);
            }
        });
        s.executor = Executors.newCachedThreadPool();
        s.server.setExecutor(s.executor);
        s.server.start();
        return s;
    }

    public String address() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The last text "sent by SMS" to that number, or null: the user's phone inbox. */
    public synchronized String lastSms(String phoneNumber) {
        return sms.get(phoneNumber);
    }

    public static void main(String[] args) throws Exception {
        StandInWebService s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in web service at " + s.address());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply r;
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            String text = read(exchange.getRequestBody()).trim();
            JSONObject in = text.isEmpty() ? new JSONObject() : new JSONObject(text);
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";
            String query = exchange.getRequestURI().getQuery();
            r = answer(exchange.getRequestMethod() + " " + path, query, in, token);
        } catch (JSONException e) {
            r = refuse("بدنه درخواست JSON معتبر نیست.");
        } catch (RuntimeException e) {
            r = new Reply(500, json("Message", String.valueOf(e)));
        }
        byte[] bytes = r.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        if (r.code == 401) {
            exchange.getResponseHeaders().set("WWW-Authenticate", "Bearer");
        }
        exchange.sendResponseHeaders(r.code, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private synchronized Reply answer(String call, String query, JSONObject in, String token) {
        if (!CALLS.contains(call)) {
            return new Reply(404, null);
        }
        if (call.equals(REGISTER)) {
            return register(in);
        } else if (call.equals(LOGIN)) {
            return login(in);
        } else if (call.equals(FORGOT_PASSWORD)) {
            return forgotPassword(in);
        }
        User u = tokens.get(token);
        if (u == null) {
            return new Reply(401, null);
        }
        switch (call) {
            case GET_PROFILE: return profile(u);
            case POST_PROFILE: return saveProfile(u, in);
            case CHANGE_PASSWORD: return changePassword(u, in);
            case CONFIRM_MOBILE: return confirmMobile(u);
            case VERIFY_MOBILE: return verifyMobile(u, in);
            case CREDIT: return ok(json("Credit", u.credit));
            case SCORE: return ok(json("Score", scoreOf(u)));
            case SCORE_CREDIT: return ok(json("Score", scoreOf(u), "Credit", u.credit));
            case TOP_SCORE: return topScore(query);
            case TOPUP: return topup(u, in);
            case TOPUPS: return ok(u.topups);
            case BILL: return bill(u, in);
            case BILLS: return ok(u.bills);
            case PIN: return pins(u, in);
            case PINS: return ok(u.pins);
            case ORDER: return order(u, in);
            default: return ok(u.ledger); // PAYMENTS
        }
    }

    private Reply register(JSONObject in) {
        String phone = in.optString("PhoneNumber");
        String master = in.optString("MasterPhoneNumber");
        String password = in.optString("Password");
        int role = in.optInt("RoleType");
        if (!phone.matches("9\\d{9}")) {
            return refuse("شماره موبایل باید 10 رقم باشد و با 9 شروع شود.");
        } else if (users.containsKey(phone)) {
            return refuse("این شماره موبایل قبلا ثبت نام شده است.");
        } else if (!master.isEmpty() && !users.containsKey(master)) {
            return refuse("شماره معرف در سامانه ثبت نشده است.");
        } else if (role != 1 && role != 2) {
            return refuse("نوع کاربر نامعتبر است.");
        } else if (password.length() < 6) {
            return refuse("کلمه عبور باید دست کم 6 حرف باشد.");
        } else if (!password.equals(in.optString("ConfirmPassword"))) {
            return refuse("کلمه عبور و تکرار آن یکسان نیستند.");
        }
        users.put(phone, new User(phone, master, password));
        return ok(new JSONObject());
    }

    private Reply login(JSONObject in) {
        User u = users.get(in.optString("PhoneNumber"));
        if (u == null || !u.password.equals(in.optString("Password"))) {
            return refuse("نام کاربری یا کلمه عبور اشتباه است.");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        return ok(json("token", token, "userName", u.phone));
    }

    private Reply forgotPassword(JSONObject in) {
        User u = users.get(in.optString("PhoneNumber"));
        if (u == null) {
            return refuse("این شماره موبایل ثبت نام نکرده است.");
        }
        u.password = digits(8);
        sendSms(u.phone, "کلمه عبور جدید شما: " + u.password);
        return new Reply(202, new JSONObject());
    }

    private Reply profile(User u) {
        return ok(json("Id", u.id, "FirstName", u.firstName, "LastName", u.lastName,
                "GenderType", u.genderType, "PhoneNumber", u.phone,
                "PhoneNumberConfirmed", u.phoneConfirmed, "Email", u.email, "EmailConfirmed", false,
                "CardNumber", u.cardNumber, "Location", u.location, "Description", u.description,
                "LinkId", u.phone)); // the referral code an invited friend types is this number
    }

    private Reply saveProfile(User u, JSONObject in) {
        String email = in.optString("Email", u.email);
        String card = in.optString("CardNumber", u.cardNumber);
        if (!email.isEmpty() && !email.contains("@")) {
            return refuse("ایمیل نامعتبر است.");
        } else if (!card.isEmpty() && !card.matches("\\d{16}")) {
            return refuse("شماره کارت باید 16 رقم باشد.");
        }
        u.firstName = in.optString("FirstName", u.firstName);
        u.lastName = in.optString("LastName", u.lastName);
        u.genderType = in.optString("GenderType", u.genderType);
        u.email = email;
        u.cardNumber = card;
        u.location = in.optString("Location", u.location);
        u.description = in.optString("Description", u.description);
        return new Reply(204, null);
    }

    private Reply changePassword(User u, JSONObject in) {
        String password = in.optString("NewPassword");
        if (!u.password.equals(in.optString("OldPassword"))) {
            return refuse("کلمه عبور فعلی اشتباه است.");
        } else if (password.length() < 6) {
            return refuse("کلمه عبور باید دست کم 6 حرف باشد.");
        } else if (!password.equals(in.optString("ConfirmPassword"))) {
            return refuse("کلمه عبور و تکرار آن یکسان نیستند.");
        }
        u.password = password;
        return ok(new JSONObject());
    }

    private Reply confirmMobile(User u) {
        u.confirmCode = digits(5);
        sendSms(u.phone, "کد تایید شماره موبایل شما: " + u.confirmCode);
        return ok(new JSONObject());
    }

    private Reply verifyMobile(User u, JSONObject in) {
        if (u.confirmCode == null || !u.confirmCode.equals(in.optString("Code"))) {
            return refuse("کد تایید اشتباه است.");
        }
        u.phoneConfirmed = true;
        u.confirmCode = null;
        return ok(new JSONObject());
    }

    private Reply topScore(String query) {
        int top = 0;
        if (query != null && query.matches("top=\\d")) {
            top = Integer.parseInt(query.substring(4));
        }
        if (top < 1 || top > 5) {
            return refuse("بازه امتیاز نامعتبر است.");
        }
        LocalDate today = LocalDate.now();
        final Map<String, Integer> totals = new LinkedHashMap<String, Integer>();
        for (ScoreEvent e : scores) {
            boolean counts = top == 1 ? e.day.equals(today)
                    : top == 2 ? e.day.equals(today.minusDays(1))
                    : top == 3 ? e.day.withDayOfMonth(1).equals(today.withDayOfMonth(1))
                    : top == 4 ? e.day.getYear() == today.getYear()
                    : e.viaReferral;
            if (counts) {
                Integer t = totals.get(e.user.phone);
                totals.put(e.user.phone, (t == null ? 0 : t) + e.score);
            }
        }
        List<String> names = new ArrayList<String>(totals.keySet());
        Collections.sort(names, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                int c = totals.get(b).compareTo(totals.get(a));
                return c != 0 ? c : a.compareTo(b);
            }
        });
        JSONArray rows = new JSONArray();
        for (String name : names) {
            rows.put(json("UserName", name, "TotalScore", totals.get(name)));
        }
        return ok(rows);
    }

    private Reply topup(User u, JSONObject in) {
        String phone = in.optString("PhoneNumber");
        int amount = in.optInt("Amount");
        if (!phone.matches("9\\d{9}")) {
            return refuse("شماره موبایل باید 10 رقم باشد و با 9 شروع شود.");
        } else if (!TOPUP_AMOUNTS.contains(amount)) {
            return refuse("مبلغ شارژ باید یکی از 10000، 20000، 50000، 100000 یا 200000 ریال باشد.");
        }
        String tracking = String.valueOf(++lastTracking);
        String now = now();
        u.topups.put(json("PhoneNumber", phone, "MobileOperatorType", in.optInt("MobileOperatorType"),
                "TrackingNumber", tracking, "Amount", amount, "TimeCreated", now));
        int score = earn(u, amount / 1000, 2);
        record(u, 4, amount, score, "شارژ مستقیم " + phone, now);
        return ok(json("TrackingNumber", tracking));
    }

    private Reply bill(User u, JSONObject in) {
        String billId = in.optString("RefBillId").trim();
        String payId = in.optString("RefPaymentId").trim();
        if (!billId.matches("\\d{2,}")) {
            return refuse("شناسه قبض نامعتبر است.");
        }
        int type = billId.charAt(billId.length() - 2) - '0';
        if (type < 1 || type > 6) {
            return refuse("نوع قبض نامشخص است.");
        } else if (!payId.matches("\\d{6,}")) {
            return refuse("شناسه پرداخت نامعتبر است.");
        } else if (!paidBills.add(billId + "/" + payId)) {
            return refuse("این قبض قبلا پرداخت شده است.");
        }
        // as Check.amount: the payment id without its last five digits, in thousands of rials
        long amount = Long.parseLong(payId.substring(0, payId.length() - 5) + "000");
        String tracking = String.valueOf(++lastTracking);
        String now = now();
        u.bills.put(json("RefBillId", billId, "RefPayId", payId, "BillType", type,
                "TrackingNumber", tracking, "Amount", amount, "BillState", 1, "TimeCreated", now));
        int score = earn(u, 30, 5);
        record(u, 2, amount, score, "پرداخت " + BILL_TYPES[type], now);
        return ok(json("TrackingNumber", tracking));
    }

    private Reply pins(User u, JSONObject in) {
        int operator = in.optInt("MobileOperatorType");
        int unitPrice = in.optInt("UnitPrice");
        int count = in.optInt("Count");
        int amount = in.optInt("Amount");
        JSONArray problems = new JSONArray();
        if (operator < 1 || operator > 4) {
            problems.put(json("Message", "اپراتور نامعتبر است."));
        }
        if (count < 1 || count > 5) {
            problems.put(json("Message", "تعداد کارت شارژ باید بین 1 و 5 باشد."));
        }
        if ((long) unitPrice * count != amount) {
            problems.put(json("Message", "مبلغ کل با قیمت واحد ضرب در تعداد برابر نیست."));
        }
        if (problems.length() > 0) {
            return new Reply(400, problems);
        }
        String tracking = String.valueOf(++lastTracking);
        String now = now();
        JSONArray sold = new JSONArray();
        for (int i = 0; i < count; i++) {
            String serial = digits(12), code = digits(16);
            sold.put(json("Serial", serial, "Code", code, "Price", unitPrice, "PinOperatorType", operator,
                    "PinState", 1, "OperatorName", OPERATORS[operator], "TimeCreated", now));
            u.pins.put(json("Serial", serial, "Code", code, "PinOperatorType", operator,
                    "TrackingNumber", tracking, "Price", unitPrice, "PaymentTimeCreated", now));
        }
        int score = earn(u, amount / 1000, 2);
        record(u, 3, amount, score, "خرید کارت شارژ " + OPERATORS[operator], now);
        return ok(sold);
    }

    private Reply order(User u, JSONObject in) {
        long amount = in.optLong("Amount");
        if (amount <= 0 || amount != in.optLong("UnitPrice") * in.optLong("Count")) {
            return refuse("مبلغ سفارش نامعتبر است.");
        }
        // the order waits for the bank gateway, which is not rebuilt: only its number is given
        return ok(json("OrderId", ++lastOrder));
    }

    /** Gives the user score and the referrer, if any, referrerScore; returns the user's part. */
    private int earn(User u, int score, int referrerScore) {
        scores.add(new ScoreEvent(u, score, false));
        User referrer = users.get(u.master);
        if (referrer != null) {
            scores.add(new ScoreEvent(referrer, referrerScore, true));
        }
        return score;
    }

    private void record(User u, int regardType, long amount, int score, String description, String time) {
        u.ledger.put(json("Id", ++lastLedgerId, "OrderId", ++lastOrder, "Debtor", amount, "Creditor", 0,
                "RegardType", regardType, "Score", score, "Description", description, "TimeCreated", time));
    }

    private int scoreOf(User u) {
        int sum = 0;
        for (ScoreEvent e : scores) {
            if (e.user == u) {
                sum += e.score;
            }
        }
        return sum;
    }

    private void sendSms(String phone, String text) {
        sms.put(phone, text);
        System.out.println("SMS to " + phone + ": " + text);
    }

    private String digits(int n) {
        StringBuilder sb = new StringBuilder();
        sb.append((char) ('1' + random.nextInt(9)));
        while (sb.length() < n) {
            sb.append((char) ('0' + random.nextInt(10)));
        }
        return sb.toString();
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    /** A JSON object from name, value pairs. */
    private static JSONObject json(Object... pairs) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                o.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }

    private static Reply ok(Object json) {
        return new Reply(200, json);
    }

    private static Reply refuse(String message) {
        return new Reply(400, json("Message", message));
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            bytes.write(buf, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }
}
