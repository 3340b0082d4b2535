/*
 * Pairs an int result code with an int response; getCredit, getScore and postAddOrder return it.
 */
package ralmetor.android.com.pinpool.k;

public class Result2Int {
    private int resCode;
    private int response;

    public int getResCode() {
        return resCode;
    }

    public void setResCode(int resCode) {
        this.resCode = resCode;
    }


    public int getResponse() {
        return response;
    }

    public void setResponse(int response) {
        this.response = response;
    }
}
