/*
 * Shows each Result option of a multiple-answer question as a check box and keeps the question's
 * response in step with the checks. The constructor rebuilds the selection from the stored
 * response and hands that list to the QuizPage. Each check change rewrites the response from the
 * whole selection. In review mode the boxes are read-only and, unless answers are hidden, marks
 * show which options are correct and which checked ones are wrong.
 */
package app.listing;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.garrinix.common.service.BaseActivity;
import com.garrinix.sec.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.course.OfferingInfo;
import app.course.Result;
import app.course2.QuizPage;

/**
 * Check box rows of an ALL_THAT_APPLY question. The checked Results are the page's selected options,
 * and the response lists their counts, e.g. "2,5,".
 */
public class ChoiceItemAdapter extends ArrayAdapter {

	private BaseActivity activity;
	private int resource;
	private OfferingInfo question;
	private boolean reviewMode, hideAnswers;
	private List selected = new ArrayList();

	public ChoiceItemAdapter(BaseActivity activity, int textViewResourceId, List options, OfferingInfo question,
			QuizPage page, boolean reviewMode, boolean hideAnswers) {
		super(activity, textViewResourceId, options);
		this.activity = activity;
		this.resource = textViewResourceId;
		this.question = question;
		this.reviewMode = reviewMode;
		this.hideAnswers = hideAnswers;
		// String.valueOf turns a null response into "null", which matches no ordinal; split drops
		// the trailing empty piece, so "2,5," gives ["2", "5"].
		List saved = Arrays.asList(String.valueOf(question.getResponse()).split(","));
		for (Object option : options) {
			if (saved.contains(String.valueOf(((Result) option).getOrdinal()))) selected.add(option);
		}
		page.setSelectedOptions(selected);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Result option = (Result) getItem(position);
		// A new row is inflated on every call, so no recycled box carries an old listener.
		View theView = activity.getLayoutInflater().inflate(resource, parent, false);
		CheckBox box = (CheckBox) theView.findViewById(R.id.allApplyCheckBox);
		box.setText(option.getHtml().replace("\\\n", "\n"));
		box.setChecked(selected.contains(option));
		// The listener is attached after setChecked, so restoring the saved state does not add the
		// option to selected a second time.
		box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) selected.add(option); else selected.remove(option);
				String response = "";
				// Ordinals follow the order of checking, not the list order: checking 5 and then 2
				// gives "5,2,".
				for (Object o : selected) response = response + ((Result) o).getOrdinal() + ",";
				question.setResponse(response);
				question.setRated(!selected.isEmpty());
			}
		});
		if (reviewMode) {
			box.setEnabled(false);
			if (!hideAnswers) {
				theView.findViewById(R.id.lytChoiceIcons).setVisibility(View.VISIBLE);
				theView.findViewById(R.id.imgCorrect).setVisibility(option.isCorrect() ? View.VISIBLE : View.GONE);
				// Correct options get their mark whether checked or not; the wrong mark needs both
				// a check and an incorrect option.
				theView.findViewById(R.id.imgWrong).setVisibility(box.isChecked() && !option.isCorrect() ? View.VISIBLE : View.GONE);
			}
		}
		return theView;
	}
}
