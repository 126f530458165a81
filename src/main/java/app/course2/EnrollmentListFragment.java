/*
 * Loads the learner's enrollments, either through an EnrollmentRequest or from an encrypted cached
 * JSON list. It sorts them into status buckets and shows a filtered, sorted list plus a strip of
 * up to 12 upcoming due items. Data arrives in handleMessage, or in the offline branch of
 * fetchEnrollments, and goes to populateLists, which fills allEnrollments and the buckets;
 * applyFilters then keeps only items that pass every EnrollmentFilter and inserts them into
 * visibleItems in comparator order. The chosen type, status, sort and completion values are
 * instance fields that applyOptionSelection sets from the option pages built by buildOptionList,
 * while static tables map each type id to its status options. The constructor chooses the filter
 * set and defaults from AppshellConfiguration's initialized flag, and setupView must run initViews
 * before any data arrives, because applyFilters uses the adapters and empty view that initViews
 * creates.
 */
package app.course2;

import android.animation.Animator;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.course.Assessment;
import app.course.ContentInfo;
import app.course.CourseItem;
import app.course.DateTimeValue;
import app.course.Option;
import app.callback.SearchResultHandler;
import app.course3.BaseActivityHandler;
import app.course3.CourseDetailPage;
import app.learning.EnrollmentRequest;
import app.listing.ActionItemAdapter;
import app.listing.BaseItemAdapter;

import com.garrinix.util.AppshellConfiguration;
import com.garrinix.util.EnrollmentUtils;
import com.garrinix.util.EncryptedPrefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base screen listing the learner's enrollments, with type, status, sort and
 * completion filters and a strip of upcoming due items.
 */

public abstract class EnrollmentListFragment extends BaseActivityHandler
{
    // Checklist status code -> label string id.
    private static final HashMap statusCodeIds = new HashMap();
    /**
     * Keys are the raw getItemStatus codes that ChecklistFilter looks up. An item whose code is
     * not listed here never matches a specific status choice; it passes only when the match-all id
     * 2131624217 is selected.
     */
    static
    {
        statusCodeIds.put("100", new Integer(2131624301));
        statusCodeIds.put("200", new Integer(2131624517));
        statusCodeIds.put("300", new Integer(2131624302));
        statusCodeIds.put("400", new Integer(2131624993));
    }
    // Curriculum status code -> label string id.
    private static final HashMap priorityIds = new HashMap();
    /**
     * Used by CurriculumFilter on getItemStatus codes. It has no "300" or "700" key, so curriculum
     * items with those codes pass only under the match-all choice.
     */
    static
    {
        priorityIds.put("400", new Integer(2131624162));
        priorityIds.put("200", new Integer(2131624517));
        priorityIds.put("600", new Integer(2131624175));
        priorityIds.put("100", new Integer(2131624161));
        priorityIds.put("500", new Integer(2131624166));
    }
    // Evaluation status -> label string id.
    private static final HashMap statusNameIds = new HashMap();
    /**
     * Keyed by getStatus values rather than item-status codes and read by EvaluationFilter. Its
     * three values are the same ids the non-initialized constructor puts in the status list for
     * type 2131625045, so each choice on that list can match.
     */
    static
    {
        statusNameIds.put("ALL", new Integer(2131624217));
        statusNameIds.put("INPROGRESS", new Integer(2131624362));
        statusNameIds.put("COMPLETED", new Integer(2131624321));
    }
    // Certification status code -> label string id.
    private static final HashMap certLevelIds = new HashMap();
    /**
     * Holds every code in priorityIds plus "300", "700" and "RECERTIFICATION", and
     * CertificationFilter reads it. Example: an item with code "700" maps to 2131624292 and passes
     * when that id is the current status selection.
     */
    static
    {
        certLevelIds.put("400", new Integer(2131624162));
        certLevelIds.put("200", new Integer(2131624517));
        certLevelIds.put("600", new Integer(2131624175));
        certLevelIds.put("100", new Integer(2131624161));
        certLevelIds.put("500", new Integer(2131624166));
        certLevelIds.put("300", new Integer(2131624168));
        certLevelIds.put("700", new Integer(2131624292));
        certLevelIds.put("RECERTIFICATION", new Integer(2131624291));
    }
    /**
     * The apply-button handler indexes this array by selectedTab (0 to 2) to relabel both sort
     * buttons. The order follows the comparators chosen there: name, end date, start date.
     */
    private static final int[] sortOptionLabelIds = new int[] {
        2131624968, 2131624972, 2131624974
    };

    /**
     * Assigned here only when configuration is not initialized. applyOptionSelection and the type
     * panels index into it, so it must be non-null before initViews runs.
     */
    protected static int[] typeIds;
    // Option ids that are marked as the default in the option lists.
    private static int[] defaultOptionIds;
    // Index into typeIds selected when the screen is set up.
    private static int activeCompletionId;
    private static final int[] progressTabIds;
    private static final int[] completionTabIds;
    // Type id -> status option ids shown for that type.
    private static HashMap tabSubItemIds;
    private static ArrayList activeInstances;
    static
    {
        // Read by applyDefaultOptions as an index into typeIds. With the three-entry typeIds set
        // in the non-initialized constructor, index 1 selects 2131624918.
        activeCompletionId = 1;
        // Sort choices. applyOptionSelection maps them by position to nameComparator,
        // endDateComparator and startDateComparator, and applyDefaultOptions selects position 1.
        progressTabIds = new int[] {
            2131624222, 2131624388, 2131624423
        };
        // Completion choices. applyOptionSelection clears both mobile-filter flags for the first
        // entry and sets both for the second.
        completionTabIds = new int[] {
            2131624217, 2131624637
        };
        // Maps a type id to the status option ids its list shows. applyOptionSelection selects
        // entry 0 whenever the type changes. Every list here except the one for 2131625045 starts
        // with the match-all id 2131624217.
        tabSubItemIds = new HashMap();
        tabSubItemIds.put(Integer.valueOf(2131624217), new int[] {
            2131624217, 2131624517, 2131624324, 2131624763
        });
        tabSubItemIds.put(Integer.valueOf(2131624347), new int[] {
            2131624217, 2131624517, 2131624854, 2131624324, 2131624354,
            2131624356, 2131624352, 2131624353, 2131624168, 2131624355
        });
        tabSubItemIds.put(Integer.valueOf(2131624297), new int[] {
            2131624217, 2131624301, 2131624517, 2131624302, 2131624993
        });
        tabSubItemIds.put(Integer.valueOf(2131624293), new int[] {
            2131624217, 2131624162, 2131624517, 2131624175, 2131624161,
            2131624166, 2131624168, 2131624292, 2131624291
        });
        tabSubItemIds.put(Integer.valueOf(2131625043), new int[] {
            2131624217, 2131624162, 2131624517, 2131624175, 2131624161, 2131624166
        });
        tabSubItemIds.put(Integer.valueOf(2131625045), new int[] {
            2131624763
        });
        // Static and shared across instances. It holds only the newest instance.
        activeInstances = new ArrayList();
    }

    /**
     * With the new layout, a true value makes applyFilters keep only items whose isMobileEnabled
     * is true. updateColumnLayout can force it off while the completion column is hidden, and
     * openEnrollment passes the current value to CourseDetailPage.
     */
    protected boolean applyFilter;
    /**
     * Records the user's completion choice, or the checkbox state on phones. updateColumnLayout
     * copies it back into applyFilter when the completion column becomes visible again.
     */
    private boolean filterEnabled;
    private CourseDetailPage detailPage;
    private BaseItemAdapter enrollmentAdapter;
    private BaseItemAdapter gridAdapter;
    private ListView listView;
    private SwipeRefreshLayout refreshLayout;
    private TextView emptyView;

    /**
     * Filters combined with AND: applyFilters keeps an item only if every filter's matches returns
     * true. The constructor fills this list once for the chosen mode.
     */
    private ArrayList filters = new ArrayList();
    /**
     * Index from 0 to 2 of the highlighted sort option. selectTab sets it and the apply button
     * reads it.
     */
    private int selectedTab = 0;

    /**
     * The filtered list shown to the user. Both adapters are built over this list object, and
     * applyFilters and rebuildVisibleList clear and refill it in place rather than reassigning it.
     */
    private List visibleItems = new ArrayList();
    /**
     * Every loaded enrollment in load order. populateLists fills it, and it is the input
     * applyFilters scans.
     */
    private List allEnrollments = new ArrayList();
    private List inProgressItems = new ArrayList();
    private List completedItems = new ArrayList();
    private List pendingItems = new ArrayList();
    /**
     * Holds at most 12 items that are neither COMPLETED nor PENDINGACTION and whose due date is
     * now or later. It is always sorted with endDateComparator and is drawn only on phones by
     * showRecentItems.
     */
    private List recentItems = new ArrayList();

