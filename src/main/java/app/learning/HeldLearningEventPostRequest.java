/*
 * Posts a learning requirement that adds a course or curriculum to the stored user's plan, with an
 * optional target date. The POST runs on the executor and the request shuts down after sending.
 * The JSON body is assembled by string concatenation, with reference types chosen by
 * RequirementType. Results and failures go to the callback saved in the constructor.
 */
package app.learning;

import com.garrinix.util.AppshellConfiguration;
import com.garrinix.util.SabaLogger;

import java.util.Calendar;
import java.util.Date;

import app.callback.ResponseCallback;
import app.net.ServerRequest;

public class HeldLearningEventPostRequest extends ServerRequest {
	public enum RequirementType {
		COURSE, CURRICULUM
	}

	/**
	 * Kept because onFailure receives no callback parameter; onResponse uses its own argument
	 * instead.
	 */
	private ResponseCallback callback;

	public HeldLearningEventPostRequest(final String eventId,
										final Date targetDate, final boolean allowFallback,
										ResponseCallback responseCallback,
										RequirementType requirementType) {
		super();
		callback = responseCallback;
	        // The body is built and sent on the executor thread, not in the constructor.
	        // shutdown() follows sendRequest so it runs only after the send call returns.
	        executor.execute(new Runnable() {
				@Override
				public void run() {
					sendRequest(
							"/Saba/api/learning/heldlearningevent/",
							"POST",
                            buildPostData(eventId, targetDate,
									requirementType), responseCallback, true,
							"application/json", false);
					shutdown();
				}
			});
	}

	private String buildPostData(String eventId, Date targetDate,
			RequirementType requirementType) {
		String postData = null;
		// The same stored user id is written as both source and assignee.
		String assignee = AppshellConfiguration.getInstance()
				.getPersistentStorage().getValue("userId");
		// The literal text null becomes JSON null in the body when no target date is given.
		String targetDateString = "null";
		if (targetDate != null) {
			Calendar tempCal = Calendar.getInstance();
			tempCal.setTime(targetDate);
			// Calendar.MONTH counts from zero, hence +1. The fields are not zero-padded, so month
			// index 2 and day 5 give year-3-5.
			targetDateString = tempCal.get(Calendar.YEAR) + "-"
					+ (tempCal.get(Calendar.MONTH) + 1) + "-"
					+ tempCal.get(Calendar.DATE);
			// The date string is wrapped in an object typed "date", so targetDate holds an object
			// rather than a bare string.
			targetDateString = "{" + "\"@type\": \"date\"," + "\"time\": \""
					+ targetDateString + "\"}";
		}
		// The two cases differ only in the @type names of source, assignee and learningEvent. The
		// ids are inserted without JSON escaping.
		switch (requirementType) {
		case COURSE: {
			postData = "["

					+ "  \"list\","

					+ "  ["

					+ "    {"

					+ "      \"@type\": \"LearningRequirement\","

					+ "      \"source\": {"

					+ "        \"@type\": \"com.garrinix.party.person.entity.ClientReference\","

					+ "        \"id\": \"" + assignee + "\"" + "      }," +

					"      \"required\": true,"

					+

					"      \"assignee\": {"

					+ "        \"@type\": \"com.garrinix.party.person.entity.ClientReference\","

					+ "        \"id\": \"" + assignee + "\"" + "      },"

					+

					"      \"learningEvent\": {"

					+ "        \"@type\": \"com.garrinix.offering.entity.OfferingTemplateReference\","

					+ "        \"id\": \"" + eventId + "\"" + "      }," +

					"      \"targetDate\": " + targetDateString + "    }"

					+ "  ]" +

					"]";
			break;
		}
		case CURRICULUM: {
			postData = "["

					+ "  \"list\","

					+ "  ["

					+ "    {"

					+ "      \"@type\": \"LearningRequirement\","

					+ "      \"source\": {"

					+ "        \"@type\": \"com.garrinix.party.person.entity.EmployeeReference\","

					+ "        \"id\": \"" + assignee + "\"" + "      }," +

					"      \"required\": true,"

					+

					"      \"assignee\": {"

					+ "        \"@type\": \"com.garrinix.party.person.entity.EmployeeReference\","

					+ "        \"id\": \"" + assignee + "\"" + "      },"

					+

					"      \"learningEvent\": {"

					+ "        \"@type\": \"com.garrinix.certification.entity.CurriculumReference\","

					+ "        \"id\": \"" + eventId + "\"" + "      }," +

					"      \"targetDate\": " + targetDateString + "    }"

					+ "  ]" +

					"]";
			break;
		}
		}
		SabaLogger.logLong("AdToPlan", "postData = " + postData);
		return postData;
	}

	@Override
	protected void onFailure(String errorMessage) {
		// Failures reach the callback as the fixed text "ErrorMessage", not the actual message.
		if (callback != null)
			callback.onResult("ErrorMessage");
	}

	@Override
	protected void onResponse(String response,
							 ResponseCallback callback) {
		if (callback != null)
			callback.onResult(response);
	}
}
