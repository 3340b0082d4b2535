package ralmetor.android.com.pinpool.adapter;

/**
 * One row of MyRecyclerViewAdapter: five texts, one per text view of the row, and the state that
 * picks the title's colour.
 */
public class PaymentItem {
    private String mText1;
    private String mText2;
    private String mText3;
    private String mText4;
    private int mState;
    private String mText5;

    public PaymentItem(String text1, String text2, String text3, String text4, int state, String text5) {
        mText1 = text1;
        mText2 = text2;
        mText3 = text3;
        mText4 = text4;
        mState = state;
        mText5 = text5;
    }

    public String getmText1() {
        return mText1;
    }

    public String getmText2() {
        return mText2;
    }

    public String getmText3() {
        return mText3;
    }

    public String getmText4() {
        return mText4;
    }

    public String getmText5() {
        return mText5;
    }

    public int getmState() {
        return mState;
    }
}
