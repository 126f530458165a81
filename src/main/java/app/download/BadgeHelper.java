/*
 * Keeps one shared list of downloaded assessments, the adapter that shows it, and a download
 * counter badge in step with both. addItem swaps in an entry by content id and redraws the badge
 * from countUnread. removeRead drops the entries that countUnread leaves out. downloadItem starts
 * a download request on a three-thread pool. The list, adapter and activity are captured once,
 * when the class loads.
 */
package app.download;

import com.garrinix.sec.R;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garrinix.common.service.BaseActivity;
import com.garrinix.util.AppshellConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.callback.ContentDownloadHandler;
import app.course.Activity2;
import app.course.Assessment;
import app.course3.BaseActivityHandler;
import app.learning.CdnLaunchRequest;
import app.listing.ItemListAdapter;

public abstract class BadgeHelper {
    public static List items;
    public static ItemListAdapter listAdapter;
    /**
     * Read once at class load, so a later activity from the configuration is not picked up here;
     * the badge lookups in addItem always go against this first activity.
     */
    private static BaseActivity activity = AppshellConfiguration.getInstance().getActivity();
    private static ExecutorService executor = Executors.newFixedThreadPool(3);

    static {
        items = AppshellConfiguration.getInstance().getDownloaded();
        listAdapter = new ItemListAdapter(activity, R.layout.list_item, items);
    }

    public static void addItem(Assessment assessment) {
        // Removing an existing match before appending keeps one entry per content id and moves the
        // updated entry to the end of the list.
        int pos = indexOf(assessment);
        if (pos != -1) {
            items.remove(pos);
        }
        items.add(assessment);
        if (!assessment.evaluation) {
            TextView badge;
            if (AppshellConfiguration.getInstance().isTablet(activity)) {
                badge = (TextView) activity.findViewById(R.id.txtDownloadCounterTab);
            } else {
                badge = (TextView) activity.findViewById(R.id.txtDownloadCounter);
            }
            FrameLayout layout = (FrameLayout) activity.findViewById(R.id.button_menu_frame);
            // On tablets the badge is shown only once the configuration reports it is initialized;
            // on phones it is always shown. Visibility 0 is View.VISIBLE.
            if (AppshellConfiguration.getInstance().getInitialized() || !AppshellConfiguration.getInstance().isTablet(activity)) {
                badge.setVisibility(0);
                if (layout != null) {
                    layout.setVisibility(0);
                }
            }
            badge.setText(String.valueOf(countUnread()));
        }
    }

    /**
     * Counts entries whose getTotalAttempts is not exactly 1. For three entries with attempts 1, 0
     * and 1 the result is 1.
     */
    public static int countUnread() {
        int count = items.size();
        for (int i = 0; i < items.size(); i++) {
            Assessment item = (Assessment) items.get(i);
            if (item.getTotalAttempts() == 1) {
                count--;
            }
        }
        return count;
    }

    public static void removeRead() {
        if (items != null) {
            int i = 0;
            // The index advances only past kept entries, because a removal shifts the next entry
            // into slot i. For attempts [1, 2, 1]: the entry at 0 is removed, the entry now at 0
            // is kept and i moves to 1, the entry at 1 is removed, and then size 1 <= 1 ends the
            // loop.
            while (items.size() > 0) {
                Assessment item = (Assessment) items.get(i);
                if (item.getTotalAttempts() == 1) {
                    items.remove(i);
                } else {
                    i++;
                }
                if (items.size() <= i) {
                    return;
                }
            }
        }
    }

    public static void downloadItem(final Assessment assessment, final BaseActivityHandler activityHandler) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                String path;
                if (AppshellConfiguration.getInstance().getInitialized()) {
                    path = "/Saba/api/content/service/downloadurl/context/" + assessment.getContentContextId() + "/subscription/" + assessment.getSubscriptionId();
                } else {
                    path = "/Saba/api/content/player/contentdownloadurl/context/" + assessment.getContentContextId() + "/subscription/" + assessment.getSubscriptionId();
                }
                CdnLaunchRequest cdnRequest = new CdnLaunchRequest(path, assessment, new ContentDownloadHandler(activityHandler, assessment, false), false);
            }
        });
    }

    public static int indexOf(Assessment assessment) {
        for (int i = 0; i < items.size(); i++) {
            Activity2 item = (Assessment) items.get(i);
            if (assessment.getContentId().equals(item.getContentId())) {
                return i;
            }
        }
        return -1;
    }

    public static List getVisibleItems() {
        List localItems = new ArrayList();
        for (int i = 0; i < items.size(); i++) {
            if (!((Assessment) items.get(i)).evaluation) {
                localItems.add((Assessment) items.get(i));
            }
        }
        return localItems;
    }
}
