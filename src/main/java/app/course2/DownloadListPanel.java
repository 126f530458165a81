/*
 * Builds the list of downloaded items and handles taps on it. refreshList picks the tablet or
 * phone container, empties it, and either adds a new ListView bound to BadgeHelper's shared
 * adapter or shows the empty-state views; the list it tests for emptiness depends on whether
 * AppshellConfiguration reports itself initialized. A tap reads the assessment at that position
 * from the configuration's downloaded list. When no enrollment matches it, a dialog offers to
 * delete the entry from BadgeHelper.items; otherwise the course opens in a CourseDetailPage,
 * reusing the current handler when it already is one.
 */
package app.course2;

import com.garrinix.sec.R;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrinix.util.AppshellConfiguration;

import java.util.ArrayList;

import app.course.Assessment;
import app.course.CourseItem;
import app.course3.BaseActivityHandler;
import app.course3.CourseDetailPage;
import app.download.BadgeHelper;

public class DownloadListPanel extends BaseActivityHandler {


    /**
     * Returns false for every message; this panel is driven through refreshList and its click
     * listener instead.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @SuppressWarnings("unchecked")
    public void refreshList() {

        LinearLayout noDownloadedItems = (LinearLayout) activity
                .findViewById(R.id.down_gone);
        TextView showHead = (TextView) activity.findViewById(R.id.textView1);
        LinearLayout showList;
        // Tablet and phone layouts keep the list in different containers, and on tablets the
        // heading text is also set from the download string below.
        if (AppshellConfiguration.getInstance().isTablet(activity)) {
            showList = (LinearLayout) activity.findViewById(R.id.layout_down);
        } else {
            showList = (LinearLayout) activity.findViewById(R.id.layout_down1);
        }

        if (AppshellConfiguration.getInstance().isTablet(activity)) {
            TextView noDowns = (TextView) activity
                    .findViewById(R.id.textHead_);
            noDowns.setText(activity.getResources()
                    .getString(R.string.btnDownload));
        }

        // Old children are removed first so that repeated refreshes replace the ListView instead
        // of stacking a new one beside the previous.
        showList.removeAllViewsInLayout();


        // In both branches the new ListView is bound to the same shared BadgeHelper.listAdapter;
        // only the list used to decide between the list and the empty-state views differs,
        // BadgeHelper.items when initialized and getVisibleItems otherwise.
        if (AppshellConfiguration.getInstance().getInitialized()) {
            if (BadgeHelper.items.size() != 0) {
                noDownloadedItems.setVisibility(View.GONE);
                showHead.setVisibility(View.GONE);
                ListView listItems = new ListView(activity);
                showList.addView(listItems);
                showList.setVisibility(View.VISIBLE);
                listItems.setAdapter(BadgeHelper.listAdapter);
                listItems
                        .setOnItemClickListener(new DownloadItemClickListener());
            } else {
                showList.setVisibility(View.GONE);
                showHead.setVisibility(View.VISIBLE);
                noDownloadedItems.setVisibility(View.VISIBLE);
            }
        } else {
            // The result of getVisibleItems is cast to ArrayList, so it must return that type or
            // the cast throws before any view changes.
            ArrayList listItems = new ArrayList();
            listItems = (ArrayList) BadgeHelper.getVisibleItems();
            if (listItems.size() != 0) {
                noDownloadedItems.setVisibility(View.GONE);
                showHead.setVisibility(View.GONE);
                // Each refresh creates a new ListView with its own DownloadItemClickListener; the
                // empty-state branch hides the container and shows the heading and the
                // no-downloads layout.
                ListView listAll = new ListView(activity);
                showList.addView(listAll);
                showList.setVisibility(View.VISIBLE);
                listAll.setAdapter(BadgeHelper.listAdapter);
                listAll
                        .setOnItemClickListener(new DownloadItemClickListener());
            } else {
                showList.setVisibility(View.GONE);
                showHead.setVisibility(View.VISIBLE);
                noDownloadedItems.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Opens or deletes the tapped download. The adapter position indexes config.getDownloaded(),
     * so the rows must be in the same order as that list for the right assessment to be picked.
     */
    private class DownloadItemClickListener implements AdapterView.OnItemClickListener {