    /**
     * Captured once at construction from the same flag the constructor tests, so it agrees with
     * the branch taken there. It decides which list layout is visible, whether the mobile-only
     * rule applies, and whether the completion column exists.
     */
    private boolean useNewLayout = AppshellConfiguration.getInstance().getInitialized();
    /**
     * Starts as name order. applyDefaultOptions replaces it with endDateComparator when it applies
     * the default type and sort.
     */
    private Comparator currentComparator = nameComparator;
    /**
     * Guard for setRefreshing: while it is true, further setRefreshing(true) calls post nothing.
     * applyFilters and setRefreshing(false) clear it.
     */
    private boolean isRefreshing = false;
    private boolean pendingRefresh = false;
    private boolean panelExpanded = false;
    private ItemClickListener itemClickListener = null;
    /**
     * Default type for the initialized mode. The non-initialized constructor replaces it, and
     * applyDefaultOptions resets it from typeIds.
     */
    private int currentTypeId = 2131624347;
    private int currentStatusId = 2131624217;
    private int currentSortId = 2131624388;
    /**
     * Status ids that filters and rebuildVisibleList test with contains. Every path in this class
     * that changes it clears it first and adds one id, so it holds exactly one id.
     */
    private ArrayList selectedFilterIds = new ArrayList();
    /**
     * A swipe-to-refresh gesture requests a fresh list from the server through reloadEnrollments.
     */
    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            reloadEnrollments();
        }
    };
    /**
     * Two rows of three toggles. The column index is the position selectToggle highlights: 0 all,
     * 1 in-progress, 2 pending. Any entry may be null when its view is not in the layout.
     */
    private ToggleButton toggleButtons[][];

    /**
     * Case-insensitive by name using the default locale's lowercase. A left item with no name
     * returns -1 against a named right item and 0 otherwise, and a named item sorts after one
     * with no name or a null item.
     */
    private static final Comparator nameComparator = new Comparator() {
        @Override
        public int compare(Object obj1, Object obj2) {
            CourseItem item1 = (CourseItem) obj1;
            CourseItem item2 = (CourseItem) obj2;

            if ((item1 != null) && (item1.getCourseName() != null)) {
                if ((item2 == null) || (item2.getCourseName() == null)) {
                    return 1;
                }
                String name1 = item1.getCourseName().toLowerCase();
                String name2 = item2.getCourseName().toLowerCase();
                return name1.compareTo(name2);
            }
            return ((item2 != null) && (item2.getCourseName() != null)) ? -1 : 0;
        }
    };

    /**
     * Sorts newest start date first. Example: starts at 1000 and 2000 ms compare as 1, so the 2000
     * item comes first. An item with a start date sorts before one without, or before a null item;
     * two undated items compare as 0.
     */
    private static final Comparator startDateComparator = new Comparator() {
        @Override
        public int compare(Object obj1, Object obj2) {
            CourseItem item1 = (CourseItem) obj1;
            CourseItem item2 = (CourseItem) obj2;

            if (((item1 != null) && (item1.getStartDate() != null)) || ((item2 != null) && (item2.getStartDate() != null)))
            {
                if ((item1 != null) && (item1.getStartDate() != null)) {
                    if ((item2 != null) && (item2.getStartDate() != null)) {
                        long time1 = item1.getStartDate().getMillis();
                        long time2 = item2.getStartDate().getMillis();

                        if (time1 < time2) {
                            return 1;
                        } else if (time1 == time2) {
                            return 0;
                        }
                    }
                    // Reached both when item2 has no start date and when time1 is greater than
                    // time2; in both cases item1 sorts first.
                    return -1;
                }
                // item1 has no start date but item2 does, so item1 sorts after it.
                return 1;
            }
            return 0;
        }
    };

    /**
     * Same rules as startDateComparator but on getDueDate, so the latest due date comes first and
     * undated items go last. It also orders recentItems, whatever the chosen sort.
     */
    private static final Comparator endDateComparator = new Comparator() {
        @Override
        public int compare(Object obj1, Object obj2) {
            CourseItem item1 = (CourseItem) obj1;
            CourseItem item2 = (CourseItem) obj2;
            // The parentheses are grouped differently from the sibling comparators, but && binds
            // tighter than ||, so the test is the same: at least one side has a due date.
            if ((item1 != null) && ((item1.getDueDate() != null)) || ((item2 != null) && (item2.getDueDate() != null))) {
                if ((item1 != null) && (item1.getDueDate() != null)) {
                    if ((item2 != null) && (item2.getDueDate() != null)) {
                        long time1 = item1.getDueDate().getMillis();
                        long time2 = item2.getDueDate().getMillis();

                        if (time1 < time2) {
                            return 1;
                        } else if (time1 == time2) {
                            return 0;
                        }
                    }
                    return -1;
                }
                return 1;
            }
            return 0;
        }
    };

    /**
     * Same ordering rules as the other date comparators, applied to getRegistrationDate: latest
     * first, undated last.
     */
    private static final Comparator updatedDateComparator = new Comparator() {
        @Override
        public int compare(Object obj1, Object obj2) {

        CourseItem item1 = (CourseItem) obj1;
        CourseItem item2 = (CourseItem) obj2;

            if (((item1 != null) && (item1.getRegistrationDate() != null)) || ((item2 != null) && (item2.getRegistrationDate() != null))) {
                if ((item1 != null) && (item1.getRegistrationDate() != null)) {
                    if ((item2 != null) && (item2.getRegistrationDate() != null)) {
                        long time1 = item1.getRegistrationDate().getMillis();
                        long time2 = item2.getRegistrationDate().getMillis();

                        if (time1 < time2) {
                            return 1;
                        } else if (time1 == time2) {
                            return 0;
                        }
                    }
                    return -1;
                }
                return 1;
            }
            return 0;
        }
    };

    /**
     * Picks one of two setups from AppshellConfiguration's initialized flag: the filter list, the
     * default option ids and the type-specific status lists. It then wires the panel button and
     * collects the toggle buttons. Because it calls findViewById on activity, the activity and its
     * views must already exist when a subclass is constructed.
     */
    protected EnrollmentListFragment()
    {
        if (!AppshellConfiguration.getInstance().getInitialized()) {
            // Non-initialized mode offers three types, and the evaluation type gets
            // all/in-progress/completed status choices, which are exactly the values of
            // statusNameIds.
            typeIds = new int[] {
                2131624217, 2131624918, 2131625045
            };
            // This writes to the static table, so it affects every instance created afterwards.
            tabSubItemIds.put(Integer.valueOf(2131625045), new int[] {
                2131624217, 2131624362, 2131624321
            });
            View view = activity.findViewById(2131296652);
            if (view != null)
                view.setVisibility(0);
            View view1 = activity.findViewById(2131296653);
            if (view1 != null)
                view1.setVisibility(0);
            // Default type for this mode. It equals defaultOptionIds[0] below, so the type column
            // first shows its default look.
            currentTypeId = 2131624918;
            // The static table has no entry for 2131624918, so this mode gives it its own status
            // list, used by the status panel and by applyOptionSelection.
            tabSubItemIds.remove(Integer.valueOf(2131624918));
            tabSubItemIds.put(Integer.valueOf(2131624918), new int[] {
                2131624217, 2131624517, 2131624324
            });
            // Only three filters in this mode; checklist, curriculum and certification items are
            // filtered by type alone.
            filters.add(new EnrollmentTypeFilter());
            filters.add(new StatusFilter());
            filters.add(new EvaluationFilter());
            // Only three entries here. Index 3 is read only when useNewLayout is true, and
            // useNewLayout comes from the same flag that chose this branch, so it is false here
            // and index 3 is never read.
            defaultOptionIds = new int[] {
                2131624918, 2131624217, 2131624388
            };
            activeCompletionId = 1;
        } else {
            // Six filters. Each one except EnrollmentTypeFilter returns true unless the current
            // type is the one it checks, so only one status filter has an effect at a time.
            filters.add(new EnrollmentTypeFilter());
            filters.add(new CourseStatusFilter());
            filters.add(new StatusFilter());
            filters.add(new ChecklistFilter());
            filters.add(new CurriculumFilter());
            filters.add(new CertificationFilter());
            // Indices 0 to 3 are the defaults for the type, status, sort and completion lists, in
            // the order buildOptionList and updatePanelIcons read them.
            defaultOptionIds = new int[] {
                2131624347, 2131624217, 2131624388, 2131624217
            };
            activeCompletionId = 1;
        }
        // Starts with the match-all status, so every status filter passes until the user picks
        // another.
        selectedFilterIds.add(Integer.valueOf(2131624217));
        itemClickListener = new ItemClickListener();
        View panelButton = (ImageButton) activity.findViewById(2131296377);
        // On tablets the button gets no listener, so panelExpanded stays false there;
        // updatePanelState does nothing on tablets anyway.
        if (panelButton != null && !AppshellConfiguration.getInstance().isTablet(activity)) {
            panelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    panelExpanded = !panelExpanded;
                    updatePanelState();
                }
            });
        }
        // Only the newest instance is kept. refreshCurrent always targets it.
        activeInstances.clear();
        activeInstances.add(this);
        // Column order in each row is all, in-progress, pending, matching the indices selectToggle
        // and initViews use.
        toggleButtons = new ToggleButton[2][3];
        toggleButtons[0][0] = (ToggleButton)activity.findViewById(2131296351);
        toggleButtons[0][1] = (ToggleButton)activity.findViewById(2131296353);
        toggleButtons[0][2] = (ToggleButton)activity.findViewById(2131296352);
        toggleButtons[1][0] = (ToggleButton)activity.findViewById(2131296347);
        toggleButtons[1][1] = (ToggleButton)activity.findViewById(2131296349);
        toggleButtons[1][2] = (ToggleButton)activity.findViewById(2131296348);
    }

    /**
     * Handles taps on list rows. An item that EnrollmentUtils.isActionable rejects only gets a
     * long toast (duration 1 is Toast.LENGTH_LONG); any other item is opened through
     * openEnrollment.
     */
    private class ItemClickListener implements AdapterView.OnItemClickListener
    {

        @Override
        public void onItemClick(AdapterView adapterView, View view, int position, long arg3)
        {
            // getItemAtPosition returns the adapter's item, so the row's data is read from
            // whichever list the adapter holds at tap time.
            CourseItem item = (CourseItem)adapterView.getItemAtPosition(position);
            if(!EnrollmentUtils.isActionable(item))
            {
                Toast.makeText(activity, activity.getString(2131624405), 1).show();
                return;
            }
            openEnrollment(item);
        }

    }

    /**
     * Posts the spinner change to refreshLayout's queue, so it runs on the UI thread after the
     * current work. Turning on is dropped while isRefreshing is already true; turning off always
     * posts. Example: two quick setRefreshing(true) calls post once, and a later
     * setRefreshing(false) posts the stop.
     */
    private void setRefreshing(final boolean toRefresh) {
        if (toRefresh) {
            if (isRefreshing) {
                return;
            }
            // Set before the post, so a second call in the same frame sees true and returns early.
            isRefreshing = toRefresh;
            refreshLayout.post(new Runnable() {

                @Override
                public void run()
                {
                    refreshLayout.setRefreshing(true);
                }
            });
        } else
        {
            isRefreshing = toRefresh;
            refreshLayout.post(new Runnable() {

                @Override
                public void run()
                {
                    refreshLayout.setRefreshing(false);
                }
            });
        }
    }

    /**
     * Gives each of the four filter columns (type, status, sort, completion) one look when the
     * current selection equals its default in defaultOptionIds and another otherwise. On tablets
     * only one icon per column changes. On phones both copies of each column change background,
     * text color (-16777216 is opaque black, -1 is white) and two pairs of icons.
     */
    private void updatePanelIcons()
    {
        boolean flag = AppshellConfiguration.getInstance().isTablet(activity);
        ImageView imageview1 = (ImageView)activity.findViewById(2131296560);
        ImageView imageview3 = (ImageView)activity.findViewById(2131296556);
        ImageView imageview5 = (ImageView)activity.findViewById(2131296552);
        ImageView imageview7 = (ImageView)activity.findViewById(2131296543);
        View linearlayout = activity.findViewById(2131296652);
        View linearlayout3 = activity.findViewById(2131296653);
        View linearlayout6 = activity.findViewById(2131296650);
        View linearlayout9 = activity.findViewById(2131296651);
        View linearlayout12 = activity.findViewById(2131296648);
        View linearlayout15 = activity.findViewById(2131296649);
        View linearlayout16 = activity.findViewById(2131296629);
        View linearlayout19 = activity.findViewById(2131296630);
        TextView textview = (TextView)activity.findViewById(2131296888);
        TextView textview2 = (TextView)activity.findViewById(2131296889);
        TextView textview4 = (TextView)activity.findViewById(2131296886);
        TextView textview6 = (TextView)activity.findViewById(2131296887);
        TextView textview8 = (TextView)activity.findViewById(2131296884);
        TextView textview10 = (TextView)activity.findViewById(2131296885);
        TextView textview11 = (TextView)activity.findViewById(2131296870);
        TextView textview13 = (TextView)activity.findViewById(2131296871);
        ImageView imageview9 = (ImageView)activity.findViewById(2131296558);
        ImageView imageview11 = (ImageView)activity.findViewById(2131296559);
        ImageView imageview13 = (ImageView)activity.findViewById(2131296554);
        ImageView imageview15 = (ImageView)activity.findViewById(2131296555);
        ImageView imageview17 = (ImageView)activity.findViewById(2131296550);
        ImageView imageview19 = (ImageView)activity.findViewById(2131296551);
        ImageView imageview21 = (ImageView)activity.findViewById(2131296541);
        ImageView imageview23 = (ImageView)activity.findViewById(2131296542);
        ImageView imageview2 = (ImageView)activity.findViewById(2131296560);
        ImageView imageview4 = (ImageView)activity.findViewById(2131296561);
        ImageView imageview6 = (ImageView)activity.findViewById(2131296556);
        ImageView imageview8 = (ImageView)activity.findViewById(2131296557);
        ImageView imageview10 = (ImageView)activity.findViewById(2131296552);
        ImageView imageview12 = (ImageView)activity.findViewById(2131296553);
        ImageView imageview14 = (ImageView)activity.findViewById(2131296543);
        ImageView imageview16 = (ImageView)activity.findViewById(2131296544);
        // Type column: default when currentTypeId equals defaultOptionIds[0].
        if(currentTypeId == defaultOptionIds[0])
        {
            if(flag && imageview1 != null)
                imageview1.setImageResource(2131230860);
            if(!flag && linearlayout != null)
                linearlayout.setBackgroundResource(2131230886);
            if(!flag && linearlayout3 != null)
                linearlayout3.setBackgroundResource(2131230886);
            if(!flag && textview != null)
                textview.setTextColor(-16777216);
            if(!flag && textview2 != null)
                textview2.setTextColor(-16777216);
            if(!flag && imageview9 != null)
                imageview9.setImageResource(2131230849);
            if(!flag && imageview11 != null)
                imageview11.setImageResource(2131230849);
            if(!flag && imageview2 != null)
                imageview2.setImageResource(2131230863);
            if(!flag && imageview4 != null)
                imageview4.setImageResource(2131230863);
        } else
        {
            if(flag && imageview1 != null)
                imageview1.setImageResource(2131230861);
            if(!flag && linearlayout != null)
                linearlayout.setBackgroundResource(2131230887);
            if(!flag && linearlayout3 != null)
                linearlayout3.setBackgroundResource(2131230887);
            if(!flag && textview != null)
                textview.setTextColor(-1);
            if(!flag && textview2 != null)
                textview2.setTextColor(-1);
            if(!flag && imageview9 != null)
                imageview9.setImageResource(2131230850);
            if(!flag && imageview11 != null)
                imageview11.setImageResource(2131230850);
            if(!flag && imageview2 != null)
                imageview2.setImageResource(2131230862);
            if(!flag && imageview4 != null)
                imageview4.setImageResource(2131230862);
        }
        // Status column: default when the single selected status id is defaultOptionIds[1].
        if(selectedFilterIds.contains(Integer.valueOf(defaultOptionIds[1])))
        {
            if(flag && imageview3 != null)
                imageview3.setImageResource(2131230949);
            if(!flag && linearlayout6 != null)
                linearlayout6.setBackgroundResource(2131230886);
            if(!flag && linearlayout9 != null)
                linearlayout9.setBackgroundResource(2131230886);
            if(!flag && textview4 != null)
                textview4.setTextColor(-16777216);
            if(!flag && textview6 != null)
                textview6.setTextColor(-16777216);
            if(!flag && imageview13 != null)
                imageview13.setImageResource(2131230849);
            if(!flag && imageview15 != null)
                imageview15.setImageResource(2131230849);
            if(!flag && imageview6 != null)
                imageview6.setImageResource(2131230952);
            if(!flag && imageview8 != null)
                imageview8.setImageResource(2131230952);
        } else
        {
            if(flag && imageview3 != null)
                imageview3.setImageResource(2131230950);
            if(!flag && linearlayout6 != null)
                linearlayout6.setBackgroundResource(2131230887);
            if(!flag && linearlayout9 != null)
                linearlayout9.setBackgroundResource(2131230887);
            if(!flag && textview4 != null)
                textview4.setTextColor(-1);
            if(!flag && textview6 != null)
                textview6.setTextColor(-1);
            if(!flag && imageview13 != null)
                imageview13.setImageResource(2131230850);
            if(!flag && imageview15 != null)
                imageview15.setImageResource(2131230850);
            if(!flag && imageview6 != null)
                imageview6.setImageResource(2131230951);
            if(!flag && imageview8 != null)
                imageview8.setImageResource(2131230951);
        }
        // Sort column: default when currentSortId equals defaultOptionIds[2].
        if(currentSortId == defaultOptionIds[2])
        {
            if(flag && imageview5 != null)
                imageview5.setImageResource(2131230945);
            if(!flag && linearlayout12 != null)
                linearlayout12.setBackgroundResource(2131230886);
            if(!flag && linearlayout15 != null)
                linearlayout15.setBackgroundResource(2131230886);
            if(!flag && textview8 != null)
                textview8.setTextColor(-16777216);
            if(!flag && textview10 != null)
                textview10.setTextColor(-16777216);
            if(!flag && imageview17 != null)
                imageview17.setImageResource(2131230849);
            if(!flag && imageview19 != null)
                imageview19.setImageResource(2131230849);
            if(!flag && imageview10 != null)
                imageview10.setImageResource(2131230948);
            if(!flag && imageview12 != null)
                imageview12.setImageResource(2131230948);
        } else
        {
            if(flag && imageview5 != null)
                imageview5.setImageResource(2131230946);
            if(!flag && linearlayout12 != null)
                linearlayout12.setBackgroundResource(2131230887);
            if(!flag && linearlayout15 != null)
                linearlayout15.setBackgroundResource(2131230887);
            if(!flag && textview8 != null)
                textview8.setTextColor(-1);
            if(!flag && textview10 != null)
                textview10.setTextColor(-1);
            if(!flag && imageview17 != null)
                imageview17.setImageResource(2131230850);
            if(!flag && imageview19 != null)
                imageview19.setImageResource(2131230850);
            if(!flag && imageview10 != null)
                imageview10.setImageResource(2131230947);
            if(!flag && imageview12 != null)
                imageview12.setImageResource(2131230947);
        }
        // Without the new layout the completion column always shows its default look, and the
        // short-circuit keeps defaultOptionIds[3], which does not exist in that mode, from being
        // read.
        if(!useNewLayout || currentStatusId == defaultOptionIds[3])
        {
            if(flag && imageview7 != null)
                imageview7.setImageResource(2131230946);
            if(!flag && linearlayout16 != null)
                linearlayout16.setBackgroundResource(2131230886);
            if(!flag && linearlayout19 != null)
                linearlayout19.setBackgroundResource(2131230886);
            if(!flag && textview11 != null)
                textview11.setTextColor(-16777216);
            if(!flag && textview13 != null)
                textview13.setTextColor(-16777216);
            if(!flag && imageview21 != null)
                imageview21.setImageResource(2131230849);
            if(!flag && imageview23 != null)
                imageview23.setImageResource(2131230849);
            if(!flag && imageview14 != null)
                imageview14.setImageResource(2131230948);
            if(!flag && imageview16 != null)
                imageview16.setImageResource(2131230948);
        } else
        {
            if(flag && imageview7 != null)
                imageview7.setImageResource(2131230861);
            if(!flag && linearlayout16 != null)
                linearlayout16.setBackgroundResource(2131230887);
            if(!flag && linearlayout19 != null)
                linearlayout19.setBackgroundResource(2131230887);
            if(!flag && textview11 != null)
                textview11.setTextColor(-1);
            if(!flag && textview13 != null)
                textview13.setTextColor(-1);
            if(!flag && imageview21 != null)
                imageview21.setImageResource(2131230850);
            if(!flag && imageview23 != null)
                imageview23.setImageResource(2131230850);
            if(!flag && imageview14 != null)
                imageview14.setImageResource(2131230947);
            if(!flag && imageview16 != null)
                imageview16.setImageResource(2131230947);
        }
    }

    /**
     * Applies the option at index option from the list named by tab (type, sort, status or
     * completion). It updates the matching state, reapplies the filters, writes "title option"
     * into both copies of that column's label, and refreshes the column icons. option must be a
     * valid index into that list for the type, sort and completion tabs, because those branches
     * index before the length check at the end.
     */
    private void applyOptionSelection(int tab, int option, boolean reload)
    {
        int optionIdsTmp[] = new int[0];
        String title;
        TextView textview;
        TextView textview1;

        // A type change resets the sort to 2131624388 with end-date order, resets the status to
        // entry 0 of the new type's list, and shows or hides columns to suit the type.
        if(tab == 2131624465)
        {
            currentTypeId = typeIds[option];
            if(currentTypeId == 2131625045 && !AppshellConfiguration.getInstance().getInitialized())
            {
                currentSortId = 2131624388;
                // 4 is View.INVISIBLE, which keeps the space, and 8 is View.GONE, which removes
                // it. In non-initialized mode the evaluation type only blanks the sort column; in
                // initialized mode it removes the status and sort columns and centers the type
                // column at weight 1.
                activity.findViewById(2131296648).setVisibility(4);
                activity.findViewById(2131296649).setVisibility(4);
            } else
            if(currentTypeId == 2131625045 && AppshellConfiguration.getInstance().getInitialized())
            {
                currentSortId = 2131624388;
                activity.findViewById(2131296650).setVisibility(8);
                activity.findViewById(2131296648).setVisibility(8);
                activity.findViewById(2131296649).setVisibility(8);
                activity.findViewById(2131296651).setVisibility(8);
                LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(-2, -2);
                layoutparams.weight = 1.0F;
                layoutparams.gravity = 17;
                activity.findViewById(2131296652).setLayoutParams(layoutparams);
                activity.findViewById(2131296653).setLayoutParams(layoutparams);
            } else
            {
                // Any other type restores all four columns and gives the type column weight 0.33.
                currentSortId = 2131624388;
                activity.findViewById(2131296648).setVisibility(0);
                activity.findViewById(2131296649).setVisibility(0);
                activity.findViewById(2131296650).setVisibility(0);
                activity.findViewById(2131296651).setVisibility(0);
                LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(0, -2);
                layoutparams.weight = 0.33F;
                activity.findViewById(2131296652).setLayoutParams(layoutparams);
                activity.findViewById(2131296653).setLayoutParams(layoutparams);
            }
            currentComparator = endDateComparator;
            // Both sort labels are rewritten here because this branch's shared label update at the
            // end targets the type labels, not the sort labels.
            String sortLabel = activity.getResources().getString(2131624970) + " " + activity.getResources().getString(currentSortId);
            ((TextView)activity.findViewById(2131296884)).setText(sortLabel);
            ((TextView)activity.findViewById(2131296885)).setText(sortLabel);
            selectedFilterIds.clear();
            // Every type id this branch can reach needs an entry in tabSubItemIds, otherwise
            // subItemIds[0] throws a NullPointerException.
            int subItemIds[] = (int[])tabSubItemIds.get(Integer.valueOf(currentTypeId));
            selectedFilterIds.add(Integer.valueOf(subItemIds[0]));
            TextView statusView = (TextView)activity.findViewById(2131296886);
            TextView statusView1 = (TextView)activity.findViewById(2131296887);
            String s2 = activity.getResources().getString(2131624986) + " " + activity.getResources().getString(subItemIds[0]);
            statusView.setText(s2);
            statusView1.setText(s2);
            optionIdsTmp = typeIds;
            title = activity.getResources().getString(2131625042);
            textview = (TextView)activity.findViewById(2131296888);
            textview1 = (TextView)activity.findViewById(2131296889);
            // updateColumnLayout runs before applyFilters because it may change applyFilter, which
            // applyFilters reads.
            updateColumnLayout();
            applyFilters();
        } else
        if(tab == 2131624969)
        {
            // Picks the comparator for the chosen sort. applyFilters then rebuilds visibleItems in
            // that order, while the status buckets are reordered only when sortLists runs.
            optionIdsTmp = progressTabIds;
            currentSortId = optionIdsTmp[option];
            title = activity.getResources().getString(2131624970);
            textview = (TextView)activity.findViewById(2131296884);
            textview1 = (TextView)activity.findViewById(2131296885);
            if(currentSortId == 2131624222)
                currentComparator = nameComparator;
            else if(currentSortId == 2131624388)
                currentComparator = endDateComparator;
            else if(currentSortId == 2131624423)
                currentComparator = startDateComparator;
            applyFilters();
        } else
        if(tab == 2131624464)
        {
            // Status choice: the selection becomes the one chosen id. If the current type has no
            // list, nothing changes, and the empty optionIdsTmp makes the label update below skip.
            int subItemIds[] = (int[])tabSubItemIds.get(Integer.valueOf(currentTypeId));
            if(subItemIds != null)
            {
                selectedFilterIds.clear();
                selectedFilterIds.add(Integer.valueOf(subItemIds[option]));
                updateColumnLayout();
                title = activity.getResources().getString(2131624986);
                textview = (TextView)activity.findViewById(2131296886);
                textview1 = (TextView)activity.findViewById(2131296887);
                applyFilters();
                optionIdsTmp = subItemIds;
            } else
            {
                title = "";
                textview = null;
                textview1 = null;
            }
        } else
        if(tab == 2131624463)
        {
            // Completion choice. The first entry turns the mobile-only filter off and the second
            // turns it on. updateColumnLayout may later force applyFilter off for some status
            // choices, while filterEnabled keeps the user's choice.
            optionIdsTmp = completionTabIds;
            currentStatusId = optionIdsTmp[option];
            title = activity.getResources().getString(2131624320);
            textview = (TextView)activity.findViewById(2131296870);
            textview1 = (TextView)activity.findViewById(2131296871);
            if(currentStatusId == 2131624217)
            {
                filterEnabled = false;
                applyFilter = false;
            } else
            if(currentStatusId == 2131624637)
            {
                applyFilter = true;
                filterEnabled = true;
            }
            applyFilters();
        } else
        {
            title = "";
            textview = null;
            textview1 = null;
        }
        // An empty list (unknown tab, or a type without statuses) or an index past its end leaves
        // the labels as they are. Example: a four-entry status list with option 4 writes nothing.
        if(optionIdsTmp.length > option)
        {
            String s1 = title + " ";
            String s7 = s1 + activity.getResources().getString(optionIdsTmp[option]);
            if(textview != null)
                textview.setText(s7);
            if(textview1 != null)
                textview1.setText(s7);
        }
        updatePanelIcons();
    }

    /**
     * Checks the toggle at position index in both rows and unchecks the others; checked ones get
     * white text and the rest black. An index outside 0 to 2 unchecks every toggle.
     */
    private void selectToggle(int index)
    {
        if(toggleButtons != null)
        {
            for(int i = 0; i < 2; i++)
            {
                for(int j = 0; j < 3; j++)
                {
                    ToggleButton button = toggleButtons[i][j];
                    if(button != null)
                    {
                        if(j == index)
                        {
                            button.setChecked(true);
                            button.setTextColor(-1);
                        } else
                        {
                            button.setChecked(false);
                            button.setTextColor(-16777216);
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows one whole status bucket without running the filters or the mobile rule. The bucket is
     * chosen from the first selected id found in this order: match-all, 2131624517 (in-progress),
     * 2131624324 (completed), and anything else goes to pending. The adapter is given the bucket
     * list itself.
     */
    private void rebuildVisibleList()
    {
        visibleItems.clear();
        if(selectedFilterIds.contains(Integer.valueOf(2131624217)))
        {
            visibleItems.addAll(allEnrollments);
            enrollmentAdapter.setItems(allEnrollments);
            selectToggle(0);
        } else
        if(selectedFilterIds.contains(Integer.valueOf(2131624517)))
        {
            visibleItems.addAll(inProgressItems);
            enrollmentAdapter.setItems(inProgressItems);
            selectToggle(1);
        } else
        if(selectedFilterIds.contains(Integer.valueOf(2131624324)))
        {
            visibleItems.addAll(completedItems);
            enrollmentAdapter.setItems(completedItems);
            // The completed bucket highlights toggle position 1, the same position as in-progress.
            selectToggle(1);
        } else
        {
            visibleItems.addAll(pendingItems);
            enrollmentAdapter.setItems(pendingItems);
            selectToggle(2);
        }
        enrollmentAdapter.notifyDataSetChanged();
        // The recent strip and the grid exist only on phones.
        if(!AppshellConfiguration.getInstance().isTablet(activity))
        {
            showRecentItems();
            gridAdapter.notifyDataSetChanged();
        }
        // Runs at the end of each load path, so the spinner stops once the list is visible.
        setRefreshing(false);
        if(pendingRefresh)
            pendingRefresh = false;
    }

    /**
     * Fills the option page with one row per id: the label, a check icon that is visible for ids
     * in selected, and a one-pixel black divider between rows. The default option gets the text
     * 2131624365 appended. In single mode a tap leaves only that row checked, applies it and goes
     * back. In multi mode a tap toggles the row's check, and the visible apply button goes back
     * and reapplies the filters.
     */
    private void buildOptionList(final int type, int titleId[], ArrayList selected, final boolean single)
    {
        String s = activity.getResources().getString(2131624365);
        int notSelectedOption = 0;
        // Picks which defaultOptionIds entry labels the default row. The completion list looks up
        // index 3 only with the new layout, the only mode whose array has four entries.
        if(type == 2131624465)
            notSelectedOption = defaultOptionIds[0];
        else if(type == 2131624464)
            notSelectedOption = defaultOptionIds[1];
        else if(type == 2131624969)
            notSelectedOption = defaultOptionIds[2];
        else if(type == 2131624463 && useNewLayout)
            notSelectedOption = defaultOptionIds[3];
        TextView view = (TextView)activity.findViewById(2131296883);
        if(view != null)
            view.setText(activity.getResources().getString(type));
        LinearLayout ll = (LinearLayout)activity.findViewById(2131296592);
        ll.removeAllViews();
        Button button = (Button)activity.findViewById(2131296344);
        button.setVisibility(single ? View.GONE : View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.goBack();
                applyFilters();
            }
        });
        // A null list, such as a type with no status options, leaves an empty page after the old
        // rows are removed.
        if(titleId == null)
            return;
        int length = titleId.length;
        final LinearLayout loutArray[] = new LinearLayout[length];
        final ImageView imageViewArray[] = new ImageView[titleId.length];

        for(int i = 0; i < titleId.length; i++)
        {
            LinearLayout linearlayout1 = new LinearLayout(activity);
            linearlayout1.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
            linearlayout1.setGravity(17);
            linearlayout1.setWeightSum(1.0F);
            linearlayout1.setPadding(10, 10, 10, 10);
            TextView textview = new TextView(activity);
            textview.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0F));
            textview.setTextColor(-16777216);
            // Gives the label view the id of the option's string resource, so each row's label is
            // identifiable by its option.
            textview.setId(titleId[i]);
            String s1 = activity.getResources().getString(titleId[i]);
            if(titleId[i] == notSelectedOption)
                s1 = s1 + " " + s;
            textview.setText(s1);
            textview.setPadding(5, 0, 0, 0);
            linearlayout1.addView(textview);
            ImageView imageview = new ImageView(activity);
            LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(20, 20);
            layoutparams.gravity = 5;
            imageview.setLayoutParams(layoutparams);
            imageview.setImageResource(2131230838);
            if(selected.contains(Integer.valueOf(titleId[i])))
            {
                imageview.setVisibility(0);
                // Every checked icon gets the same fixed view id, so in multi mode several icons
                // can share it.
                imageview.setId(2131296388);
            } else
            {
                imageview.setVisibility(8);
            }
            linearlayout1.addView(imageview);
            ll.addView(linearlayout1);
            loutArray[i] = linearlayout1;
            imageViewArray[i] = imageview;
            // Dividers go only between rows: n rows get n-1 dividers.
            if(i != titleId.length - 1)
            {
                View view1 = new View(activity);
                view1.setBackgroundColor(-16777216);
                view1.setLayoutParams(new ViewGroup.LayoutParams(-1, 1));
                ll.addView(view1);
            }
        }

        for(int i = 0; i < length; i++)
        {
            // A final copy of the loop index is needed so the listener can use it after the loop
            // ends.
            final int ii = i;
            loutArray[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    boolean reloadEnroll = false;
                    if(single)
                    {
                        // Single mode clears every other check first, so exactly one row appears
                        // selected.
                        for(int k = 0; k < loutArray.length; k++)
                        {
                            if(ii == k)
                            {
                                imageViewArray[k].setVisibility(0);
                            } else
                            {
                                imageViewArray[k].setVisibility(View.GONE);
                            }
                        }

                        reloadEnroll = true;
                    } else
                    if(imageViewArray[ii].getVisibility() != 8)
                    {
                        imageViewArray[ii].setVisibility(8);
                    } else
                    {
                        imageViewArray[ii].setVisibility(0);
                        reloadEnroll = true;
                    }
                    applyOptionSelection(type, ii, reloadEnroll);
                    if(single)
                        activity.goBack();
                }
            });
        }

    }

    /**
     * Sorts every bucket with the current comparator, but sorts recentItems by due date
     * regardless. It then rebuilds visibleItems from the selected bucket. Collections.sort is
     * stable, so items that compare equal keep their load order.
     */
    private void sortLists()
    {
        Collections.sort(allEnrollments, currentComparator);
        Collections.sort(inProgressItems, currentComparator);
        Collections.sort(completedItems, currentComparator);
        Collections.sort(pendingItems, currentComparator);
        Collections.sort(recentItems, endDateComparator);
        rebuildVisibleList();
    }

    /**
     * Used only with the new layout. Non-phone layouts get eight column views: the completion pair
     * is shown only for type 2131624347 when the status is not match-all, 2131624354, 2131624355
     * or 2131624168. Shown completion means four columns at 0.25; hidden means three at 0.33, or
     * one full-width centered column for the evaluation type. Phone layouts show or hide one
     * container and use a checkbox instead of the completion list.
     */
    private void updateColumnLayout()
    {
        if(!useNewLayout)
            return;
        if(!(activity.isPhoneLayout()))
        {
            LinearLayout linearlayout = (LinearLayout)activity.findViewById(2131296652);
            LinearLayout linearlayout2 = (LinearLayout)activity.findViewById(2131296653);
            LinearLayout linearlayout5 = (LinearLayout)activity.findViewById(2131296650);
            LinearLayout linearlayout8 = (LinearLayout)activity.findViewById(2131296651);
            LinearLayout linearlayout11 = (LinearLayout)activity.findViewById(2131296648);
            LinearLayout linearlayout14 = (LinearLayout)activity.findViewById(2131296649);
            LinearLayout linearlayout17 = (LinearLayout)activity.findViewById(2131296629);
            LinearLayout linearlayout18 = (LinearLayout)activity.findViewById(2131296630);
            LinearLayout.LayoutParams layoutparams;
            if(currentTypeId == 2131624347 && AppshellConfiguration.getInstance().getInitialized())
            {
                // For these statuses the mobile-only rule is switched off; filterEnabled keeps the
                // user's choice, so the rule comes back when another status is picked.
                if(useNewLayout && (selectedFilterIds.contains(Integer.valueOf(2131624217)) || selectedFilterIds.contains(Integer.valueOf(2131624354)) || selectedFilterIds.contains(Integer.valueOf(2131624355)) || selectedFilterIds.contains(Integer.valueOf(2131624168))))
                {
                    applyFilter = false;
                    linearlayout17.setVisibility(8);
                    linearlayout18.setVisibility(8);
                    layoutparams = new LinearLayout.LayoutParams(0, -2, 0.33F);
                } else
                {
                    if(filterEnabled)
                        applyFilter = true;
                    linearlayout17.setVisibility(0);
                    linearlayout18.setVisibility(0);
                    layoutparams = new LinearLayout.LayoutParams(0, -2, 0.25F);
                }
            } else
            {
                applyFilter = false;
                linearlayout17.setVisibility(8);
                linearlayout18.setVisibility(8);
                if(currentTypeId == 2131625045)
                {
                    layoutparams = new LinearLayout.LayoutParams(0, -2, 1.0F);
                    layoutparams.gravity = 17;
                } else
                {
                    layoutparams = new LinearLayout.LayoutParams(0, -2, 0.33F);
                }
            }
            // Every column, hidden ones included, gets the same LayoutParams object.
            linearlayout.setLayoutParams(layoutparams);
            linearlayout2.setLayoutParams(layoutparams);
            linearlayout5.setLayoutParams(layoutparams);
            linearlayout8.setLayoutParams(layoutparams);
            linearlayout11.setLayoutParams(layoutparams);
            linearlayout14.setLayoutParams(layoutparams);
            linearlayout17.setLayoutParams(layoutparams);
            linearlayout18.setLayoutParams(layoutparams);
        } else
        {
            LinearLayout linearlayout1 = (LinearLayout)activity.findViewById(2131296498);
            if(currentTypeId == 2131624347 && AppshellConfiguration.getInstance().getInitialized())
            {
                if(useNewLayout && (selectedFilterIds.contains(Integer.valueOf(2131624217)) || selectedFilterIds.contains(Integer.valueOf(2131624354)) || selectedFilterIds.contains(Integer.valueOf(2131624355)) || selectedFilterIds.contains(Integer.valueOf(2131624168))))
                {
                    applyFilter = false;
                    linearlayout1.setVisibility(8);
                } else
                {
                    if(filterEnabled)
                        applyFilter = true;
                    linearlayout1.setVisibility(0);
                }
                // On phones the filters are reapplied here right away; on other layouts the caller
                // reapplies them.
                applyFilters();
            } else
            {
                applyFilter = false;
                linearlayout1.setVisibility(8);
            }
            CheckBox checkbox = (CheckBox)activity.findViewById(2131296796);
            // This runs before the new listener is attached, so it goes to whatever listener an
            // earlier call attached.
            if(!filterEnabled)
                checkbox.setChecked(false);
            // setOnCheckedChangeListener keeps one listener, so each call replaces the previous
            // one instead of stacking them.
            checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
                {
                    if(flag)
                    {
                        applyFilter = true;
                        filterEnabled = true;
                    } else
                    {
                        applyFilter = false;
                        filterEnabled = false;
                    }
                    applyFilters();
                }
            });
        }
    }

    /**
     * Rebuilds visibleItems: an item must pass every filter, and it is inserted in front of the
     * first visible item it compares below, so the list stays sorted as it grows. Example with
     * end-date order and [due 20, due 10]: the item due 15 compares 1 against 20 and -1 against
     * 10, so it lands at index 1, giving [20, 15, 10]. The same pass collects the upcoming strip
     * from all enrollments.
     */
    private void applyFilters()
    {
        visibleItems.clear();
        recentItems.clear();
        int k = 0;
        for(int i = 0; i < allEnrollments.size(); i++)
        {
            CourseItem courseitem = (CourseItem)allEnrollments.get(i);
            boolean matchesAll = true;
            for(int j = 0; j < filters.size(); j++)
            {
                if(!((EnrollmentFilter)filters.get(j)).matches(courseitem))
                {
                    matchesAll = false;
                    break;
                }
            }
            if(matchesAll)
            {
                // Insert in sort order; with the new layout and the filter on, only mobile-enabled items are kept.
                boolean flag = false;
                for(int l = 0; l < visibleItems.size(); l++)
                {
                    if(currentComparator.compare(courseitem, (CourseItem)visibleItems.get(l)) < 0)
                    {
                        // Old layout: no mobile check, so every item that passes the filters is
                        // inserted.
                        if(!useNewLayout)
                        {
                            visibleItems.add(l, courseitem);
                            flag = true;
                        }
                        // New layout with the filter on: an item that is not mobile-enabled is not
                        // inserted, and the break still ends the search.
                        if(useNewLayout && applyFilter && courseitem.isMobileEnabled())
                        {
                            visibleItems.add(l, courseitem);
                            flag = true;
                        } else
                        if(useNewLayout && !applyFilter)
                        {
                            visibleItems.add(l, courseitem);
                            flag = true;
                        }
                        break;
                    }
                }
                // The fallback append repeats the same conditions, so an item rejected by the
                // mobile check inside the loop is also rejected here, while an item ordered after
                // every visible item goes at the end.
                if(!flag)
                {
                    if(!useNewLayout)
                        visibleItems.add(courseitem);
                    if(useNewLayout && applyFilter && courseitem.isMobileEnabled())
                        visibleItems.add(courseitem);
                    else
                    if(useNewLayout && !applyFilter)
                        visibleItems.add(courseitem);
                }
            }
            // The upcoming strip does not depend on the filters. It considers every enrollment
            // with a non-null status other than COMPLETED or PENDINGACTION, a due date now or
            // later, and room left under the 12-item limit.
            String s = courseitem.getStatus();
            long l1 = System.currentTimeMillis();
            if(s != null && !s.equals("COMPLETED") && !s.equals("PENDINGACTION"))
            {
                DateTimeValue datetimevalue = courseitem.getDueDate();
                // At most 12 upcoming items are shown.
                if(datetimevalue != null && datetimevalue.getMillis() >= l1 && k < 12)
                {
                    recentItems.add(courseitem);
                    k++;
                }
            }
            // Sorting after each item gives the same final order as sorting once after the loop.
            Collections.sort(recentItems, endDateComparator);
        }

        // The empty-state view shows only when no enrollment passed the filters.
        if(visibleItems != null && visibleItems.size() == 0) {
            emptyView.setVisibility(0);
        } else {
            emptyView.setVisibility(8);
        }

        // Points the adapter back at visibleItems, replacing any bucket rebuildVisibleList gave
        // it.
        enrollmentAdapter.setItems(visibleItems);
        enrollmentAdapter.notifyDataSetChanged();
        if(!AppshellConfiguration.getInstance().isTablet(activity))
        {
            showRecentItems();
            gridAdapter.notifyDataSetChanged();
        }
        if(pendingRefresh)
            pendingRefresh = false;
        // Only the flag is cleared here; the spinner itself is stopped by setRefreshing(false) in
        // populateLists or in handleMessage's post.
        isRefreshing = false;
    }

    /**
     * Copies the loaded list into allEnrollments and sorts items into buckets by the exact
     * getStatus values INPROGRESS, PENDINGACTION and COMPLETED; other or null statuses appear only
     * in allEnrollments. The upcoming strip follows the same rule as applyFilters. sortLists then
     * shows a bucket, and the callers here follow with applyFilters, whose filtered view replaces
     * it.
     */
    private void populateLists(List list)
    {
        long l = System.currentTimeMillis();
        allEnrollments.clear();
        inProgressItems.clear();
        completedItems.clear();
        pendingItems.clear();
        recentItems.clear();
        int i = 0;
        for(Object element : list)
        {
            // Each element must be a CourseItem, or the cast throws a ClassCastException.
            CourseItem courseitem = (CourseItem)element;
            allEnrollments.add(courseitem);
            String s = courseitem.getStatus();
            if(s != null && s.equals("INPROGRESS"))
                inProgressItems.add(courseitem);
            if(s != null && s.equals("PENDINGACTION"))
                pendingItems.add(courseitem);
            if(s != null && s.equals("COMPLETED"))
                completedItems.add(courseitem);
            if(s != null && !s.equals("COMPLETED") && !s.equals("PENDINGACTION"))
            {
                DateTimeValue datetimevalue = courseitem.getDueDate();
                if(datetimevalue != null && datetimevalue.getMillis() >= l && i < 12)
                {
                    recentItems.add(courseitem);
                    i++;
                }
            }
        }

        sortLists();
        setRefreshing(false);
    }

    /**
     * Works as a toggle. If the option page container for this device (tablet or phone id) is
     * already visible, goBack closes it and nothing is built; otherwise page 32 is shown and
     * filled. The last argument is passed to buildOptionList as its single-selection flag.
     */
    private void showOptionList(int type, int resources[], ArrayList arraylist, boolean selectAll)
    {
        boolean bool = AppshellConfiguration.getInstance().isTablet(activity);
        View view = activity.findViewById(bool ? 2131296645 : 2131296646);
        if(view != null && view.getVisibility() == 0)
        {
            activity.goBack();
            return;
        }
        activity.showPage(32);
        buildOptionList(type, resources, arraylist, selectAll);
    }

    public static final void refreshCurrent()
    {
        // Before any instance has been constructed the list is empty and the call does nothing.
        if(activeInstances.isEmpty())
            return;
        int size = activeInstances.size();
        ((EnrollmentListFragment)activeInstances.get(size - 1)).reloadEnrollments();
    }

    /**
     * Rebuilds the horizontal strip of upcoming items. Each one is inflated from layout
     * 2131492906, filled by enrollmentAdapter.bindView, given a 10-pixel right margin and opened
     * through openEnrollment on tap. Without the container view nothing happens.
     */
    private void showRecentItems()
    {
        LinearLayout linearlayout = (LinearLayout)activity.findViewById(2131296712);
        if(linearlayout != null)
        {
            linearlayout.removeAllViews();
            LayoutInflater layoutinflater = activity.getLayoutInflater();
            for(int i = 0; i < recentItems.size(); i++)
            {
                // Declared final inside the loop so each click listener keeps its own item.
                final CourseItem item = (CourseItem)recentItems.get(i);
                View view = layoutinflater.inflate(2131492906, null);
                ViewGroup.MarginLayoutParams marginlayoutparams = new LinearLayout.LayoutParams(-2, -2);
                marginlayoutparams.setMargins(0, 0, 10, 0);
                view.setLayoutParams(marginlayoutparams);
                enrollmentAdapter.bindView(view, item);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openEnrollment(item);
                    }
                });
                linearlayout.addView(view);
            }

        }
    }

    /**
     * Setup whose order matters. The list adapter exists before the ListView gets it.
     * refreshLayout is found before setRefreshing posts to it. applyDefaultOptions runs only after
     * the adapters and the empty view exist, because it ends in applyFilters.
     * fetchEnrollments(true) comes last and starts the data load.
     */
    private void initViews(boolean isPhone)
    {
        enrollmentAdapter = new BaseItemAdapter(activity, visibleItems);
        EnrollmentUtils.getInstance().push(this);
        isRefreshing = false;
        View newLayoutView = (LinearLayout)activity.findViewById(2131296638);
        View oldLayoutView = (LinearLayout)activity.findViewById(2131296637);
        if(useNewLayout)
        {
            if(newLayoutView != null)
                newLayoutView.setVisibility(0);
            if(oldLayoutView != null)
                oldLayoutView.setVisibility(8);
        } else
        {
            if(newLayoutView != null)
                newLayoutView.setVisibility(8);
            if(oldLayoutView != null)
                oldLayoutView.setVisibility(0);
        }
        emptyView = (TextView)activity.findViewById(2131296496);
        emptyView.setVisibility(8);
        refreshLayout = (SwipeRefreshLayout)activity.findViewById(2131296499);
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setColorSchemeResources(2131099711, 2131099717, 2131099719, 2131099722);
        refreshLayout.setProgressBackgroundColorSchemeColor(activity.getResources().getColor(2131099698));
        // The spinner starts only when online; offline, fetchEnrollments reads the cache and stops
        // the spinner itself.
        if(AppshellConfiguration.getInstance().isNetworkAvailable())
            setRefreshing(true);
        listView = (ListView)activity.findViewById(2131296495);
        listView.setAdapter(enrollmentAdapter);
        listView.setOnItemClickListener(itemClickListener);
        listView.setCacheColorHint(-1);
        // gridAdapter is null on tablets, and every later use of it in this class sits behind the
        // same isTablet check.
        if(!AppshellConfiguration.getInstance().isTablet(activity))
            gridAdapter = new ActionItemAdapter(activity, visibleItems, this);
        else
            gridAdapter = null;
        GridView gridview = (GridView)activity.findViewById(2131296635);
        gridview.setAdapter(gridAdapter);
        // ScrollVisibilityListener reads its footer views and attaches a click listener in its
        // constructor, so those views must be in the layout.
        gridview.setOnScrollListener(new ScrollVisibilityListener());
        updatePanelState();
        for(int i = 0; i < toggleButtons.length; i++)
        {
            ToggleButton atogglebutton[] = toggleButtons[i];
            View allButton = atogglebutton[0];
            View inProgressButton = atogglebutton[1];
            View pendingButton = atogglebutton[2];
            // A row gets listeners only when its first two toggles exist; the pending toggle is
            // optional.
            if(allButton != null && inProgressButton != null)
            {
                // The toggles bypass the filters: each one sets a single status id and shows that
                // whole bucket through rebuildVisibleList.
                allButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectToggle(0);
                        selectedFilterIds.clear();
                        selectedFilterIds.add(Integer.valueOf(2131624217));
                        rebuildVisibleList();
                    }
                });
                inProgressButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectToggle(1);
                        selectedFilterIds.clear();
                        selectedFilterIds.add(Integer.valueOf(2131624517));
                        rebuildVisibleList();
                    }
                });
                if(pendingButton != null)
                {
                    pendingButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            selectToggle(2);
                            selectedFilterIds.clear();
                            // rebuildVisibleList sends 2131624763 to its final branch, which shows
                            // the pending bucket.
                            selectedFilterIds.add(Integer.valueOf(2131624763));
                            rebuildVisibleList();
                        }
                    });
                }
            }
        }
        Button sortButtons[] = {
            (Button)activity.findViewById(2131296354), (Button)activity.findViewById(2131296350)
        };
        for(int i = 0; i < 2; i++)
        {
            View sortButton = sortButtons[i];
            if(sortButton != null)
            {
                sortButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Both branches open page 6, so tablets and phones behave alike here.
                        if(AppshellConfiguration.getInstance().isTablet(activity))
                            activity.showPage(6);
                        else
                            activity.showPage(6);
                    }
                });
            }
        }
        View sortOptionViews[] = {
            activity.findViewById(2131296641), activity.findViewById(2131296642), activity.findViewById(2131296643)
        };
        // These three views are used without null checks, so the layout must contain them. A tap
        // only highlights a sort option; it takes effect when the apply button is pressed.
        for(int i = 0; i < 3; i++)
        {
            final int index = i;
            sortOptionViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectTab(index);
                }
            });
        }
        View applyButton = (Button)activity.findViewById(2131296356);
        if(applyButton != null)
        {
            applyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(AppshellConfiguration.getInstance().isTablet(activity))
                    {
                        LinearLayout layout = (LinearLayout)activity.findViewById(2131296640);
                        activity.madeViewInvisible(layout);
                    } else
                    {
                        RelativeLayout layout = (RelativeLayout)activity.findViewById(2131296697);
                        activity.madeViewInvisible(layout);
                    }
                    // Maps the highlighted option to its comparator, then sortLists reorders the
                    // buckets and shows the selected one.
                    if(selectedTab == 0)
                    {
                        currentComparator = nameComparator;
                        sortLists();
                    } else
                    if(selectedTab == 1)
                    {
                        currentComparator = endDateComparator;
                        sortLists();
                    } else
                    if(selectedTab == 2)
                    {
                        currentComparator = startDateComparator;
                        sortLists();
                    }
                    TextView sortLabel = (Button)activity.findViewById(2131296354);
                    if(sortLabel != null && selectedTab < 3)
                        sortLabel.setText(sortOptionLabelIds[selectedTab]);
                    TextView sortLabel1 = (Button)activity.findViewById(2131296350);
                    if(sortLabel1 != null && selectedTab < 3)
                        sortLabel1.setText(sortOptionLabelIds[selectedTab]);
                }
            });
        }
        // Cancel only hides the sort sheet, so the highlighted option is dropped and the current
        // sort stays.
        View cancelButton = (Button)activity.findViewById(2131296355);
        if(cancelButton != null)
        {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(AppshellConfiguration.getInstance().isTablet(activity))
                    {
                        LinearLayout layout = (LinearLayout)activity.findViewById(2131296640);
                        activity.madeViewInvisible(layout);
                    } else
                    {
                        RelativeLayout layout = (RelativeLayout)activity.findViewById(2131296697);
                        activity.madeViewInvisible(layout);
                    }
                }
            });
        }
        // The filter bar with its four columns is shown and the separate sort buttons are hidden.
        View sortButton = activity.findViewById(2131296354);
        View sortButton1 = activity.findViewById(2131296350);
        View filterBar = activity.findViewById(2131296647);
        if(filterBar != null)
            filterBar.setVisibility(0);
        if(sortButton != null)
            sortButton.setVisibility(8);
        if(sortButton1 != null)
            sortButton1.setVisibility(8);
        // Applies the default type, sort, status and completion. It must run after the adapters
        // exist and before data arrives.
        applyDefaultOptions();
        View typePanels[] = {
            activity.findViewById(2131296652), activity.findViewById(2131296653)
        };
        for(int i = 0; i < 2; i++)
        {
            View panel = typePanels[i];
            if(panel != null)
            {
                panel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The type list opens in single mode with the current type as its only
                        // checked row.
                        ArrayList list = new ArrayList();
                        list.add(Integer.valueOf(currentTypeId));
                        showOptionList(2131624465, typeIds, list, true);
                    }
                });
            }
        }
        View sortPanels[] = {
            activity.findViewById(2131296648), activity.findViewById(2131296649)
        };
        for(int i = 0; i < 2; i++)
        {
            View panel = sortPanels[i];
            if(panel != null)
            {
                panel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ArrayList list = new ArrayList();
                        list.add(Integer.valueOf(currentSortId));
                        showOptionList(2131624969, progressTabIds, list, true);
                    }
                });
            }
        }
        View statusPanels[] = {
            activity.findViewById(2131296650), activity.findViewById(2131296651)
        };
        for(int i = 0; i < 2; i++)
        {
            View panel = statusPanels[i];
            if(panel != null)
            {
                panel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The status list for the current type opens with selectedFilterIds as the
                        // checked rows. A type with no list gives an empty page.
                        showOptionList(2131624464, (int[])tabSubItemIds.get(Integer.valueOf(currentTypeId)), selectedFilterIds, true);
                    }
                });
            }
        }
        View completionPanels[] = {
            activity.findViewById(2131296629), activity.findViewById(2131296630)
        };
        for(int i = 0; i < 2; i++)
        {
            View panel = completionPanels[i];
            if(panel != null)
            {
                panel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ArrayList list = new ArrayList();
                        list.add(Integer.valueOf(currentStatusId));
                        showOptionList(2131624463, completionTabIds, list, true);
                    }
                });
            }
        }
        // A pending sync is started before the list is fetched, and only when the network is
        // available.
        if(EnrollmentUtils.getInstance().hasPendingSync() && AppshellConfiguration.getInstance().isNetworkAvailable())
            activity.startSync();
        fetchEnrollments(true);
        activity.refreshView();
    }

    /**
     * Order matters: the type selection resets the sort and status, so it runs first. The sort
     * then picks progressTabIds[1] (2131624388, end-date order), the status picks its first entry,
     * and the completion picks its first entry, which clears both mobile-filter flags. Example in
     * non-initialized mode: typeIds[1] makes the type 2131624918.
     */
    private void applyDefaultOptions()
    {
        applyOptionSelection(2131624465, activeCompletionId, true);
        applyOptionSelection(2131624969, 1, true);
        applyOptionSelection(2131624464, 0, true);
        applyOptionSelection(2131624463, 0, true);
    }

    /**
     * Indices outside 0 to 2 are ignored. Otherwise the chosen indicator becomes visible and the
     * other two are removed with GONE; all three indicator views must exist.
     */
    private void selectTab(int tab)
    {
        if(tab >= 0 && tab < 3)
        {
            selectedTab = tab;
            View indicators[] = {
                activity.findViewById(2131296547), activity.findViewById(2131296548), activity.findViewById(2131296549)
            };
            for(int i = 0; i < 3; i++)
            {
                if(i == tab)
                    indicators[i].setVisibility(0);
                else
                    indicators[i].setVisibility(8);
            }
        }
    }

    /**
     * Phones only. When expanded, the list panel shows and the filter panel is removed. When
     * collapsed, the filter panel, the content root of the current layout and a white background
     * are shown. The panel button icon swaps to match. The button and both panels are used without
     * null checks on phones.
     */
    private void updatePanelState()
    {
        ImageView panelButton = (ImageButton)activity.findViewById(2131296377);
        int contentId = useNewLayout ? 2131296638 : 2131296637;
        View filterPanel = (LinearLayout)activity.findViewById(2131296677);
        View listPanel = (LinearLayout)activity.findViewById(2131296667);
        if(!AppshellConfiguration.getInstance().isTablet(activity))
        {
            if(panelExpanded)
            {
                filterPanel.setVisibility(8);
                listPanel.setVisibility(0);
                panelButton.setImageResource(2131230893);
            } else
            {
                View content = (LinearLayout)activity.findViewById(contentId);
                View background = (LinearLayout)activity.findViewById(2131296644);
                filterPanel.setVisibility(0);
                listPanel.setVisibility(8);
                panelButton.setImageResource(2131230872);
                content.setVisibility(0);
                if(background != null)
                    background.setBackgroundColor(-1);
            }
        }
    }

    @Override
    public boolean handleMessage(final Message message)
    {
        // The handling runs on the UI thread through runOnUiThread because it touches views.
        // message is read inside the Runnable, so it is captured as final.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                int arg1 = message.arg1;
                // Codes 25 and 93 trigger fetches, 74 and 73 report errors after a refresh, and
                // any other code means obj carries a loaded list.
                if(arg1 == 25)
                {
                    setRefreshing(true);
                    // With forceReload false, fetchEnrollments always takes the cached branch,
                    // even when online.
                    fetchEnrollments(false);
                } else
                if(arg1 == 93)
                {
                    fetchEnrollments(true);
                } else
                if(arg1 == 74)
                {
                    // Code 74 shows obj's text as the error only when obj is present.
                    activity.sendRefreshMessage();
                    if(message.obj != null)
                        activity.sendErrorMessage(message.obj.toString());
                } else
                if(arg1 == 73)
                {
                    // Code 73 shows a fixed error, leaves the current page and then forces a
                    // reload from the server.
                    activity.sendRefreshMessage();
                    activity.sendErrorMessage(activity.getString(2131624305));
                    activity.goBack();
                    fetchEnrollments(true);
                } else
                {
                    // Any other code carries the enrollment list in obj. It fills allEnrollments
                    // and the status buckets used by the toggle buttons, then the filtered view.
                    if(message.obj != null)
                    {
                        populateLists((List)message.obj);
                        applyFilters();
                    }
                    // The spinner is stopped for this code whether or not obj held a list.
                    refreshLayout.post(new Runnable() {
                        @Override
                        public void run()
                        {
                            setRefreshing(false);
                        }
                    });
                }
            }
        });
        // Returns true in every case, including codes with no branch of their own.
        return true;
    }

    /**
     * Online with forceReload, starts an EnrollmentRequest for the session id, or for the stored
     * "userId" when the session id is empty, and passes a SearchResultHandler built on this
     * fragment. Otherwise it loads the decrypted "enrollmentList" cache. A missing or empty cache
     * shows an error and stops the spinner. Any exception is only printed.
     */
    public void fetchEnrollments(boolean forceReload)
    {
        try
        {
            AppshellConfiguration configuration = AppshellConfiguration.getInstance();
            if(configuration.isNetworkAvailable() && forceReload)
            {
                setRefreshing(true);
                String userId;
                if(!TextUtils.isEmpty(AppshellConfiguration.getInstance().getSessionId()))
                    userId = AppshellConfiguration.getInstance().getSessionId();
                else
                    userId = AppshellConfiguration.getInstance().getPersistentStorage().getValue("userId");
                // With no user id from either source no request is made.
                if(userId != null)
                    new EnrollmentRequest(userId, useNewLayout, new SearchResultHandler(this));
            } else
            {
                // Offline: use the enrollment list cached in storage.
                EncryptedPrefs storage = configuration.getPersistentStorage();
                String cached = EnrollmentUtils.getInstance().decrypt(storage.getValue("enrollmentList"));
                if(cached != null && cached.length() > 0)
                {
                    try
                    {
                        // The whole array is parsed before populateLists runs, so a JSONException
                        // partway through leaves the current lists untouched.
                        JSONArray array = new JSONArray(cached);
                        List list = new ArrayList();
                        for(int i = 0; i < array.length(); i++)
                        {
                            JSONObject jsonObject = array.getJSONObject(i);
                            list.add(new CourseItem(jsonObject));
                        }
                        populateLists(list);
                        applyFilters();
                    }
                    catch(JSONException e)
                    {
                        e.printStackTrace();
                    }
                } else
                {
                    String errorMessage = activity.getResources().getString(2131624730);
                    activity.sendErrorMessage(errorMessage);
                    setRefreshing(false);
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Opens an item according to getItemType: curriculum and certification get a detail handler
     * page, evaluations start an assessment session, checklists open the checklist panel, and
     * anything else opens the course detail page. A detailPage is created for every type and
     * carries the current applyFilter. A null item returns at once.
     */
    public void openEnrollment(CourseItem item)
    {
        if(item == null)
            return;
        String itemType = item.getItemType();
        detailPage = new CourseDetailPage(item, this, applyFilter);
        AppshellConfiguration.getInstance().setOpenedFromCatalog(false);
        AppshellConfiguration.getInstance().setOpenedFromSearch(false);
        if(itemType != null && (itemType.equals("CURRICULUM") || itemType.equals("CERTIFICATION")))
        {
            // The detail page opens when online, or offline when storage has a key equal to the
            // course id. Otherwise an error is shown. The fourth argument is true only for
            // curriculum.
            if(AppshellConfiguration.getInstance().isNetworkAvailable())
            {
                BaseActivityHandler handler = itemType.equals("CURRICULUM") ? activity.createDetailHandler(item.getCourseId(), item.getItemId(), false, true, this)
                        : activity.createDetailHandler(item.getCourseId(), item.getItemId(), false, false, this);
                activity.showHandlerPage(37, handler);
            } else
            if(AppshellConfiguration.getInstance().getPersistentStorage().hasKey(item.getCourseId()))
            {
                BaseActivityHandler handler = itemType.equals("CURRICULUM") ? activity.createDetailHandler(item.getCourseId(), item.getItemId(), false, true, this)
                        : activity.createDetailHandler(item.getCourseId(), item.getItemId(), false, false, this);
                activity.showHandlerPage(37, handler);
            } else
            {
                activity.sendErrorMessage(activity.getResources().getString(2131624567));
            }
            return;
        }
        if(itemType != null && itemType.equals("EVALUATIONS"))
        {
            // Initialized mode starts something only when there is no session id; with a session
            // id this branch does nothing.
            if(AppshellConfiguration.getInstance().getInitialized())
            {
                if(AppshellConfiguration.getInstance().getSessionId() == null)
                {
                    String contentType = item.getContentFormat();
                    // contentFormat is compared as a decimal string. Format "13" opens by
                    // subscription and context id. Formats "3", "11", "8", "7", "0" and "1" build
                    // an assessment session. Any other format does nothing.
                    if(contentType != null && contentType.equals(Integer.toString(13)))
                    {
                        String subscriptionId = item.getSubscriptionId();
                        String contextId = item.getContextId();
                        if(subscriptionId != null && contextId != null)
                            detailPage.createAndOpenItem(subscriptionId, contextId);
                    } else
                    if(contentType != null && (contentType.equals(Integer.toString(3)) || contentType.equals(Integer.toString(11))
                            || contentType.equals(Integer.toString(8)) || contentType.equals(Integer.toString(7))
                            || contentType.equals(Integer.toString(0)) || contentType.equals(Integer.toString(1))))
                    {
                        String subscriptionId = item.getSubscriptionId();
                        String contextId = item.getContextId();
                        String itemStatus = item.getItemStatus();
                        int typeCode;
                        int statusCode;
                        // A contentFormat or itemStatus that is not an integer, null included,
                        // throws NumberFormatException, and the tap is dropped.
                        try
                        {
                            typeCode = Integer.parseInt(contentType);
                            statusCode = Integer.parseInt(itemStatus);
                        }
                        catch(NumberFormatException e)
                        {
                            return;
                        }
                        Assessment assessment = new Assessment(subscriptionId, contextId, typeCode);
                        assessment.setOwnerId(item.getOwnerId());
                        assessment.setStatusDescription(item.getDescription());
                        assessment.setLabel(item.getCourseName());
                        assessment.setEvaluation(true);
                        ContentInfo contentInfo = assessment.getContentInfo();
                        contentInfo.setId(item.getContentInventoryId());
                        contentInfo.setFileExtension(item.getContentFileExtension());
                        contentInfo.setDescription(item.getDescription());
                        contentInfo.setStatus(statusCode);
                        contentInfo.setContentFormatVersion(item.getVersion());
                        detailPage.startItemSession(assessment);
                    }
                }
            } else
            if(!"COMPLETED".equals(item.getStatus()))
            {
                String subscriptionId = item.getSubscriptionId();
                String contextId = item.getContextId();
                String contentType = item.getContentFormat();
                String itemStatus = item.getItemStatus();
                int typeCode;
                int statusCode;
                try
                {
                    typeCode = Integer.parseInt(contentType);
                    statusCode = Integer.parseInt(itemStatus);
                }
                catch(NumberFormatException e)
                {
                    return;
                }
                Assessment assessment = new Assessment(subscriptionId, contextId, typeCode);
                // Unlike the initialized path, the owner id comes from getItemId and the
                // assignment id is set.
                assessment.setOwnerId(item.getItemId());
                assessment.setAssignmentId(item.getContentInventoryId());
                assessment.setStatusDescription(item.getDescription());
                assessment.setLabel(item.getCourseName());
                // Always true here, because this branch requires itemType to equal "EVALUATIONS".
                if(item.getItemType().equalsIgnoreCase("Evaluations"))
                    assessment.setEvaluation(true);
                ContentInfo contentInfo = assessment.getContentInfo();
                contentInfo.setId(item.getContentInventoryId());
                contentInfo.setFileExtension(item.getContentFileExtension());
                contentInfo.setDescription(item.getDescription());
                contentInfo.setStatus(statusCode);
                contentInfo.setContentFormatVersion(item.getVersion());
                detailPage.startItemSession(assessment);
            } else
            {
                activity.sendErrorMessage(activity.getResources().getString(2131624164));
            }
            return;
        }
        if(itemType != null && itemType.equals("CHECKLISTS"))
        {
            boolean canNotify;
            boolean canEvaluate;
            boolean canView;
            // The three flags start false. The configuration setters run inside the loop, so after
            // it they hold the result for all privileges. With null or empty privileges the
            // setters never run and keep their earlier values, although the local flags passed to
            // openChecklist are false.
            if(item.getPrivileges() == null)
            {
                canNotify = false;
                canEvaluate = false;
                canView = false;
            } else
            {
                List privileges = item.getPrivileges();
                canNotify = false;
                canEvaluate = false;
                canView = false;
                for(int i = 0; i < privileges.size(); i++)
                {
                    Option privilege = (Option)privileges.get(i);
                    // Each privilege name must be non-null, because equals is called on it.
                    if(privilege.getName().equals("HELDCHECKLIST_SENDNOTIFICATION"))
                        canNotify = true;
                    if(privilege.getName().equals("HELDCHECKLIST_VIEW"))
                        canView = true;
                    if(privilege.getName().equals("HELDCHECKLIST_EVALUATE"))
                        canEvaluate = true;
                    AppshellConfiguration.getInstance().setChecklistCanNotify(canNotify);
                    AppshellConfiguration.getInstance().setChecklistCanView(canView);
                    AppshellConfiguration.getInstance().setChecklistCanEvaluate(canEvaluate);
                }
            }
            String ownerId = item.getOwnerId();
            String checklistId = item.getChecklistId();
            if(AppshellConfiguration.getInstance().isNetworkAvailable())
            {
                activity.openChecklist(ownerId, checklistId, this, item, canNotify, canEvaluate, canView);
                // The current panel is saved before it is replaced, so previousView can be hidden
                // below.
                activity.previousView = activity.currentView;
                View view = (LinearLayout)activity.findViewById(2131296605);
                activity.currentView = view;
                view.setVisibility(0);
                activity.madeViewVisible(view);
                activity.previousView.setVisibility(8);
            } else
            {
                activity.sendErrorMessage(activity.getResources().getString(2131624567));
            }
            return;
        }
        // Plain courses: the new layout shows detail page 46, and the old one shows panel
        // 2131296676 through showPageView and then refreshes.
        if(useNewLayout)
        {
            activity.showDetailPage(46, detailPage, item.getCourseName());
            detailPage.setupCourseView();
        } else
        {
            View view = (RelativeLayout)activity.findViewById(2131296676);
            view.setVisibility(0);
            activity.showPageView(view, item.getCourseName(), detailPage, false);
            detailPage.setupCourseView();
            activity.refreshView();
        }
    }

    /**
     * Like fetchEnrollments(true), but it also marks pendingRefresh. Offline it only stops the
     * spinner and does not read the cache.
     */
    public void reloadEnrollments()
    {
        if(AppshellConfiguration.getInstance().isNetworkAvailable())
        {
            pendingRefresh = true;
            setRefreshing(true);
            String userId = !TextUtils.isEmpty(AppshellConfiguration.getInstance().getSessionId()) ? AppshellConfiguration.getInstance().getSessionId() : AppshellConfiguration.getInstance().getPersistentStorage().getValue("userId");
            if(userId != null)
            {
                new EnrollmentRequest(userId, useNewLayout, new SearchResultHandler(this));
            }
        } else
        {
            setRefreshing(false);
        }
    }

    /**
     * Public entry point that runs the full view setup.
     */
    public void setupView()
    {
        initViews(false);
    }

    private class ItemTypeDummy {}

    /**
     * Keeps items whose getItemType matches the current type. The match-all type 2131624217 keeps
     * everything. COURSE matches 2131624347 in initialized mode and 2131624918 otherwise. A null
     * or unlisted item type is dropped.
     */
    private class EnrollmentTypeFilter
        implements EnrollmentFilter
    {
        @Override
        public boolean matches(CourseItem courseitem) {
            boolean flag = AppshellConfiguration.getInstance().getInitialized();
            if(currentTypeId == 2131624217)
                return true;
            String s = courseitem.getItemType();
            if(s != null && s.equals("CERTIFICATION"))
                return currentTypeId == 2131624293;
            if(s != null && s.equals("COURSE"))
            {
                int i = flag ? 2131624347 : 2131624918;
                return currentTypeId == i;
            }
            if(s != null && s.equals("CHECKLISTS"))
                return currentTypeId == 2131624297;
            if(s != null && s.equals("CURRICULUM"))
                return currentTypeId == 2131625043;
            if(s != null && s.equals("EVALUATIONS"))
                return currentTypeId == 2131625045;
            return false;
        }
    }

    /**
     * Applies only when the current type is the course type for this mode or the match-all type;
     * for other types it passes everything. Each enrollment status matches one selected id, and
     * both completed outcomes share 2131624324 with COMPLETED. Statuses not listed here, or a null
     * status, are dropped unless match-all or pending is selected.
     */
    private class StatusFilter
        implements EnrollmentFilter
    {
        @Override
        public boolean matches(CourseItem course) {
            int courseTypeId = AppshellConfiguration.getInstance().getInitialized() ? 2131624347 : 2131624918;
            if(currentTypeId != courseTypeId && currentTypeId != 2131624217)
                return true;
            // The int literal is autoboxed to Integer, so contains finds the Integer values stored
            // in selectedFilterIds.
            if(selectedFilterIds.contains(2131624217)) return true;
            // The pending choice is matched on getStatus, as the pending bucket is.
            if(selectedFilterIds.contains(2131624763)) return "PENDINGACTION".equals(course.getStatus());
            // Reads getEnrollmentStatus, not the getStatus that the buckets and the pending check
            // above use.
            String status = course.getEnrollmentStatus();
            if(status != null)
            {
                if(status.equals("COMPLETED_SUCCESSFULLY") || status.equals("COMPLETED_UNSUCCESSFULLY")) {
                    return selectedFilterIds.contains(2131624324);
                }
                if(status.equals("PENDINGAPPROVAL") || status.equals("TRANSCRIPT_PENDING_APPROVAL")) {
                    return selectedFilterIds.contains(2131624353);
                }
                if(status.equals("INPROGRESS")) {
                    return selectedFilterIds.contains(2131624517);
                }
                if(status.equals("COMPLETED")) {
                    return selectedFilterIds.contains(2131624324);
                }
                if(status.equals("REGISTERED")) {
                    return selectedFilterIds.contains(2131624854);
                }
                if(status.equals("NEW")) {
                    return selectedFilterIds.contains(2131624354);
                }
                if(status.equals("WAITLISTED")) {
                    return selectedFilterIds.contains(2131624356);
                }
                if(status.equals("OFFERED")) {
                    return selectedFilterIds.contains(2131624352);
                }
                if(status.equals("EXPIRED")){
                    return selectedFilterIds.contains(2131624168);
                }
                if(status.equals("REACQUISITION")){
                    return selectedFilterIds.contains(2131624355);
                }
            }
            return false;
        }
    }

    /**
     * Applies only to type 2131625045. It maps getStatus through statusNameIds, so a status
     * missing from that table, such as PENDINGACTION, passes only under match-all. Example:
     * "INPROGRESS" maps to 2131624362 and passes when that id is selected.
     */
    private class EvaluationFilter
        implements EnrollmentFilter
    {
        @Override
        public boolean matches(CourseItem courseItem) {
            if(currentTypeId != 2131625045)
                return true;
            String as = courseItem.getStatus();
            if(selectedFilterIds.contains(Integer.valueOf(2131624217)))
                return true;
            if(as != null)
            {
                Integer integer = (Integer)statusNameIds.get(as);
                if(integer != null && selectedFilterIds.contains(integer))
                    return true;
            }
            return false;
        }
    }

    /**
     * Active only when currentTypeId equals 2131624217 in initialized mode, or 2131624918
     * otherwise. It matches getStatus INPROGRESS, PENDINGACTION and COMPLETED to their ids; other
     * statuses pass only under match-all.
     */
    private class CourseStatusFilter
        implements EnrollmentFilter
    {
        @Override
        public boolean matches(CourseItem courseitem) {
            int i = AppshellConfiguration.getInstance().getInitialized() ? 2131624217 : 2131624918;
            if(currentTypeId != i)
                return true;
            if(selectedFilterIds.contains(Integer.valueOf(2131624217)))
                return true;
            String s = courseitem.getStatus();
            if(s != null && s.equals("INPROGRESS"))
                return selectedFilterIds.contains(Integer.valueOf(2131624517));
            if(s != null && s.equals("PENDINGACTION"))
                return selectedFilterIds.contains(Integer.valueOf(2131624763));
            if(s != null && s.equals("COMPLETED"))
                return selectedFilterIds.contains(Integer.valueOf(2131624324));
            return false;
        }
    }

    /**
     * Active only for type 2131624297. It maps getItemStatus through statusCodeIds; example: code
     * "300" maps to 2131624302. Unknown or null codes pass only under match-all.
     */
    private class ChecklistFilter
        implements EnrollmentFilter
    {
        @Override
        public boolean matches(CourseItem courseitem) {
            if(currentTypeId != 2131624297)
                return true;
            if(selectedFilterIds.contains(Integer.valueOf(2131624217)))
                return true;
            String s = courseitem.getItemStatus();
            if(s != null)
            {
                Integer integer = (Integer)statusCodeIds.get(s);
                if(integer != null && selectedFilterIds.contains(integer))
                    return true;
            }
            return false;
        }
    }

    /**
     * Active only for type 2131625043, using priorityIds on getItemStatus; unknown or null codes
     * pass only under match-all.
     */
    private class CurriculumFilter
        implements EnrollmentFilter
    {
        @Override
        public boolean matches(CourseItem courseitem) {
            if(currentTypeId != 2131625043)
                return true;
            if(selectedFilterIds.contains(Integer.valueOf(2131624217)))
                return true;
            String s = courseitem.getItemStatus();
            if(s != null)
            {
                Integer integer = (Integer)priorityIds.get(s);
                if(integer != null && selectedFilterIds.contains(integer))
                    return true;
            }
            return false;
        }
    }

    /**
     * Active only for type 2131624293, using certLevelIds on getItemStatus; unknown or null codes
     * pass only under match-all.
     */
    private class CertificationFilter
        implements EnrollmentFilter
    {
        @Override
        public boolean matches(CourseItem courseitem) {
            if(currentTypeId != 2131624293)
                return true;
            if(selectedFilterIds.contains(Integer.valueOf(2131624217)))
                return true;
            String s = courseitem.getItemStatus();
            if(s != null)
            {
                Integer integer = (Integer)certLevelIds.get(s);
                if(integer != null && selectedFilterIds.contains(integer))
                    return true;
            }
            return false;
        }
    }

    // Fades the footer out when the grid is scrolled and back in when the toggle is tapped.
    private class ScrollVisibilityListener
        implements AbsListView.OnScrollListener
    {
        /**
         * Set while the footer fades back in, so a scroll event in the meantime does not start
         * hiding it again.
         */
        private boolean isAnimating;
        private boolean footerVisible = true;
        /**
         * These views are looked up when the listener is created, so they must already be in the
         * layout.
         */
        private LinearLayout footerLayout = (LinearLayout)activity.findViewById(2131296727);
        private ImageView scrollTopIcon = (ImageView)activity.findViewById(2131296873);
        private LinearLayout getFooterLayout = (LinearLayout)activity.findViewById(2131296874);

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Hides the footer once the first visible grid item is no longer position 0, and only
            // when it is shown and not fading in. onScroll fires often, so footerVisible ensures
            // the fade starts once.
            if(firstVisibleItem != 0 && footerVisible && !isAnimating)
            {
                footerVisible = false;
                scrollTopIcon
                        .animate()
                        .alpha(1.0F)
                        .setDuration(500L);
                footerLayout
                        .animate()
                        .alpha(0.0F)
                        .setDuration(500L)
                        .setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationCancel(Animator animator) {}

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                // After the fade the footer is set GONE, so it no longer takes
                                // space or receives taps.
                                footerLayout.setVisibility(8);
                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {}

                            @Override
                            public void onAnimationStart(Animator animator) {}
                        });
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView absListView, int i) {
        }

        private ScrollVisibilityListener() {
            // Tapping this view restores the footer only when it is GONE, and fades the scroll
            // icon out in parallel.
            getFooterLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(footerLayout.getVisibility() == 8)
                    {
                        isAnimating = true;
                        footerVisible = true;
                        scrollTopIcon
                                .animate()
                                .alpha(0.0F)
                                .setDuration(500L);
                        footerLayout
                                .animate()
                                .alpha(1.0F)
                                .setDuration(500L)
                                .setListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationCancel(Animator animator) {}

                                    @Override
                                    public void onAnimationEnd(Animator animator) {
                                        // Clearing the flag here lets scrolling hide the footer
                                        // again.
                                        isAnimating = false;
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animator) {}

                                    @Override
                                    public void onAnimationStart(Animator animator) {
                                        // Made VISIBLE when the fade starts, so the animation from
                                        // alpha 0 to 1 can be seen.
                                        footerLayout.setVisibility(0);
                                    }
                                });
                    }
                }
            });
        }
    }

    /**
     * matches returns true to keep an item; applyFilters keeps an item only when every filter
     * returns true.
     */
    private static interface EnrollmentFilter
    {
        public boolean matches(CourseItem courseitem);
    }


}
