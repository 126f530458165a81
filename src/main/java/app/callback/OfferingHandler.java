/*
 * Parses an offering JSON reply into an AssessmentResult and passes it to the callback as a
 * Message whose obj is that result. The result holds one Attempt per learning assignment and one
 * tag per effective drop policy. onResponse drops a null reply and otherwise hands the string to
 * parseOffering, which reads fields through JsonHelper. A JSONException stops parsing and sends
 * nothing.
 */
package app.callback;

import android.os.Handler;
import android.os.Message;

import app.course.AssessmentResult;
import app.course.DateTimeValue;
import app.course.JsonHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfferingHandler extends ResponseCallback {

	public OfferingHandler(Handler.Callback initcallback) {
		super(initcallback);
	}

	private void parseOffering(String data) {

		try {
			AssessmentResult assessmentResult = new AssessmentResult();

			JSONObject jsonObj = new JSONObject(data);
		
			String title = JsonHelper.getString("name", jsonObj);
			String offeringNum = JsonHelper.getString("offeringNumber", jsonObj);
			String description = JsonHelper.getString("description", jsonObj);
			String durationStr = JsonHelper.getString("durationString", jsonObj);
			String priceStr = JsonHelper.getString("priceDisplayString", jsonObj);
			String startDateStr = JsonHelper.getString("startDateI18n", jsonObj);
			String endDateStr = JsonHelper.getString("endDateI18n", jsonObj);
			String courseVer = JsonHelper.getString("courseVersion", jsonObj);
			String offeringId = JsonHelper.getString("id", jsonObj);
			
			// JSON keys land in setters with different names. offeringNumber becomes the id,
			// description the type, endDateI18n the grade and startDateI18n the location.
			// priceDisplayString becomes the description, courseVersion the url and the offering
			// id the outcome.
			assessmentResult.setTitle(title);
			assessmentResult.setId(offeringNum);
			assessmentResult.setType(description);
			assessmentResult.setGrade(endDateStr);
			assessmentResult.setLocation(startDateStr);
			assessmentResult.setDescription(priceStr);
			assessmentResult.setUrl(courseVer);
			assessmentResult.setOutcome(offeringId);
			
			// The category is left untouched when durationString is absent.
			if (durationStr != null) {
				assessmentResult.setCategory(durationStr);
			}
			
			JSONObject jsonOffering = (JSONObject) JsonHelper.getValue("offeringTemplate", jsonObj);
			// notes holds the id of the nested offeringTemplate object.
			assessmentResult.setNotes(JsonHelper.getString("id", jsonOffering));

			JSONArray learningAssignmentJson = (JSONArray) JsonHelper.getValue("learningAssignments", jsonObj);
			
			if (learningAssignmentJson != null) {
				// Assignments are read from index 1 of learningAssignments. JSONArray.get throws a
				// JSONException if that index is missing, which ends parsing without a message.
				JSONArray valueJson = (JSONArray) learningAssignmentJson.get(1);
				if (valueJson != null) {
					if (valueJson.length() > 0) {
						for (int i = 0; i < valueJson.length(); i++) {
							
							AssessmentResult.Attempt attempt = new AssessmentResult.Attempt();			
							JSONObject learningAssignment = (JSONObject) valueJson.get(i);		
							// Attempt fields are mapped by position, not by name. assignmentType
							// becomes the score and maxAttempts the max score. startTime becomes
							// the comment, endTime the status and appliedTimeZone the feedback.
							attempt.setScore((Integer) JsonHelper.getValue("assignmentType", learningAssignment));
							attempt.setName(JsonHelper.getString("title", learningAssignment));
							attempt.setMaxScore((Integer) JsonHelper.getValue("maxAttempts", learningAssignment));
							attempt.setComment(JsonHelper.getString("startTime", learningAssignment));
							attempt.setStatus(JsonHelper.getString("endTime", learningAssignment));
							attempt.setFeedback(JsonHelper.getString("appliedTimeZone", learningAssignment));
							
							JSONObject attemptDate = (JSONObject) JsonHelper.getValue("startDate", learningAssignment);
							
							if(attemptDate != null) {
								DateTimeValue dateTimeValue = new DateTimeValue(attemptDate);
								attempt.setDate(dateTimeValue);
							}
							
							// contentInfo is optional, but when present both fileExtension and
							// contentFormat must be there or parsing stops.
							if(!learningAssignment.isNull("contentInfo")) {
								JSONObject contentJson = learningAssignment.getJSONObject("contentInfo");	
								attempt.setRemark(contentJson.getString("fileExtension"));
								attempt.setAttemptNumber(contentJson.getInt("contentFormat"));
							}
							
							assessmentResult.addAttempt(attempt);
						}
					}
				}
			}

			JSONObject dropPolicyInformation = (JSONObject) JsonHelper.getValue("dropPolicyInfo", jsonObj);
			if (dropPolicyInformation != null) {
				JSONArray arrayOfEffectivePolicies = (JSONArray) JsonHelper.getValue("allEffectivePolicies", dropPolicyInformation);
				// Policy display strings come from index 1 of allEffectivePolicies and are added
				// as tags in array order.
				JSONArray values = (JSONArray) arrayOfEffectivePolicies.get(1);
				if (values != null) {
					if (values.length() > 0) {
						for (int j = 0; j < values.length(); j++) {
							JSONObject element = (JSONObject) values.get(j);
							String displayString = (String) JsonHelper.getValue("displayString", element);
							assessmentResult.addTag(displayString);
						}
					}
				}
			}
			
			if ((callback != null)) {
				// arg1 is never set here, so the message carries the Message default of 0.
				Message msg = new Message();
				msg.obj = assessmentResult;
				callback.handleMessage(msg);
			}
		}

		catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onResponse(Object result) {
		// A null reply is dropped without any message to the callback.
		if (result == null) {
			return;
		}

		String data = (String) result;
		parseOffering(data);
	}

}
