package ralmetor.android.com.pinpool.k;

import org.json.JSONArray;

/**
 * Result of the four listing calls and getTopScore: the response code and the rows, an empty
 * array when the answer has none.
 */
public class PaymentResult {
    private int responseCode;
    private JSONArray jsonArray = new JSONArray();

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public JSONArray getJsonArray() {
        return jsonArray;
    }

    public void setJsonArray(JSONArray jsonArray) {
        this.jsonArray = jsonArray;
    }
}
