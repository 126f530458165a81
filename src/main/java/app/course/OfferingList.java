/*
 * Builds a list of Offering objects from the results of a JSON reply and gives indexed access to
 * them. Like Offering, it parses only when AppshellConfiguration is initialized; otherwise the
 * list stays empty and getCount returns 0.
 */
package app.course;

import com.garrinix.util.AppshellConfiguration;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfferingList {
    private ArrayList offerings = new ArrayList();

    public OfferingList(JSONObject json) {

        boolean initialized = AppshellConfiguration.getInstance().getInitialized();

        if (initialized) {
            try {
                parseOfferings(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void parseOfferings(JSONObject json) throws JSONException {
        Object resultsO = JsonHelper.getValue("results", json);
        if(resultsO != null) {
            // The offerings come from the element at index 1 of the results array.
            JSONArray results = ((JSONArray)resultsO).getJSONArray(1);
            for(int i = 0; i < results.length(); ++i) {
                JSONObject jSon = results.getJSONObject(i);
                Offering offering = new Offering(jSon);
                offerings.add(offering);
            }

        }
    }

    /**
     * Returns null instead of throwing for any index outside 0 to getCount() - 1, such as -1 or 5
     * in a list of five.
     */
    public Offering getOffering(int i) {
        if (i < 0)
            return null;
        if (i >= offerings.size())
            return null;
        return (Offering)offerings.get(i);
    }

    public int getCount() {
        return offerings.size();
    }
}
