package ralmetor.android.com.pinpool.k;

/**
 * Result of postTopup and PostBillPayment: the response code and, on 400, the server's message.
 */
public class ResultIntString {
    private int responseCode;
    private String responseMessage = "";

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }
}
