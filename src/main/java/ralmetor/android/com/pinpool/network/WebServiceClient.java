/*
 * Each public call picks a path and HTTP verb and hands the body and token to send. send returns
 * an Answer, which is then turned into the call's result type either inline or through list,
 * number or withMessage. Only a 200 body is parsed into data, except that postPinInput also parses
 * 400 and withMessage reads only 400. A 200 body that fails to parse drops the result's code to 0,
 * so callers see it the same as no answer.
 */
package ralmetor.android.com.pinpool.network;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

import ralmetor.android.com.pinpool.k.LoginResult;
import ralmetor.android.com.pinpool.k.PaymentResult;
import ralmetor.android.com.pinpool.k.PinResult;
import ralmetor.android.com.pinpool.k.PinpoolApi;
import ralmetor.android.com.pinpool.k.ProfileResult;
import ralmetor.android.com.pinpool.k.Result2Int;
import ralmetor.android.com.pinpool.k.ResultIntString;
import ralmetor.android.com.pinpool.k.ScoreResult;

/**
 * PinpoolApi over HTTP with JSON bodies. The server address is the system property
 * "pinpool.server" (default http://localhost:8080/), read when the client is created. The session
 * token travels in an "Authorization: Bearer" header. No answer (refused, timed out, a body that
 * is not the expected JSON) gives code 0 with empty fields; nothing is thrown.
 */
public class WebServiceClient implements PinpoolApi {

    // The paths, relative to the server address. stubs/webservice/webservice/StandInWebService
    // serves the same ones.
    private static final String REGISTER = "api/account/register";           // POST
    /**
     * No path starts with a slash because the server base always ends in one, so server + path
     * gives a single separator.
     */
    private static final String LOGIN = "api/account/login";                 // POST
    private static final String FORGOT_PASSWORD = "api/account/forgotpassword"; // POST
    private static final String PROFILE = "api/account/profile";             // GET, POST
    private static final String CHANGE_PASSWORD = "api/account/changepassword"; // POST
    private static final String CONFIRM_MOBILE = "api/account/confirmmobile"; // GET
    private static final String VERIFY_MOBILE = "api/account/verifymobile";   // POST
    private static final String CREDIT = "api/credit";                       // GET
    private static final String SCORE = "api/score";                         // GET
    private static final String SCORE_CREDIT = "api/scorecredit";            // GET
    /**
     * Ends with the query key so getTopScore can append the count, e.g. top 10 gives
     * api/topscore?top=10.
     */
    private static final String TOP_SCORE = "api/topscore?top=";             // GET
    /**
     * One path serves both POST for a new item and GET for the list; the method passed to send
     * decides which.
     */
    private static final String TOPUP = "api/topup";                         // POST, GET lists
    private static final String BILL = "api/bill";                           // POST, GET lists
    private static final String PIN = "api/pin";                             // POST, GET lists
    private static final String ORDER = "api/order";                         // POST
    private static final String PAYMENTS = "api/payment";                    // GET

    /**
     * Used for both connecting and reading: a call waits up to ten seconds to connect and up to
     * ten for each read before giving up with code 0.
     */
    private static final int TIMEOUT_MS = 10000;

    private final String server;

    public WebServiceClient() {
        String s = System.getProperty("pinpool.server", "http://localhost:8080/");
        server = s.endsWith("/") ? s : s + "/";
    }

    @Override
    public LoginResult postLogin(String mobile, String password) {
        LoginResult r = new LoginResult();
        JSONObject body = new JSONObject();
        try {
            body.put("PhoneNumber", mobile);
            body.put("Password", password);
        } catch (JSONException e) {
            return r;
        }
        // Sent without a token, so no Authorization header goes out.
        Answer a = send("POST", LOGIN, body, null);
        r.setResponseCode(a.code);
        if (a.code == 200) {
            try {
                JSONObject o = new JSONObject(a.body);
                r.setToken(o.getString("token"));
                r.setUserName(o.getString("userName"));
            } catch (JSONException e) {
                // A 200 without both token and userName is replaced by a fresh result, so the code
                // reads 0 and token and name stay empty instead of half filled.
                r = new LoginResult();
            }
        }
        return r;
    }

    @Override
    public int postRegister(JSONObject fields) {
        // Returns the bare status; the response body is not used.
        return send("POST", REGISTER, fields, null).code;
    }

    @Override
    public int postForgetPassword(JSONObject fields) {
        return send("POST", FORGOT_PASSWORD, fields, null).code;
    }

