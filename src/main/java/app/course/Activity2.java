/*
 * Base for course activities read from JSON. The constructor reads the summary fields and maps the
 * numeric type code to a delivery type name. parseDetails adds room names, actions and the
 * sign-off flag. ClassActivity, SessionActivity and Assessment each call it right after super.
 * Assessment reads the actions list to decide mobile and sign-off support, so parseDetails has to
 * run before those checks. A JSONException is printed, and every field after it keeps its default.
 */
package app.course;

import com.garrinix.util.AppshellConfiguration;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class Activity2
{
    protected boolean required = false;
    // these, with the download fields of Assessment, are kept in the stored downloads list
    @Expose
    protected String title, registrationId, registrationModId, assignmentId,
            statusDescription;
    protected String type;
    protected DateTimeValue completedOn;
    protected int completionStatus;
    /**
     * Raw list of Action objects, filled only by parseDetails, so callers must cast what they get
     * from it.
     */
    protected ArrayList actions = new ArrayList();
    private boolean cdn, signedOff;
    /**
     * Display names of class rooms, returned by getInstructors; null until parseDetails finds a
     * classRooms value.
     */
    private String[] roomNames;
    /**
     * hasWarning is set by type codes 500 and 800 and read through isTest. hasNotice is set by
     * code 700 and read through isPreview.
     */
    protected boolean hasWarning, hasNotice;

    /**
     * Used by Assessment's id-only constructor; every field keeps its default and actions stays
     * empty.
     */
    public Activity2() {
    }

    public String[] getInstructors() {
        return roomNames;
    }

    public ArrayList getActions() { return actions; }
    public String getContentId() { return assignmentId; }
    public String getStatusDescription() { return statusDescription; }
    public boolean isCdn() { return cdn; }
    public boolean isRequired() { return required; }
    public String getDeliveryType() { return type; }
    public int getCompletionStatus() { return completionStatus; }
    public boolean isPreview() { return hasNotice; }
    public boolean isTest() { return hasWarning; }

    public void setAssignmentId(String a) { assignmentId = a; }
    public void setStatusDescription(String s) { statusDescription = s; }
    public void setOwnerId(String r) { registrationId = r; }
    public String getTitle() { return title; }
    public String getRegistrationId() { return registrationId; }
    public String getRegistrationModId() { return registrationModId; }
    public boolean isSignedOff() { return signedOff; }

    public Activity2(JSONObject json) {
        // Read once up front because it decides which shape of completion date object is expected
        // further down.
        boolean initialized = AppshellConfiguration.getInstance().getInitialized();

        try {
            Object cdnO = JsonHelper.getValue("cdn", json);
            if(cdnO != null) {
                cdn = (Boolean)cdnO;
            }

            title = (String) JsonHelper.getValue("title", json);
            assignmentId = (String) JsonHelper.getValue("assignmentId", json);
            Object typeO = JsonHelper.getValue("type", json);
            if(typeO != null) {
                // Codes 100, 500 and 700 give Content; 0 and 300 give Session; 400 gives
                // VirtualSession; 800 gives CheckList. Any other code leaves type null. For
                // example, code 300 yields Session with neither flag set.
                int iType = (Integer) typeO;
                if (iType == 100) {
                    type = "Content";
                } else if (iType == 0 || iType == 300) {
                    type = "Session";
                } else if (iType == 400) {
                    type = "VirtualSession";
                } else if (iType == 500) {
                    type = "Content";
                    // Appends a parenthesized string looked up by resource id, so title must be
                    // read first. A missing title becomes the text null followed by the suffix.
                    title = title + " (" + AppshellConfiguration.getInstance().getActivity().getString(2131624793) + ")";
                    hasWarning = true;

                } else if (iType == 700) {
                    type = "Content";
                    title = title + " (" + AppshellConfiguration.getInstance().getActivity().getString(2131624789) + ")";
                    hasNotice = true;

                } else if (iType == 800) {
                    type = "CheckList";
                    hasWarning = true;
                }
            }

            statusDescription = (String)JsonHelper.getValue("compStatusDesc", json);

            Object requiredO = JsonHelper.getValue("required", json);
            if(requiredO != null) {
                required = (Boolean)requiredO;
            }

            Object completedOnO = JsonHelper.getValue("mcompletedOn", json);
            if(completedOnO != null) {
                JSONObject completedOnJ = (JSONObject) completedOnO;
                // When initialized, the object goes to DateTimeValue as is. Otherwise the date
                // sits in its DateWithLocale child, and getJSONObject throws JSONException if that
                // child is missing, which ends the parse here.
                if(initialized) {
                    completedOn = new DateTimeValue(completedOnJ);
                } else {
                    JSONObject dateWithLocaleO = completedOnJ.getJSONObject("DateWithLocale");
                    completedOn = new DateTimeValue(dateWithLocaleO);
                }
            }

            registrationId = (String)JsonHelper.getValue("regId", json);
            registrationModId = (String)JsonHelper.getValue("regModId", json);

            Object complentionStatusO = JsonHelper.getValue("completionStatus", json);
            if(complentionStatusO != null) {
                completionStatus = (Integer)complentionStatusO;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }  //ctor

    /**
     * Reads the detail parts of the same JSON. It throws JSONException, so each caller must catch
     * it. Actions are appended to the list, which is never cleared here.
     */
    protected void parseDetails(JSONObject json) throws JSONException {
        Object classRoomsO = JsonHelper.getValue("classRooms", json);
        if(classRoomsO != null) {

            // The rooms come from the element at index 1 of the classRooms array. roomNames gets
            // one slot per room, and a room without a resource leaves its slot null. For example,
            // three rooms with one missing resource give two names and one null.
            JSONArray classRooms = ((JSONArray) classRoomsO).getJSONArray(1);
            roomNames = new String[classRooms.length()];
            for(int i = 0; i < classRooms.length(); ++i) {
                JSONObject classRoom = classRooms.getJSONObject(i);

                String type = (String)JsonHelper.getValue("type", classRoom);
                Integer resourceType = (Integer)JsonHelper.getValue("resourceType", classRoom);
                String purpose = (String)JsonHelper.getValue("purpose", classRoom);

                Object resourceO = JsonHelper.getValue("resource", classRoom);
                if(resourceO == null)
                    continue;

                JSONObject resource = (JSONObject)resourceO;
                roomNames[i] = (String)JsonHelper.getValue("displayName", resource);
                String id = (String)JsonHelper.getValue("id", resource);
            }
        }

        Object actions = JsonHelper.getValue("actions", json);
        if(actions != null) {
            // As with rooms, the entries come from index 1 of the outer array. The local named
            // actions hides the field, so the field is reached as this.actions.
            JSONArray jSon = ((JSONArray) actions).getJSONArray(1);
            for(int i = 0; i < jSon.length(); ++i) {
                JSONObject jObj = jSon.getJSONObject(i);
                Action action = new Action(jObj);
                this.actions.add(action);
            }
        }

        // Sets the private flag returned by Activity2.isSignedOff. Assessment overrides that
        // getter to return its own flag, which it reads from the same signedOff key.
        Object signedOffO = JsonHelper.getValue("signedOff", json);
        if(signedOffO != null) {
            signedOff = (Boolean)signedOffO;
        }
    } //parseDetails()

}
