/*
 * Lists content items by title in a chapter row, inflating a new row for each position and
 * ignoring any recycled view. A failure while reading or setting the title is printed and leaves
 * the row's text as inflated.
 */
package app.listing;

import com.garrinix.sec.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garrinix.common.service.BaseActivity;

import app.scorm.ContentItem;

public class NamedArrayAdapter extends ArrayAdapter {
	
	private BaseActivity activity;
	private ContentItem[] items;
	
	public NamedArrayAdapter(BaseActivity activity, int textViewResourceId, ContentItem[] objects) {
		
		super(activity, textViewResourceId, objects);
		
		this.activity = activity;
		this.items = objects;
	}

	@Override
	public int getCount() {
		
		// The count comes from the array given to the constructor.
		return items.length;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = activity.getLayoutInflater();
		View theView = inflater.inflate(R.layout.framagnetscchapterlayout, null);

		TextView name = (TextView)theView.findViewById(R.id.string);

		ContentItem item = items[position];

		try {
			name.setText(item.getTitle());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return theView;
	}

}
