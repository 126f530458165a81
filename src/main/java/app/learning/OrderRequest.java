/*
 * Places a registration order, either as a provider order or through the cart. The constructor
 * stores forceRegister and the callback and then queues work on the executor. That work builds the
 * JSON body, POSTs it to the path for the provider flag and shuts the executor down. onResponse
 * forwards the raw reply to the callback it is given, while onFailure reports the fixed
 * "ErrorMessage" text to the callback stored here.
 */
package app.learning;

import android.util.Log;

import app.net.ServerRequest;
import app.callback.ResponseCallback;

import com.garrinix.util.AppshellConfiguration;

public class OrderRequest extends ServerRequest {
    private static String orderPath = "/Saba/api/learning/order";
    private boolean forceRegister;
    /**
     * Kept separately because onFailure has no callback parameter.
     */
    private ResponseCallback callback;


    public OrderRequest(final boolean provider, final String partId, final String learnerId, final String[] warningsToIgnore, boolean doValidateOnly, boolean forceRegister, final ResponseCallback callback) {
        // Assigned before executor.execute so the queued task sees the value when buildBody reads
        // it.
        this.forceRegister = forceRegister;
        this.callback = callback;
        executor.execute(
                new Runnable() {
                    @Override
                    public void run() {
                        sendRequest(urlFor(provider), "POST", buildBodyFor(OrderRequest.this,provider, partId, learnerId, warningsToIgnore), callback, true, "application/json", false);
                        // Called after the single send, so each OrderRequest handles exactly one
                        // order.
                        shutdown();
                    }
                });
    }

    private static String pathFor(boolean provider) {
        // Provider orders post to "/Saba/api/learning/order", all others to
        // "/Saba/api/learning/order/cart".
        return provider ? orderPath : orderPath + "/cart";
    }
    /**
     * Builds the body by concatenating the ids directly into JSON text. doValidateOnly is not
     * read; both shapes hard-code it as false.
     */
    private String buildBody(boolean provider, String partId, String learnerId, String[] warningsToIgnore) {

        String warnings = "";

        if (provider) {
            if(warningsToIgnore == null){
                // With no warnings, the provider body sends warningsToIgnore as JSON null.
                String postBody = "{\"@type\": \"com.garrinix.learning.services.order.CartRequest\",\"provider\": true,\"orderContact\": \"" + learnerId + "\",\"cartItems\": [\"list\",[ {\"@type\": \"com.garrinix.learning.services.order.CartItem\",\"partId\": \"" + partId + "\",\"learnerId\": \"" + learnerId + "\",\"provider\": true,\"warningsToIgnore\": null,\"addToMandatoryList\": false}]],\"doValidateOnly\": false,\"billToContactOrg\": false,\"markWalkIn\":true,\"forceRegister\":" + forceRegister + "}";
                Log.d("RegistrationRequest","postBody1------>"+postBody);
                return postBody;
            }
            else {
                int i = 0;
                // Joins the warnings as quoted, comma-separated strings, e.g. {"W1","W2"} gives
                // "W1","W2" inside ["list",[...]].
                for ( i = 0; i < warningsToIgnore.length; i++) {
                    warnings += "\"" + warningsToIgnore[i] + "\"";
                    if (i < warningsToIgnore.length - 1) {
                        warnings += ",";
                    }
                }
                String postBody = "{\"@type\": \"com.garrinix.learning.services.order.CartRequest\",\"provider\": true,\"orderContact\": \"" + learnerId + "\",\"cartItems\": [\"list\",[ {\"@type\": \"com.garrinix.learning.services.order.CartItem\",\"partId\": \"" + partId + "\",\"learnerId\": \"" + learnerId + "\",\"provider\": true,\"warningsToIgnore\":  [\"list\",[" + warnings + "]],\"addToMandatoryList\": false}]],\"doValidateOnly\": false,\"billToContactOrg\": false,\"markWalkIn\":true,\"forceRegister\":" + forceRegister + "}";
                Log.d("RegistrationRequest","postBody2------>"+postBody);
                return postBody;
            }
        } else {

            int i = 0;
            // The cart body takes the learner and order contact from the stored userId, not from
            // the learnerId argument, and it has no forceRegister field.
            String userId = AppshellConfiguration.getInstance().getPersistentStorage().getValue("userId");
            if(warningsToIgnore !=null) {
                // A null array leaves warnings empty, which produces an empty inner list.
                for ( i = 0; i < warningsToIgnore.length; i++) {
                    warnings += "\"" + warningsToIgnore[i] + "\"";
                    if (i < warningsToIgnore.length - 1) {
                        warnings += ",";
                    }
                }
            }

            String postBody = "{" +
                    "  \"@type\": \"com.garrinix.learning.services.order.CartRequest\"," +
                    "  \"orderContact\": \"" + userId + "\"," +
                    "  \"billToContactOrg\": true," +
                    "  \"cartItems\": [" +
                    "    \"list\"," +
                    "    [" +
                    "      {" +
                    "        \"@type\": \"com.garrinix.learning.services.order.CartItem\"," +
                    "        \"learnerId\": \"" + userId + "\"," +
                    "        \"partId\": \"" + partId + "\"," +
                    "        \"warningsToIgnore\": [" +
                    "          \"java.util.ArrayList\"," +
                    "          [" +
                    "            " + warnings +
                    "          ]" +
                    "        ]," +
                    "        \"doValidateOnly\": false," +
                    "        \"isProvider\": false," +
                    "        \"orderAsynchronous\": false" +
                    "      }" +
                    "    ]" +
                    "  ]" +
                    "}";

            return postBody;
        }
    }

    /**
     * Static bridge to the instance method, so the body is built with this request's forceRegister
     * value.
     */
    private static String buildBodyFor(OrderRequest orderRequest,boolean provider, String partId, String learnerId, String[] warningsToIgnore) {
        return orderRequest.buildBody(provider, partId, learnerId, warningsToIgnore);
    }

    private static String urlFor(boolean provider) {
        return pathFor(provider);
    }


    @Override
    protected void onFailure(String errorMessage) {

        // Reports the fixed text "ErrorMessage" instead of the server's message.
        if (callback != null) {
            callback.onResult("ErrorMessage");
        }
    }

    @Override
    protected void onResponse(String jsonResponse, ResponseCallback callback) {
        if (callback != null) {
            callback.onResult(jsonResponse);
        }
    }
}
