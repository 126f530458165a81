/*
 * Reads one evaluator's contact and identity fields, the request date and the role names from a
 * JSON object; only the full name has a getter.
 */
package app.course;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Evaluator {
    private String email, evaluatorType, evaluatorId, userId, userName, fullName;
    private String[] roles;
    private DateTimeValue requestedOn;

    public Evaluator(JSONObject json) {
        try {
            email = (String) JsonHelper.getValue("email", json);
            evaluatorType = (String) JsonHelper.getValue("evaluatorType", json);
            evaluatorId = (String) JsonHelper.getValue("evaluatorId", json);
            userId = (String) JsonHelper.getValue("id", json);
            userName = (String) JsonHelper.getValue("userName", json);
            fullName = (String) JsonHelper.getValue("fullName", json);

            JSONObject requestedOnJ = (JSONObject) JsonHelper.getValue("requestedOn", json);
            if (requestedOnJ != null) {
                requestedOn = new DateTimeValue(requestedOnJ);
            }
            // Roles come from the element at index 1 of the roles array. A missing outer array or
            // an empty list leaves roles null. A JSONException partway through the loop leaves the
            // array partly filled.
            JSONArray rolesOuter = (JSONArray) JsonHelper.getValue("roles", json);
            JSONArray rolesJ = rolesOuter == null ? null : rolesOuter.getJSONArray(1);
            if (rolesJ != null && rolesJ.length() > 0) {
                roles = new String[rolesJ.length()];
                for (int i = 0; i < rolesJ.length(); ++i) {
                    roles[i] = rolesJ.getString(i);
                }
            }
        } catch(JSONException e) {
            e.printStackTrace();
        }
    }

    public String getFullName() { return fullName; }
}
