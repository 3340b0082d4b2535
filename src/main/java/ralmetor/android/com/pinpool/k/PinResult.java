package ralmetor.android.com.pinpool.k;

import org.json.JSONArray;

/**
 * postPinInput's result. The array holds the new pins on 200 and {Message} objects on 400; it is
 * empty, never null, otherwise.
 */
public class PinResult {
    private int responseCode;
    private JSONArray jsonObject = new JSONArray();

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public JSONArray getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(JSONArray jsonObject) {
        this.jsonObject = jsonObject;
    }
}
