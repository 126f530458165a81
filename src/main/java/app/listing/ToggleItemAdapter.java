/*
 * Shows offering rows with a toggle that mirrors and edits each offering's favorite flag, an arrow
 * hidden for rated offerings, and the response text. Each row is newly inflated. The offering is
 * stored as the toggle's tag, so the listener updates the offering its own button belongs to
 * rather than whatever currentItem holds later.
 */
package app.listing;

import com.garrinix.sec.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.garrinix.common.service.BaseActivity;

import java.util.List;

import app.course.OfferingInfo;

public class ToggleItemAdapter extends ArrayAdapter{

	
 List items;
OfferingInfo currentItem;

private BaseActivity activity;


public ToggleItemAdapter(BaseActivity  activity,int textViewResourceId,
		List objects) {
	super(activity, R.layout.tree_listitemlayout, objects);
	
	this.activity=activity;
	 this.items = objects;
}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 final LayoutInflater inflater = activity.getLayoutInflater();
		 currentItem = (OfferingInfo)items.get(position);
		 View theView = inflater.inflate(R.layout.tree_listitemlayout, null);
		TextView authorView = (TextView)theView.findViewById(R.id.author);
		final ToggleButton img= (ToggleButton)theView.findViewById(R.id.enrollment_button);
		ImageView imageView = (ImageView) theView.findViewById(R.id.earrow);
		
		img.setTag(currentItem);
		img.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				OfferingInfo offering1=(OfferingInfo) buttonView.getTag();
				if(isChecked) {
					offering1.setFavorite(true);

				}else {
					offering1.setFavorite(false);
				}

			}
			
		});
		// The listener is already attached, so any state change made here fires it, and it only
		// writes the offering's own favorite value back.
		if(currentItem.isFavorite())
			img.setChecked(true); 
		else
			img.setChecked(false);
		// The value 4 is View.INVISIBLE, so a rated offering's arrow still takes up its space in
		// the row.
		if(currentItem.isRated())
			imageView.setVisibility(4);
		else
			imageView.setVisibility(View.VISIBLE);
		
		authorView.setText(currentItem.getResponse());
		
		return theView;
	}


	 
}
