package ralmetor.android.com.pinpool;

import org.junit.Test;

import ralmetor.android.com.pinpool.activity.Login_Activity;
import ralmetor.android.com.pinpool.activity.MyActivity;
import ralmetor.android.com.pinpool.settings.MyProperties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class LoginTest extends AppTest {

    @Test
    public void logsInAndKeepsTheSession() throws Exception {
        String phone = newUser("");
        Login_Activity login = start(Login_Activity.class);
        type(login, R.id.txtUserName, phone);
        type(login, R.id.txtPassword, PASSWORD);
        click(login, R.id.btnEnter);
        assertEquals(MyActivity.class.getName(), next(login));
        assertEquals(phone, MyProperties.getInstance().getUserName());
        assertEquals(PASSWORD, MyProperties.getInstance().getPassword());
        assertFalse(MyProperties.getInstance().getToken().isEmpty());
    }

    @Test
    public void refusesAWrongPair() throws Exception {
        String phone = newUser("");
        Login_Activity login = start(Login_Activity.class);
        type(login, R.id.txtUserName, phone);
        type(login, R.id.txtPassword, "wrong1");
        click(login, R.id.btnEnter);
        assertNull(next(login));
        assertEquals("نام کاربری یا رمز عبور اشتباه می باشد.", toast());
    }
}
