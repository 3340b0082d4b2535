package ralmetor.android.com.pinpool.k;

/**
 * postLogin's result: the response code (0 when the server gave no answer), the session token
 * and the user name.
 */
public class LoginResult {
    private int responseCode;
    private String token = "";
    private String userName = "";

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
