/*
 * POSTs a sync body with no callback, logs success and failure, and keeps the last successful
 * response in a static field for getLastSyncResponse.
 */
package app.learning;

import app.net.ServerRequest;
import app.callback.ResponseCallback;

import com.garrinix.util.SabaLogger;

public class SyncAssignmentRequest extends ServerRequest {
    /**
     * Null until the first successful sync; failures leave the previous value in place.
     */
    private static String lastSyncResponse ;
    public static String syncPath ="/Saba/api/content/service/sync";

    public SyncAssignmentRequest(String jsonBody) {
        super(syncPath, "POST", jsonBody, true, null, false);
    }


    public static String getLastSyncResponse(){
        return lastSyncResponse;
    }





    @Override
    protected void onFailure(String errorMessage) {
        SabaLogger.logLong( "SyncAssignmentRequest", "errorMessage -> " + errorMessage);
    }

    @Override
    protected void onResponse(String jsonResponse, ResponseCallback callback) {
        SabaLogger.logLong( "SyncAssignmentRequest", "jsonResponse -> " + jsonResponse );
       // Overwritten by each success, so readers see only the most recent response.
       lastSyncResponse = jsonResponse;
    }
}
