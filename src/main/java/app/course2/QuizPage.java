/*
 * Runs one quiz or test attempt inside the inherited activity. loadExam binds the views and resets
 * the panels. It then either shows the intro or resumes at a saved page, and attaches every button
 * listener. showQuestion draws the current question according to its type and can start a
 * per-question countdown. Whenever an answer is kept (next, end, finish, save for later, return,
 * submit, time-out), buildAnswerPayload copies it into the question object and into the shared
 * examState JSON, together with the latencies recorded by recordLatency and the total time spent.
 * handleMessage runs on the UI thread and chooses by arg1 among showing a result, restarting at
 * question 0, the time-out summary, a time warning and a redraw. currentIndex is static, so every
 * instance shares it, and the constructor resets it to 0.
 */
package app.course2;

import com.garrinix.sec.R;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.garrinix.spc.page.renderer.SPCScrollView;
import com.garrinix.util.AppshellConfiguration;
import com.garrinix.util.EnrollmentUtils;
import com.garrinix.util.EncryptedPrefs;

import app.course.Progress;
import app.course.GradeSummary;
import app.course.Result;
import app.course.CourseItem;
import app.course.OfferingInfo;
import app.course.Registration;
import app.course3.BaseActivityHandler;
import app.course3.CourseDetailPage;
import app.download.ContentManager2;
import app.download.LessonLauncher;
import app.listing.ChoiceItemAdapter;
import app.listing.ProgressItemAdapter;
import app.listing.SpinnerItemAdapter;
import app.listing.ToggleItemAdapter;
import app.callback.ExamLaunchHandler;
import app.callback.ScoreReportHandler;
import app.learning.FinishAttemptRequest;
import app.learning.LaunchTestRequest;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuizPage extends BaseActivityHandler {

    /**
     * The multi-select choices for an ALL_THAT_APPLY question, set only through
     * setSelectedOptions. While this is null, buildAnswerPayload skips the ALL_THAT_APPLY branch
     * and leaves that question's response as it was.
     */
    List selectedOptions;
    Button returnButton;
    Button retryButton;
    Button continueButton;
    Button submitButton;
    Button nextButton;
    Button previousButton;
    Button finishButton;
    Button endButton;
    Button reviewButton;
    LinearLayout resultPanel;
    Button closeButton;
    private ToggleItemAdapter questionAdapter;
    private ChoiceItemAdapter choiceAdapter;
    private SpinnerItemAdapter spinnerAdapter;
    private ProgressItemAdapter sectionAdapter;
    LinearLayout introPanel;
    LinearLayout sectionPanel;
    LinearLayout instructionsPanel;
    LinearLayout navPanel;
    LinearLayout flagPanel;
    LinearLayout previousPanel;
    LinearLayout summaryPanel;
    LinearLayout finishPanel;
    LinearLayout progressPanel;
    LinearLayout nextPanel;
    LinearLayout reviewPanel;
    LinearLayout startPanel;
    LinearLayout submitPanel;
    LinearLayout navigationPanel;
    LinearLayout scorePanel;
    LinearLayout confirmPanel;
    LinearLayout testPanel;
    LinearLayout resultDetailPanel;
    /**
     * The choice last picked in a pulldown spinner, written by the spinner listener in
     * buildBlankFields and returned by getOptionForQuestion for PULLDOWN questions.
     */
    private Result selectedOption;
    /**
     * Becomes true once a final submit or finish starts. From then on confirmSubmit skips its
     * dialog and goes straight to exitAicc.
     */
    private boolean submitting = false;
    /**
     * Holds whichever countdown is running: the per-question timer from showQuestion or the
     * exam-wide timer from startExamTimer. Each path cancels it before starting another or before
     * saving, so only the latest timer updates the timer text.
     */
    CountDownTimer countDownTimer;
    SPCScrollView scrollView;
    EditText essayInput;
    /**
     * The watcher most recently attached to the shared essay EditText. It is kept so that it can
     * be removed before the next essay question attaches its own.
     */
    private TextWatcher essayWatcher;
    /**
     * The result last shown by the default branch of handleMessage. The review button sends it
     * again with arg1 10 to redraw the result screen.
     */
    Progress resultData;
    TextView titleText;
    TextView progressText;
    TextView charCountText;
    TextView timeLimitText;
    private int answeredCount = 0;
    /**
     * Set in loadExam to the number of mandatory questions, then lowered as mandatory answers are
     * saved. Nothing in this class reads it to block navigation.
     */
    private int requiredCount = 0;
    /**
     * Child position inside question_entry_panel of the view most recently added by
     * buildBlankFields. It starts at -1, so the first child added gets position 0.
     */
    int spinnerIndex = -1;
    /**
     * True when the exam allows going back. showQuestion shows the flag toggle only when this is
     * set, outside review, for a TEST.
     */
    private boolean reviewEnabled = false;
    private List answerItems = new ArrayList();
    /**
     * Maps a question's position in examData.getQuestions() to its milliseconds on screen.
     * recordLatency fills it and attachLatency copies entries into the JSON.
     */
    Map latencies = new HashMap();
    private CourseDetailPage host;
    /**
     * Epoch milliseconds at which showQuestion last drew a question. It stays null until the first
     * draw, and recordLatency does nothing while it is null.
     */
    private Long questionStartTime;
    /**
     * Set when getReviewMode() is ALWAYS. After a TEST result is shown, resultDetailPanel is then
     * made visible.
     */
    private boolean alwaysShowFeedback = false;
    /**
     * The question now on screen. The blank, pulldown and flag listeners write into this object,
     * so it must be switched before the matching widgets are built.
     */
    OfferingInfo currentQuestion;
    private Registration examData;
    private ImageLoadTask imageTask;
    /**
     * Type of the question last drawn by showQuestion. buildAnswerPayload branches on it, so a
     * save must happen before another question is drawn. It is null until the first draw, and
     * confirmSubmit then goes straight to exitAicc.
     */
    String questionType;
    /**
     * Choices of the question on screen. Pulldown blanks filter it by choice group.
     */
    List options;
    int rowIndex;
    /**
     * Static index into examData.getQuestions(), shared by every instance. After the end button or
     * the time-out summary it can equal size(), one past the last question.
     */
    private static int currentIndex = 0;
    /**
     * One list of choices per pulldown blank, in blank order, rebuilt by each showQuestion. Its
     * size is the number of comma-separated parts the spinner listener writes.
     */
    List spinnerOptionGroups;
    /**
     * The moment finish or end stopped a timer. When set, buildAnswerPayload uses it in place of
     * the current time as the end point for time spent. loadExam clears it.
     */
    Date pauseTime;
    QuestionView choiceView;
    /**
     * Choice lists keyed by question type and passed to QuestionView. Entries stay from earlier
     * questions, and a question of the same type replaces the entry.
     */
    LinkedHashMap optionsMap = new LinkedHashMap();
    /**
     * Raised by buildAnswerPayload and loadExam when they find certain stored responses. Nothing
     * in this class reads it back.
     */
    int unansweredCount = 0;
    /**
     * True after the retry button. Inputs are then disabled and correctness icons and feedback are
     * shown, while timers, flagging and saving on next are left out.
     */
    private boolean reviewMode = false;
    /**
     * Child positions in question_entry_panel of the inputs that stand for blanks, in blank order.
     * buildAnswerPayload reads them to rebuild the comma-joined answer.
     */
    List blankIndexes;
    private CourseItem session;
    /**
     * JSON state taken from AppshellConfiguration.getConfig() in loadExam. buildAnswerPayload
     * changes this same object in place, and every request payload is its toString().
     */
    JSONObject examState;

    /**
     * Resetting the static index here makes a new page start at question 0 even after an earlier
     * page moved it. The activity used throughout comes from the base class.
     */
    public QuizPage(Registration examData, CourseDetailPage host, CourseItem session) {
        currentIndex = 0;
        this.examData = examData;
        this.host = host;
        this.session = session;
    }

    /**
     * A response counts as missing when it is null, the literal text "null", or blank after
     * trimming. An empty list therefore returns true. Example: a mandatory question whose response
     * is "  " makes the result false, while an optional one with the same response is ignored.
     */
    private boolean allRequiredAnswered(List answerItems) {
        Iterator iterator = answerItems.iterator();
        while (iterator.hasNext()) {
            OfferingInfo theAnswer = (OfferingInfo) iterator.next();
            if (theAnswer.isMandatory()) {
                if (theAnswer.getResponse() == null || theAnswer.getResponse().equals("null") || theAnswer.getResponse().trim().equals(""))
                    return false;
            }
        }
        return true;
    }

    /**
     * Depth-first walk that enables or disables every descendant but not the group passed in. A
     * per-question timer uses it to lock the answer widgets when it runs out and to unlock them
     * for the next question.
     */
    private void setChildrenEnabled(boolean entries, ViewGroup answerSelectView) {
        for (int i = 0; i < answerSelectView.getChildCount(); i++) {
            View entryView = answerSelectView.getChildAt(i);
            entryView.setEnabled(entries);
            if (entryView instanceof ViewGroup)
                setChildrenEnabled(entries, (ViewGroup) entryView);
        }
    }

    /**
     * Reached through handleMessage arg1 87 when the exam-wide timer finishes. It keeps the
     * current answer if there is one, then swaps the question view for the summary panel.
     */
    private void saveAndShowSummary() {
        // The latency is recorded first so that the current visit's time is in latencies when
        // attachLatency runs just below.
        recordLatency();
        // loadExam sets this flag back to false. Here the time-out turns it on again before the
        // summary shows.
        AppshellConfiguration.getInstance().setSecure(true);
        // When a previous summary already moved currentIndex to size(), no question is left to
        // save, so only the summary text is refreshed.
        if (currentIndex < examData.getQuestions().size()) {
            activity.showProgress(activity.getResources().getString(R.string.lm_msg_exitingexam));
            OfferingInfo currentAnswer = (OfferingInfo) examData.getQuestions().get(currentIndex);
            // Building the payload also writes the answer into the question object.
            // countUnanswered below therefore already counts it.
            JSONObject data = buildAnswerPayload(currentAnswer, examState);
            String payload = data.toString();
            attachLatency(currentIndex, data);
            // The serialized state goes to a LaunchTestRequest with method PUT and no handler
            // object.
            LaunchTestRequest ltr = new LaunchTestRequest(payload, null, "PUT", false);
            // Moving past the saved question marks it done. The index can now equal size(), and
            // the previous button then steps back to the last question.
            currentIndex++;
        }

        TextView content = (TextView) activity.findViewById(R.id.fullsummary_content);
        // Three texts are possible: finished for 0, the singular text for 1, and otherwise a text
        // whose first %%COUNT%% becomes the number. For example, 3 blank questions produce "3" in
        // place of %%COUNT%%.
        int numUnanswered = countUnanswered(examData.getQuestions());
        if (numUnanswered <= 0) {
            content.setText(activity.getResources().getString(R.string.result_summary_finished));
        } else if (numUnanswered == 1) {
            content.setText(activity.getResources().getString(R.string.result_summary_unfinished));
        } else {
            String msg = activity.getResources().getString(R.string.result_summary_unfinished_nn);
            msg = msg.replaceFirst("%%COUNT%%", "" + numUnanswered);
            content.setText(msg);
        }

        // The progress line becomes the summary caption, and both the submit button and its panel
        // are hidden, so only finish remains for ending the attempt.
        progressText.setText(activity.getResources().getString(R.string.result_summary_button));
        submitButton.setVisibility(View.GONE);
        submitPanel.setVisibility(View.GONE);
        finishPanel.setVisibility(View.VISIBLE);
        nextPanel.setVisibility(View.GONE);
        summaryPanel.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
        flagPanel.setVisibility(View.GONE);

    }

    /**
     * Returns the single selected choice. The four choice types read it from the QuestionView
     * built in showQuestion, and PULLDOWN reads selectedOption. Any other type, or a null
     * questionType, gives null.
     */
    private Result getOptionForQuestion(OfferingInfo currentAnswer) {
        Result output = null;

        if (questionType != null) {
            if (questionType.equals("YES_NO") || questionType.equals("TRUE_FALSE") || questionType.equals("MULTIPLE_CHOICE") || questionType.equals("LIKERT")) {
                output = choiceView.getSelectedAnswer();
            } else if (questionType.equals("PULLDOWN")) {
                output = getSelectedOption();
            }
        }
        return output;
    }

    /**
     * Uses the same blank test as allRequiredAnswered but counts every question. Example: 5
     * questions of which 3 hold responses such as "2", "a,b" and text give 5 - 3 = 2.
     */
    private int countUnanswered(List answerItems) {
        int numAnswered = 0;
        int numTotal = answerItems.size();
        Iterator iterator = answerItems.iterator();
        while (iterator.hasNext()) {
            OfferingInfo theAnswer = (OfferingInfo) iterator.next();
            if (theAnswer.getResponse() == null || theAnswer.getResponse().equals("null") || theAnswer.getResponse().trim().equals(""))
                continue;
            else
                numAnswered++;
        }
        return (numTotal - numAnswered);

    }

    /**
     * Hides next, flag, previous, submit and finish, then shows the ones that fit the position.
     * Example: 4 questions at index 3 of a TEST, outside review, with going back allowed: next
     * stays hidden while flag, previous and submit show.
     */
    private void updateNavigationVisibility() {
        nextPanel.setVisibility(View.GONE);
        flagPanel.setVisibility(View.GONE);
        previousPanel.setVisibility(View.GONE);
        submitPanel.setVisibility(View.GONE);
        finishPanel.setVisibility(View.GONE);
        // A single-question exam outside review never shows next or previous. It ends with submit
        // for a TEST and finish for anything else.
        if ((examData.getQuestions().size() == 1) && !reviewMode) {
            // single question
            if (examData.isPreviousAllowed() && examData.getInstrumentType().equals("TEST"))
                flagPanel.setVisibility(View.VISIBLE);
            if (examData.getInstrumentType().equals("TEST"))
                submitPanel.setVisibility(View.VISIBLE);
            else
                finishPanel.setVisibility(View.VISIBLE);
        } else {

            // Previous and flag appear only when isPreviousAllowed() is true.
            if (currentIndex <= 0) {
                // At index 0, next appears only when another question follows. In review this
                // branch also covers a one-question exam, which then shows no buttons.
                if (examData.getQuestions().size() > 1)
                    nextPanel.setVisibility(View.VISIBLE);
                if (examData.isPreviousAllowed() && examData.getInstrumentType().equals("TEST") && !reviewMode)
                    flagPanel.setVisibility(View.VISIBLE);
            } else if (currentIndex > 0 && currentIndex < examData.getQuestions().size() - 1) {
                nextPanel.setVisibility(View.VISIBLE);
                if (examData.isPreviousAllowed()) {
                    if (examData.getInstrumentType().equals("TEST") && !reviewMode)
                        flagPanel.setVisibility(View.VISIBLE);
                    previousPanel.setVisibility(View.VISIBLE);
                }

            } else if (currentIndex >= examData.getQuestions().size() - 1) {
                // last question: show finish/submit
                nextPanel.setVisibility(View.GONE);
                // On the last question, previous and flag follow the same rule as middle
                // questions. In review neither submit nor finish is shown.
                if (examData.isPreviousAllowed()) {
                    if (examData.getInstrumentType().equals("TEST") && !reviewMode)
                        flagPanel.setVisibility(View.VISIBLE);
                    previousPanel.setVisibility(View.VISIBLE);
                }
                if (examData.getInstrumentType().equals("TEST") && !reviewMode) {
                    submitPanel.setVisibility(View.VISIBLE);
                } else if (!reviewMode) {
                    finishPanel.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, each zero-padded to two digits.
     * Example: 3725000 ms gives 1 hour, 62 - 60 = 2 minutes, 3725 - 3720 = 5 seconds, so
     * "01:02:05". Hours are not wrapped, so 90000000 ms gives "25:00:00".
     */
    private String formatDuration(long millis) {
        return String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millis), TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }

    /**
     * Copies the on-screen answer of currentAnswer into that question and into currentState, then
     * writes the totals and returns currentState itself. Callers serialize the result, and the
     * same object builds up across saves. The branch is chosen from questionType and the selected
     * option, so questionType must belong to currentAnswer.
     */
    private JSONObject buildAnswerPayload(OfferingInfo currentAnswer, JSONObject currentState) {
        // For the four choice types this is the widget selection. For other types it is null, and
        // the choice branch below is skipped.
        Result option = getOptionForQuestion(currentAnswer);
        List slotsList = null;
        String response = "";
        JSONArray questions = null;

        // Pulldown answers are not read from the widgets here. The JSON response is the question's
        // getResponse() value.
        if (questionType.equals("PULLDOWN")) {

            // The pulldown response was already written by the spinner listener. The counters only
            // look at whether it is blank.
            if (currentAnswer.getResponse() == null || currentAnswer.getResponse().equals("null") || currentAnswer.getResponse().trim().equals("")) {
                if (currentAnswer.isMandatory()) requiredCount--;
                unansweredCount++;
            }

            try {
                // Each branch expects playerExam.questions to be an array whose element 1 is the
                // array of question objects with "id" and "response". A missing key or a short
                // array throws JSONException, which is printed and leaves that branch's JSON
                // unchanged.
                JSONObject playerExam = currentState.getJSONObject("playerExam");
                JSONArray questionData = playerExam.getJSONArray("questions");
                questions = questionData.getJSONArray(1);
                // find the matching question entry and update its response
                for (int i = 0; i < questions.length(); i++) {
                    JSONObject curQuest = questions.getJSONObject(i);
                    // The raw JSON value is compared with equals, so getId() and the stored id
                    // must be equal objects of the same Java type for a match.
                    Object questId = curQuest.get("id");
                    // Every entry whose id equals getId() is updated. The loop does not stop
                    // at the first match.
                    if (currentAnswer.getId().equals(questId)) {
                        curQuest.put("response", currentAnswer.getResponse());
                    }
                }
            } catch (JSONException ex) {
                ex.printStackTrace();

            }
        } else if (option != null) {
            // The counters look at the response stored before this save, so they see the previous
            // state of the question.
            if (currentAnswer.getResponse() == null || currentAnswer.getResponse().equals("null") || currentAnswer.getResponse().trim().equals("")) {
                if (currentAnswer.isMandatory()) requiredCount--;
                unansweredCount++;
            }
            slotsList = currentAnswer.getChoices();
            // The response changes only when the selected ordinal is one of this question's
            // choices. Example: with choices of ordinals 1 to 4 and ordinal 3 selected, the
            // response becomes "3". An ordinal outside that set leaves the old response.
            for (int z = 0; z < slotsList.size(); z++) {
                if (option.getOrdinal() == ((Result) slotsList.get(z)).getOrdinal()) {
                    currentAnswer.setResponse(option.getOrdinal() + "");
                }
            }
            try {
                JSONObject playerExam = currentState.getJSONObject("playerExam");
                JSONArray questionData = playerExam.getJSONArray("questions");
                questions = questionData.getJSONArray(1);
                for (int i = 0; i < questions.length(); i++) {
                    JSONObject curQuest = questions.getJSONObject(i);
                    Object questId = curQuest.get("id");
                    if (currentAnswer.getId().equals(questId)) {
                        curQuest.put("response", currentAnswer.getResponse());
                    }
                }
            } catch (JSONException ex) {
                ex.printStackTrace();

            }
        } else if (questionType.equals("FILL_IN_THE_BLANKS") || questionType.equals("NUMERIC_FILL_IN_THE_BLANKS")) {

            // The inputs are found by the positions buildBlankFields recorded in blankIndexes, not
            // by scanning the panel.
            ViewGroup answerSelectView = (LinearLayout) activity.findViewById(R.id.question_entry_panel);
            String ans = "";
            // join the blank entries with commas, keeping a place for each empty blank
            for (int i = 0; i < blankIndexes.size(); i++) {
                // Each position must hold an EditText directly. The cast relies on
                // buildBlankFields having added the field itself at that position.
                EditText cur = (EditText) answerSelectView.getChildAt((Integer) blankIndexes.get(i));
                // Empty blanks keep their place, e.g. entries "a", "", "c" join to "a,,c".
                String blankText = cur.getText().toString().trim().equals("") ? "" : cur.getText().toString();
                // Every blank but the last is followed by a comma. Example: "5", "", "7" join to
                // "5,,7". With a single blank the first branch applies, so "5" becomes "5,".
                if (i == 0) {
                    ans = ans + blankText + ",";
                } else if (i == (blankIndexes.size() - 1)) {
                    ans = ans + blankText;
                } else {
                    ans = ans + blankText + ",";
                }
            }
            // with every blank empty the answer stays empty
            if (ans.replace(",", "").equals(""))
                ans = "";
            // The counters change only when the joined answer is non-empty, and unansweredCount
            // only when the stored response was blank before this save.
            if (!ans.trim().equals("") && !ans.equals("null")) {
                if (currentAnswer.isMandatory()) requiredCount--;
                if (currentAnswer.getResponse() == null || currentAnswer.getResponse().equals("null") || currentAnswer.getResponse().trim().equals(""))
                    unansweredCount++;
            }

            try {

                JSONObject playerExam = currentState.getJSONObject("playerExam");
                JSONArray questionData = playerExam.getJSONArray("questions");
                questions = questionData.getJSONArray(1);
                for (int i = 0; i < questions.length(); i++) {
                    JSONObject curQuest = questions.getJSONObject(i);
                    Object questId = curQuest.get("id");
                    if (currentAnswer.getId().equals(questId)) {
                        currentAnswer.setResponse(ans);
                        curQuest.put("response", ans);
                    }
                }
            } catch (JSONException ex) {
                ex.printStackTrace();

            }
        } else if (questionType.equals("ALL_THAT_APPLY")) {
            // The whole branch depends on setSelectedOptions having been called. Otherwise the
            // response and the JSON stay as they were.
            if (getSelectedOptions() != null) {
                if (currentAnswer.getResponse() == null || currentAnswer.getResponse().equals("null") || currentAnswer.getResponse().trim().equals("")) {
                    unansweredCount++;
                }
                if (currentAnswer.isMandatory()) requiredCount--;

                List opts = getSelectedOptions();
                // Each ordinal is followed by a comma. Example: ordinals 1 and 3 give "1,3,", and
                // an empty selection list stores "".
                for (int z = 0; z < opts.size(); z++) {
                    response = response + (((Result) opts.get(z)).getOrdinal() + ",");
                }
                try {
                    JSONObject playerExam = currentState.getJSONObject("playerExam");
                    JSONArray questionData = playerExam.getJSONArray("questions");
                    questions = questionData.getJSONArray(1);
                    for (int i = 0; i < questions.length(); i++) {
                        JSONObject curQuest = questions.getJSONObject(i);
                        Object questId = curQuest.get("id");
                        if (currentAnswer.getId().equals(questId)) {
                            currentAnswer.setResponse(response);
                            curQuest.put("response", response);
                        }
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();

                }
            }
        } else if (questionType.equals("ESSAY")) {
            // The essay text is read straight from the view, so whatever the field shows replaces
            // the stored response, even an empty string.
            ViewGroup answerSelectView = (LinearLayout) activity.findViewById(R.id.essay_panel);
            essayInput = (EditText) activity.findViewById(R.id.essay_input);
            response = essayInput.getText().toString();
            if (!response.trim().equals("") && !response.equals("null")) {
                if (currentAnswer.isMandatory()) requiredCount--;
                if (currentAnswer.getResponse() == null || currentAnswer.getResponse().equals("null") || currentAnswer.getResponse().trim().equals(""))
                    unansweredCount++;
            }
            try {
                JSONObject playerExam = currentState.getJSONObject("playerExam");
                JSONArray questionData = playerExam.getJSONArray("questions");
                questions = questionData.getJSONArray(1);
                for (int i = 0; i < questions.length(); i++) {
                    JSONObject curQuest = questions.getJSONObject(i);
                    Object questId = curQuest.get("id");
                    if (currentAnswer.getId().equals(questId)) {
                        currentAnswer.setResponse(response);
                        curQuest.put("response", response);
                    }
                }
            } catch (JSONException ex) {
                ex.printStackTrace();

            }
        }

        // attach latency and timing data to the exam state
        try {

            // A latency is attached to every matching JSON entry. It is looked up by the entry's
            // position in the JSON array, so it fits the right question only when that array lists
            // the questions in the order of examData.getQuestions().
            JSONObject playerExam = currentState.getJSONObject("playerExam");
            JSONArray questionData = playerExam.getJSONArray("questions");
            questions = questionData.getJSONArray(1);
            for (int i = 0; i < questions.length(); i++) {
                JSONObject curQuest = questions.getJSONObject(i);
                Object questId = curQuest.get("id");
                if (currentAnswer.getId().equals(questId)) {
                    attachLatency(i, curQuest);
                }
            }

            // pauseTime is used when finish or end set it. Otherwise the end point is the current
            // time.
            Date endOn = new Date();
            if (pauseTime != null) {
                endOn = pauseTime;
            }
            // Time spent is measured from the moment startExamTimer stored as last accessed. When
            // finish or end has set pauseTime, that moment is the end point instead of now. With
            // an exam-wide limit the stored getTimeSpent() is added, e.g. 120000 ms already saved plus
            // 30000 ms since the last access gives 150000.
            long finalTime = endOn.getTime() - (ContentManager2.getInstance().getLastAccessed()).getTime();
            // Without a time limit the value is the time since the last access and nothing is
            // added.
            if (examData.getTimeLimit() > 0) {
                if (examData.getTimeLimitMode().equals("QUESTION")) {
                    // per-question timer: total time is the sum of all latencies
                    long totalTimePerQuestion = 0;
                    // The per-question total needs a "latency" on every entry. getLong throws when
                    // one is missing, and then timeSpent, startedOn and currentPage are not
                    // written. Example: latencies 10000, 20000 and 5000 sum to 35000.
                    for (int i = 0; i < questions.length(); i++) {
                        JSONObject loopQuestion = questions.getJSONObject(i);
                        long curLatency = loopQuestion.getLong("latency");
                        totalTimePerQuestion = totalTimePerQuestion + curLatency;
                    }
                    finalTime = totalTimePerQuestion;
                } else {
                    finalTime = (long) examData.getTimeSpent() + finalTime;
                }
            }
            // org.json's put with a null value removes the key, so the saved state has no
            // startedOn.
            currentState.put("timeSpent", finalTime);
            currentState.put("startedOn", null);
            // The current index is stored as the page. The next button saves before incrementing,
            // so this is the question being left, not the one about to show.
            currentState.put("currentPage", currentIndex);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return currentState;
    }


    /**
     * Each call replaces the earlier entry for the same index rather than adding to it. Only the
     * QUESTION branch adds the stored getLatency(), and only that branch checks that the index is
     * in range.
     */
    private void recordLatency() {

        if (questionStartTime != null) {
            Date theDate = new Date();
            long previousTime = theDate.getTime() - questionStartTime;
            // With a per-question limit the stored value is this visit's milliseconds plus the
            // question's getLatency(), the same amount showQuestion subtracts from the limit. E.g.
            // 20000 ms on screen with a latency of 15000 stores 35000.
            long posiCpaced = 0;
            if ((examData.getTimeLimit() > 0) && (examData.getTimeLimitMode().equals("QUESTION")) && (examData.getQuestions().size() > currentIndex))
                posiCpaced = ((OfferingInfo) examData.getQuestions().get(currentIndex)).getLatency();
            long finalLatency = previousTime + posiCpaced;
            latencies.put(currentIndex, finalLatency);
        }

    }

    /**
     * The int index is boxed to the same Integer keys recordLatency writes. Without an entry the
     * JSON is left as it was rather than given a zero.
     */
    private void attachLatency(int index, JSONObject metaDataJSON) {
        if (latencies.get(index) != null) {
            try {
                metaDataJSON.put("latency", latencies.get(index));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * fillIns is the question HTML split on "__" with every empty piece kept. Each non-empty piece
     * becomes a TextView, and an input follows every piece but the last. Example: "Boils at __ and
     * freezes at __." gives pieces "Boils at ", " and freezes at ", "." and children text 0, input
     * 1, text 2, input 3, text 4, so blankIndexes is [1, 3].
     */
    private void buildBlankFields(String[] fillIns) {
        ViewGroup answerSelectView = (LinearLayout) this.activity.findViewById(R.id.question_entry_panel);
        // The panel is emptied first, so the positions recorded below count from 0 in the new
        // layout.
        answerSelectView.removeAllViewsInLayout();
        LinearLayout.LayoutParams TextViewLayout =
                new LinearLayout.LayoutParams(150,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams subtextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams spinnerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // String.valueOf turns a null response into "null", which gives the single part "null".
        // The "null" checks below skip that part, so the fields start empty.
        String[] blanks = String.valueOf(currentQuestion.getResponse()).split(",", -1);
        // One letter per blank, read at the index of the piece that the input follows. "c" shows
        // the correct icon, "i" the incorrect icon, and anything else shows no icon.
        String[] scores = currentQuestion.getPartsResult().split(",", -1);
        blankIndexes = new ArrayList();
        // Starting at -1 makes the first view added, text or input, get position 0.
        spinnerIndex = -1;
        for (int i = 0; i < fillIns.length; i++) {
            // An empty piece, as when the text begins with "__", adds no TextView. The first input
            // then sits at position 0.
            if (!fillIns[i].equals("")) {
                TextView textView1 = new TextView(this.activity);
                textView1.setLayoutParams(subtextParams);
                Spanned answerText = Html.fromHtml(fillIns[i]);
                textView1.setText(answerText);
                textView1.setTextColor(Color.BLACK);
                textView1.setTextSize(20);
                answerSelectView.addView(textView1);
                spinnerIndex++;
            }

            // The second condition adds an input after a lone piece as well. showQuestion calls
            // this only when the text contains "__", so there it always finds at least two pieces.
            if ((i + 1) <= (fillIns.length - 1) || fillIns.length == 1) {
                spinnerIndex++;
                blankIndexes.add(spinnerIndex);
                // The three input kinds share this position bookkeeping, so blankIndexes holds one
                // entry per blank whatever the type.
                if (questionType.equals("FILL_IN_THE_BLANKS")) {
                    final EditText editText = new EditText(this.activity);
                    editText.setLayoutParams(TextViewLayout);
                    editText.setMaxLines(1);
                    editText.setTextSize(20);
                    String textFixed = "";

                    editText.setText(textFixed);

                    // In review with answers shown, the field is disabled and placed in a
                    // horizontal row with its correctness icon. Otherwise the field goes into the
                    // panel directly.
                    if (reviewMode && !examData.isHideAnswersInReview()) {
                        LinearLayout parent = new LinearLayout(this.activity);
                        parent.setLayoutParams(subtextParams);
                        parent.setOrientation(LinearLayout.HORIZONTAL);
                        parent.addView(editText);
                        editText.setEnabled(false);
                        ImageView icon = new ImageView(this.activity);
                        LinearLayout.LayoutParams iconparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        icon.setLayoutParams(iconparams);
                        if (scores[i].equals("c"))
                            icon.setBackgroundResource(R.drawable.radiochoicecorrect);
                        else if (scores[i].equals("i"))
                            icon.setBackgroundResource(R.drawable.radiochoiceincorrect);
                        parent.addView(icon);
                        answerSelectView.addView(parent);
                    } else {
                        answerSelectView.addView(editText);
                    }
                    // Saved parts fill the fields by position. Example: a saved "5,,7" fills the
                    // first and third fields and leaves the second empty.
                    if (blanks != null && !blanks.equals("null") && blanks.length > 0)
                        if (i < blanks.length && blanks[i] != null && !blanks[i].equals("null"))
                            editText.setText(blanks[i]);
                    editText.setTag(currentQuestion);
                    // Each field writes its own text as the whole question response, not the
                    // joined form. buildAnswerPayload rebuilds the comma-joined answer from all
                    // fields when it saves.
                    editText.addTextChangedListener(new TextWatcher() {

                        @Override
                        public void afterTextChanged(Editable s) {
                            String text = editText.getText().toString();
                            if (!text.trim().equals(""))
                                currentQuestion.setResponse(text);
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // count is the number of characters just inserted, so a deletion sets
                            // rated to false even when text remains in the field.
                            if (count > 0)
                                currentQuestion.setRated(true);
                            else
                                currentQuestion.setRated(false);
                        }
                    });
                } else if (questionType.equals("NUMERIC_FILL_IN_THE_BLANKS")) {
                    final EditText editText = new EditText(this.activity);
                    editText.setLayoutParams(TextViewLayout);
                    // The keyboard allows digits and a decimal point, and the result is saved as
                    // the typed text.
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    String textFixed = "";
                    editText.setText(textFixed);
                    if (reviewMode && !examData.isHideAnswersInReview()) {
                        LinearLayout parent = new LinearLayout(this.activity);
                        parent.setLayoutParams(subtextParams);
                        parent.setOrientation(LinearLayout.HORIZONTAL);
                        parent.addView(editText);
                        editText.setEnabled(false);
                        ImageView icon = new ImageView(this.activity);
                        LinearLayout.LayoutParams iconparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        icon.setLayoutParams(iconparams);
                        if (scores[i].equals("c"))
                            icon.setBackgroundResource(R.drawable.radiochoicecorrect);
                        else if (scores[i].equals("i"))
                            icon.setBackgroundResource(R.drawable.radiochoiceincorrect);
                        parent.addView(icon);
                        answerSelectView.addView(parent);
                    } else {
                        answerSelectView.addView(editText);
                    }
                    if (blanks != null && !blanks.equals("null") && blanks.length > 0)
                        if (i < blanks.length && blanks[i] != null && !blanks[i].equals("null"))
                            editText.setText(blanks[i]);
                    editText.addTextChangedListener(new TextWatcher() {

                        @Override
                        public void afterTextChanged(Editable s) {
                            String text = editText.getText().toString();
                            if (!text.trim().equals(""))
                                currentQuestion.setResponse(text);
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            if (count > 0)
                                currentQuestion.setRated(true);
                            else
                                currentQuestion.setRated(false);
                        }
                    });
                } else if (questionType.equals("PULLDOWN")) {
                    // options whose group number matches this blank
                    List subOptions = new ArrayList();
                    // Each pulldown blank gets its own Spinner, filled from the choices of one
                    // choice group.
                    Spinner mySpinner = new Spinner(this.activity);
                    mySpinner.setLayoutParams(spinnerParams);
                    mySpinner.setPrompt(this.activity.getResources().getString(R.string.question_pulldown_prompt));
                    // The leading null row is the prompt entry. A saved choice at list position j
                    // is therefore selected at spinner position j + 1.
                    subOptions.add(0, null);
                    // The blank after piece i lists the choices whose choiceGroup equals i + 1.
                    // Example: the second blank (i = 1) shows group 2.
                    for (int j = 0; j < options.size(); j++) {
                        if (((Result) options.get(j)).getChoiceGroup() == (i + 1)) {
                            subOptions.add(((Result) options.get(j)));
                        }
                    }
                    OfferingInfo thisAnswer = currentQuestion;
                    spinnerAdapter = new SpinnerItemAdapter(this.activity, R.layout.question_spinner_row, subOptions, thisAnswer);
                    mySpinner.setAdapter(spinnerAdapter);
                    mySpinner.setTag(currentQuestion);
                    // Picking a row builds a response with one comma-separated slot per entry of
                    // spinnerOptionGroups and puts the picked ordinal into the slot of its group.
                    mySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> parent,
                                                   View view, int position, long id) {
                            OfferingInfo data = currentQuestion;
                            Result item = (Result) parent.getItemAtPosition(position);
                            if (item != null) {
                                setSelectedOption(item);
                                String curText = "";

                                // split with -1 keeps empty slots, so "2,,5" stays three parts and
                                // can line up with three groups.
                                String[] answers = data.getResponse() == null ? null : data.getResponse().split(",", -1);
                                String[] freshAnswers = new String[spinnerOptionGroups.size()];
                                for (int j = 0; j < spinnerOptionGroups.size(); j++) {
                                    // When the saved parts match the number of groups, only the
                                    // picked group's slot changes. Example: 3 groups, saved
                                    // "2,,5", ordinal 7 picked in group 2 gives "2,7,5". Otherwise
                                    // a fresh set is used, so a null response gives ",7,".
                                    if ((answers != null) && (answers.length > 0) && (answers.length == spinnerOptionGroups.size())) {

                                        if ((j + 1) == item.getChoiceGroup()) {
                                            answers[j] = item.getOrdinal() + "";
                                        }

                                    } else {
                                        if ((j + 1) == item.getChoiceGroup()) {
                                            freshAnswers[j] = item.getOrdinal() + "";
                                        } else {
                                            freshAnswers[j] = "";
                                        }
                                    }
                                }
                                // The slots are joined with commas and no trailing comma.
                                if ((answers != null) && (answers.length > 0) && (answers.length == spinnerOptionGroups.size())) {
                                    for (int h = 0; h < answers.length; h++) {
                                        if (((answers.length - 1) == h)) {
                                            curText = curText + answers[h];
                                        } else {
                                            curText = curText + answers[h] + ",";
                                        }
                                    }
                                } else {
                                    for (int h = 0; h < freshAnswers.length; h++) {
                                        if (((freshAnswers.length - 1) == h)) {
                                            curText = curText + freshAnswers[h];
                                        } else {
                                            curText = curText + freshAnswers[h] + ",";
                                        }
                                    }

                                }
                                // The joined text replaces the whole response, and the question
                                // counts as rated.
                                currentQuestion.setResponse(curText);
                                currentQuestion.setRated(true);
                            } else {
                                // Picking the prompt row clears the whole response, including
                                // slots that other spinners of this question had filled.
                                currentQuestion.setResponse("");
                                currentQuestion.setRated(false);

                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {


                        }
                    });
                    // In review with answers shown, the spinner is disabled and given the
                    // correctness icon of this blank, as the text fields are.
                    if (reviewMode && !examData.isHideAnswersInReview()) {
                        LinearLayout parent = new LinearLayout(this.activity);
                        parent.setLayoutParams(subtextParams);
                        parent.setOrientation(LinearLayout.HORIZONTAL);
                        parent.addView(mySpinner);
                        mySpinner.setEnabled(false);
                        ImageView icon = new ImageView(this.activity);
                        LinearLayout.LayoutParams iconparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        icon.setLayoutParams(iconparams);
                        if (scores[i].equals("c"))
                            icon.setBackgroundResource(R.drawable.radiochoicecorrect);
                        else if (scores[i].equals("i"))
                            icon.setBackgroundResource(R.drawable.radiochoiceincorrect);
                        parent.addView(icon);
                        answerSelectView.addView(parent);
                    } else {
                        answerSelectView.addView(mySpinner);
                    }
                    // The group list is added for every pulldown blank, so spinnerOptionGroups
                    // ends up with one list per blank, in order.
                    if (blanks != null && !blanks.equals("null") && !blanks.equals("")) {
                        List tempArray = new ArrayList();
                        for (int k = 0; k < options.size(); k++) {
                            if (((Result) options.get(k)).getChoiceGroup() == (i + 1)) {
                                tempArray.add(((Result) options.get(k)));
                            }
                        }
                        spinnerOptionGroups.add(tempArray);
                        // preselect the previously saved answer
                        for (int j = 0; j < tempArray.size(); j++) {
                            Result optionForScroller = (Result) tempArray.get(j);
                            // A saved part must be an integer. Integer.valueOf throws
                            // NumberFormatException for any other non-empty text.
                            if (i < blanks.length && blanks[i] != null && !blanks[i].equals("null") && !blanks[i].equals(""))
                                if (Integer.valueOf(blanks[i]) == optionForScroller.getOrdinal()) {
                                    // The spinner position is shifted by the null prompt row at
                                    // the start of its list.
                                    mySpinner.setSelection(j + 1);
                                    spinnerAdapter.notifyDataSetChanged();
                                }
                        }
                    }
                }
            }

        }
    }

    /**
     * Builds the review list with one row per question, each drawn by ToggleItemAdapter at the
     * same position as the list. Rows carry their question as the tag for QuestionClickListener.
     */
    private void showQuestionList(List optionsList) {

        Iterator iterator = optionsList.iterator();
        ViewGroup answerSelectView = (LinearLayout) this.activity.findViewById(R.id.quiz_answer_panel);
        questionAdapter = new ToggleItemAdapter(this.activity, R.layout.quiz_answer_row, optionsList);
        // Old rows are removed first, so repeated visits to the review list don't stack rows.
        answerSelectView.removeAllViewsInLayout();
        questionAdapter.notifyDataSetChanged();
        ViewGroup.MarginLayoutParams rParams = new
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        rParams.setMargins(0, 0, 0, 0);
        rowIndex = 0;
        while (iterator.hasNext()) {
            OfferingInfo answer = (OfferingInfo) iterator.next();
            View rowView = questionAdapter.getView(rowIndex, null, null);
            rowView.setLayoutParams(rParams);
            rowView.setOnClickListener(new QuestionClickListener());
            rowView.setTag(answer);
            answerSelectView.addView(rowView);
            rowIndex++;
        }
    }

    /**
     * Draws one question. It starts the per-question timer when it applies, shows review feedback,
     * loads the image, sets up flag and hint, builds the answer widgets for the type and finally
     * updates the navigation panels. It also sets questionType, options and questionStartTime,
     * which the save path reads.
     */
    private void showQuestion(OfferingInfo questionElement) {

        LinearLayout enforceTimerWindow = (LinearLayout) this.activity.findViewById(R.id.exam_timer_panel);
        TextView timerText = (TextView) this.activity.findViewById(R.id.question_timer_content);
        int millis = 0;
        // The per-question countdown runs only outside review. The exam-wide timer in
        // startExamTimer is separate.
        if (examData.getTimeLimitMode().equals("QUESTION") && !reviewMode) {
            timerText.setTextColor(Color.BLACK);
            timerText.setBackgroundColor(Color.WHITE);
            enforceTimerWindow.setVisibility(View.VISIBLE);
            // The time limit is in seconds and getLatency() in milliseconds. E.g. a 60-second limit with
            // 15000 ms used leaves 45000 ms.
            int countDown = ((examData.getTimeLimit() * 1000) - questionElement.getLatency());
            // The warning is given in seconds and converted to milliseconds to compare with the
            // remaining time. Example: a 30-second warning is 30000 ms.
            long limitSeconds = examData.getTimeoutWarning() * 1000;
            // The background turns yellow at once when the remaining time is already within
            // getTimeoutWarning() seconds.
            if (countDown <= limitSeconds) {
                timerText.setTextColor(Color.BLACK);
                timerText.setBackgroundColor(Color.YELLOW);
            }
            // Cancelling first keeps only one countdown active. Re-enabling undoes the lock an
            // expired countdown on an earlier question left on the shared scroll view.
            if (countDownTimer != null) countDownTimer.cancel();
            setChildrenEnabled(true, scrollView);
            final int limitSeconds2 = examData.getTimeoutWarning();
            // millis is one second longer than the remaining time. It stays 0 when no per-question
            // timer runs, which the check near the end of this method relies on.
            millis = countDown + 1000;
            countDownTimer = new CountDownTimer(millis, 1000) {

                boolean thresholdReached = false;

                @Override
                public void onTick(long millisUntilFinished) {
                    // The warning colour is set on the tick whose whole seconds equal the warning
                    // seconds, and thresholdReached stops it repeating.
                    int seconds = (int) (millisUntilFinished / 1000);
                    // highlight once the warning threshold is reached
                    if (limitSeconds2 == seconds && !thresholdReached) {
                        timerText.setTextColor(Color.BLACK);
                        timerText.setBackgroundColor(Color.YELLOW);
                        thresholdReached = true;
                    }
                    timerText.setText(activity.getResources().getString(R.string.lm_quiz_timerprefix) + formatDuration(millisUntilFinished));
                }

                @Override
                public void onFinish() {
                    timerText.setText(activity.getResources().getString(R.string.lm_quiz_timerprefix) + formatDuration(0));
                    timerText.setTextColor(Color.WHITE);
                    timerText.setBackgroundColor(Color.RED);
                    // When time runs out, every widget in the question scroll view is disabled, so
                    // the answer can no longer change. Navigation buttons outside it stay usable.
                    setChildrenEnabled(false, scrollView);
                }
            }.start();
        }

        // The visit timer starts here, after any countdown is set up. recordLatency measures from
        // this point.
        questionStartTime = (new Date()).getTime();

        LinearLayout questionData = (LinearLayout) this.activity.findViewById(R.id.question_data_panel);
        timeLimitText = (TextView) this.activity.findViewById(R.id.question_time_content);
        LinearLayout feedbackPanel = (LinearLayout) this.activity.findViewById(R.id.question_feedback_panel);
        ToggleButton toggleButton = (ToggleButton) this.activity.findViewById(R.id.question_feedback_toggle);
        ToggleButton flagButton = (ToggleButton) this.activity.findViewById(R.id.question_flag_toggle);
        feedbackPanel.setVisibility(View.GONE);
        // The group lists are rebuilt for each question, so pulldown slots never carry over from
        // the previous question.
        spinnerOptionGroups = new ArrayList();


        ImageView questionImage = (ImageView) this.activity.findViewById(R.id.quiz_question_image);
        // An empty or "null" location hides the image. A location containing "http" is used as is.
        // Any other location is prefixed with the stored "server" value, and when none is stored
        // the image view is left as it was.
        String imageLocation = questionElement.getMediaUrl();
        LinearLayout imagePanel = (LinearLayout) this.activity.findViewById(R.id.quiz_question_hint_panel);
        imagePanel.setVisibility(View.GONE);
        TextView textContent = (TextView) this.activity.findViewById(R.id.quiz_question_hint_content);
        String imageUrl = "";
        // Review hint: later candidates overwrite earlier ones. The common feedback comes first;
        // the wrong-answer feedback replaces it when the "i" rule holds; otherwise a set
        // correct-answer feedback replaces it. With a blank getPartsResult(), getResult() must
        // equal "i"; otherwise getPartsResult() must contain "i".
        if (reviewMode) {
            // With no per-part result the overall getResult() decides. Both it and the feedback
            // texts use the same null, blank and "null" rule.
            if (questionElement.getPartsResult() == null || questionElement.getPartsResult().trim().equals("") || questionElement.getPartsResult().equals("null")) {
                if (questionElement.getResult() == null || questionElement.getResult().trim().equals("") || questionElement.getResult().equals("null")) {
                } else {
                    if (questionElement.getFeedbackCommon() == null || questionElement.getFeedbackCommon().trim().equals("") || questionElement.getFeedbackCommon().equals("null")) {

                    } else {
                        imageUrl = questionElement.getFeedbackCommon();
                    }
                    if (questionElement.getFeedbackWrong() != null && (!questionElement.getFeedbackWrong().trim().equals("") && !questionElement.getFeedbackWrong().equals("null") && questionElement.getResult().equals("i"))) {
                        imageUrl = questionElement.getFeedbackWrong();
                    } else if (questionElement.getFeedbackCorrect() == null || questionElement.getFeedbackCorrect().trim().equals("") || questionElement.getFeedbackCorrect().equals("null")) {
                    } else {
                        imageUrl = questionElement.getFeedbackCorrect();
                    }
                }
            } else {
                if (questionElement.getFeedbackCommon() == null || questionElement.getFeedbackCommon().trim().equals("") || questionElement.getFeedbackCommon().equals("null")) {

                } else {
                    imageUrl = questionElement.getFeedbackCommon();
                }
                if (questionElement.getFeedbackWrong() != null && (!questionElement.getFeedbackWrong().trim().equals("") && questionElement.getPartsResult().contains("i") && !questionElement.getFeedbackWrong().equals("null"))) {
                    imageUrl = questionElement.getFeedbackWrong();
                } else if (questionElement.getFeedbackCorrect() == null || questionElement.getFeedbackCorrect().trim().equals("") || questionElement.getFeedbackCorrect().equals("null")) {
                } else {
                    imageUrl = questionElement.getFeedbackCorrect();
                }
            }
            // The panel shows only when one of the candidates gave text, rendered as HTML.
            if (imageUrl != null && !imageUrl.trim().equals("") && !imageUrl.equals("null")) {
                imagePanel.setVisibility(View.VISIBLE);
                textContent.setText(Html.fromHtml(imageUrl));
            }
        }
        if (imageLocation == null || imageLocation.equals("") || imageLocation.equals("null")) {
            questionImage.setVisibility(View.GONE);
        } else {
            if (imageLocation.contains("http")) {
                questionImage.setVisibility(View.VISIBLE);
                questionImage.setTag(imageLocation);
                // An earlier load that has not finished is cancelled. Each load needs a new task
                // because an AsyncTask instance can run only once.
                if (imageTask != null) {
                    if (imageTask.getStatus() != AsyncTask.Status.FINISHED)
                        imageTask.cancel(true);
                    imageTask = new ImageLoadTask();
                    imageTask.execute(new ImageView[]{questionImage});
                } else {
                    imageTask = new ImageLoadTask();
                    imageTask.execute(new ImageView[]{questionImage});
                }
            } else {
                // relative image path: prefix with the stored server address
                EncryptedPrefs prefs = AppshellConfiguration.getInstance().getPersistentStorage();
                if (prefs.getValue("server") != null) {
                    questionImage.setVisibility(View.VISIBLE);
                    questionImage.setTag(prefs.getValue("server") + imageLocation);
                    if (imageTask != null) {
                        if (imageTask.getStatus() != AsyncTask.Status.FINISHED)
                            imageTask.cancel(true);
                        imageTask = new ImageLoadTask();
                        imageTask.execute(new ImageView[]{questionImage});
                    } else {
                        imageTask = new ImageLoadTask();
                        imageTask.execute(new ImageView[]{questionImage});
                    }
                }
            }
        }

        // Flagging is offered only for tests with isPreviousAllowed() outside review.
        if (reviewEnabled && !reviewMode && examData.getInstrumentType().equals("TEST")) {
            flagButton.setEnabled(true);
            flagButton.setVisibility(View.VISIBLE);
            feedbackPanel.setVisibility(View.VISIBLE);
        } else {
            flagButton.setVisibility(View.GONE);
            feedbackPanel.setVisibility(View.GONE);
        }
        // The flag toggle is set from the question each time. Its listener in loadExam writes back
        // to currentQuestion, which must already be this question.
        if (questionElement.isFavorite()) {
            flagButton.setChecked(true);
        } else {
            flagButton.setChecked(false);
        }
        TextView feedbackText = (TextView) this.activity.findViewById(R.id.question_feedback_content);
        toggleButton.setVisibility(View.GONE);
        // question_time_content is hidden here and shown again just below only for mandatory
        // questions.
        timeLimitText.setVisibility(View.GONE);
        questionData.setVisibility(View.VISIBLE);
        TextView title = (TextView) this.activity.findViewById(R.id.quiz_question_title);
        TextView subtitle = (TextView) this.activity.findViewById(R.id.quiz_question_subtitle);
        // The title starts as the question HTML. The fill-in branch clears it again because the
        // text is drawn inline with the blanks.
        Spanned headText = Html.fromHtml(questionElement.getHtml());
        title.setText(headText);
        subtitle.setVisibility(View.GONE);
        SPCScrollView answerSelectView = (SPCScrollView) this.activity.findViewById(R.id.question_answer_panel);
        SPCScrollView optionsSelectPanel = (SPCScrollView) this.activity.findViewById(R.id.question_options_panel);
        LinearLayout essayPanel = (LinearLayout) this.activity.findViewById(R.id.essay_panel);
        answerSelectView.setVerticalScrollBarEnabled(true);
        options = questionElement.getChoices();


        ViewGroup answerSelectView1 = (LinearLayout) this.activity.findViewById(R.id.question_entry_panel);
        // The entry panel is emptied for every question, so blank inputs from a fill-in question
        // don't stay under the next question.
        answerSelectView1.removeAllViewsInLayout();
        questionType = questionElement.getType();
        feedbackText.setText("");
        if (questionElement.isMandatory())
            timeLimitText.setVisibility(View.VISIBLE);
        // A hint that is null or the text "null", and review mode, hide the toggle. Checking it
        // shows the hint as HTML on yellow, and unchecking clears it.
        if ((questionElement.getHint() != null) && !(questionElement.getHint().equals("null")) && !reviewMode) {
            feedbackText.setText("");
            feedbackPanel.setVisibility(View.VISIBLE);
            toggleButton.setVisibility(View.VISIBLE);
            toggleButton.setChecked(false);
            feedbackText.setText("");
            toggleButton.setEnabled(true);
            toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    if (isChecked) {
                        Spanned spn = Html.fromHtml(questionElement.getHint());
                        feedbackText.setText(spn);
                        buttonView.setBackgroundResource(R.drawable.feedback_yellow);
                    } else {
                        feedbackText.setText("");
                        buttonView.setBackgroundResource(R.drawable.feedback_grey);
                    }
                }
            });
        } else {
            toggleButton.setVisibility(View.GONE);
            questionData.setVisibility(View.VISIBLE);
        }
        // YES_NO, TRUE_FALSE, MULTIPLE_CHOICE and LIKERT go to the QuestionView branch at the end.
        // Among the rest, ALL_THAT_APPLY and ESSAY have their own layouts, and every other type is
        // drawn as a fill-in.
        if (!questionType.equals("YES_NO") && !questionType.equals("TRUE_FALSE") && !questionType.equals("MULTIPLE_CHOICE") && !questionType.equals("LIKERT")) {
            if (questionType.equals("ALL_THAT_APPLY")) {
                answerSelectView.setVisibility(View.GONE);
                optionsSelectPanel.setVisibility(View.VISIBLE);
                essayPanel.setVisibility(View.GONE);
                Iterator iterator = options.iterator();
                ViewGroup answerSelectView2 = (LinearLayout) this.activity.findViewById(R.id.question_options_select_panel);
                // The adapter receives this page, the question, the review flag and the
                // hide-answers setting, and it draws one row per choice in the order of options.
                choiceAdapter = new ChoiceItemAdapter(this.activity, R.layout.question_select_row, options, questionElement, this, reviewMode, examData.isHideAnswersInReview());
                answerSelectView2.removeAllViewsInLayout();
                choiceAdapter.notifyDataSetChanged();
                ViewGroup.MarginLayoutParams rParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                rParams.setMargins(0, 0, 0, 0);
                rowIndex = 0;
                while (iterator.hasNext()) {
                    Result option = (Result) iterator.next();
                    View rowView = choiceAdapter.getView(rowIndex, null, null);
                    rowView.setLayoutParams(rParams);
                    rowView.setTag(option);
                    answerSelectView2.addView(rowView);
                    rowIndex++;
                }
            } else if (questionType.equals("ESSAY")) {
                answerSelectView.setVisibility(View.GONE);
                optionsSelectPanel.setVisibility(View.GONE);
                essayPanel.setVisibility(View.VISIBLE);
                essayInput = (EditText) this.activity.findViewById(R.id.essay_input);
                // Only one essay field exists, so the previous question's watcher must be removed
                // or its edits would reach that question.
                if (essayWatcher != null)
                    essayInput.removeTextChangedListener(essayWatcher);
                if (reviewMode) {
                    essayInput.setEnabled(false);
                }
                charCountText = (TextView) this.activity.findViewById(R.id.essay_content);
                InputFilter[] filter = new InputFilter[1];
                // getAnswerLimit() caps the essay length, and the counter text shows that cap.
                filter[0] = new InputFilter.LengthFilter(questionElement.getAnswerLimit());
                essayInput.setFilters(filter);
                // The text is set while no watcher is attached, so filling the field does not
                // write back into the question or change its rated state.
                if (questionElement.getResponse() == null || questionElement.getResponse().equals("null") || questionElement.getResponse().trim().equals(""))
                    essayInput.setText("");
                String remLetters = (questionElement.getAnswerLimit() + "");
                charCountText.setText(remLetters);
                if ((questionElement.getHint() == null || questionElement.getHint().equals("null") || questionElement.getHint().trim().equals(""))) {
                } else {
                    Spanned textDataSpanned = Html.fromHtml(questionElement.getHint());
                    essayInput.setHint(textDataSpanned);
                }
                if (questionElement.getResponse() != null && !questionElement.getResponse().equals("null") && !questionElement.getResponse().trim().equals("")) {
                    essayInput.setText(questionElement.getResponse());
                }
                // The tag is read when the watcher below is created. It must therefore be set
                // before the watcher is made.
                essayInput.setTag(questionElement);
                essayWatcher = new TextWatcher() {
                    // The question is captured when the listener is made, so edits update this
                    // question until another essay question replaces the listener.
                    OfferingInfo answer = (OfferingInfo) essayInput.getTag();

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (count > 0)
                            answer.setRated(true);
                        else
                            answer.setRated(false);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String answerText = essayInput.getText().toString();
                        if (!answerText.trim().equals(""))
                            answer.setResponse(answerText);
                        else {
                            answer.setResponse("");
                            answer.setRated(false);
                        }

                    }
                };
                essayInput.addTextChangedListener(essayWatcher);
            } else {
                subtitle.setVisibility(View.VISIBLE);
                title.setText("");
                subtitle.setText("");
                answerSelectView.setVisibility(View.GONE);
                optionsSelectPanel.setVisibility(View.GONE);
                essayPanel.setVisibility(View.GONE);
                // fill-in question: blanks are marked with "__" in the text
                String text = questionElement.getHtml();
                // Without "__" in the text no inputs are built, and the entry panel emptied
                // earlier stays blank.
                title.setText("");
                subtitle.setText("");
                LinearLayout.LayoutParams TextViewLayout =
                        new LinearLayout.LayoutParams(150,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                answerSelectView1.setVisibility(View.VISIBLE);
                if (text.contains("__")) {
                    buildBlankFields(text.split("__", -1));
                }
            }
        } else {
            // getChoices() must return an ArrayList here or the cast throws ClassCastException.
            ArrayList optionForQuestion = (ArrayList) questionElement.getChoices();
            optionsMap.put(questionType, optionForQuestion);
            answerSelectView.setVisibility(View.VISIBLE);
            optionsSelectPanel.setVisibility(View.GONE);
            essayPanel.setVisibility(View.GONE);

            // A new QuestionView is made for every choice question. getOptionForQuestion reads its
            // selection when the answer is saved.
            choiceView = new QuestionView(this.activity, answerSelectView, optionsMap, null, questionElement, reviewMode, examData.isHideAnswersInReview());
        }
        // millis is at most 0 only when the per-question time was already used up. Example: a
        // 60-second limit with 61000 ms used gives -1000 + 1000 = 0, so the question opens locked.
        if (examData.getTimeLimitMode().equals("QUESTION") && !reviewMode && millis <= 0) {
            setChildrenEnabled(false, scrollView);
        }
        // Navigation is set after the widgets are built, from currentIndex and reviewMode.
        updateNavigationVisibility();

    }

    /**
     * Builds one row per grade section through ProgressItemAdapter. A row whose letter is
     * "default" is skipped, but rowIndex still advances so each row is drawn from its own list
     * position.
     */
    private void showSections(List sectionList) {
        Iterator iterator = sectionList.iterator();
        sectionPanel.setVisibility(View.VISIBLE);
        ViewGroup sectionSelectView = (LinearLayout) this.activity.findViewById(R.id.section_layout_panel);
        sectionAdapter = new ProgressItemAdapter(this.activity, R.layout.section_item, sectionList);
        sectionSelectView.removeAllViewsInLayout();
        sectionAdapter.notifyDataSetChanged();
        ViewGroup.MarginLayoutParams rParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rParams.setMargins(0, 0, 0, 0);
        rowIndex = 0;
        while (iterator.hasNext()) {
            GradeSummary row = (GradeSummary) iterator.next();
            if (!row.getLetter().equals("default")) {
                View rowView = sectionAdapter.getView(rowIndex, null, null);
                rowView.setLayoutParams(rParams);
                sectionSelectView.addView(rowView);
            }
            rowIndex++;
        }
    }

    /**
     * Reached through handleMessage arg1 8 with a newly loaded exam. It jumps to question 0 with
     * the navigation shown and the intro and result details hidden. The exam timer is not started
     * here, and reviewMode keeps its current value.
     */
    private void beginFirstQuestion() {
        AppshellConfiguration.getInstance().setPaused(true);
        resultDetailPanel.setVisibility(View.GONE);
        titleText.setVisibility(View.VISIBLE);
        navPanel.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.VISIBLE);
        nextPanel.setVisibility(View.VISIBLE);
        introPanel.setVisibility(View.GONE);
        flagPanel.setVisibility(View.GONE);
        currentIndex = 0;
        // The counter always shows position 1 of the question count.
        progressText.setText("(" + (0 + 1) + "/" + this.examData.getQuestions().size() + ")");
        currentQuestion = (OfferingInfo) this.examData.getQuestions().get(currentIndex);
        showQuestion(currentQuestion);
    }

    /**
     * Stores the current time as last accessed. buildAnswerPayload measures time spent from that
     * moment, so this must run before the first question is saved. Only EXAM mode shows the timer
     * panel here.
     */
    private void startExamTimer() {
        ContentManager2.getInstance().setLastAccessed(new Date());
        LinearLayout enforceTimerWindow = (LinearLayout) this.activity.findViewById(R.id.exam_timer_panel);
        TextView timerText = (TextView) this.activity.findViewById(R.id.question_timer_content);
        timerText.setTextColor(Color.BLACK);
        timerText.setBackgroundColor(Color.WHITE);
        enforceTimerWindow.setVisibility(View.GONE);
        if (examData.getTimeLimitMode().equals("EXAM")) {
            enforceTimerWindow.setVisibility(View.VISIBLE);
            // The time limit is seconds and getTimeSpent() is milliseconds already used. E.g. 1800 and
            // 600000 leave 1200000 ms, twenty minutes.
            long timeLeft = (long) (examData.getTimeLimit() * 1000) - examData.getTimeSpent();
            int limitSeconds = examData.getTimeoutWarning();
            long limitMills = limitSeconds * 1000;
            if (timeLeft <= limitMills) {
                timerText.setTextColor(Color.BLACK);
                timerText.setBackgroundColor(Color.YELLOW);
            }
            // A countdown of zero or less runs onFinish at once under Android's CountDownTimer, so
            // an exam with no time left goes straight to the summary.
            countDownTimer = new CountDownTimer(timeLeft, 1000) {
                boolean thresholdReached = false;

                @Override
                public void onTick(long millisUntilFinished) {
                    int seconds = (int) (millisUntilFinished / 1000);
                    // On the warning second, arg1 86 makes handleMessage show the minutes warning.
                    if (limitSeconds == seconds && !thresholdReached) {
                        timerText.setTextColor(Color.BLACK);
                        timerText.setBackgroundColor(Color.YELLOW);
                        thresholdReached = true;
                        Message msg = new Message();
                        msg.arg1 = 86;
                        handleMessage(msg);
                    }
                    timerText.setText(activity.getResources().getString(R.string.lm_quiz_timerprefix) + formatDuration(millisUntilFinished));
                }

                @Override
                public void onFinish() {
                    timerText.setText(activity.getResources().getString(R.string.lm_quiz_timerprefix) + formatDuration(0));
                    timerText.setTextColor(Color.WHITE);
                    timerText.setBackgroundColor(Color.RED);
                    // When time is up, arg1 87 makes handleMessage save the current answer and
                    // show the summary.
                    Message msg = new Message();
                    msg.arg1 = 87;
                    handleMessage(msg);
                }
            }.start();
        }
    }

    /**
     * Asks before ending the attempt. A TEST gets OK, save for later and cancel. Other instruments
     * get submit and cancel, and only when every mandatory question has a response. With no
     * question drawn yet, or a submit already started, it goes straight to exitAicc.
     */
    public void confirmSubmit() {


        if (examData.getInstrumentType().equals("TEST")) {
            boolean requiredAnswered = allRequiredAnswered(examData.getQuestions());
            if (questionType != null && !submitting) {
                // This branch already requires instrument type TEST, so the dialog is offered even
                // when mandatory questions are blank.
                if (requiredAnswered || examData.getInstrumentType().equals("TEST")) {
                    if (questionType != null && !submitting)
                    {
                        new AlertDialog.Builder(activity)
                                .setTitle(activity.getResources().getString(R.string.lm_quiz_continue))
                                .setMessage(activity.getString(R.string.lm_quiz_submitall))
                                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        activity.showProgress(activity.getResources().getString(R.string.lm_msg_exitingexam));
                                        // Setting submitting stops a second submit from showing
                                        // the dialog again. The timer is cancelled before the
                                        // final state is built.
                                        submitting = true;
                                        if (countDownTimer != null) countDownTimer.cancel();
                                        OfferingInfo currentAnswer = currentQuestion;
                                        JSONObject data = buildAnswerPayload(currentAnswer, examState);
                                        String payload = data.toString();
                                        // The final payload is built from currentQuestion and goes
                                        // to a FinishAttemptRequest with no handler, followed by
                                        // the exit call.
                                        FinishAttemptRequest ltr = new FinishAttemptRequest(payload, null);
                                        LessonLauncher exitr = new LessonLauncher(host);
                                        exitr.exitAicc(examData.getContextId(), examData.getSubscriptionId(), session.getItemId(), AppshellConfiguration.getInstance().getInitialized());
                                    }
                                })
                                .setNeutralButton(R.string.lm_quiz_saveforlater, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        activity.showProgress(activity.getResources().getString(R.string.msg_loading));
                                        List answers = examData.getQuestions();
                                        // keep the save point inside the question list
                                        if (currentIndex >= answers.size())
                                            currentIndex = answers.size() - 1;

                                        if (countDownTimer != null) countDownTimer.cancel();
                                        // In QUESTION mode the latency is measured again,
                                        // replacing the value the submit button recorded a moment
                                        // earlier.
                                        if (examData.getTimeLimitMode().equals("QUESTION"))
                                            recordLatency();

                                        OfferingInfo currentAnswer = (OfferingInfo) examData.getQuestions().get(currentIndex);
                                        JSONObject data = buildAnswerPayload(currentAnswer, examState);
                                        String payload = data.toString();
                                        // Save for later passes true as the last argument, unlike
                                        // the other PUT requests, and then exits the same way.
                                        LaunchTestRequest ltr = new LaunchTestRequest(payload, null, "PUT", true);
                                        LessonLauncher exitr = new LessonLauncher(host);
                                        exitr.exitAicc(examData.getContextId(), examData.getSubscriptionId(), session.getItemId(), AppshellConfiguration.getInstance().getInitialized());
                                    }
                                })
                                .setNegativeButton(R.string.cancel_btn_txt, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {


                                    }
                                }).show();

                    }
                } else {
                    activity.sendErrorMessage(activity.getString(R.string.msg_required));
                }
            } else {
                activity.showProgress(activity.getResources().getString(R.string.msg_loading));
                LessonLauncher exitr = new LessonLauncher(host);
                exitr.exitAicc(examData.getContextId(), examData.getSubscriptionId(), session.getItemId(), AppshellConfiguration.getInstance().getInitialized());
            }
        } else {
            boolean requiredAnswered = allRequiredAnswered(examData.getQuestions());
            if (questionType != null && !submitting) {
                // Outside TEST this check requires every mandatory question to have a response.
                // Otherwise msg_required is reported and no dialog is shown.
                if (requiredAnswered || examData.getInstrumentType().equals("TEST")) {
                    if (questionType != null && !submitting)
                    {
                        new AlertDialog.Builder(activity)
                                .setTitle(activity.getResources().getString(R.string.lm_quiz_continue))
                                .setMessage(activity.getString(R.string.lm_quiz_submitfinal))
                                .setPositiveButton(R.string.lm_quiz_submit, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        activity.showProgress(activity.getResources().getString(R.string.lm_msg_exitingexam));
                                        submitting = true;
                                        if (countDownTimer != null) countDownTimer.cancel();
                                        OfferingInfo currentAnswer = currentQuestion;
                                        JSONObject data = buildAnswerPayload(currentAnswer, examState);
                                        String payload = data.toString();
                                        FinishAttemptRequest ltr = new FinishAttemptRequest(payload, null);
                                        LessonLauncher exitr = new LessonLauncher(host);
                                        exitr.exitAicc(examData.getContextId(), examData.getSubscriptionId(), session.getItemId(), AppshellConfiguration.getInstance().getInitialized());

                                    }
                                })
                                .setNegativeButton(R.string.cancel_btn_txt, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {


                                    }
                                }).show();

                    }
                } else {
                    activity.sendErrorMessage(activity.getString(R.string.msg_required));
                }
            } else {
                activity.showProgress(activity.getResources().getString(R.string.msg_loading));
                LessonLauncher exitr = new LessonLauncher(host);
                exitr.exitAicc(examData.getContextId(), examData.getSubscriptionId(), session.getItemId(), AppshellConfiguration.getInstance().getInitialized());
            }

        }
    }

    /**
     * Returns the last pulldown choice, or null before any was picked.
     */
    public Result getSelectedOption() {
        return selectedOption;
    }

    /**
     * Returns the list set through setSelectedOptions, or null when it was never set.
     */
    public List getSelectedOptions() {
        return selectedOptions;
    }

    /**
     * Entry point. It resets review state, makes this page the callback, looks up the views and
     * fills the intro. It then resumes at a saved page or leaves the intro showing, and finally
     * attaches every button listener. The listeners share the fields and the static currentIndex.
     */
    public void loadExam() {
        reviewMode = false;
        pauseTime = null;
        AppshellConfiguration.getInstance().getActivity().sendRefreshMessage();
        // With this page as the callback, handleMessage receives the results of requests and
        // launches.
        AppshellConfiguration.getInstance().setCallback(this);
        RelativeLayout pageLoadEffect = (RelativeLayout) this.activity.findViewById(R.id.progressBarHolder);
        pageLoadEffect.setVisibility(View.GONE);
        activity.madeViewInvisible(pageLoadEffect);
        RelativeLayout backgroundLoadEffect = (RelativeLayout) this.activity.findViewById(R.id.user_menu_content);
        backgroundLoadEffect.setVisibility(View.VISIBLE);
        activity.madeViewVisible(backgroundLoadEffect);

        startPanel = (LinearLayout) activity.findViewById(R.id.quiz_get_ready);

        scrollView = (SPCScrollView) activity.findViewById(R.id.question_container);
        summaryPanel = (LinearLayout) activity.findViewById(R.id.result_summary_panel);
        reviewPanel = (LinearLayout) activity.findViewById(R.id.review_list_panel);
        resultPanel = (LinearLayout) activity.findViewById(R.id.result_score_panel);
        introPanel = (LinearLayout) activity.findViewById(R.id.quiz_content);
        sectionPanel = (LinearLayout) activity.findViewById(R.id.section_list_view);
        instructionsPanel = (LinearLayout) activity.findViewById(R.id.instructions_content);
        navigationPanel = (LinearLayout) activity.findViewById(R.id.navigator_content);
        TextView rankView = (TextView) activity.findViewById(R.id.quiz_rank_content);
        TextView advanceView = (TextView) activity.findViewById(R.id.quiz_advance_content);
        TextView launchView = (TextView) activity.findViewById(R.id.quiz_launch_content);
        TextView descriptionView = (TextView) activity.findViewById(R.id.instructions_infobox);
        reviewButton = (Button) activity.findViewById(R.id.result_review_button);
        // The first intro line shows the question count, and the pass line shows the passing score
        // only for must-pass exams.
        rankView.setText(("" + examData.getQuestionCount()));
        advanceView.setText(activity.getResources().getString(R.string.quiz_not_attempted));
        if (examData.isMustPass()) {
            advanceView.setText((examData.getPassingScore() + "%"));
        }
        // Going back enables the flag toggle, and an ALWAYS review mode makes the result screen
        // show details.
        if (examData.isPreviousAllowed()) {
            reviewEnabled = true;

        }
        if (examData.getReviewMode().equals("ALWAYS")) {
            alwaysShowFeedback = true;

        }

        testPanel = (LinearLayout) activity.findViewById(R.id.test_instructions_content);

        // currentIndex was set to 0 by the constructor unless another instance changed it, and the
        // resume branches below may move it.
        currentQuestion = (OfferingInfo) examData.getQuestions().get(currentIndex);

        progressText = (TextView) activity.findViewById(R.id.quiz_question_progress);
        titleText = (TextView) activity.findViewById(R.id.quiz_title_text);
        submitButton = (Button) activity.findViewById(R.id.question_submit_button);
        nextButton = (Button) activity.findViewById(R.id.question_next_button);
        closeButton = (Button) activity.findViewById(R.id.question_close_button);
        finishButton = (Button) activity.findViewById(R.id.question_finish_button);
        retryButton = (Button) activity.findViewById(R.id.question_retry_button);
        continueButton = (Button) activity.findViewById(R.id.question_continue_button);
        endButton = (Button) activity.findViewById(R.id.question_end_button);
        previousButton = (Button) activity.findViewById(R.id.question_previous_button);
        previousPanel = (LinearLayout) activity.findViewById(R.id.question_previous_panel);
        flagPanel = (LinearLayout) activity.findViewById(R.id.question_flag_panel);
        confirmPanel = (LinearLayout) activity.findViewById(R.id.review_navigation_panel);
        nextPanel = (LinearLayout) activity.findViewById(R.id.question_next_panel);
        finishPanel = (LinearLayout) activity.findViewById(R.id.question_finish_panel);
        progressPanel = (LinearLayout) activity.findViewById(R.id.test_buttons_panel);
        submitPanel = (LinearLayout) activity.findViewById(R.id.question_submit_panel);
        resultDetailPanel = (LinearLayout) activity.findViewById(R.id.question_result_panel);
        navPanel = (LinearLayout) activity.findViewById(R.id.navigation_panel);
        returnButton = (Button) activity.findViewById(R.id.result_close_button);

        resultDetailPanel.setVisibility(View.GONE);

        introPanel.setVisibility(View.VISIBLE);
        progressPanel.setVisibility(View.VISIBLE);


        nextPanel.setVisibility(View.GONE);
        submitPanel.setVisibility(View.GONE);
        finishPanel.setVisibility(View.GONE);

        previousPanel.setVisibility(View.GONE);
        flagPanel.setVisibility(View.GONE);
        navPanel.setVisibility(View.GONE);
        sectionPanel.setVisibility(View.GONE);
        navigationPanel.setVisibility(View.GONE);
        instructionsPanel.setVisibility(View.GONE);
        titleText.setVisibility(View.GONE);
        progressText.setText(activity.getResources().getString(R.string.direction_arrows));
        reviewPanel.setVisibility(View.GONE);
        confirmPanel.setVisibility(View.GONE);

        // The state object is kept as is. Later saves change it in place rather than building a
        // new one.
        examState = AppshellConfiguration.getInstance().getConfig();

        startPanel.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
        summaryPanel.setVisibility(View.GONE);
        resultPanel.setVisibility(View.GONE);
        LinearLayout enforceTimerWindow = (LinearLayout) activity.findViewById(R.id.exam_timer_panel);
        enforceTimerWindow.setVisibility(View.GONE);
        // Both flags start false at the intro and become true once questions are on screen.
        AppshellConfiguration.getInstance().setSecure(false);
        AppshellConfiguration.getInstance().setPaused(false);

        if (examData.getInstrumentType().equals("TEST")) {
            testPanel.setVisibility(View.VISIBLE);
        } else
            testPanel.setVisibility(View.GONE);


        if (examData.getTimeLimit() > 0) {
            // The time limit is in seconds: 5400 gives 90 minutes, and anything under 60 gives 0.
            int duration = (examData.getTimeLimit() / 60); // in minutes
            if (examData.getTimeLimitMode().equals("EXAM")) {
                // The plural text is used only above 1 minute. Example: 5400 s gives "90" with the
                // plural text, and 60 s gives "1" with the singular.
                String text = (duration > 1) ? activity.getString(R.string.test_max_time_plural) : activity.getString(R.string.test_max_time);
                text = text.replace("%%M%%", "" + duration);
                launchView.setText((text));
            } else {
                String text = (duration > 1) ? activity.getString(R.string.lm_quiz_timeintro) : activity.getString(R.string.lm_quiz_timeintro_one);
                text = text.replace("%%M%%", "" + duration);
                launchView.setText((text));
            }
        }

        // For a non-test without an introduction, the scoring text replaces its first %%R%% with
        // the exam name. replaceFirst treats $ and \ in that name as replacement syntax.
        if (examData.getIntroduction() == null || examData.getIntroduction().equals("") || examData.getIntroduction().equals("null")) {
            if (!examData.getInstrumentType().equals("TEST"))
                descriptionView.setText((activity.getResources().getString(R.string.lm_quiz_scoring).replaceFirst("%%R%%", examData.getName())));
            else
                descriptionView.setText("");
        } else {
            Spanned descriptionSpanned = Html.fromHtml(examData.getIntroduction());
            descriptionView.setText(descriptionSpanned);
        }
        // Every mandatory question adds to requiredCount, and every question with a stored
        // response is marked rated before any view is drawn.
        for (int i = 0; i < examData.getQuestions().size(); i++) {
            OfferingInfo thisChild = (OfferingInfo) examData.getQuestions().get(i);
            if (thisChild.isMandatory())
                requiredCount++;
            if (thisChild.getResponse() == null || thisChild.getResponse().equals("null") || thisChild.getResponse().trim().equals(""))
                continue;
            else
                thisChild.setRated(true);

        }
        // getCurrentPage() is used as the saved page index. 0 with time already used resumes at
        // the first question, 1 to size-1 resumes at that page, and anything else leaves the intro
        // showing.
        if (examData.getCurrentPage() == 0 &&
                (examData.getTimeSpent() > 0)) {
            // resuming at the first question
            AppshellConfiguration.getInstance().setPaused(true);
            // The loop covers questions 0 to currentIndex inclusive. For each stored response it
            // raises unansweredCount and lowers requiredCount for mandatory ones.
            currentIndex = examData.getCurrentPage();
            for (int i = 0; i <= currentIndex; i++) {
                OfferingInfo theAnswer = (OfferingInfo) examData.getQuestions().get(i);
                if (theAnswer.getResponse() == null || theAnswer.getResponse().equals("null") || theAnswer.getResponse().trim().equals("")) {
                    continue;
                } else {
                    if (theAnswer.isMandatory()) requiredCount--;
                    unansweredCount++;
                }
            }
            scrollView.setVisibility(View.VISIBLE);
            startPanel.setVisibility(View.GONE);
            progressPanel.setVisibility(View.GONE);
            int newValue = currentIndex + 1;
            progressText.setText(("(" + newValue + "/" + examData.getQuestions().size() + ")"));
            startExamTimer();
            // currentQuestion already holds question 0 here, so it is drawn without being looked
            // up again.
            showQuestion(currentQuestion);
        } else if (examData.getCurrentPage() > 0 && examData.getCurrentPage() < examData.getQuestions().size()) {
            // resuming at a saved question
            AppshellConfiguration.getInstance().setPaused(true);

            // Unlike the branch above, this test has no trim, so a whitespace-only response counts
            // as present.
            currentIndex = examData.getCurrentPage();
            for (int i = 0; i <= currentIndex; i++) {
                OfferingInfo theAnswer = (OfferingInfo) examData.getQuestions().get(i);
                if (theAnswer.getResponse() == null || theAnswer.getResponse().equals("null") || theAnswer.getResponse().equals("")) {
                    continue;
                } else {
                    if (theAnswer.isMandatory()) requiredCount--;
                    unansweredCount++;
                }
            }
            scrollView.setVisibility(View.VISIBLE);
            startPanel.setVisibility(View.GONE);
            progressPanel.setVisibility(View.GONE);
            int newValue = (currentIndex + 1);
            progressText.setText(("(" + newValue + "/" + examData.getQuestions().size() + ")"));
            currentQuestion = (OfferingInfo) examData.getQuestions().get(currentIndex);
            // The timer starts before the question is drawn, so last accessed is set by the time
            // any save can happen.
            startExamTimer();
            showQuestion(currentQuestion);
        }
        // Outside review it records the latency, saves the current answer with a PUT that carries
        // an ExamLaunchHandler, and then advances. In review it only advances and redraws. Outside
        // review this listener does not redraw; handleMessage arg1 88 is the branch in this class
        // that redraws currentQuestion.
        nextButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (currentIndex < examData.getQuestions().size()) {
                    if (!reviewMode) {
                        activity.showProgress(activity.getResources().getString(R.string.lm_msg_exitingexam));

                        // Only the per-question countdown is stopped. The exam-wide countdown
                        // keeps running between questions.
                        if (countDownTimer != null && (examData.getTimeLimitMode().equals("QUESTION")))
                            countDownTimer.cancel();
                        recordLatency();

                        OfferingInfo currentAnswer = (OfferingInfo) examData.getQuestions().get(currentIndex);

                        JSONObject data = buildAnswerPayload(currentAnswer, examState);
                        String payload = data.toString();
                        LaunchTestRequest ltr = new LaunchTestRequest(payload, new ExamLaunchHandler(QuizPage.this), "PUT", false);
                    }
                    // The index moves after the save, so the saved currentPage is the question
                    // being left.
                    currentIndex = currentIndex + 1;

                    currentQuestion = (OfferingInfo) examData.getQuestions().get(currentIndex);
                    if (currentIndex > 0 && examData.isPreviousAllowed()) {
                        previousPanel.setVisibility(View.VISIBLE);
                        if (examData.getInstrumentType().equals("TEST") && !reviewMode) {
                            flagPanel.setVisibility(View.VISIBLE);

                        }
                    }
                    // Reaching the last question swaps next for submit on a TEST outside review,
                    // or for finish on other instruments.
                    if (currentIndex == (examData.getQuestions().size() - 1)) {
                        nextPanel.setVisibility(View.GONE);

                        if (examData.getInstrumentType().equals("TEST")) {
                            if (!reviewMode) {
                                submitPanel.setVisibility(View.VISIBLE);

                            }
                        } else {
                            finishPanel.setVisibility(View.VISIBLE);
                        }

                    } else {
                        submitPanel.setVisibility(View.GONE);
                        nextPanel.setVisibility(View.VISIBLE);
                    }
                    int newValue = (currentIndex + 1);
                    progressText.setText(("(" + newValue + "/" + examData.getQuestions().size() + ")"));
                    if (reviewMode) {
                        showQuestion(currentQuestion);
                    }
                    // The soft keyboard, left open by a blank or essay field, is closed on every
                    // move.
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
        // Steps back one question without saving or recording latency. The question being left
        // keeps only what its listeners already wrote. From the summary, where the index equals
        // size(), it returns to the last question and shows the question view again.
        previousButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                currentIndex = currentIndex - 1;
                if (currentIndex < examData.getQuestions().size() && currentIndex >= 0) {
                    currentQuestion = (OfferingInfo) examData.getQuestions().get(currentIndex);


                    if (currentIndex == 0) {
                        previousPanel.setVisibility(View.GONE);
                        nextPanel.setVisibility(View.VISIBLE);

                    } else if (currentIndex == (examData.getQuestions().size() - 1)) {
                        previousPanel.setVisibility(View.VISIBLE);
                        if (!reviewMode)
                            submitPanel.setVisibility(View.VISIBLE);
                        nextPanel.setVisibility(View.GONE);

                    } else {
                        previousPanel.setVisibility(View.VISIBLE);
                        nextPanel.setVisibility(View.VISIBLE);
                        submitPanel.setVisibility(View.GONE);
                    }
                    int newValue = (currentIndex + 1);
                    progressText.setText(("(" + newValue + "/" + examData.getQuestions().size() + ")"));
                    summaryPanel.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                    finishPanel.setVisibility(View.GONE);
                    // The flag panel returns only when going back is allowed, outside review.
                    if (examData.isPreviousAllowed() && !reviewMode) {
                        flagPanel.setVisibility(View.VISIBLE);
                    }

                    showQuestion(currentQuestion);
                }
            }
        });
        // Other instruments need every mandatory question answered, while a TEST can finish with
        // blanks. The EXAM timer is stopped and pauseTime is set before saving, so time spent ends
        // at the moment of the click.
        finishButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                boolean requiredAnswered = allRequiredAnswered(examData.getQuestions());
                if (!requiredAnswered && !examData.getInstrumentType().equals("TEST")) {
                    activity.sendErrorMessage(activity.getString(R.string.msg_required));
                    return;
                }
                // stop the exam timer and remember when the exam was finished
                if (countDownTimer != null && (examData.getTimeLimitMode().equals("EXAM"))) {
                    countDownTimer.cancel();
                    pauseTime = new Date();
                }
                activity.showProgress(activity.getResources().getString(R.string.lm_msg_exitingexam));
                submitting = true;
                progressText.setText(activity.getResources().getString(R.string.lm_msg_finished));

                OfferingInfo currentAnswer = currentQuestion;

                JSONObject data = buildAnswerPayload(currentAnswer, examState);
                String payload = data.toString();

                // The final state goes to a FinishAttemptRequest with a ScoreReportHandler.
                FinishAttemptRequest ltr = new FinishAttemptRequest(payload, new ScoreReportHandler(QuizPage.this));
            }
        });
        // Leaves the intro and starts at currentIndex. startExamTimer must run here, before the
        // first question, so that last accessed marks the start.
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppshellConfiguration.getInstance().setPaused(true);
                scrollView.setVisibility(View.VISIBLE);
                startPanel.setVisibility(View.GONE);
                progressPanel.setVisibility(View.GONE);
                nextPanel.setVisibility(View.VISIBLE);
                if (examData.isPreviousAllowed() && examData.getInstrumentType().equals("TEST")) {
                    flagPanel.setVisibility(View.VISIBLE);
                }
                int newValue = (currentIndex + 1);
                progressText.setText(("(" + newValue + "/" + examData.getQuestions().size() + ")"));
                startExamTimer();
                showQuestion(currentQuestion);

            }
        });

        // Stops a per-question countdown, saves the current answer and opens the summary, much as
        // saveAndShowSummary does. Unlike that method, it does not set the secure flag and hides
        // only the submit panel, while also hiding the submit button when a per-question countdown
        // was running.
        endButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (countDownTimer != null && (examData.getTimeLimitMode().equals("QUESTION"))) {
                    countDownTimer.cancel();
                    submitButton.setVisibility(View.GONE);
                    pauseTime = new Date();
                }

                recordLatency();
                if (currentIndex < examData.getQuestions().size()) {

                    activity.showProgress(activity.getResources().getString(R.string.lm_msg_exitingexam));
                    OfferingInfo currentAnswer = (OfferingInfo) examData.getQuestions().get(currentIndex);
                    JSONObject data = buildAnswerPayload(currentAnswer, examState);
                    String payload = data.toString();
                    // Attaching again puts the latency at the top level of the returned state. The
                    // payload string was already made, so it does not contain it.
                    attachLatency(currentIndex, data);
                    LaunchTestRequest ltr = new LaunchTestRequest(payload, null, "PUT", false);
                    currentIndex++;
                }

                TextView content = (TextView) activity.findViewById(R.id.fullsummary_content);
                int numUnanswered = countUnanswered(examData.getQuestions());
                if (numUnanswered <= 0) {
                    content.setText(activity.getResources().getString(R.string.result_summary_finished));
                } else if (numUnanswered == 1) {
                    content.setText(activity.getResources().getString(R.string.result_summary_unfinished));
                } else {
                    String msg = activity.getResources().getString(R.string.result_summary_unfinished_nn);
                    msg = msg.replaceFirst("%%COUNT%%", "" + numUnanswered);
                    content.setText(msg);
                }

                progressText.setText(activity.getResources().getString(R.string.result_summary_button));
                submitPanel.setVisibility(View.GONE);
                finishPanel.setVisibility(View.VISIBLE);
                summaryPanel.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
                flagPanel.setVisibility(View.GONE);

            }
        });
        // The latency is recorded before the dialog so the visit time is kept whichever dialog
        // button is chosen.
        submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                recordLatency();
                confirmSubmit();
            }
        });

        // Saves the current answer and then swaps the question view for the review list, with the
        // confirm panel for leaving it.
        returnButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                activity.showProgress(activity.getResources().getString(R.string.lm_msg_exitingexam));
                OfferingInfo currentAnswer = (OfferingInfo) examData.getQuestions().get(currentIndex);
                JSONObject data = buildAnswerPayload(currentAnswer, examState);
                String payload = data.toString();
                LaunchTestRequest ltr = new LaunchTestRequest(payload, null, "PUT", false);
                flagPanel.setVisibility(View.GONE);
                progressText.setText(activity.getResources().getString(R.string.result_review_title));
                // now populate the list of questions for review
                scrollView.setVisibility(View.GONE);
                reviewPanel.setVisibility(View.VISIBLE);
                progressPanel.setVisibility(View.GONE);
                nextPanel.setVisibility(View.GONE);
                previousPanel.setVisibility(View.GONE);
                submitPanel.setVisibility(View.GONE);
                confirmPanel.setVisibility(View.VISIBLE);

                showQuestionList(examData.getQuestions());
            }
        });

        // Leaves the review list for currentQuestion. Drawing it is followed by a navigation
        // update for its position.
        closeButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                int newValue = (currentIndex + 1);
                confirmPanel.setVisibility(View.GONE);
                progressText.setText(("(" + newValue + "/" + examData.getQuestions().size() + ")"));
                scrollView.setVisibility(View.VISIBLE);
                reviewPanel.setVisibility(View.GONE);
                showQuestion(currentQuestion);
                updateNavigationVisibility();

            }
        });

        ToggleButton flagButton = (ToggleButton) activity.findViewById(R.id.question_flag_toggle);
        // The toggle writes straight into whichever question is current when it changes.
        flagButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {

                    currentQuestion.setFavorite(true);
                } else {
                    currentQuestion.setFavorite(false);
                }
            }
        });

        // Switches to review and requests the exam again with GET. handleMessage arg1 8 is the
        // branch that takes a Registration and starts over at question 0.
        retryButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                reviewMode = true;
                activity.showProgress(activity.getResources().getString(R.string.lm_msg_exitingexam));
                LaunchTestRequest req = new LaunchTestRequest(examData.getId(), new ExamLaunchHandler(QuizPage.this), "GET");
            }
        });
        // Returns to the result screen by sending resultData again with arg1 10, which falls into
        // the default branch of handleMessage.
        reviewButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                titleText.setVisibility(View.GONE);
                navPanel.setVisibility(View.GONE);
                introPanel.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
                reviewMode = false;
                progressText.setText(activity.getResources().getString(R.string.lm_msg_finished));
                Message msg = new Message();
                msg.arg1 = 10;
                msg.obj = resultData;
                handleMessage(msg);
            }
        });
    }

    public void setSelectedOption(Result r) {
        selectedOption = r;
    }

    public void setSelectedOptions(List r) {
        selectedOptions = r;
    }

    /**
     * The work is posted to the UI thread, so timers, request handlers and listeners can all call
     * this. It returns false immediately, before the posted code runs.
     */
    @Override
    public boolean handleMessage(final Message msg) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                activity.sendRefreshMessage();

                switch (msg.arg1) {
                    // Any arg1 other than 8, 86, 87 and 88 is treated as a result, so msg.obj must
                    // be a Progress or the cast throws ClassCastException.
                    default: {
                        // show the exam result
                        resultData = (Progress) msg.obj;
                        previousPanel.setVisibility(View.GONE);
                        nextPanel.setVisibility(View.GONE);
                        flagPanel.setVisibility(View.GONE);
                        finishPanel.setVisibility(View.GONE);
                        summaryPanel.setVisibility(View.GONE);
                        resultPanel = (LinearLayout) activity.findViewById(R.id.result_score_panel);
                        scorePanel = (LinearLayout) activity.findViewById(R.id.test_score_content);
                        LinearLayout enforceTimerWindow = (LinearLayout) activity.findViewById(R.id.exam_timer_panel);
                        enforceTimerWindow.setVisibility(View.GONE);
                        resultPanel.setVisibility(View.VISIBLE);
                        TextView scoreText = (TextView) activity.findViewById(R.id.score_progress);
                        TextView statusText = (TextView) activity.findViewById(R.id.score_progress_status);
                        TextView timeText = (TextView) activity.findViewById(R.id.score_progress_time);
                        TextView scoreSummary = (TextView) activity.findViewById(R.id.summary_progress);
                        TextView scoreDetail = (TextView) activity.findViewById(R.id.score_progress_detail);
                        // A blank name gives the generic details text for non-tests and nothing
                        // for tests. Otherwise the name is shown as HTML.
                        if ((resultData.getName() == null) || resultData.getName().equals("null") || resultData.getName().trim().equals(""))
                            if (!examData.getInstrumentType().equals("TEST"))
                                scoreSummary.setText(activity.getResources().getString(R.string.result_details));
                            else
                                scoreSummary.setText("");
                        else {
                            Spanned spn = Html.fromHtml(resultData.getName());
                            scoreSummary.setText(spn);

                        }
                        // A PASS detail shows getStatus() and a FAIL detail shows getSummary(),
                        // each only when non-blank. Any other detail clears the text.
                        if ((resultData.getDetail() != null) && (resultData.getDetail().equals("PASS")) && (resultData.getStatus() != null) && !resultData.getStatus().equals("null") && !resultData.getStatus().trim().equals("")) {
                            Spanned spn = Html.fromHtml(resultData.getStatus());
                            scoreDetail.setText(spn);
                        } else if ((resultData.getDetail() != null) && (resultData.getDetail().equals("FAIL")) && (resultData.getSummary() != null) && !resultData.getSummary().equals("null") && !resultData.getSummary().trim().equals("")) {
                            Spanned spn = Html.fromHtml(resultData.getSummary());
                            scoreDetail.setText(spn);
                        } else {
                            scoreDetail.setText("");
                        }

                        if (examData.getInstrumentType().equals("TEST")) {
                            submitButton.setVisibility(View.VISIBLE);
                            scorePanel.setVisibility(View.VISIBLE);
                            scoreText.setText(resultData.getScore() + "%");
                            statusText.setText(resultData.getDetail());
                            // getCount() is read as milliseconds. Example: 3725000 gives 1 hour, 2
                            // minutes and 5 seconds. Hours wrap at 24, and parts that are 0 are
                            // left out.
                            int millis = resultData.getCount();
                            int secs = (millis / 1000) % 60;
                            int mins = ((millis / (60 * 1000)) % 60);
                            int hours = (int) ((millis / (60 * 60 * 1000)) % 24);


                            String hStr = "";
                            if (hours > 0) {
                                String text = (hours == 1) ? activity.getString(R.string.test_elapsed_time_hour) : activity.getString(R.string.test_elapsed_time_hours);
                                hStr = text.replace("%%H%%", "" + hours) + " ";
                            }
                            String mStr = "";
                            if (mins > 0) {
                                // The minute part reuses the test_max_time texts and their %%M%%
                                // placeholder.
                                String minText = (mins > 1) ? activity.getString(R.string.test_max_time_plural) : activity.getString(R.string.test_max_time);
                                mStr = minText.replace("%%M%%", "" + mins) + " ";
                            }
                            String sStr = "";
                            if (secs > 0) {
                                String secsText = activity.getString(R.string.test_elapsed_time_seconds);
                                sStr = secsText.replace("%%S%%", "" + secs) + " ";
                            }

                            timeText.setText((hStr) + (mStr) + (sStr));
                            if (alwaysShowFeedback) {
                                resultDetailPanel.setVisibility(View.VISIBLE);
                            }
                        } else {

                            // A non-test shows no score and hides the remaining question controls.
                            scorePanel.setVisibility(View.GONE);
                            submitPanel.setVisibility(View.GONE);
                            finishPanel.setVisibility(View.GONE);
                            summaryPanel.setVisibility(View.GONE);
                            scrollView.setVisibility(View.GONE);
                            flagPanel.setVisibility(View.GONE);
                        }

                        // Sections are listed only when there is more than one item.
                        if (resultData.getItems() != null && resultData.getItems().size() > 1) {
                            showSections(resultData.getItems());
                        }

                        break;
                    }
                    case 8: {
                        // The Registration in msg.obj replaces examData before the first question
                        // is drawn from it.
                        examData = (Registration) msg.obj;
                        beginFirstQuestion();
                        break;
                    }
                    // exam time is over
                    case 87: {
                        saveAndShowSummary();
                        break;
                    }
                    // exam time warning
                    case 86:
                        // The warning seconds become whole minutes with the plural text above 1.
                        // Example: 300 s gives "5", 90 s gives "1", and anything under 60 s gives
                        // "0".
                        int mins = 0;

                        mins = ((int) examData.getTimeoutWarning()) / 60;

                        String minWords = (mins > 1) ? activity.getResources().getString(R.string.lm_quiz_timelimit_plural) : activity.getResources().getString(R.string.lm_quiz_timelimit_singular);
                        String minText = minWords.replace("%%M%%", "" + mins);
                        activity.sendErrorMessage(minText);
                        break;
                    case 88: {
                        // Redraws the current question after a refresh, which draws the question
                        // the next button moved to.
                        activity.sendRefreshMessage();
                        showQuestion(currentQuestion);
                        break;
                    }
                }
            }
        });
        return false;
    }

    /**
     * The tapped question is located by getId(); with duplicate ids the last match
     * wins. If none matches, currentIndex keeps its old value while the tapped question is shown.
     */
    private class QuestionClickListener implements View.OnClickListener {
        /**
         * Shows next and flag for the tapped question whatever its position or mode. currentIndex
         * is then used for the counter.
         */
        @Override
        public void onClick(View v) {

            OfferingInfo data = (OfferingInfo) v.getTag();
            currentQuestion = data;
            List questions = examData.getQuestions();
            for (int i = 0; i < questions.size(); i++) {
                if (data.getId().equals(((OfferingInfo) questions.get(i)).getId())) {
                    currentIndex = i;
                }
            }
            int newValue = currentIndex + 1;
            confirmPanel.setVisibility(View.GONE);
            progressText.setText(("(" + newValue + "/" + examData.getQuestions().size() + ")"));
            scrollView.setVisibility(View.VISIBLE);
            reviewPanel.setVisibility(View.GONE);
            nextPanel.setVisibility(View.VISIBLE);
            flagPanel.setVisibility(View.VISIBLE);
            showQuestion(data);
        }
    }

    /**
     * Loads the image for the URL stored in the target view's tag on a background thread. A
     * non-cancelable progress dialog is shown while it loads and dismissed when it finishes or is
     * cancelled.
     */
    private class ImageLoadTask extends AsyncTask {

        ImageView target = null;
        ProgressDialog progressDialog = new ProgressDialog(activity);

        protected Drawable loadImage(ImageView... imageViews) {
            // The view is kept so that applyImage can draw into it after the background work ends.
            target = imageViews[0];
            Log.d("AR", " in doInbackground image view URL = " + (String) target.getTag());
            // The stored cookies go only to the stored server's host; any failure yields null.
            return EnrollmentUtils.loadImageDrawable((String) target.getTag());
        }

        protected void applyImage(Drawable image) {
            Log.d("AR", " in onPostExceute");
            // A non-null result must be a BitmapDrawable, or this cast throws ClassCastException.
            Bitmap bitmap = image == null ? null : ((BitmapDrawable) image).getBitmap();
            if (bitmap != null) {
                // scale the bitmap to a width of 200 pixels, keeping its aspect ratio
                int picwidth = 200;
                // The height is scaled with integer arithmetic to a width of 200. Example: 800x600
                // gives 600 * 200 / 800 = 150, so 200x150.
                int picheight = bitmap.getHeight() * picwidth / bitmap.getWidth();
                int originalWidth = bitmap.getWidth();
                int originalHeight = bitmap.getHeight();
                Matrix matrix = new Matrix();
                matrix.postScale((float) picwidth / originalWidth, (float) picheight / originalHeight);
                Bitmap resizedBitmap = Bitmap.createBitmap(
                        bitmap, 0, 0, originalWidth, originalHeight, matrix, true);
                BitmapDrawable resultDrawable = new BitmapDrawable(resizedBitmap);
                target.setImageDrawable(resultDrawable);
            } else
            {
                // With no bitmap the view is given the null drawable, which clears any earlier
                // image.
                target.setImageDrawable(image);
            }
            progressDialog.dismiss();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // A null result is retried once, and the second result is returned whatever it is.
            Drawable image = loadImage((ImageView[]) objects);
            if (image == null) {
                Log.d("AR", " bitmap is null :( ... Trying once again ");
                image = loadImage((ImageView[]) objects);
            }
            return image;
        }

        @Override
        protected void onPostExecute(Object result) {
            Drawable image = null;
            image = (Drawable) result;
            applyImage(image);
        }

        @Override
        protected void onCancelled() {
            // A cancelled load dismisses the dialog here, since onPostExecute does not run for it.
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage(activity.getResources().getString(R.string.loading));
            progressDialog.show();
            // The dialog cannot be dismissed by the user, so only onPostExecute or onCancelled can
            // close it.
            progressDialog.setCancelable(false);
            Log.d("AR", " in preExecute");
        }

    }
}
