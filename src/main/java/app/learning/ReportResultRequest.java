/*
 * POSTs a result report with no callback and keeps the latest successful response in a static
 * field. That field is shared across instances and can be read through any instance. Errors are
 * only logged after the superclass handling.
 */
package app.learning;

import app.net.ServerRequest;
import app.callback.ResponseCallback;

import com.garrinix.util.SabaLogger;

public class ReportResultRequest extends ServerRequest {
    private static String reportPath = "/Saba/api/content/service/reportResult";


    /**
     * Starts empty and is overwritten on each successful response from any instance.
     */
    private static String lastResult = "";

   public ReportResultRequest(String jsonString) {
           super(reportPath, "POST", jsonString, true, null,false);
   }

    @Override
    protected void onFailure(String errorMessage) {

    }

    @Override
    protected void notifyError(String errorMessage, Exception e, final ResponseCallback callback) {
        super.notifyError(errorMessage, e, callback);
        SabaLogger.logLong("ReportResultPostRequest", "errorMessage = " + errorMessage);
    }

    @Override
    protected void onResponse(String jsonResponse, ResponseCallback callback) {
        lastResult = jsonResponse;
        setLastResult(jsonResponse);
    }

    /**
     * Returns the latest response from any instance, not only this one.
     */
    public String getLastResult() {
       return lastResult;
   }

    public void setLastResult(String lastResult) {
        ReportResultRequest.lastResult = lastResult;
   }
}
