/*
 * Plain JUnit tests with no Android runtime of the two local services that answer from hard-coded
 * data. Login accepts one username and password pair and returns its user type, and payments
 * returns six records for that same user and none for any other.
 */
package ralmetor.android.com.pinpool;

import org.junit.Test;

import ralmetor.android.com.pinpool.k.LoginResult_Test;
import ralmetor.android.com.pinpool.k.PaymentsResult_Test;
import ralmetor.android.com.pinpool.service.LocalLoginService;
import ralmetor.android.com.pinpool.service.LocalPaymentsService;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LocalServicesTest {

    @Test
    public void loginAcceptsOnlyItsOnePair() {
        LoginResult_Test ok = new LocalLoginService().Authenticate("933", "1234");
        assertTrue(ok.getState());
        assertEquals("933", ok.getUsername());
        assertEquals("کاربر مستقل", ok.getType());
        // Changing only the password, or only the username, must fail.
        assertFalse(new LocalLoginService().Authenticate("933", "12345").getState());
        assertFalse(new LocalLoginService().Authenticate("934", "1234").getState());
    }

    @Test
    public void paymentsAreTheUsersSixOrNone() {
        PaymentsResult_Test p = new LocalPaymentsService().GetPayments("933");
        assertEquals(6, p.getCount());
        assertArrayEquals(new String[]{"2000", "2000", "5000", "5000", "1000", "1000"}, p.getamount());
        // Record 1 is spot-checked for type, score and state, and its state is false.
        assertEquals("خرید شارژ", p.gettype()[1]);
        assertEquals("20", p.getscore()[1]);
        assertFalse(p.getState()[1]);

        PaymentsResult_Test none = new LocalPaymentsService().GetPayments("912");
        assertEquals(0, none.getCount());
        // For an unknown user the count is zero and the amount array is null rather than empty, so
        // callers must check the count first.
        assertNull(none.getamount());
    }
}
