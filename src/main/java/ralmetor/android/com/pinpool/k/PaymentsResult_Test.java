/*
 * Describes a user's payments as parallel arrays, where index i of the date, type, amount, score
 * and state arrays is one payment. The count field says how many entries to read. The getters
 * return the stored arrays themselves, so a caller that changes an array changes this object too.
 */
package ralmetor.android.com.pinpool.k;

public class PaymentsResult_Test {
    private int count;

    private String[] dateTime;

    private String[] type;

    private String[] amount;
    private String[] score;

    private Boolean[] state;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String[] getdateTime() {
        return dateTime;
    }

    public void setdateTime(String[] dateTime) {
        this.dateTime = dateTime;
    }

    public String[] gettype() {
        return type;
    }

    public void settype(String[] type) {
        this.type = type;
    }

    public String[] getamount() {
        return amount;
    }

    public void setamount(String[] amount) {
        this.amount = amount;
    }

    public String[] getscore() {
        return score;
    }

    public void setscore(String[] score) {
        this.score = score;
    }

    public Boolean[] getState() {
        return state;
    }

    public void setState(Boolean[] state) {
        this.state = state;
    }


}
