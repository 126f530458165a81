/*
 * Builds one action record from a JSON object; Activity2.parseDetails makes one per entry of an
 * activity's actions list, and Assessment looks for ids 3 and 6 among them.
 */
package app.course;

import org.json.JSONException;
import org.json.JSONObject;

public class Action {
    String type, actionUrl, name;
    int id;
    boolean enabled;

    /**
     * If id or enabled is absent, the default 0 or false stays. A JSONException prints its trace
     * and keeps the fields set before it.
     */
    public Action(JSONObject json) {
        try {
            if(JsonHelper.getValue("id", json) != null) {
                id = (Integer)JsonHelper.getValue("id", json);
            }
            name = (String)JsonHelper.getValue("name", json);
            actionUrl = (String)JsonHelper.getValue("actionURL", json);
            if(JsonHelper.getValue("enabled", json) != null) {
                enabled = (Boolean) JsonHelper.getValue("enabled", json);
            }
            type = (String)JsonHelper.getValue("@type", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getId() { return id; }
    public boolean isEnabled() { return enabled; }
    public String getActionUrl() { return actionUrl; }
    public String getType() { return type; }
}
