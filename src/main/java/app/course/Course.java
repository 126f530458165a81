/*
 * Holds one course's details read from a JSON object. The constructor first sets empty lists, null
 * dates and false flags, then calls parseCourse only when the application configuration reports it
 * is initialized; otherwise every getter returns null, false or an empty array. parseCourse fills
 * the text fields, the two optional dates, the paired prerequisite name and id lists through
 * readPrerequisiteList, and the action keys that hasAction tests.
 */
package app.course;

import com.garrinix.util.AppshellConfiguration;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Course
{
    private String title;
    private String courseId;
    private String version;
    private String learningEventId;
    private String description;
    private ArrayList recommendedNames;
    private ArrayList requiredNames;
    private ArrayList recommendedIds;
    private ArrayList requiredIds;
    private ArrayList actionKeys;
    private DateTimeValue availableFrom;
    private DateTimeValue discontinuedFrom;
    private boolean completed;
    private boolean registered;
    private boolean showRegCustom;

    /**
     * A JSONException thrown during parsing is printed and swallowed, so fields read before the
     * failure keep their values and the rest keep the defaults set above.
     */
    public Course(JSONObject jsonCourse)
    {
        recommendedNames = new ArrayList();
        requiredNames = new ArrayList();
        recommendedIds = new ArrayList();
        requiredIds = new ArrayList();
        actionKeys = new ArrayList();
        availableFrom = null;
        discontinuedFrom = null;
        completed = false;
        registered = false;
        showRegCustom = false;
        try
        {
        	if(AppshellConfiguration.getInstance().getInitialized())
        		parseCourse(jsonCourse);
        }
        catch(JSONException jsonerror)
        {
            jsonerror.printStackTrace();
        }
    }

    /**
     * Returns with no change when the prerequisite array or the name list is null. Each entry
     * appends exactly one name and one id, so after a single parse the two lists line up by index:
     * entry 0 gives names[0] and ids[0].
     */
    private void readPrerequisiteList(JSONArray jsonPrerequisites, ArrayList listNames, ArrayList listIds)
        throws JSONException
    {
        if(jsonPrerequisites == null || listNames == null)
            return;
        // the entries are held in the second element of the array
        JSONArray jsonPrerequisiteList = jsonPrerequisites.getJSONArray(1);
        listNames.clear();
        int count = jsonPrerequisiteList.length();
        for(int i = 0; i < count; i++)
        {
            // getJSONObject throws JSONException if an entry is not an object, which ends
            // parseCourse and is caught in the constructor.
            JSONObject jsonPrerequisite = jsonPrerequisiteList.getJSONObject(i);
            String prName = (String)JsonHelper.getValue("displayName", jsonPrerequisite);
            String prId = (String)JsonHelper.getValue("id", jsonPrerequisite);
            // A missing displayName or id is stored as a null element rather than skipped, which
            // keeps names and ids aligned.
            listNames.add(prName);
            listIds.add(prId);
        }

    }

    private void parseCourse(JSONObject jsonCourse)
        throws JSONException
    {
        title = (String)JsonHelper.getValue("title", jsonCourse);
        courseId = (String)JsonHelper.getValue("id", jsonCourse);
        learningEventId = (String)JsonHelper.getValue("learningEventId", jsonCourse);
        version = (String)JsonHelper.getValue("version", jsonCourse);
        description = (String)JsonHelper.getValue("description", jsonCourse);
        // Both dates are optional and stay null when their keys give null.
        Object objDateTime = JsonHelper.getValue("availableFrom", jsonCourse);
        if(objDateTime != null)
            availableFrom = new DateTimeValue((JSONObject)objDateTime);
        objDateTime = JsonHelper.getValue("discontinuedFrom", jsonCourse);
        if(objDateTime != null)
            discontinuedFrom = new DateTimeValue((JSONObject)objDateTime);
        Object objShowReg = JsonHelper.getValue("showRegCustom", jsonCourse);
        if(objShowReg != null)
            showRegCustom = ((Boolean)objShowReg).booleanValue();
        // A missing sub-key passes null to readPrerequisiteList, which then leaves that pair of
        // lists empty.
        Object objPrerequisite = JsonHelper.getValue("preRequisitesAndEquivalents", jsonCourse);
        if(objPrerequisite != null)
        {
            JSONObject jsonPrerequisite = (JSONObject)objPrerequisite;
            Object objRP = JsonHelper.getValue("RecommendedPrerequisites", jsonPrerequisite);
            Object objRC = JsonHelper.getValue("RequiredPrerequisites", jsonPrerequisite);
            readPrerequisiteList((JSONArray)objRP, recommendedNames, recommendedIds);
            readPrerequisiteList((JSONArray)objRC, requiredNames, requiredIds);
        }
        Object objActions = JsonHelper.getValue("actions", jsonCourse);
        if(objActions != null)
        {
            // The action list is read from index 1 of the wrapper array; getJSONArray throws
            // JSONException if that element is missing or not an array.
            JSONArray jsonActions = ((JSONArray)objActions).getJSONArray(1);
            for(int i = 0; i < jsonActions.length(); i++)
            {
                JSONObject jsonAction = jsonActions.getJSONObject(i);
                String actionKey = (String)JsonHelper.getValue("actionKey", jsonAction);
                // Only non-null keys are stored, so hasAction(null) always returns false.
                if(actionKey != null)
                    actionKeys.add(actionKey);
            }

        }
        // Absent flags leave completed and registered false.
        Boolean boolCompleted = (Boolean)JsonHelper.getValue("completed", jsonCourse);
        if(boolCompleted != null)
            completed = boolCompleted.booleanValue();
        Boolean boolRegistered = (Boolean)JsonHelper.getValue("registered", jsonCourse);
        if(boolRegistered != null)
            registered = boolRegistered.booleanValue();
    }

    public DateTimeValue getAvailableFrom()
    {
        return availableFrom;
    }

    public String getLearningEventId()
    {
        return learningEventId;
    }

    public String getDescription()
    {
        return description;
    }

    public DateTimeValue getDiscontinuedFrom()
    {
        return discontinuedFrom;
    }

    public String getId()
    {
        return courseId;
    }

    /**
     * ArrayList.toArray returns a new array on each call, so changing the result does not change
     * the course.
     */
    public Object[] getRecommendedIds()
    {
        return recommendedIds.toArray();
    }

    public Object[] getRecommendedNames()
    {
        return recommendedNames.toArray();
    }

    public Object[] getRequiredIds()
    {
        return requiredIds.toArray();
    }

    public Object[] getRequiredNames()
    {
        return requiredNames.toArray();
    }

    public String getTitle()
    {
        return title;
    }

    public String getVersion()
    {
        return version;
    }

    public boolean hasAction(String actionKey)
    {
        return actionKeys.contains(actionKey);
    }

    public boolean isCompleted()
    {
        return completed;
    }

    public boolean isRegistered()
    {
        return registered;
    }
}
