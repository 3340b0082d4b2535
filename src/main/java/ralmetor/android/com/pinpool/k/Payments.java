/*
 * Returns a PaymentsResult_Test holding the payments of the given user.
 */
package ralmetor.android.com.pinpool.k;

public interface Payments {
    public PaymentsResult_Test GetPayments(String user);
}
