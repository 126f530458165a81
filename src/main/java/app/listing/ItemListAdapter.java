/*
 * Builds a download row for each Assessment, reading the download state from its totalAttempts and
 * the progress from minScore and score. A new row is inflated on every call, and each view's
 * visibility follows from that state.
 */
package app.listing;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garrinix.common.service.BaseActivity;
import com.garrinix.sec.R;

import java.util.List;

import app.course.Assessment;

/**
 * Rows of downloaded or queued Assessments. totalAttempts 0 = downloading (minScore bytes of score),
 * 1 = downloaded, -1 = failed.
 */
public class ItemListAdapter extends ArrayAdapter {

	private BaseActivity activity;
	private int resource;

	public ItemListAdapter(BaseActivity activity, int textViewResourceId, List items) {
		super(activity, textViewResourceId, items);
		this.activity = activity;
		this.resource = textViewResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Assessment item = (Assessment) getItem(position);
		View theView = activity.getLayoutInflater().inflate(resource, parent, false);
		((TextView) theView.findViewById(R.id.txtDownloadTitle)).setText(item.getLabel());
		boolean loading = item.getTotalAttempts() == 0;
		// Percent received: minScore 512 of score 2048 gives 512 * 100 / 2048 = 25; a score of 0
		// or less gives 0 instead of dividing by zero.
		int percent = item.getScore() > 0 ? (int) (item.getMinScore() * 100 / item.getScore()) : 0;
		ProgressBar bar = (ProgressBar) theView.findViewById(R.id.downloadProgress);
		bar.setProgress(percent);
		bar.setVisibility(loading ? View.VISIBLE : View.GONE);
		TextView progress = (TextView) theView.findViewById(R.id.txtDownloadProgress);
		progress.setText(percent + "%");
		progress.setVisibility(loading ? View.VISIBLE : View.GONE);
		// The waiting text shows beside the bar only while the percent is still 0.
		theView.findViewById(R.id.txtDownloadWaiting).setVisibility(loading && percent == 0 ? View.VISIBLE : View.GONE);
		TextView status = (TextView) theView.findViewById(R.id.txtDownloadContentStatus);
		// Any finished state other than 1 shows the failure text.
		status.setText(item.getTotalAttempts() == 1 ? R.string.res_courseDownloaded : R.string.res_failedToDownload);
		status.setVisibility(loading ? View.GONE : View.VISIBLE);
		// INVISIBLE rather than GONE, so the row keeps the arrow's space while loading.
		theView.findViewById(R.id.imgDownloadedArrow).setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
		return theView;
	}
}