        @SuppressWarnings("unchecked")
        @Override
        public void onItemClick(AdapterView parent, View view, final int position,
                                long id) {



            BaseActivityHandler handler = null;
            AppshellConfiguration config = AppshellConfiguration.getInstance();
            final Assessment assessmentitem = (Assessment) config.getDownloaded().get(
                    position);
            // Only assessments whose total attempts are 1 or -1 react to a tap; any other value
            // makes the tap do nothing.
            if (assessmentitem.getTotalAttempts() == 1
                    || assessmentitem.getTotalAttempts() == -1) {

                try {

                    final CourseItem offering_item = config
                            .getEnrollment(assessmentitem.getRegistrationId());
                    // A null enrollment for the assessment's registration id leads to the delete
                    // dialog instead of opening the course.
                    if (offering_item == null) {

                        final AlertDialog dialog = new AlertDialog.Builder(
                                activity).create();
                        // Only the dialog title depends on the initialized flag; the message and
                        // both buttons are the same either way.
                        if (config.getInitialized())
                            dialog.setTitle(activity.getResources().getString(
                                    R.string.deleteitem));
                        else
                            dialog.setTitle(activity.getResources().getString(R.string.deleteitemtxt));
                        dialog.setMessage(activity.getResources().getString(
                                R.string.resmessage));
                        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, activity
                                        .getResources().getString(R.string.cancel_str),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog2,
                                                        int which) {
                                        dialog2.dismiss();
                                    }
                                });
                        dialog.setButton(AlertDialog.BUTTON_POSITIVE, activity
                                        .getResources().getString(R.string.delete),
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog2,
                                                        int which2) {

                                        // Removes the row at the captured tap position from
                                        // BadgeHelper.items, then tells the shared adapter to
                                        // redraw so the row disappears from the list.
                                        BadgeHelper.items.remove(position);
                                        dialog2.dismiss();
                                        BadgeHelper.listAdapter
                                                .notifyDataSetChanged();

                                    }
                                });
                        dialog.show();
                    } else {

                        // Opening the course: a progress message is shown first, and on phones the
                        // menu is hidden before any view is switched.
                        activity.showProgress(activity.getResources().getString(
                                2131624596));
                        if (!config.isTablet(activity))
                            activity.hideMenu();

                        // The current handler decides the path: an existing CourseDetailPage just
                        // gets the new course, otherwise a new page is built around the
                        // enrollment.
                        handler = activity.getCurrentHandler();
                        // Only on tablets in the initialized mode is the fixed header hidden
                        // before the detail page appears.
                        if (config.getInitialized()) {
                            if (config.isTablet(activity)) {
                                activity.findViewById(R.id.fixHead)
                                        .setVisibility(View.GONE);
                            }
                        }
                        if (handler instanceof CourseDetailPage) {
                            CourseDetailPage cdp = (CourseDetailPage) handler;
                            cdp.setCourse(offering_item);
                            // Not initialized: the pager container is made visible, the course
                            // view is built, the enrollments list is hidden and the view refreshed
                            // last. Initialized: the view is refreshed first and the course view
                            // set up after.
                            if (!config.getInitialized()) {
                                RelativeLayout pagercontainer = (RelativeLayout) activity
                                        .findViewById(R.id.lytPersonLearningDetailsParent);
                                pagercontainer.setVisibility(View.VISIBLE);
                                cdp.setupCourseView();
                                if (AppshellConfiguration
                                        .getInstance().isTablet(activity)) {

                                    activity.findViewById(R.id.enrollments_list).setVisibility(View.GONE);
                                    activity.madeViewInvisible(activity
                                            .findViewById(R.id.enrollments_list));

                                } else {

                                    activity.findViewById(R.id.enrollments_list)
                                            .setVisibility(View.GONE);

                                    activity.madeViewInvisible(activity
                                            .findViewById(R.id.enrollments_list));

                                }
                                activity.refreshView();
                            } else {
                                activity.refreshView();
                                cdp.setupCourseView();
                            }
                        } else {
                            // The new page gets the enrollment and null as its second argument.
                            CourseDetailPage cdp = new CourseDetailPage(
                                    offering_item, null);

                            if (!config.getInitialized()) {
                                RelativeLayout pagercontainer = (RelativeLayout) activity
                                        .findViewById(R.id.lytPersonLearningDetailsParent);
                                pagercontainer.setVisibility(View.VISIBLE);
                                // Not initialized: the new page is placed in the pager container
                                // under the course name with showPageView, then set up, then the
                                // enrollments list is hidden and the view refreshed.
                                activity
                                        .showPageView(
                                                pagercontainer,
                                                offering_item.getCourseName(), cdp, false);
                                cdp.setupCourseView();
                                if (AppshellConfiguration
                                        .getInstance().isTablet(activity)) {

                                    activity.findViewById(R.id.enrollments_list).setVisibility(View.GONE);
                                    activity.madeViewInvisible(activity
                                            .findViewById(R.id.enrollments_list));

                                } else {

                                    activity.findViewById(R.id.enrollments_list)
                                            .setVisibility(View.GONE);

                                    activity.madeViewInvisible(activity
                                            .findViewById(R.id.enrollments_list));

                                }
                                activity.refreshView();
                            } else {
                                // Initialized: the page is shown through showDetailPage with 46
                                // and the course name, and, as in the reused-page branch, the
                                // refresh runs before setupCourseView.
                                activity.showDetailPage(46, cdp,
                                        offering_item.getCourseName());
                                activity.refreshView();
                                cdp.setupCourseView();
                            }

                        }

                    }
                } catch (Exception e) {
                    // Any exception raised while building the dialog or opening the course is
                    // logged with this tag and printed; views already changed by then stay as they
                    // are.
                    Log.d("Index problem", "In downloading option");
                    e.printStackTrace();
                }

            }
        }

    }
}
