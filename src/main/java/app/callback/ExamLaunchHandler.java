/*
 * Turns the server's exam-launch reply into a Registration and hands it to the stored
 * Handler.Callback. onResponse picks one of three paths from the reply string. The literal
 * "LaunchTestError" makes the host activity refresh and show an error string resource. A null or
 * blank reply sends a message with arg1 88 and no object. Any other reply is parsed as JSON into a
 * Registration with its questions and choices and sent with arg1 8. If parsing fails, the same
 * refresh-and-error path as "LaunchTestError" runs instead.
 */
package app.callback;

import android.os.Handler;
import android.os.Message;

import com.garrinix.common.service.BaseActivity;
import com.garrinix.util.AppshellConfiguration;

import java.util.ArrayList;
import java.util.List;

import app.course.OfferingInfo;
import app.course.Registration;
import app.course.Result;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExamLaunchHandler extends ResponseCallback {

	public ExamLaunchHandler(Handler.Callback initcallback) {
		super(initcallback);
	}

	/**
	 * The result must be a String or null, because the cast happens before any try block. On the
	 * "LaunchTestError" and parse-failure paths, callback receives nothing; only the host activity
	 * is told.
	 */
	@Override
	public void onResponse(Object result) {

		String res = (String) result;
		if (res != null && res.equals("LaunchTestError")) {
			
			// The host activity is asked to refresh first and then to show the message looked up
			// from its string resources.
			BaseActivity actHost = AppshellConfiguration.getInstance().getActivity();
			
			String errMsg = actHost.getResources().getString(2131624187);
			actHost.sendRefreshMessage();
			actHost.sendErrorMessage(errMsg);
		}
		else if (res == null || res.trim().equals(""))
		{
			// A whitespace-only reply such as "  " counts as empty, because trim() reduces it to
			// "". The callback then gets arg1 88 with obj left null.
			Message msg = new Message();
			msg.arg1 = 88;
			callback.handleMessage(msg);
			return;
		}
		else {
			Registration reg = new Registration();
			// Each getX call below throws if its key is missing or has the wrong type. So one
			// absent required field abandons the whole Registration and lands in the catch block.
			// Only completedOn, hideAnswersInReview, answerLimit and response are treated as
			// optional.
			try {
				JSONObject jsonObj = new JSONObject(res);
				// The whole reply is stored as the app configuration before any field is read, so
				// it stays stored even if a later field makes parsing fail.
				AppshellConfiguration.getInstance().setConfig(jsonObj);
				reg.setType(jsonObj.getString("@type"));
				if (!jsonObj.isNull("completedOn")) {
					JSONObject completedOnJson = jsonObj.getJSONObject("completedOn");
					reg.setCompletedOnJson(completedOnJson);
				}
				reg.setCurrentPage(jsonObj.getInt("currentPage"));
				reg.setId(jsonObj.getString("id"));
				reg.setLaunchCount(jsonObj.getInt("launchCount"));

				JSONObject playerExamJson = jsonObj.getJSONObject("playerExam");
				reg.setPlayerExamType(playerExamJson.getString("@type"));
				reg.setInstrumentType(playerExamJson.getString("instrumentType"));
				// A missing or JSON-null hideAnswersInReview is set explicitly to false rather
				// than left at the Registration default.
				if (!playerExamJson.isNull("hideAnswersInReview")) {
					reg.setHideAnswersInReview(playerExamJson.getBoolean("hideAnswersInReview"));
				}
				else {
					reg.setHideAnswersInReview(false);
				}

				JSONObject messagesJson = playerExamJson.getJSONObject("messages");

				reg.setMessagesType(messagesJson.getString("@type"));
				reg.setConclusion(messagesJson.getString("conclusion"));
				reg.setStatus(messagesJson.getString("passing"));
				reg.setFailureMessage(messagesJson.getString("failure"));
				reg.setIntroduction(messagesJson.getString("introduction"));
				reg.setName(playerExamJson.getString("name"));
				reg.setPreviousAllowed(playerExamJson.getBoolean("previousAllowed"));
				reg.setProctoringRequired(playerExamJson.getBoolean("proctoringRequired"));

				JSONObject questionControlJson = playerExamJson.getJSONObject("questionControl");
				reg.setQuestionControlType(questionControlJson.getString("@type"));
				reg.setHintAllowed(questionControlJson.getBoolean("hintAllowed"));
				reg.setPauseAllowed(questionControlJson.getBoolean("pauseAllowed"));

				reg.setQuestionCount(playerExamJson.getInt("questionCount"));

				List<OfferingInfo> offerInfos = new ArrayList<OfferingInfo>();
				// The question objects are read from index 1 of the "questions" array, not from
				// the array itself. Each question's "choices" uses the same nesting.
				JSONArray questionsJson = playerExamJson.getJSONArray("questions").getJSONArray(1);
				for (int i = 0; i < questionsJson.length(); i++) {
					JSONObject questionJson = questionsJson.getJSONObject(i);
					OfferingInfo offerInfo = new OfferingInfo();

					List<Result> choices = new ArrayList<Result>();
					JSONArray choicesJson = questionJson.getJSONArray("choices").getJSONArray(1);
					for (int j = 0; j < choicesJson.length(); j++) {
						Result choice = new Result();
						JSONObject choiceJson = choicesJson.getJSONObject(j);
						choice.setType(choiceJson.getString("@type"));
						choice.setChoiceGroup(choiceJson.getInt("choiceGroup"));
						choice.setCorrect(choiceJson.getBoolean("correct"));
						choice.setHtml(choiceJson.getString("html"));
						choice.setOrdinal(choiceJson.getInt("ordinal"));
						choice.setText(choiceJson.getString("text"));
						choices.add(choice);
					}
					offerInfo.setChoices(choices);

					// answerLimit is only set when present and not JSON null; otherwise
					// OfferingInfo keeps whatever default it has.
					if (!questionJson.isNull("answerLimit")) {
						offerInfo.setAnswerLimit(questionJson.getInt("answerLimit"));
					}
					offerInfo.setFileName(questionJson.getString("fileName"));
					offerInfo.setHint(questionJson.getString("hint"));
					offerInfo.setQuestionId(questionJson.getString("questionId"));
					offerInfo.setHtml(questionJson.getString("html"));
					offerInfo.setId(questionJson.getString("id"));
					offerInfo.setLatency(questionJson.getInt("latency"));
					offerInfo.setMandatory(questionJson.getBoolean("mandatory"));
					offerInfo.setMediaUrl(questionJson.getString("mediaUrl"));
					offerInfo.setPartsResult(questionJson.getString("partsResult"));
					offerInfo.setFeedbackCommon(questionJson.getString("feedbackCommon"));
					offerInfo.setFeedbackCorrect(questionJson.getString("feedbackCorrect"));
					offerInfo.setFeedbackWrong(questionJson.getString("feedbackWrong"));
					offerInfo.setKeywords(questionJson.getString("text"));
					offerInfo.setType(questionJson.getString("type"));
					offerInfo.setWeight(questionJson.getInt("weight"));
					offerInfo.setTime(questionJson.getString("time"));

					// response is copied only when it is present, not JSON null and not equal to
					// the empty string.
					if (!questionJson.isNull("response") && !questionJson.get("response").equals("")) {
						offerInfo.setResponse(questionJson.getString("response"));
					}

					offerInfo.setResult(questionJson.getString("result"));
					offerInfos.add(offerInfo);
				}
				reg.setQuestions(offerInfos);

				JSONObject reviewJson = playerExamJson.getJSONObject("review");
				reg.setReviewType(reviewJson.getString("@type"));
				reg.setShowAnswers(reviewJson.getBoolean("showAnswers"));
				reg.setCorrectAllowed(reviewJson.getBoolean("correctAllowed"));
				reg.setIncorrectAllowed(reviewJson.getBoolean("incorrectAllowed"));
				reg.setUnansweredAllowed(reviewJson.getBoolean("unansweredAllowed"));
				reg.setReviewMode(reviewJson.getString("mode"));

				JSONObject scoringJson = playerExamJson.getJSONObject("scoring");
				reg.setScoringType(scoringJson.getString("@type"));
				reg.setMustPass(scoringJson.getBoolean("mustPass"));
				reg.setPassingScore(scoringJson.getInt("passingScore"));
				reg.setShowTopicResult(scoringJson.getBoolean("showTopicResult"));

				JSONObject timeLimitJson = playerExamJson.getJSONObject("timeLimit");
				reg.setTimeLimitType(timeLimitJson.getString("@type"));
				reg.setTimeoutWarning(timeLimitJson.getInt("timeoutWarning"));
				reg.setTimeLimit(timeLimitJson.getInt("timeLimit"));
				reg.setTimeLimitMode(timeLimitJson.getString("mode"));

				JSONObject startedOnJson = jsonObj.getJSONObject("startedOn");
				reg.setStartedOnJson(startedOnJson);
				reg.setStatus(jsonObj.getString("status"));
				reg.setStudentId(jsonObj.getString("studentId"));
				reg.setStudentName(jsonObj.getString("studentName"));
				reg.setTimeSpent(jsonObj.getInt("timeSpent"));

				JSONObject idJson = jsonObj.getJSONObject("trackingKey");
				reg.setIdType(idJson.getString("@type"));
				reg.setContextId(idJson.getString("contextId"));
				reg.setSubscriptionId(idJson.getString("subscriptionId"));
				reg.setVersionNo(jsonObj.getInt("versionNo"));

				// Success message: arg1 8 with the finished Registration as obj, sent only after
				// every field above has been read.
				Message msg = new Message();
				msg.obj = reg;
				msg.arg1 = 8;
				callback.handleMessage(msg);
				return;

			} catch (Exception e) {
				// Any exception thrown while parsing ends up here. The half-built Registration is
				// discarded and the user sees the same error as for "LaunchTestError".
				e.printStackTrace();
				BaseActivity actHost = AppshellConfiguration.getInstance().getActivity();
				actHost.sendRefreshMessage();
				actHost.sendErrorMessage(actHost.getResources().getString(2131624187));
			}
		}
	}

}
