/*
 * Parses one offering from JSON into display fields: delivery and language names, part number,
 * duration, price text and amount, registration id and status, and an availability flag. Parsing
 * runs only when AppshellConfiguration reports it is initialized. Otherwise every field keeps its
 * default, so the strings are null and isAvailable returns false.
 */
package app.course;

import com.garrinix.util.AppshellConfiguration;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Offering {
    private String offeringId, deliveryName, partNo, languageName, duration, registrationId, regStatus, enrollmentStatus;
    private float amount;
    private String price;
    private boolean available;

    public Offering(JSONObject json) {

        boolean initialized = AppshellConfiguration.getInstance().getInitialized();

        if (initialized) {

            try {
                parseOffering(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void parseOffering(JSONObject json) throws JSONException {
        offeringId = (String) JsonHelper.getValue("id", json);

        Object deliveryO = JsonHelper.getValue("delivery", json);
        if(deliveryO != null) {
            deliveryName = (String) JsonHelper.getValue("displayName", (JSONObject) deliveryO);
        }

        partNo = (String)JsonHelper.getValue("partNo", json);

        Object languageO = JsonHelper.getValue("language", json);
        if(languageO != null) {
            languageName = (String) JsonHelper.getValue("displayName", (JSONObject) languageO);
        }

        duration = (String) JsonHelper.getValue("durationString", json);

        // The price text and the amount both come from the money object. The amount is parsed with
        // Float.parseFloat from the text of element 1 of its amount array; for example, an element
        // 19.99 gives 19.99f.
        Object moneyO = JsonHelper.getValue("money", json);
        if(moneyO != null) {
            JSONObject money = (JSONObject)moneyO;
            price = (String) JsonHelper.getValue("string", money);

            Object amountO = JsonHelper.getValue("amount", money);
            if(amountO != null) {
                amount = Float.parseFloat(((JSONArray)amountO).get(1).toString());
            }
        }

        registrationId = (String) JsonHelper.getValue("registrationId", json);

        regStatus = (String) JsonHelper.getValue("myRegStatusDescription", json);

        // Uses JSONObject directly rather than the helper. isNull is also true for a missing key,
        // so an absent status is skipped, but a present status without a name throws
        // JSONException.
        if (!json.isNull("courseEnrollmentStatus")) {
            JSONObject enrollmentStatusJson = json.getJSONObject("courseEnrollmentStatus");
            enrollmentStatus=enrollmentStatusJson.getString("name");
        }

        // contentInfo is read as a string and passed to isAllowedDevice. When it is missing or
        // JSON null, the offering counts as available.
        if(json.has("contentInfo") && !json.isNull("contentInfo"))
        {
            String contInfo=json.getString("contentInfo");
            available = AppshellConfiguration.getInstance().isAllowedDevice(contInfo);
        }
        else
        {
            available=true;
        }

    }

    public float getAmount() { return amount; }
    public String getPartNo() { return partNo; }
    public String getDeliveryName() { return deliveryName; }
    public String getDuration() { return duration; }
    public String getOfferingId() { return offeringId; }
    public String getPrice() { return price; }
    public String getLanguageName() { return languageName; }
    public String getRegistrationId() { return registrationId; }
    public String getRegStatus() { return regStatus; }
    public boolean isAvailable() { return available; }
}
