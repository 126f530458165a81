/*
 * Shows a course's content items as a tappable table of contents and reloads the shared WebView
 * when a message asks for it. populateList reads the item array from the ContentManager2
 * singleton, marks the first item as current, and installs a click listener that moves that mark
 * to the tapped item. Depending on the contentType given to the constructor, a tap either hands
 * the item identifier to the LessonLauncher or records the chosen position on the manager and
 * blanks a frame in the page already loaded. The activity used throughout is inherited from
 * BaseActivityHandler.
 */
package app.course2;

import com.garrinix.sec.R;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.garrinix.util.AppshellConfiguration;

import app.course3.BaseActivityHandler;
import app.download.ContentManager2;
import app.download.LessonLauncher;
import app.scorm.exception.ScormException;
import app.listing.NamedArrayAdapter;
import app.scorm.ContentItem;

public class CourseContentPanel extends BaseActivityHandler {

    /**
     * Built with this handler as its argument, so every tap in the list goes through this one
     * launcher.
     */
    LessonLauncher navigator = new LessonLauncher(this);
    private WebView webView;
    private int contentType;
    private String url;
    private String title;

    /**
     * Keeps the WebView that handleMessage reloads, plus the contentType, url and title the click
     * listener passes on when it switches lessons.
     */
    public CourseContentPanel(WebView wview, int contentType, String url, String title) {

        this.webView = wview;
        this.contentType = contentType;
        this.url = url;
        this.title = title;

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only messages with arg1 equal to 22 reload the page, but every message, that one
        // included, still reaches the refresh call below.
        if (msg.arg1 == 22) {
            // WebView methods must run on the UI thread, so the reload is posted there instead of
            // running on the thread delivering the message.
            activity.runOnUiThread(new Runnable() {
                public void run() {

                    // The cache is cleared first so the launch URL is fetched again rather than
                    // served from cached copies.
                    webView.clearCache(true);
                    webView.loadUrl(ContentManager2.getInstance()
                            .getLaunchUrl());

                }
            });
        }

        activity.sendRefreshMessage();


        return false;

    }


    public void populateList() {

        ContentManager2 manager = ContentManager2.getInstance();
        final ContentItem[] items = manager.getItems();

        // Index 0 is read unconditionally, so the manager must hold at least one item; that first
        // item is marked and names the course before any tap.
        ContentItem item = items[0];
        item.setDirty(true);
        try {
            ContentManager2.getInstance().setCourseName(
                    item.getIdentifier());
        } catch (ScormException e) {
            e.printStackTrace();
        }

        // On phones the content area is shown only when there is more than one item to choose
        // from; with one item its visibility is left unchanged.
        if (!AppshellConfiguration.getInstance().isTablet(this.activity) && items.length > 1) {
            ((LinearLayout) this.activity.findViewById(R.id.contentarea)).setVisibility(
                    View.VISIBLE);
        }
        ListView listOfTopics = (ListView) this.activity
                .findViewById(R.id.TopicList);

        final NamedArrayAdapter adapter = new NamedArrayAdapter(this.activity,
                R.layout.toc_item, items);
        listOfTopics.setAdapter(adapter);
        listOfTopics.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView parent, View view,
                                    int position, long id) {


                ContentItem sco = (ContentItem) parent
                        .getItemAtPosition(position);

                // Every item is cleared before the tapped one is marked, so only that item stays
                // dirty when the adapter redraws.
                for (int i = 0; i < items.length; i++) {
                    items[i].setDirty(false);
                }

                sco.setDirty(true);
                adapter.notifyDataSetChanged();
                // Types 0, 11 and 1 go through the LessonLauncher with the item identifier. Every
                // other type stays in this WebView: the manager gets the title "change_sco" and
                // the tapped position, then frame 1 of the page's parent is pointed at
                // about:blank.
                if (contentType == 0
                        || contentType == 11
                        || contentType == 1) {
                    try {
                        ContentManager2.getInstance().setCourseName(
                                sco.getIdentifier());
                        activity
                                .showProgress(activity.getResources().getString(2131624569));
                        navigator.switchActivity(sco.getIdentifier(),
                                url, title);
                    } catch (ScormException e) {
                        e.printStackTrace();
                    }
                } else {
                    ContentManager2.getInstance().setContentTitle(
                            "change_sco");
                    ContentManager2.getInstance().setCurrentIndex(position);
                    webView.loadUrl("javascript:parent.frames[1].location = 'about:blank';");
                }
                // On tablets the content area is hidden again after any tap, whichever branch ran.
                if (AppshellConfiguration.getInstance().isTablet(activity))
                    ((LinearLayout) activity.findViewById(R.id.contentarea))
                            .setVisibility(View.GONE);
            }
        });


    }

}
