/*
 * Parses an enrollment detail response, caches it with putDetail, and launches one action of the
 * item at the given position. Only a SessionList item with a non-empty action list is acted on;
 * other items, a null item list, a null response or bad JSON do nothing more. Action 10 uses the
 * primary action and action 11 the secondary one. inApp requests go through MeetingLaunchRequest;
 * others open the URL with an ACTION_VIEW intent and then ask the activity to refresh, and other
 * action values do nothing.
 */
package app.callback;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import app.course.Action;
import app.course.Activity2;
import app.course.EnrollmentDetail;
import app.course.SessionList;
import app.learning.MeetingLaunchRequest;

import com.garrinix.common.service.BaseActivity;
import com.garrinix.util.AppshellConfiguration;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LaunchResponseHandler extends ResponseCallback{
	private boolean inApp;
	private int action;
	private int position;

	public LaunchResponseHandler(Handler.Callback callBack, boolean inApp, int position, int action){
		super(callBack);
		this.inApp = inApp;
		this.position = position;
		this.action = action;
	}

	@Override
	public void onResponse(Object response) {
		BaseActivity activity = AppshellConfiguration.getInstance().getActivity();
		String responseString = (String)response;
		if (responseString != null) {
            JSONObject object = null;
            try {
            	object = new JSONObject(responseString);
				EnrollmentDetail detail = new EnrollmentDetail(object);
				AppshellConfiguration.getInstance().putDetail(detail);
				List<Activity2> offerings = detail.getItems();
				
				if(offerings != null){
					SessionList li = null;
					// position must be a valid index into the detail's items; it is used without a
					// range check.
					Activity2 offering = offerings.get(position);
					if(offering instanceof SessionList){
						li = (SessionList)offering;
						if(li.getActions() != null && li.getActions().size() > 0){
							List<Action> actions = li.getActions();
							// The action with id 10 is used for launch type 10, the other one for launch type 11
							Action primaryAction = null;
							Action secondaryAction = null;
							if(actions.size() == 1){
								if(actions.get(0).getId() == 10){
									primaryAction = actions.get(0);
								}else{
									secondaryAction = actions.get(0);
								}
							}
							// With two actions and a first id other than 10, the second becomes
							// primary whatever its id: ids [11, 12] give primary 12 and secondary
							// 11. Lists of three or more set neither, so both launch types report
							// the error.
							if(actions.size() == 2){
								if(actions.get(0).getId() == 10){
									primaryAction = actions.get(0);
									secondaryAction = actions.get(1);
								}else{
									primaryAction = actions.get(1);
									secondaryAction = actions.get(0);
								}
							}
							
							if(action == 10){
								// The primary action must also be enabled; a disabled or missing
								// one refreshes first and then reports the error.
								if(primaryAction != null && primaryAction.isEnabled()){
									if(inApp)
									{
										new MeetingLaunchRequest(primaryAction.getActionUrl(), inApp, action, null);
									}
									else
									{
										// Here an empty URL reports the error like a missing one.
										if(primaryAction.getActionUrl() != null && !primaryAction.getActionUrl().equals("")){
											activity.startActivity (new Intent(Intent.ACTION_VIEW, Uri.parse(primaryAction.getActionUrl())));
										}else{
											activity.sendErrorMessage(activity.getResources().getString(2131624944));
										}
										activity.sendRefreshMessage();
									}
								}else{
									activity.sendRefreshMessage();
									activity.sendErrorMessage(activity.getResources().getString(2131624944));
								}
							}else if(action == 11){
								// Unlike the primary path, the secondary action is used without an
								// isEnabled check.
								if(secondaryAction == null){
									activity.sendRefreshMessage();
									activity.sendErrorMessage(activity.getResources().getString(2131624944));
								}else if(inApp)
								{
									new MeetingLaunchRequest(secondaryAction.getActionUrl(), inApp, action, null);
								}
								else
								{
									if(secondaryAction.getActionUrl() != null && !secondaryAction.getActionUrl().equals("")){
										activity.startActivity (new Intent(Intent.ACTION_VIEW, Uri.parse(secondaryAction.getActionUrl())));
									}else{
										activity.sendErrorMessage(activity.getResources().getString(2131624944));
									}
									activity.sendRefreshMessage();
								}
							}
						}
					}
				}
            } catch (JSONException e) {
                e.printStackTrace();
            }
       	}
	}
}
