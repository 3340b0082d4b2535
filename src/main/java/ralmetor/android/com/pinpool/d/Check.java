/*
 * Checks whether a network is connected, and reads a bill type and an amount from fixed character
 * positions of id strings.
 */
package ralmetor.android.com.pinpool.d;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Check {
    private Context context;

    /**
     * Returns true only when there is an active network that reports itself connected; if there is
     * no active network, the result is false.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    // The bill type is the second-to-last digit of the bill id
    public String billType(String s) {
        // Needs at least two characters, or substring throws. For "1234523" it takes "2", which
        // gives the second label; digits outside 1 to 6 give the fallback label.
        String stemp = s.substring(s.length() - 2, s.length() - 1);
        String btype = "";
        if (stemp.equals("1")) {
            btype = "قبض آب";
        } else if (stemp.equals("2")) {
            btype = "قبض برق";
        } else if (stemp.equals("3")) {
            btype = "قبض گاز";
        } else if (stemp.equals("4")) {
            btype = "قبض تلفن ثابت";
        } else if (stemp.equals("5")) {
            btype = "قبض تلفن همراه";
        } else if(stemp.equals("6")) {
            btype = "قبض شهرداری";
        } else {
            btype = "قبض نا مشخص";
        }
        return btype;
    }
    /**
     * Drops the last five characters and appends three zeros, so "1234500000" becomes "12345000".
     * A string shorter than five characters throws.
     */
    public String amount(String s) {
        s=s.substring(0,s.length()-5);
        s=s+"000";
        return s;
    }
}
