/*
 * Returns six fixed payments for the user "933" and an empty result for any other user.
 */
package ralmetor.android.com.pinpool.service;

import ralmetor.android.com.pinpool.k.Payments;
import ralmetor.android.com.pinpool.k.PaymentsResult_Test;

public class LocalPaymentsService implements Payments {
    @Override
    public PaymentsResult_Test GetPayments(String user) {
        PaymentsResult_Test p = new PaymentsResult_Test();
        int count = 6;
        if (user.equals("933") && count > 0) {
            // The five arrays are parallel, so entry i of each describes one payment, and the
            // count of 6 matches their length. Only the entries whose state is false have nonzero
            // scores.
            Boolean state[] = {true, false, true, false, true, false};
            String amount[] = {"2000", "2000", "5000", "5000", "1000", "1000"};
            String type[] = {"افزایش اعتبار", "خرید شارژ", "افزایش اعتبار", "خرید شارژ", "افزایش اعتبار", "خرید شارژ"};
            String dateTime[] = {"سه شنبه - 94/6/24 - 09:03 ", "سه شنبه - 94/6/24 - 09:03 ", "سه شنبه - 94/6/24 - 09:03 ", "سه شنبه - 94/6/24 - 09:03 ", "سه شنبه - 94/6/24 - 09:03 ", "سه شنبه - 94/6/24 - 09:03 "};
            String score[] = {"0", "20", "0", "50", "0", "10"};
            p.setState(state);
            p.setamount(amount);
            p.setdateTime(dateTime);
            p.setscore(score);
            p.settype(type);
            p.setCount(6);
        } else {
            // Only count is set here, so every array stays null and callers must check count
            // before reading the arrays.
            p.setCount(0);
        }
        return p;
    }
}
