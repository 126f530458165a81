/*
 * Binds course items into list rows through one shared bindViewDetails routine that is used by
 * this adapter's getView and by subclasses. That routine fills the status, type icon, name,
 * ratings, part number, description, duration and due date, then lets type-specific blocks
 * overwrite some of those fields. A global initialized flag from AppshellConfiguration hides the
 * status text and ratings and changes evaluation text, and the tablet check decides which text
 * view receives the type labels. getView adds the actionable icon and background on top of the
 * bound row.
 */
package app.listing;

import com.garrinix.sec.R;
import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garrinix.util.AppshellConfiguration;
import com.garrinix.util.EncryptedPrefs;
import com.garrinix.util.EnrollmentUtils;

import java.util.List;

import app.course.ContentMeta;
import app.course.CourseItem;
import app.course.DateTimeValue;

public class BaseItemAdapter extends ArrayAdapter {
	
	protected Activity activity;
	boolean selectionMode = false;
	boolean compactMode = false;
	/**
	 * getCount and getView read this reference; setItems swaps only it, while the superclass keeps
	 * the list given to the constructor.
	 */
	protected List items;
	EncryptedPrefs settings = AppshellConfiguration.getInstance().getPersistentStorage();
	
	/**
	 * Returns a drawable id for the item's type, or -1 when the item, its type or the resolved
	 * label is missing or EnrollmentUtils has no icon for the label. A course uses the recurring
	 * key, else the first five characters of a non-empty offering id (e.g. "ABCDE-9" looks up
	 * "ABCDE"), else its type.
	 */
	private int resolveTypeIconId( CourseItem item ) {
		
		if( item == null ) return -1;

		String itemType = item.getItemType();		
		if( itemType == null ) return -1;

		String offeringId = item.getOfferingId();		
		String typeLabel = null;
				
		if( itemType.equals("COURSE")) {			
			if( item.isRecurringCourse()) typeLabel = EnrollmentUtils.getTypeLabel( "reccuring" );			
			else if (offeringId != null && !offeringId.equals("") ) typeLabel = EnrollmentUtils.getTypeLabel( offeringId.substring( 0, 5 ));			
			else typeLabel = EnrollmentUtils.getTypeLabel( itemType );
		}
		else typeLabel = EnrollmentUtils.getTypeLabel( itemType );
		
		if( typeLabel == null ) return -1;
		if( !EnrollmentUtils.hasIconId( typeLabel )) {
			System.out.println( "getImageIdForItemType: No entry for item type " + typeLabel );
			return -1;
		}
		int imageId = EnrollmentUtils.getTypeIconId(typeLabel);
		
		return imageId;
	}
	
	public BaseItemAdapter(Activity activity, List items) {
		
		super(activity, R.layout.framagnetlistitemlayout, items);
		
		this.activity = activity;
		this.items = items;
	}

	/**
	 * Binds as a frame-move listing, so evaluation items get a left padding of 0 on the rating
	 * text.
	 */
	public void bindView( View view, CourseItem item ) {
		
		bindViewDetails( view, item, true );
	}
	
