/*
 * Declares the backend calls for login, registration, profile, mobile checks, payment history,
 * credit, score, pins, top-ups, orders and bill payments. Every call except postLogin,
 * postRegister and postForgetPassword takes a token string. Write calls take their fields as a
 * JSONObject and return either an int code or a result holder, and read calls return typed result
 * holders.
 */
package ralmetor.android.com.pinpool.k;

import org.json.JSONObject;

public interface PinpoolApi {

    LoginResult postLogin(String mobile, String password);

    int postRegister(JSONObject fields);

    int postForgetPassword(JSONObject fields);

    ProfileResult getProfile(String token);

    int postProfile(JSONObject params, String token);

    int postChangePassword(JSONObject param, String token);

    int postVerifyMobile(JSONObject param, String token);

    int getConfirmMobile(String token);

    PaymentResult getPinInfoGetAll(String token);

    PaymentResult getTopupInfoGetAll(String token);

    PaymentResult getBillPaymentInfoGetAll(String token);

    PaymentResult getPaymentAll(String token);

    Result2Int getCredit(String token);

    Result2Int getScore(String token);

    ScoreResult getScoreCredit(String token);

    PaymentResult getTopScore(String token, int top);

    PinResult postPinInput(JSONObject fields, String token);

    Result2Int postAddOrder(JSONObject fields, String token);

    ResultIntString postTopup(JSONObject fields, String token);

    ResultIntString PostBillPayment(JSONObject fields, String token);
}
