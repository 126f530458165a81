/*
 * Renders grade summaries as rows, each newly inflated. Each row shows the letter grade, the
 * comment, the score with a percent sign and the rank against the total. currentItem is rewritten
 * on every getView call, so it holds only the last summary bound.
 */
package app.listing;

import com.garrinix.sec.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garrinix.common.service.BaseActivity;

import java.util.List;

import app.course.GradeSummary;

public class ProgressItemAdapter extends ArrayAdapter{

	private List items;
	private BaseActivity activity;
	GradeSummary currentItem;
	
public ProgressItemAdapter(BaseActivity  activity,int textViewResourceId, List objects) {
		
		super(activity, textViewResourceId, objects);
		
		this.activity=activity;
		 this.items = objects;
		
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		currentItem=(GradeSummary) items.get(position);
		 final LayoutInflater inflater = activity.getLayoutInflater();
		 

		View theView = inflater.inflate(R.layout.tree_gradeitemlayout, null);
		TextView gradeText = (TextView)theView.findViewById(R.id.scaled_grade);
		TextView commentText = (TextView)theView.findViewById(R.id.comment);
		TextView scoreTxt=(TextView)theView.findViewById(R.id.score);
		TextView rankTxt=(TextView)theView.findViewById(R.id.rank);
		
		gradeText.setText(currentItem.getLetter());
		
		commentText.setText(currentItem.getComment());
		// A score of 85 shows as "85%".
		scoreTxt.setText(currentItem.getScore()+"%");
		// A rank of 3 with a total of 20 shows as "(3 out of 20)".
		rankTxt.setText("("+currentItem.getRank()+" out of "+currentItem.getTotal()+")");
		
		return theView;
	}
	
}
