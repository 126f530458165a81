/*
 * An activity with no fields of its own: it runs the Activity2 parse, then parseDetails, and
 * prints any JSONException.
 */
package app.course;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassActivity  extends Activity2 {

    public ClassActivity(JSONObject json) {
        super(json);
        try {
            parseDetails(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