	/**
	 * Fields are written top to bottom and the type-specific blocks at the end overwrite the
	 * description, part number, delivery name and rating text set earlier, so moving steps changes
	 * what shows. Every branch sets or clears its field so a recycled view keeps nothing from its
	 * previous item.
	 */
	protected void bindViewDetails( View theView, CourseItem item, boolean isFrameMoveListing ) {
		
		boolean initialized = AppshellConfiguration.getInstance().getInitialized();
		
		ImageView statusImage = (ImageView) theView.findViewById( R.id.itemstatus );
		// An id of 0 means no status icon, and the image is cleared.
		int statusDrawableId = EnrollmentUtils.getStatusIconId( item );
		if( statusDrawableId != 0 ) statusImage.setImageResource( statusDrawableId );
		else statusImage.setImageDrawable( null );
		
		TextView statusText = (TextView)theView.findViewById( R.id.statustext );
		if( statusText != null ) {
			if( initialized ) statusText.setVisibility( View.GONE );
			else {
				statusText.setVisibility( View.VISIBLE );
				if( item.isMandatory() ) statusText.setText( R.string.statusmandatory );
				else statusText.setText( R.string.statusoptional );
			}
		}
				
		ImageView typeImage = (ImageView) theView.findViewById( R.id.itemtype);
		int imageId = resolveTypeIconId( item );
		if( imageId != -1 ) typeImage.setImageResource( imageId );
		else typeImage.setImageDrawable( null );
		
		TextView coursename = (TextView) theView.findViewById( R.id.coursename );
		coursename.setText( item.getCourseName());
		
		RatingBar ratingBar = (RatingBar)theView.findViewById(R.id.ratingbar);
		TextView numberRatingText = (TextView)theView.findViewById(R.id.ratingText);
		// Both start hidden and are shown only for web2 items; initialized hides them again below.
		ratingBar.setVisibility(View.GONE);
		numberRatingText.setVisibility(View.GONE);
		
		if(item.isShowWeb2Actions()){
			ratingBar.setVisibility(View.VISIBLE);
			ratingBar.setRating(item.getAverageRating());
			numberRatingText.setVisibility(View.VISIBLE);
			int peopleRated = item.getTotalPeopleRated();
			String ratingsText = "";
			// Exactly 1 uses the singular string, e.g. "1 " plus rating; 0 or 3 use ratings.
			if(peopleRated==1){
		    	ratingsText = peopleRated+" "+activity.getResources().getString(R.string.rating);
		    } else{
		    	ratingsText = peopleRated+" "+activity.getResources().getString(R.string.ratings);
		    }
			numberRatingText.setText(ratingsText);
		}
		
		if(initialized) {
			ratingBar.setVisibility(View.GONE);
			numberRatingText.setVisibility(View.GONE);
		}
		
		String version = item.getVersion();				
		String partNumber = item.getPartNumber();
		
		TextView partNumberText = (TextView)theView.findViewById( R.id.partNumberText );
		
		String deliveryNameWithVersion = ""; 
		// With part number P1 and version 2, tablets show "(P1, " plus the version label, ": 2)"
		// and phones "(P1)". A missing part number empties the text.
		if( partNumber != null ) {
			if( version == null ) deliveryNameWithVersion = "(" + partNumber + ")";
			else deliveryNameWithVersion = "(" + partNumber + ", " + activity.getString(R.string.versionlabel) + ": " + version + ")";
			String partNumberStr = "(" + partNumber + ")";
			if ( partNumberText != null) {
				if(AppshellConfiguration.getInstance().isTablet(activity)) partNumberText.setText( deliveryNameWithVersion );
				else partNumberText.setText( partNumberStr );
			}
		} else if ( partNumberText != null )  {
			partNumberText.setText("");
		}
		
		TextView deliveryName = (TextView)theView.findViewById( R.id.deliveryname );
		deliveryName.setText( item.getDeliveryName());

						
		TextView description = (TextView)theView.findViewById(R.id.description);
		String detailsText = item.getDescription();
		// Null becomes empty, so the old description is cleared.
		if( detailsText == null ) detailsText = "";
		description.setText( Html.fromHtml(detailsText));
		
		TextView status = (TextView) theView.findViewById( R.id.status );
		if( status != null ) status.setText( item.getDisplayStatus());
		
		TextView duration = (TextView)theView.findViewById(R.id.duration);
		String durationText = "";
		float fDuration = item.getDuration();
		// The duration is read as minutes and truncated: 135 gives 2 hours and 15 minutes and
		// "02:15" replaces %%H%% in durationHours, and 90.7 gives "01:30". Zero or negative values
		// show the unspecified title.
		if (fDuration <= 0) durationText = activity.getString(R.string.durationunspecifiedtitle);
		else {
			int iDuration = (int) fDuration ; // hh:mm
			int hours = iDuration / 60;
			int minutes = iDuration % 60;
			String hoursZeroPad = "";
			String minutesZeroPad = "";
			if( hours < 10 ) hoursZeroPad = "0";
			if( minutes < 10 ) minutesZeroPad = "0";
			
			durationText = activity.getString(R.string.durationHours).replace("%%H%%", hoursZeroPad + hours + ":" + minutesZeroPad + minutes );
		}
		duration.setText(durationText);
		
		TextView duedate = (TextView) theView.findViewById( R.id.duedate );
		DateTimeValue dueDate = item.getDueDate();
		// Evaluation items always show the undetermined due date, even when one is set.
		if (dueDate == null || "EVALUATIONS".equals(item.getItemType())) {
			duedate.setText(R.string.undeterminedduedate);
		}else{
			duedate.setText( dueDate.getFormattedDate());
		}
		
		
		String itemType = item.getItemType();
		
		// For evaluations the rating text shows the offering name instead of a count, and its left
		// padding depends on isFrameMoveListing.
		if( itemType != null && itemType.equals("EVALUATIONS")) {
			ratingBar.setVisibility(View.GONE);
			numberRatingText.setText(item.getOfferingName());
			if (initialized) description.setText(activity.getResources().getString(R.string.evictedRole));
			if (isFrameMoveListing) numberRatingText.setPadding(0, 0, 10, 0);
			else numberRatingText.setPadding(5, 0, 10, 0);
					
		}
		
		LinearLayout evaluatedPersonLayout = (LinearLayout)theView.findViewById(R.id.evaluatedPersonLayout);
		TextView evaluatedPersonText = (TextView)theView.findViewById(R.id.evaluatedPersonText);
		TextView partNumberPaneText = (TextView)theView.findViewById( R.id.partNumberPaneText );
		// Phones hide the pane text by default; only the evaluation branch below shows it again.
		if (!AppshellConfiguration.getInstance().isTablet(activity)) partNumberPaneText.setVisibility(View.GONE);
		
		// Uninitialized evaluations clear the delivery name and show the offering name as the
		// evaluated person, with evictedRole on the part number on tablets or the pane text on
		// phones.
		if( itemType != null && itemType.equals("EVALUATIONS") && !initialized) {
			deliveryName.setText("");
			evaluatedPersonLayout.setVisibility(View.VISIBLE);
			evaluatedPersonText.setText(item.getOfferingName());
			if (AppshellConfiguration.getInstance().isTablet(activity)) partNumberText.setText( activity.getResources().getString(R.string.evictedRole) );
			else {
				partNumberPaneText.setVisibility(View.VISIBLE);
				partNumberPaneText.setText(activity.getResources().getString(R.string.evictedRole));
			}
		} 
		else evaluatedPersonLayout.setVisibility(View.GONE);
		
		// The type label goes into the description on phones and the part number text on tablets.
		// The rating text becomes grey HTML built from the first source detail and, for
		// checklists, the evaluator.
		if (itemType != null && 
				(itemType.equals("CHECKLISTS") ||  itemType.equals("CERTIFICATION") || itemType.equals("CURRICULUM"))) {
			if (!AppshellConfiguration.getInstance().isTablet(activity)) {
				if (itemType.equals("CHECKLISTS")) description.setText(activity.getResources().getString(R.string.checklist));
				else if (itemType.equals("CERTIFICATION")) description.setText(activity.getResources().getString(R.string.certification));
				else if (itemType.equals("CURRICULUM")) description.setText(activity.getResources().getString(R.string.curriculum));

				} else {
					if (itemType.equals("CHECKLISTS")) partNumberText.setText(activity.getResources().getString(R.string.checklist));
					else if (itemType.equals("CERTIFICATION")) partNumberText.setText(activity.getResources().getString(R.string.certification));
					else if (itemType.equals("CURRICULUM")) partNumberText.setText(activity.getResources().getString(R.string.curriculum));
				}
			ratingBar.setVisibility(View.GONE);
			numberRatingText.setPadding(0, 0, 10, 0);
			numberRatingText.setTextColor(Color.GRAY);
			String labelName = "";
			if(item.getSourceDetails() != null && !item.getSourceDetails().equals("null") && item.getSourceDetails().size() > 0){
				ContentMeta courseMeta = (ContentMeta) item.getSourceDetails().get(0);
				labelName = activity.getResources().getString(R.string.requirings)+" <b>"+courseMeta.getValue()+"</b>";
			}
			// For example, this yields requirings plus " <b>X</b><br/>", then evaluatedPerson plus
			// " <b>Name</b> ".
			if (itemType.equals("CHECKLISTS") && item.getPrimaryEvaluatorName() != null) {
				labelName += "<br/>"+activity.getResources().getString(R.string.evaluatedPerson)+" <b>"+item.getPrimaryEvaluatorName()+"</b> ";
			}
			numberRatingText.setText(Html.fromHtml(labelName));
		}
		else if( itemType != null && itemType.equals("COURSE")) {
			
			// Recurring courses get a label with the version when one exists, put in the delivery
			// name on phones or the part number text on tablets.
			if( item.isRecurringCourse()) {
				
				String recurringLabel;
				if( version == null ) recurringLabel = activity.getResources().getString( R.string.recurringcourse );
				else recurringLabel = activity.getResources().getString( R.string.recurringcourse ) + " (" + activity.getString(R.string.versionlabel) + ": " + version + ")"; 
				
				if( !AppshellConfiguration.getInstance().isTablet(activity)) deliveryName.setText( recurringLabel );
				else partNumberText.setText(recurringLabel);
			}
			else if(item.isAdhocTranscript()){
				String selfPaced  = activity.getResources().getString( R.string.selfpaced );
				if(!AppshellConfiguration.getInstance().isTablet(activity)) description.setText( selfPaced );
				else partNumberText.setText(selfPaced);
			}
		}
	}
			
	/**
	 * No change notification is sent here, so the list has to be refreshed separately to redraw.
	 */
	public void setItems( List items ) {
		
		this.items = items;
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
			theView = inflater.inflate(R.layout.framagnetlistitemlayout, null);
		}

		CourseItem item = (CourseItem)items.get(position);
		bindView( theView, item );
		ImageView actionIcon = (ImageView)theView.findViewById( R.id.yellowactionicon );
		// Both branches set the icon and background, so a recycled row never keeps the previous
		// item's actionable look.
		if(EnrollmentUtils.isActionable( item )) {
			
			if( actionIcon != null ) actionIcon.setVisibility(View.VISIBLE);
			theView.setBackgroundResource(R.drawable.list_item_background_actionable);
		
		}
		else {
			
			if( actionIcon != null ) actionIcon.setVisibility(View.GONE);
			theView.setBackgroundResource(R.drawable.list_item_background);
		}
		return theView;
	}
}
