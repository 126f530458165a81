/*
 * Fetches an offering's learning assignments section and passes the response to the callback. Both
 * success and failure schedule an activity refresh 100 ms later. Failure also shows a toast in
 * debug or offline mode.
 */
package app.learning;

import com.garrinix.sec.R;
import com.garrinix.common.service.BaseActivity;
import com.garrinix.util.AppshellConfiguration;

import app.callback.ResponseCallback;
import app.net.ServerRequest;

public class SectionAssignmentsRequest extends ServerRequest {
	public SectionAssignmentsRequest(String offeringId, ResponseCallback callback) {
		// The offering id is inserted with String.format and is not encoded.
		super(String.format("/Saba/api/learning/offering/%s/sections:learningassignments", offeringId), "GET", false, callback, false);
	}

	@Override
	protected void onFailure(String errorMessage) {
		// The refresh is scheduled before any toast, on every failure.
		AppshellConfiguration.getInstance().getActivity().scheduleRefresh(100L);

		boolean debug = AppshellConfiguration.getInstance().getDebugMode();
		boolean offline = AppshellConfiguration.getInstance().getOfflineMode();

		// The no-assessment-items toast appears only in debug or offline mode.
		if(debug || offline ) {
			BaseActivity context = AppshellConfiguration.getInstance().getActivity();
			context.showToast(context.getString(R.string.no_assessment_items), true);
		}
	}

	@Override
	protected void onResponse(String response,ResponseCallback callback) {
		// The callback runs first, so the scheduled refresh follows whatever the callback changed.
		callback.onResult(response);
		AppshellConfiguration.getInstance().getActivity().scheduleRefresh(100L);
	}
}
