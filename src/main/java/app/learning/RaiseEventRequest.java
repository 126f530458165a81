/*
 * Posts a player event to a URL built from context, subscription, activity and event-type values.
 * For "preLaunch" events, a failure body containing errorCode has its errorMessage copied into
 * static fields for other code to read. Successful responses are ignored.
 */
package app.learning;

import app.net.ServerRequest;
import app.callback.ResponseCallback;

import org.json.JSONObject;

public class RaiseEventRequest extends ServerRequest {
private static String eventPathTemplate = "/Saba/api/content/playerevent/raiseevent/event/eventType/context/{context}/subscription/{subscription}/activity/{activity}";
    /**
     * Static and never reset here, so a preLaunch error stays visible until other code clears it.
     */
    public static String errorMessage;
    public static boolean hasError;
    /**
     * Static, so it holds the type from the most recently built URL; buildUrl sets it during the
     * superclass constructor call.
     */
    private static String eventType;
  @Override
  protected void onFailure(String jsonResponse) {
      try {
          // Any exception here, including JSON parse errors or a null eventType, is swallowed and
          // leaves the flags unchanged.
          if(eventType.equals("preLaunch")){
              if(jsonResponse.contains("errorCode")){
                  errorMessage = new JSONObject(jsonResponse).getString("errorMessage");
                  hasError = true;
              }
          }
      }catch (Exception e){

      }
      }
  
  @Override
  protected void onResponse(String jsonResponse, ResponseCallback callback) {
    
    } 

  public RaiseEventRequest(String contextid, String subscription, String activity, String type, String event, ResponseCallback callback) {
    super(buildUrl(contextid, subscription, activity, type), "POST", event, true, callback, false);
  }

  private static String buildUrl(String contextid, String subscription, String activity, String type) {
      eventType = type;
    // The event type replaces the bare "eventType" path segment, which has no braces, e.g. type
    // "preLaunch" gives ".../raiseevent/event/preLaunch/context/...".
    return eventPathTemplate.replace("{context}", contextid).replace("{subscription}", subscription).replace("eventType", type).replace("{activity}", activity);
    
  }

}
