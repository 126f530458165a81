/*
 * Reads one session's id, name, schedule text and start and end dates from JSON, using one of two
 * key layouts chosen by the configuration's initialized flag. In the initialized layout the id
 * comes from 'assignmentId', name and schedule both from 'madhocSessionInfo', and dates are parsed
 * directly; otherwise 'id', 'sessionName' and 'totalDateTime' are used and each date is nested
 * under 'DateWithLocale'. A JSONException is logged and leaves the fields not yet set as null.
 */
package app.course;

import com.garrinix.util.AppshellConfiguration;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionInfo
{
    private String id;
    private String sessionName;
    private DateTimeValue startDate;
    private DateTimeValue endDate;

    private String totalDateTime ;

    public SessionInfo(JSONObject session) {

        boolean initialized = AppshellConfiguration.getInstance().getInitialized();
        String sessionId ;
        if(initialized)
            sessionId = "assignmentId";
        else
            sessionId = "id";
        try
        {
            id = (String) JsonHelper.getValue(sessionId, session);

            sessionName = (String)JsonHelper.getValue(initialized?"madhocSessionInfo":"sessionName", session);
            // The condition is written negated compared with the line above but picks the same
            // layout: uninitialized reads 'totalDateTime', initialized reads 'madhocSessionInfo'.
            totalDateTime = (String)JsonHelper.getValue((!initialized?"totalDateTime":"madhocSessionInfo"), session);

            Object startDateTime = JsonHelper.getValue("startDate", session);
            // A missing startDate or endDate leaves the matching field null, so callers of
            // getStart and getEnd must handle null.
            if(startDateTime != null)
            {
                JSONObject dateTime = (JSONObject) startDateTime;
                if(initialized)
                {
                    startDate = new DateTimeValue(dateTime);
                } else{
                    startDate = new DateTimeValue((JSONObject) dateTime.getJSONObject("DateWithLocale"));
                }
            }

            Object endDateTime = JsonHelper.getValue("endDate", session);
            if(endDateTime != null)
            {
                JSONObject dateTime = (JSONObject) endDateTime;
                if(initialized)
                {
                    endDate = new DateTimeValue(dateTime);
                } else{
                    endDate = new DateTimeValue((JSONObject) dateTime.getJSONObject("DateWithLocale"));
                }
            }
        }
        catch(JSONException e)
        {
            e.printStackTrace();
        }
    }

    public DateTimeValue getEnd() {
        return endDate;
    }

    public DateTimeValue getStart() {
        return startDate;
    }

    public String getSchedule() {
        return totalDateTime;
    }

    /**
     * This constructor does not read the initialized flag: it always uses the 'assignmentId' and
     * 'madhocSessionInfo' keys, yet reads both dates from the nested 'DateWithLocale' object as
     * the uninitialized layout does.
     */
    public SessionInfo(JSONObject session, boolean onlyTotalDateTime) {
        try
        {
            id = (String) JsonHelper.getValue("assignmentId", session);
            sessionName = (String)JsonHelper.getValue("madhocSessionInfo", session);
            totalDateTime = (String)JsonHelper.getValue("madhocSessionInfo", session);
            Object startDateTime = JsonHelper.getValue("startDate", session);
            if(startDateTime != null) {
                JSONObject dateTime = (JSONObject) startDateTime;
                startDate = new DateTimeValue((JSONObject) dateTime.getJSONObject("DateWithLocale"));
            }
            Object endDateTime = JsonHelper.getValue("endDate", session);
            if(endDateTime != null) {
                JSONObject dateTime = (JSONObject) endDateTime;
                endDate = new DateTimeValue((JSONObject) dateTime.getJSONObject("DateWithLocale"));
            }
        }
        catch(JSONException e)
        {
            e.printStackTrace();
        }
    }
}