    @Override
    public ProfileResult getProfile(String token) {
        Answer a = send("GET", PROFILE, null, token);
        ProfileResult r = new ProfileResult();
        r.setResultCode(a.code);
        if (a.code == 200) {
            try {
                JSONObject o = new JSONObject(a.body);
                // optString gives an empty string for a missing key, which matches ProfileResult's
                // defaults.
                r.setId(o.optString("Id"));
                r.setFirstName(o.optString("FirstName"));
                r.setLastName(o.optString("LastName"));
                r.setGenderType(o.optString("GenderType", "0"));
                r.setPhoneNumber(o.optString("PhoneNumber"));
                r.setPhoneNumberConfirmed(o.optBoolean("PhoneNumberConfirmed"));
                r.setEmail(o.optString("Email"));
                r.setEmailConfirmed(o.optBoolean("EmailConfirmed"));
                r.setCardNumber(o.optString("CardNumber"));
                r.setLocation(o.optString("Location"));
                r.setDescription(o.optString("Description"));
                r.setLinkId(o.optString("LinkId"));
            } catch (JSONException e) {
                // A 200 body that isn't a JSON object resets every field and sets the code back to
                // 0.
                r = new ProfileResult();
            }
        }
        return r;
    }

    @Override
    public int postProfile(JSONObject params, String token) {
        return send("POST", PROFILE, params, token).code;
    }

    @Override
    public int postChangePassword(JSONObject param, String token) {
        return send("POST", CHANGE_PASSWORD, param, token).code;
    }

    @Override
    public int postVerifyMobile(JSONObject param, String token) {
        return send("POST", VERIFY_MOBILE, param, token).code;
    }

    @Override
    public int getConfirmMobile(String token) {
        return send("GET", CONFIRM_MOBILE, null, token).code;
    }

    @Override
    public PaymentResult getPinInfoGetAll(String token) {
        // The four list calls differ only in path; list turns a 200 JSON array into the rows.
        return list(send("GET", PIN, null, token));
    }

    @Override
    public PaymentResult getTopupInfoGetAll(String token) {
        return list(send("GET", TOPUP, null, token));
    }

    @Override
    public PaymentResult getBillPaymentInfoGetAll(String token) {
        return list(send("GET", BILL, null, token));
    }

    @Override
    public PaymentResult getPaymentAll(String token) {
        return list(send("GET", PAYMENTS, null, token));
    }

    @Override
    public Result2Int getCredit(String token) {
        // number reads the integer under the given key from a 200 body.
        return number(send("GET", CREDIT, null, token), "Credit");
    }

    @Override
    public Result2Int getScore(String token) {
        return number(send("GET", SCORE, null, token), "Score");
    }

    @Override
    public ScoreResult getScoreCredit(String token) {
        Answer a = send("GET", SCORE_CREDIT, null, token);
        ScoreResult r = new ScoreResult();
        r.setResCode(a.code);
        // Starts as an empty object so getResponse holds an object even on failure codes.
        r.setResponse(new JSONObject());
        if (a.code == 200) {
            try {
                r.setResponse(new JSONObject(a.body));
            } catch (JSONException e) {
                // On a 200 body that doesn't parse, the code becomes 0 but the response stays the
                // empty object.
                r.setResCode(0);
            }
        }
        return r;
    }

    @Override
    public PaymentResult getTopScore(String token, int top) {
        return list(send("GET", TOP_SCORE + top, null, token));
    }

    @Override
    public PinResult postPinInput(JSONObject fields, String token) {
        Answer a = send("POST", PIN, fields, token);
        PinResult r = new PinResult();
        r.setResponseCode(a.code);
        // A 400 is parsed too, since refusals come back as an array of Message objects.
        if (a.code == 200 || a.code == 400) {
            try {
                r.setJsonObject(new JSONArray(a.body));
            } catch (JSONException e) {
                // Only a bad 200 body drops the code to 0; a 400 whose body isn't an array keeps
                // 400 with the empty array.
                if (a.code == 200) {
                    r.setResponseCode(0);
                }
            }
        }
        return r;
    }

    @Override
    public Result2Int postAddOrder(JSONObject fields, String token) {
        // The new order's id is read from the OrderId key.
        return number(send("POST", ORDER, fields, token), "OrderId");
    }

