/*
 * Turns a server response into a message for the callback: arg1 18 with an array of error id and
 * display-name pairs, arg1 18 with no object for the literal 'ErrorMessage', or arg1 17 when no
 * errors are found. Messages go straight to callback.handleMessage on the calling thread, not
 * through a Handler queue.
 */
package app.callback;

import android.os.Handler;
import android.os.Message;

import app.course.JsonHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ErrorResponseHandler extends ResponseCallback {

    public ErrorResponseHandler(Handler.Callback callback, boolean flag) {
        super(callback);
    }

    /**
     * Builds one [id, displayName] row per array entry; entries without errWarnObj leave both
     * cells null, so the row count equals the input length.
     */
    private String[][] parseErrors(JSONArray errorJson) throws JSONException {
        int length = errorJson.length();
        String[][] errors = new String[length][2];
        for(int i=0; i < length; i++)
        {
            Object errWarnObj = JsonHelper.getValue("errWarnObj", errorJson.getJSONObject(i));

            if(errWarnObj != null)
            {
                errors[i][0] = (String) JsonHelper.getValue("id", (JSONObject) errWarnObj);
                errors[i][1] = (String) JsonHelper.getValue("displayName", (JSONObject) errWarnObj);
            }
        }
        return errors;
    }

    @Override
    public void onResponse(Object result) {
        String response = (String)result;

        if(response != null && response.equals("ErrorMessage"))
        {
            Message errorMsg = new Message();
            errorMsg.arg1 = 18;
            errorMsg.obj= null;
            callback.handleMessage(errorMsg);
        }
        else if(response != null)
        {
            boolean isError = false;
            try
            {
                JSONObject json = new JSONObject(response);
                Message errorMsg = new Message();
                Object errors = JsonHelper.getValue("errors", json);
                if(errors != null)
                {
                    // 'errors' is a wrapper array whose element at index 1 holds the entries; an
                    // empty list there counts as no error.
                    errors = ((JSONArray)errors).getJSONArray(1);
                    if(((JSONArray)errors).length() > 0)
                    {
                        isError = true;
                        errorMsg.arg1 = 18;
                        errorMsg.obj = parseErrors((JSONArray) errors);
                    }
                }
                if(!isError)
                    errorMsg.arg1 = 17;
                callback.handleMessage(errorMsg);
            }
            catch(JSONException e)
            {
                e.printStackTrace();
            }
        }
    }
}
