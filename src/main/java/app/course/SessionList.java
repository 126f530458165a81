/*
 * Collects SessionInfo entries for a session JSON and passes the session or its child entries to
 * parseDetails from the parent class. Each constructor may first add a SessionInfo when the
 * object's integer 'type' matches, then loadSessions walks every child or loadSessionAt a single
 * index. Child sessions sit at index 1 of the 'sessions' wrapper array. When the configuration is
 * initialized, the object itself goes to parseDetails and no children are read.
 */
package app.course;

import com.garrinix.util.AppshellConfiguration;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SessionList extends Activity2
{
    /**
     * The list holds SessionInfo objects; getSessions returns this same instance, so callers'
     * changes affect it directly.
     */
    private ArrayList sessions = new ArrayList();

    public SessionList(JSONObject session) {
        super(session);
        try
        {
            Object type = JsonHelper.getValue("type", session);
            // Only Integer types qualify; for types 0, 300 and 400 the object itself becomes the
            // first SessionInfo.
            if(type instanceof Integer)
            {
                int typeInt = ((Integer) type);
                if (typeInt == 0 || typeInt == 300 || typeInt == 400)
                {
                    SessionInfo info = new SessionInfo(session);
                    sessions.add(info);
                }
            }
            // Runs whether or not the type matched, so children are still parsed for other types.
            loadSessions(session);
        }
        catch(JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Uninitialized: type 400 parses the object itself; a missing, non-Integer or other type
     * parses each child, so a type 300 object with three children calls parseDetails three times.
     * Without a 'sessions' key nothing is parsed.
     */
    private void loadSessions(JSONObject session) throws JSONException {
        if(AppshellConfiguration.getInstance().getInitialized())
        {
            parseDetails(session);
        }
        else
        {
            Object type = JsonHelper.getValue("type", session);
            if(type == null || !(type instanceof Integer)) {
                Object sessionChildsObj = JsonHelper.getValue("sessions", session);
                if(sessionChildsObj != null) {
                    JSONArray sessionChilds = ((JSONArray)sessionChildsObj).getJSONArray(1);
                    for (int i = 0; i < sessionChilds.length(); i++)
                    {
                        parseDetails(sessionChilds.getJSONObject(i));
                    }
                }
            }
            else{
                int typeInt = ((Integer) type);
                if(typeInt==400)
                    parseDetails(session);
                else
                {
                    JSONObject sessionChild = session;
                    Object sessionChildsObj = JsonHelper.getValue("sessions", sessionChild);
                    if(sessionChildsObj != null) {
                        JSONArray sessionChilds = ((JSONArray)sessionChildsObj).getJSONArray(1);
                        for (int i = 0; i < sessionChilds.length(); i++)
                        {
                            parseDetails(sessionChilds.getJSONObject(i));
                        }
                    }

                }
            }
        }
    }

    /**
     * Makes the same choice as loadSessions but parses only the child at pos; a pos at or past the
     * child count, such as pos 3 with three children, parses nothing.
     */
    private void loadSessionAt(JSONObject session, int pos) throws JSONException {
        if(AppshellConfiguration.getInstance().getInitialized())
        {
            parseDetails(session);
        }
        else
        {
            Object type = JsonHelper.getValue("type", session);
            if(type == null || !(type instanceof Integer)) {
                Object sessionChildsObj = JsonHelper.getValue("sessions", session);
                if(sessionChildsObj != null) {
                    JSONArray sessionChilds = ((JSONArray)sessionChildsObj).getJSONArray(1);
                    if(sessionChilds.length() > pos)
                        parseDetails(sessionChilds.getJSONObject(pos));
                }
            }
            else{
                int typeInt = ((Integer) type);
                if(typeInt==400)
                    parseDetails(session);
                else
                {
                    JSONObject sessionChild = session;
                    Object sessionChildsObj = JsonHelper.getValue("sessions", sessionChild);
                    if(sessionChildsObj != null) {
                        JSONArray sessionChilds = ((JSONArray)sessionChildsObj).getJSONArray(1);
                        if(sessionChilds.length() > pos)
                            parseDetails(sessionChilds.getJSONObject(pos));
                    }
                }
            }
        }
    }

    public ArrayList getSessions() {
        return sessions;
    }

    /**
     * A null session or sessionInfo leaves the list empty; otherwise sessionInfo, not session,
     * supplies the single SessionInfo before the entry at pos is parsed.
     */
    public SessionList(JSONObject session, JSONObject sessionInfo,int pos)
    {
        super(session);
        if(session == null || sessionInfo == null)
            return;
        SessionInfo info = new SessionInfo(sessionInfo);
        sessions.add(info);
        try
        {
            loadSessionAt(session,pos);
        }
        catch(JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the first constructor, type 0 adds no entry and the top entry uses the two-argument
     * SessionInfo constructor; a null session skips all parsing and leaves the list empty.
     */
    public SessionList(JSONObject session, boolean onlyTop) {
        super(session);
        if(session != null) {
            try
            {
                Object type = JsonHelper.getValue("type", session);
                if(type instanceof Integer)
                {
                    int typeInt = ((Integer) type);
                    if(typeInt == 300 || typeInt == 400)
                    {
                        SessionInfo info = new SessionInfo(session, onlyTop);
                        sessions.add(info);
                    }
                }
                loadSessions(session);
            }
            catch(JSONException e)
            {
                e.printStackTrace();
            }
        }
    }


}
