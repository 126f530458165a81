/*
 * Collects AssignmentInfo objects from the array at index 1 of jsonObject[listName].requirers.
 * Parsing happens only when the configuration is initialized; otherwise, or when either key gives
 * null, the list stays empty and getCount returns 0.
 */
package app.course;

import com.garrinix.util.AppshellConfiguration;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequirerList
{
    private ArrayList requirers;

    public RequirerList(JSONObject jsonRequirerList, String listName)
    {
        requirers = new ArrayList();
        try
        {
        	if(AppshellConfiguration.getInstance().getInitialized())
        		parseRequirers(jsonRequirerList, listName);
        }
        catch(JSONException jsonerror)
        {
            // Requirers added before a JSONException stay in the list.
            jsonerror.printStackTrace();
        }
    }

    private void parseRequirers(JSONObject jsonObject, String listName)
        throws JSONException
    {

        Object objRequirerList = JsonHelper.getValue(listName, jsonObject);
        if(objRequirerList == null)
            return;
        objRequirerList = JsonHelper.getValue("requirers", (JSONObject)objRequirerList);
        if(objRequirerList == null)
            return;
        JSONArray reqList = ((JSONArray)objRequirerList).getJSONArray(1);
        for(int i = 0; i < reqList.length(); i++)
        {
            JSONObject jsonRequirer = reqList.getJSONObject(i);
            AssignmentInfo requirer = new AssignmentInfo(jsonRequirer);
            requirers.add(requirer);
        }

    }

    public AssignmentInfo getRequirer(int index)
    {
        // Bounds-checked, so an index of -1 or getCount() returns null instead of throwing.
        if(index < 0 || index >= requirers.size())
            return null;
        else
            return (AssignmentInfo)requirers.get(index);
    }

    public int getCount()
    {
        return requirers.size();
    }
}
