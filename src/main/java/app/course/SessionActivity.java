/*
 * Same flow as ClassActivity: the Activity2 JSON parse, then parseDetails, with any JSONException
 * printed.
 */
package app.course;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionActivity extends Activity2 {

    public SessionActivity(JSONObject json) {
        super(json);

        try {
            parseDetails(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
