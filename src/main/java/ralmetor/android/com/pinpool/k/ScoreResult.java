package ralmetor.android.com.pinpool.k;

import org.json.JSONObject;

/**
 * Same shape as Result2Int, but the response is a JSONObject; getScoreCredit returns it.
 */
public class ScoreResult {
    private int resCode;
    private JSONObject response;

    public int getResCode() {
        return resCode;
    }

    public void setResCode(int resCode) {
        this.resCode = resCode;
    }


    public JSONObject getResponse() {
        return response;
    }

    public void setResponse(JSONObject response) {
        this.response = response;
    }
}
