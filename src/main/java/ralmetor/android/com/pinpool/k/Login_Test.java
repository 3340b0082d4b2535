/*
 * A login check that returns a LoginResult_Test for a username and password.
 */
package ralmetor.android.com.pinpool.k;

public interface Login_Test {
    LoginResult_Test Authenticate(String username, String password);
}
