/*
 * Accepts only the username "933" with the password "1234". That pair gets state true and a fixed
 * name, family, type, email and username, and any other pair gets state false with no other fields
 * set.
 */
package ralmetor.android.com.pinpool.service;

import ralmetor.android.com.pinpool.k.LoginResult_Test;
import ralmetor.android.com.pinpool.k.Login_Test;

public class LocalLoginService implements Login_Test {

    @Override
    public LoginResult_Test Authenticate(String username, String password) {
        LoginResult_Test l = new LoginResult_Test();
        // A null username throws here because equals is called on it; a null password throws only
        // when the username matches.
        if (username.equals("933") && password.equals("1234")) {
            boolean state = true;
            String Username = "933";
            String type = "کاربر مستقل";
            String name = "کاربر";
            String family = "آزمایشی";
            String email = "user@example.com";
            l.setEmail(email);
            l.setType(type);
            l.setState(state);
            l.setName(name);
            l.setFamily(family);
            l.setUsername(Username);
        } else {
            l.setState(false);
        }
        return l;
    }

}