    @Override
    public ResultIntString postTopup(JSONObject fields, String token) {
        // Success carries no data here; only a 400 yields a message, through withMessage.
        return withMessage(send("POST", TOPUP, fields, token));
    }

    @Override
    public ResultIntString PostBillPayment(JSONObject fields, String token) {
        return withMessage(send("POST", BILL, fields, token));
    }

    /** One exchange with the server: its status code, 0 when there was no answer, and body. */
    private static class Answer {
        /**
         * Stays 0 until a real status has been read.
         */
        int code;
        String body = "";
    }

    private Answer send(String method, String path, JSONObject body, String token) {
        Answer a = new Answer();
        HttpURLConnection c = null;
        try {
            // openConnection doesn't connect yet; the settings below must come before the body is
            // written or the code is read, because either one starts the exchange.
            c = (HttpURLConnection) new URL(server + path).openConnection();
            c.setConnectTimeout(TIMEOUT_MS);
            c.setReadTimeout(TIMEOUT_MS);
            c.setRequestMethod(method);
            c.setRequestProperty("Accept", "application/json");
            // A null token leaves the header out, as for login, register and the
            // forgotten-password call.
            if (token != null) {
                c.setRequestProperty("Authorization", "Bearer " + token);
            }
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                // The stream is closed even if the write fails; the error then reaches the outer
                // catch and the answer stays at code 0.
                OutputStream out = c.getOutputStream();
                try {
                    out.write(body.toString().getBytes("UTF-8"));
                } finally {
                    out.close();
                }
            }
            // Sends the request if it hasn't gone yet and blocks until the status line arrives or
            // the read timeout runs out.
            int code = c.getResponseCode();
            // Statuses of 400 and above carry their body on the error stream, and getInputStream
            // would throw for them; for example, a 400 refusal's JSON is read from getErrorStream.
            String text = read(code < 400 ? c.getInputStream() : c.getErrorStream());
            // getResponseCode gives -1 for a reply that isn't valid HTTP; that, like any value
            // under 100, leaves code 0 and the body empty.
            if (code >= 100) {
                a.code = code;
                a.body = text;
            }
        } catch (Exception e) {
            // no answer: code 0
        } finally {
            // c is null only when building the URL or opening the connection failed; otherwise the
            // connection is released whatever happened.
            if (c != null) {
                c.disconnect();
            }
        }
        return a;
    }

    /**
     * Reads the whole stream as UTF-8 text and closes it. A null stream, which getErrorStream can
     * return when there is no body, gives an empty string.
     */
    private static String read(InputStream in) throws java.io.IOException {
        if (in == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        Reader reader = new InputStreamReader(in, "UTF-8");
        try {
            char[] buf = new char[4096];
            int n;
            // read returns -1 at the end of the stream; each chunk of up to 4096 chars is appended
            // in order.
            while ((n = reader.read(buf)) != -1) {
                sb.append(buf, 0, n);
            }
        } finally {
            reader.close();
        }
        return sb.toString();
    }

    /**
     * Non-200 codes pass through with PaymentResult's empty array, and a 200 body that isn't a
     * JSON array becomes code 0.
     */
    private static PaymentResult list(Answer a) {
        PaymentResult r = new PaymentResult();
        r.setResponseCode(a.code);
        if (a.code == 200) {
            try {
                r.setJsonArray(new JSONArray(a.body));
            } catch (JSONException e) {
                r.setResponseCode(0);
            }
        }
        return r;
    }

    /**
     * Reads one integer from a 200 object: with key "Credit" and body {"Credit":1500} the response
     * is 1500. A missing key, or a value that is neither a number nor a numeric string, throws and
     * drops the code to 0.
     */
    private static Result2Int number(Answer a, String key) {
        Result2Int r = new Result2Int();
        r.setResCode(a.code);
        if (a.code == 200) {
            try {
                r.setResponse(new JSONObject(a.body).getInt(key));
            } catch (JSONException e) {
                r.setResCode(0);
            }
        }
        return r;
    }

    /**
     * Only a 400 body is read; other codes, 200 included, keep the empty message. A 400 object
     * without Message also gives an empty string through optString.
     */
    private static ResultIntString withMessage(Answer a) {
        ResultIntString r = new ResultIntString();
        r.setResponseCode(a.code);
        if (a.code == 400) {
            try {
                r.setResponseMessage(new JSONObject(a.body).optString("Message"));
            } catch (JSONException e) {
                // a refusal without a message keeps the empty one
            }
        }
        return r;
    }
}
