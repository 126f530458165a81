/*
 * Parses a score-report reply into a Progress with one GradeSummary per topic and sends it to the
 * callback with arg1 10. Exceptions while parsing are only printed and the message is still sent,
 * so the callback can receive a partly filled Progress. A null reply sends nothing.
 */
package app.callback;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import app.course.GradeSummary;
import app.course.Progress;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScoreReportHandler extends ResponseCallback {

	public ScoreReportHandler(Handler.Callback initcallback) {
		super(initcallback);
	}

	@Override
	public void onResponse(Object result) {

		String res = (String) result;
		if (res != null) {
			Progress progress = new Progress();
			try {
				JSONObject jsonObj = new JSONObject(res);
				JSONObject messagesJson = jsonObj.getJSONObject("messages");
				// The message texts are mapped by position: @type to code, conclusion to name,
				// passing to status, failure to summary and introduction to type.
				progress.setCode(messagesJson.getString("@type"));
				progress.setName(messagesJson.getString("conclusion"));
				progress.setStatus(messagesJson.getString("passing"));
				progress.setSummary(messagesJson.getString("failure"));
				progress.setType(messagesJson.getString("introduction"));

				// The score stays unset when it is absent or JSON null.
				if (!jsonObj.isNull("score")) {
					double score = jsonObj.getDouble("score");
					progress.setScore(score);
				}

				progress.setCount(jsonObj.getInt("timeSpent"));

				// Topic entries are read from index 1 of topicScoreCard.
				JSONArray topicScoreCardJson = jsonObj.getJSONArray("topicScoreCard").getJSONArray(1);

				List<GradeSummary> items = new ArrayList<GradeSummary>();
				int len = topicScoreCardJson.length();
				for (int i = 0; i < len; i++) {
					GradeSummary gs = new GradeSummary();
					JSONObject scoreItemJson = topicScoreCardJson.getJSONObject(i);
					gs.setLetter(scoreItemJson.getString("name"));
					gs.setScore(scoreItemJson.getInt("score"));
					// totalQuestionsWeight goes to attempts, correctAnsweredQuestions to rank,
					// partiallyCorrectAnsweredQuestions to passCount, scoreWithOutPercentage to
					// failCount and mustPassTopicFailed to published.
					gs.setAttempts(scoreItemJson.getInt("totalQuestionsWeight"));
					gs.setRank(scoreItemJson.getInt("correctAnsweredQuestions"));
					gs.setTotal(scoreItemJson.getInt("totalQuestions"));
					gs.setPassCount(scoreItemJson.getInt("partiallyCorrectAnsweredQuestions"));
					gs.setFailCount(scoreItemJson.getInt("scoreWithOutPercentage"));
					gs.setPublished(scoreItemJson.getBoolean("mustPassTopicFailed"));
					gs.setComment(scoreItemJson.getString("status"));
					items.add(gs);
				}

				// items is set only after the loop completes, so a failure on any topic leaves no
				// topic list on the Progress at all.
				progress.setItems(items);
				progress.setPassed(jsonObj.getBoolean("reviewAllowed"));
				progress.setDetail(jsonObj.getString("status"));
			} catch (Exception e) {
				e.printStackTrace();
			}

			Message msg = new Message();
			msg.arg1 = 10;
			msg.obj = progress;
			callback.handleMessage(msg);
		}

	}

}
