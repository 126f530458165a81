/*
 * Fetches the QR code URL for one enrollment and either shows it through the list adapter or
 * dismisses the popup and reports an error. The request goes out with no ResponseCallback; results
 * reach the UI only through the stored adapter and popup. Both failure routes (notifyError and a
 * literal "null" URL) follow the same order: refresh, dismiss the popup if present, then show the
 * same string resource.
 */
package app.learning;

import android.graphics.Point;
import android.view.View;
import android.widget.PopupWindow;

import app.listing.EnrollmentContentListAdapter;
import app.net.ServerRequest;
import app.callback.ResponseCallback;

import com.garrinix.util.AppshellConfiguration;
import com.garrinix.util.SabaLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class EnrollmentQrRequest extends ServerRequest {
    /**
     * Combined with the enrollment id and "/sections:qr" to form the GET path, e.g. id "e1" gives
     * "/Saba/api/learning/enrollments/e1/sections:qr".
     */
    private static String enrollmentsPath = "/Saba/api/learning/enrollments/";
    PopupWindow popupWindow;
    Point anchorPoint;
 private   View anchorView;
 int offsetX;
    int offsetY;
    /**
     * Receives the URL on the UI thread via showImageDialog; must be non-null when a valid URL
     * arrives.
     */
    private EnrollmentContentListAdapter qrCallback;


    public EnrollmentQrRequest(String enrollmentId, EnrollmentContentListAdapter callback, View anchorView, PopupWindow popupWindow, Point anchorPoint, int offsetX, int offsetY) {
        super(enrollmentsPath + enrollmentId + "/sections:qr", "GET", false, null, false);
        qrCallback = callback;
        this.anchorView = anchorView;
        this.popupWindow = popupWindow;
        this.anchorPoint = anchorPoint;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    protected void onFailure(String jsonResponse) {
    }

    @Override
    protected void notifyError(String errorMessage, Exception e, final ResponseCallback callback) {
        // The superclass handling runs first, and the popup is dismissed only after the refresh
        // message is sent.
        super.notifyError(errorMessage, e, callback);
        SabaLogger.logLong("GetQRCodeRequest", "errorMessage = " + errorMessage);
        AppshellConfiguration.getInstance().getActivity().sendRefreshMessage();
        if(popupWindow !=null)
            popupWindow.dismiss();

        AppshellConfiguration.getInstance().getActivity().sendErrorMessage(AppshellConfiguration.getInstance().getActivity().getResources().getString(2131624689));
    }


    @Override
    protected void onResponse(String jsonResponse, final ResponseCallback callback) {
        final String qrCodeUrl;

        try {
            final JSONObject obj = new JSONObject(jsonResponse);
            JSONObject registrationInfoJSONObject = obj.getJSONObject("registrationInfo");
            // Declared final so the Runnable below can capture it; a missing registrationInfo or
            // qrCodeURL throws JSONException instead.
            qrCodeUrl = registrationInfoJSONObject.getString("qrCodeURL");

            // A JSON null read with getString comes back as the text "null", which this branch
            // treats as no QR code.
            if (qrCodeUrl.equals(null) || qrCodeUrl.equals("null")) {
                AppshellConfiguration.getInstance().getActivity().sendRefreshMessage();
                if(popupWindow !=null)
                    popupWindow.dismiss();

                AppshellConfiguration.getInstance().getActivity().sendErrorMessage(AppshellConfiguration.getInstance().getActivity().getResources().getString(2131624689));

            } else {
                // showImageDialog touches views, so it is posted to the activity's UI thread
                // rather than run on the response thread.
                AppshellConfiguration.getInstance().getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        qrCallback.showImageDialog(qrCodeUrl);
                    }
                });
            }
        } catch (JSONException e) {

            // On a malformed body only the stack trace is printed; the popup stays open and no
            // message is shown.
            e.printStackTrace();
        }
    }
}
