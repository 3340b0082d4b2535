package ralmetor.android.com.pinpool.d;

public class Find {
    // The number that the label's digits spell, e.g. "3عدد" gives 3 and "20000 ریال" gives 20000.
    // A label without digits gives 0.
    public int findIntFromString(String s) {
        String digits = s.replaceAll("[^0-9]", "");
        if (digits.equals("")) {
            return 0;
        }
        return Integer.parseInt(digits);
    }
}
