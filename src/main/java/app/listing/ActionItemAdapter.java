/*
 * Shows course items as enrollment tiles, reusing a recycled view when the list supplies one and
 * filling it through the base class's bindViewDetails. Tapping a tile passes the item to the
 * fragment's openEnrollment only when EnrollmentUtils reports it actionable; otherwise a long
 * toast shows the selectA string. The same actionable check picks the background of the tile's
 * detailsBox layout.
 */
package app.listing;

import com.garrinix.sec.R;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.garrinix.util.EnrollmentUtils;

import java.util.List;

import app.course.CourseItem;
import app.course2.EnrollmentListFragment;

public class ActionItemAdapter extends BaseItemAdapter {
	
	private EnrollmentListFragment actionHandler;
	
	public ActionItemAdapter(Activity activity, List items, EnrollmentListFragment handler) {
		
		super(activity, items);
		actionHandler = handler;		
	}

	@Override
	public int getCount() {
		
		return items.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View theView = convertView;
		
		if (convertView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			theView = inflater.inflate(R.layout.enrollmenttile, null);
		}

		CourseItem item = (CourseItem)items.get(position);
		
		// Passing false gives evaluation items a left padding of 5 on the rating text inside
		// bindViewDetails.
		bindViewDetails( theView, item, false );
		
		// Setting a listener replaces the one left by the view's previous item, so a recycled tile
		// always acts on the item it now shows.
		theView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {					
				if( EnrollmentUtils.isActionable( item )) actionHandler.openEnrollment(item);
				else {
					String noDetailsMessage = activity.getResources().getString(R.string.selectA);					
					Toast.makeText(activity, noDetailsMessage, Toast.LENGTH_LONG).show();
				}
			}});
		
		LinearLayout layout = (LinearLayout)theView.findViewById(R.id.detailsBox);
		
		// A layout without a detailsBox keeps its background unchanged.
		if( layout != null ) {
			if( EnrollmentUtils.isActionable( item )) layout.setBackgroundResource(R.drawable.actionabledrawable);
			else layout.setBackgroundResource(R.drawable.drawable_padded);
		}
		
		return theView;
	}

}
