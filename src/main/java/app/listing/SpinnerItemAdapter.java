/*
 * Supplies spinner rows for Result items through one buildView used by both the closed spinner and
 * its drop-down, so both look alike. Each row is newly inflated against the parent without being
 * attached, and a recycled view is never reused.
 */
package app.listing;

import com.garrinix.sec.R;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garrinix.common.service.BaseActivity;

import java.util.List;

import app.course.OfferingInfo;
import app.course.Result;

public class SpinnerItemAdapter extends ArrayAdapter {
	
	private BaseActivity activity;
	private List items;
	private OfferingInfo selectedItem;
	
	public SpinnerItemAdapter(BaseActivity activity, int textViewResourceId, List items, OfferingInfo selectedItem) {
		
		super(activity, textViewResourceId, items);
		
		this.activity = activity;
		this.items = items;
		this.selectedItem = selectedItem;
	}
	
	public View buildView( int position, View convertView, ViewGroup parent ) {
		
		Result result = (Result)items.get( position );
		 
		 View theView = activity.getLayoutInflater().inflate(R.layout.tree_spinnerlayout, parent, false);
		 
		 TextView nameView = (TextView)theView.findViewById( R.id.name );
		 // A null entry gives a row with its inflated text and no tag; otherwise the Result is
		 // stored as the tag so it can be read back from the view.
		 if( result != null ) {
			 
			 nameView.setText( result.getText());
			 theView.setTag( result );
		 }
		 
		return theView;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		
		return buildView( position, convertView, parent );
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		return buildView( position, convertView, parent );
	}

}
