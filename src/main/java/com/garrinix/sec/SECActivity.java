/*
 * Main screen of the app. onCreate picks the phone or tablet layout, loads the stored branding
 * logos and content-support config, and wires one shared click handler. Pages sit on the inherited
 * pageStack, and the restore, remove and close hooks adjust the header chrome around them. A
 * NetworkReceiver registered in onResume and unregistered in onPause feeds updateNetworkState,
 * which shows a banner or swaps an icon and toggles the refresh button. Back either unwinds the
 * stack or exits the lesson in the web player. Downloads and session submits go to
 * BackgroundService, and onStop saves the download list.
 */
package com.garrinix.sec;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garrinix.common.service.BaseActivity;
import com.garrinix.mdm.MdmFactory;
import com.garrinix.mdm.MdmFactoryLoader;
import com.garrinix.mdm.SabaFile;
import com.garrinix.util.AppshellConfiguration;
import com.garrinix.util.EnrollmentUtils;
import com.garrinix.util.SabaLogger;

import app.callback.AnnotationFilter;
import app.callback.BrandingLoader;
import app.course.Activity2;
import app.course.Assessment;
import app.course.ContentSupport;
import app.course.CourseItem;
import app.course2.DownloadListPanel;
import app.course2.EnrollmentListFragment;
import app.course3.BaseActivityHandler;
import app.course3.CourseDetailPage;
import app.download.BadgeHelper;
import app.download.ContentManager;
import app.download.ContentManager2;
import app.download.LessonLauncher;
import app.learning.ThemeAttributesRequest;
import app.request.SiteConfigRequest;
import app.settings.SecSettingsRenderer;

import com.google.gson.GsonBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class SECActivity extends BaseActivity {
    private static final String TAG = SECActivity.class.getSimpleName();
	/**
	 * Listener shared by the menu, downloads, sync, logout, settings and network banner views. It
	 * is also told when the banner is shown, so initHandler must run before it is attached.
	 */
	private SecSettingsRenderer clickHandler;
    /**
     * Stays true until the first updateNetworkState call ends. While it is true the tablet banner
     * is never shown, so the state check in onResume cannot pop a banner.
     */
    private boolean firstRun = true;
    private MdmFactory fileManager = null;
    /**
     * Holds the sticky connectivity broadcast that registerReceiver returns. While it is non-null,
     * the next onReceive is treated as that replay and ignored.
     */
    private Intent connectivityIntent;

    @Override
    protected boolean isRootPage(View view) {
        // These three views count as root pages: the landing button, the enrollment list and the
        // downloads page.
        return view.getId() == R.id.left_button ||
                view.getId() == R.id.enrollments_list ||
                view.getId() == R.id.downloads_page;
    }


    /**
     * Forwards the active network's connected state to updateNetworkState with fromEvent true, so
     * only real changes can show the tablet banner.
     */
    private class NetworkReceiver extends BroadcastReceiver {

        public void onReceive(Context context, Intent intent) {
            // The sticky broadcast delivered on registration is skipped once.
            if(getConnectivityIntent(SECActivity.this)!=null){
                // Clearing the field means every later broadcast is handled as a real change.
                setConnectivityIntent(SECActivity.this, null);
            } else{
                ConnectivityManager conn = (ConnectivityManager)
                        context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // With no active network this is null, and that case is treated as disconnected.
                NetworkInfo networkInfo = conn.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    SabaLogger.logLong("NetworkBR", "onReceive----------SEC---------->>> Connected");
                    updateNetworkState(true, true);
                } else {
                    SabaLogger.logLong("NetworkBR", "onReceive-------SEC------------->>>Disconnected");
                    updateNetworkState(false, true);
                }
            }
        }
    }
	private NetworkReceiver networkReceiver;

	/**
	 * Hides the username, password and login views and shows only cancel. Each view is
	 * null-checked because findViewById returns null for a view that is not in the current layout.
	 */
	private void showStartScreen() {
		EditText username = (EditText)findViewById(R.id.login_username);
		if(username!=null){
			username.setVisibility(View.GONE);
		}
		EditText password = (EditText)findViewById(R.id.login_password);
		if(password!=null){
			password.setVisibility(View.GONE);
		}
		Button login = (Button)findViewById(R.id.login2_button);
		if(login!=null){
			login.setVisibility(View.GONE);
		}
		Button cancel = (Button)findViewById(R.id.cancel_button);
		if(cancel!=null){
			cancel.setVisibility(View.VISIBLE);
		}		
	}
	@Override
	public void onSessionReady() {

	}

    @Override
    protected boolean closeTabletPage(View pageView, boolean swipe) {

        // Returns true only for the rating overlay. Both the downloads list and unknown views
        // return false.
        switch (pageView.getId()) {
            case R.id.downloads_list:
                View courseView = findViewById(R.id.downloads_list);
                courseView.setVisibility(View.GONE);
                return false;

            case R.id.course_rating_view:
            // Either rating id hides both the wrapper and the inner rating view, so neither is
            // left showing alone.
            case R.id.outer_wrapper:
                RelativeLayout ratingBackView = (RelativeLayout) findViewById(R.id.outer_wrapper);
                LinearLayout ratingView = (LinearLayout) findViewById(R.id.course_rating_view);
                ratingBackView.setVisibility(View.GONE);
                ratingView.setVisibility(View.GONE);
                return true;
        }
        return false;
    }

	/**
	 * horizontalPageMap gives alternate views for keys 6 and 32; key 22 exists only in pageMap.
	 */
	private void initViewMappings() {
		// An empty array leaves no views to reset.
		resettableViewIds = new int[] {};

		// Each Page lists the view ids shown together for one page key. The horizontal variants
		// below hold the same ids with the first two swapped.
		pageMap.put(6, new Page(new int[] { R.id.lytSortByParent, R.id.lytEnrollmentListSort, R.id.enrollments_list }, null, null, getResources().getString(R.string.annotations_label), false, true));
		pageMap.put(32, new Page(new int[] { R.id.lytEnrollmentSelectorListTablet, R.id.lytEnrollmentSelectorList, R.id.enrollments_list }, null, null, getResources().getString(R.string.annotations_label), false, true));
		pageMap.put(22, new Page(new int[] { R.id.webbrowser_layout }, null, null, null, false));

		horizontalPageMap.put(6, new Page(new int[] { R.id.lytEnrollmentListSort, R.id.lytSortByParent, R.id.enrollments_list }, null, null, getResources().getString(R.string.annotations_label), false, true));
		horizontalPageMap.put(32, new Page(new int[] { R.id.lytEnrollmentSelectorList, R.id.lytEnrollmentSelectorListTablet, R.id.enrollments_list }, null, null, getResources().getString(R.string.annotations_label), false, true));

	}

	@Override
	protected void loadThemeAssets() {
	}

	@Override
	public void onAppReady() {
	}

	@Override
	protected void continueOffline() {
		// Offline mode goes straight on to handling the launching intent, passing false.
		handleIncomingIntent(false);
	}

	@Override
	protected void fetchSiteConfiguration(String customer) {
		SabaLogger.logLong("SEC", "fetchSiteManagerInfoOnSPC-----------> should not be called on SEC and SEC_GD");
	}

	@Override
	protected void showForgotPassword() {
	}

	/**
	 * Shows an update prompt that can only be closed by its buttons. OK opens the store listing.
	 * Cancel exists only when the version is not expired, and it applies the site config carried
	 * in msg.obj. An expired version therefore leaves the store as the only way out.
	 */
	@Override
	public void handleMessage(Message msg, boolean expiredAppVersion) {

        sendRefreshMessage();
		final Object obj = msg.obj;
        boolean tenantInitialized = AppshellConfiguration.getInstance().getInitialized();
        // The title and the APP_NAME placeholder use the new app name once the tenant is
        // initialized, and the old name before that.
        String appName = tenantInitialized ?getResources().getString(R.string.app_new) : getResources().getString(R.string.app);
		String message = (expiredAppVersion ?getResources().getString(R.string.new_version_available) : getResources().getString(R.string.new_version_optional)).replace("APP_NAME",appName);
		String okButton =getResources().getString(R.string.ok_button);
		String cancelButton = getResources().getString(R.string.cancel_button);
		AlertDialog ad = new AlertDialog.Builder(this).create();
		ad.setTitle(appName);
		ad.setMessage(message);
		// Blocking both outside touches and the back key forces a choice between the buttons.
		ad.setCanceledOnTouchOutside(false);
		ad.setCancelable(false);
		ad.setButton(DialogInterface.BUTTON_POSITIVE, okButton, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog1, int which) {
				ad.dismiss();
				Uri uri;
				String appPackageName = getPackageName();
				// The store app's market: scheme is tried first. If no activity handles it,
				// ActivityNotFoundException triggers the web store page instead.
				try {
					uri = Uri.parse("market://details?id=" + appPackageName);
					Intent i = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(i);
				} catch (ActivityNotFoundException e) {
					uri = Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName);
					Intent i = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(i);
				}

			}
		});

		if (!expiredAppVersion) {
			ad.setButton(DialogInterface.BUTTON_NEGATIVE, cancelButton, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog1, int which) {
					ad.dismiss();
					// When msg.obj is set it must be a SiteConfigRequest. Applying it carries on
					// with that configuration after the optional update is declined.
					if (obj != null) {
						SiteConfigRequest config = (SiteConfigRequest) obj;
						config.applyConfig();
					}
				}
			});
		}
		ad.show();

	}

	@Override
	public BaseActivityHandler createDetailHandler(String catalogName, String catalog, boolean pinned, boolean closed, EnrollmentListFragment callback) {
		// No detail handler is created for this screen, so callers get null.
		return null;
	}
	@Override
	public void openChecklist(String catalogId, final String itemId, final EnrollmentListFragment callback, final CourseItem item, boolean visiblePanels, boolean hidePageTab, boolean closePanels) {
	}

	@Override
	public void bindActionButton(View view, BaseActivityHandler itemHandler) {
	}

	@Override
	protected int getRootViewId() {
		// The root and landing views are both the left button, so returning to root and landing
		// lead to the same page.
		return R.id.left_button;
	}
	@Override
	protected int getLandingViewId() {
		return R.id.left_button;
	}

    @Override
    protected void hidePageChrome() {
        // Acts only when the top page is the rating layout. It hides refresh, menu and the button
        // container, plus the download divider and counter on tablets. It then shows the main
        // title, set to the page title when that title is not null.
        if (!pageStack.isEmpty()) {
            // The top of the stack is its last element.
            Page lastPageEntry = (Page) pageStack.get(pageStack.size() - 1);
            if (lastPageEntry.view.getId() == R.id.rating_layout) {
                ImageButton refreshButton = (ImageButton) findViewById(R.id.syncButtonHorizontal);
                ImageButton menuButton = (ImageButton) findViewById(R.id.main_menu_button);
                refreshButton.setVisibility(View.GONE);
                menuButton.setVisibility(View.GONE);
                if(AppshellConfiguration.getInstance().isTablet(this)){
                    findViewById(R.id.download_divider).setVisibility(View.GONE);
                    findViewById(R.id.txtDownloadCounterTab).setVisibility(View.GONE);
                }
                findViewById(R.id.main_button_container).setVisibility(View.GONE);

                TextView middle = (TextView) findViewById(R.id.main_title);
                middle.setVisibility(View.VISIBLE);
                String title = lastPageEntry.title;
                if (title != null) {
                    middle.setText(title);
                }
            }
        }
    }

	@Override
	protected void onPagePopped() {
	}
	@Override
	protected boolean closePhonePage(View pageView) {
		return false;
	}

    @Override
    public void openLocalSession(int index){
        // The index becomes BackgroundService's "type" extra, where 0 downloads the newest
        // BadgeHelper item and 1 submits the current session.
        Intent launchIntent=new Intent(this,BackgroundService.class);
        launchIntent.putExtra("type", index);
        startService(launchIntent);
    }
	/**
	 * Reapplies the chrome for the page that comes back to the top. A null entry is ignored.
	 */
	@Override
	protected void onPageRestored(Page entry) {

		if (entry == null)
			return;
		View pageView = entry.view;
		// For the enrollment list, the downloads bar reappears and the list refreshes only when
		// the network is available. Tablets also get back the sync and menu buttons, the divider
		// and the unread counter, and the main title is hidden.
		if (pageView.getId() == R.id.enrollments_list){
			LinearLayout pv = (LinearLayout) findViewById(R.id.downloads_bar);
			if(pv!=null)
				pv.setVisibility(View.VISIBLE);
			if(AppshellConfiguration.getInstance().isNetworkAvailable()){
				EnrollmentListFragment.refreshCurrent();
			}
			if(AppshellConfiguration.getInstance().isTablet(this)){
				ImageButton mainRefreshButton = (ImageButton) findViewById(R.id.syncButtonHorizontal);
				ImageButton mainMenuButton = (ImageButton) findViewById(R.id.main_menu_button);
				mainRefreshButton.setVisibility(View.VISIBLE);
				mainMenuButton.setVisibility(View.VISIBLE);
				findViewById(R.id.download_divider).setVisibility(View.VISIBLE);
				// With items present, the counter shows the unread count unless that count is
				// zero. For example, 3 unread shows "3" and 0 hides the counter. With no items at
				// all, the counter is hidden.
				if(BadgeHelper.items.size()!=0){
					TextView downloadView = (TextView)findViewById(R.id.txtDownloadCounterTab);
					downloadView.setText(String.valueOf(BadgeHelper.countUnread()));
					if(findViewById(R.id.download_divider).getVisibility()== View.VISIBLE){
						if(!downloadView.getText().equals("0"))
							downloadView.setVisibility(View.VISIBLE);
						else
							downloadView.setVisibility(View.GONE);
					}
				}else{
					findViewById(R.id.txtDownloadCounterTab).setVisibility(View.GONE);
				}
				findViewById(R.id.main_title).setVisibility(View.GONE);
				
				findViewById(R.id.main_button_container).setVisibility(View.VISIBLE);
			}
		} else if( pageView.getId() ==R.id.outer_wrapper){
			// Restoring the rating wrapper shows both the rating view and the scroll view again.
			// On tablets it also resets the title to the login title string.
			LinearLayout pv = (LinearLayout) findViewById(R.id.course_rating_view);
			pv.setVisibility(View.VISIBLE);
			ScrollView sc = (ScrollView) findViewById(R.id.login_scroll_view);
			sc.setVisibility(View.VISIBLE);

			if(AppshellConfiguration.getInstance().isTablet(this)){
				TextView tv = (TextView) findViewById(R.id.main_title);
				tv.setText(R.string.title_activity_login2);
			}
		} else if( pageView.getId() ==R.id.rating_layout){
			// While the rating layout is on top, tablets lock to portrait and phones to landscape,
			// each still following the sensor within that orientation.
			if(AppshellConfiguration.getInstance().isTablet(this))
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			else
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
	}

	@Override
	protected void onPageRemoved(Page entry) {
		// Removing the inner downloads panel also hides its enclosing list. Removing the rating
		// layout pops one entry from EnrollmentUtils.
		View pageView = entry.view;
		if(pageView.getId()==R.id.download_panel_inner){
			RelativeLayout backView = (RelativeLayout) findViewById(R.id.downloads_list);
			backView.setVisibility(View.GONE);
		}
        if(pageView.getId()==R.id.rating_layout){
            EnrollmentUtils.getInstance().pop();
        }
	}
	
	@Override
	protected void startDownload() {
		// Tablets swap the current view for the downloads panel. Phones overlay the downloads list
		// and its inner panel on the page. Both paths then refresh a new DownloadListPanel's list.
		if(AppshellConfiguration.getInstance().isTablet(this)){
			RelativeLayout downlayout = (RelativeLayout) findViewById(R.id.downloads_panel);
			// Comparing ids keeps previousView from becoming the downloads panel itself when it is
			// already current, which would lose the view to return to.
			if (currentView.getId() != downlayout.getId()) {
				previousView = currentView;
				currentView = downlayout;
				previousView.setVisibility(View.GONE);
				currentView.setVisibility(View.VISIBLE);
				madeViewVisible(currentView);
				DownloadListPanel downloadFragment = new DownloadListPanel();
				downloadFragment.refreshList();
			}

		}else{
			RelativeLayout downlayout = (RelativeLayout)findViewById(R.id.downloads_list);
			LinearLayout downLayoutInner = (LinearLayout) findViewById(R.id.download_panel_inner);
			
			downLayoutInner.setVisibility(View.VISIBLE);
			downlayout.setVisibility(View.VISIBLE);
			madeViewVisible(downLayoutInner);
			DownloadListPanel downloadFragment = new DownloadListPanel();
			downloadFragment.refreshList();
		}
	}
	
	@Override
	public void refreshView(){
		ImageButton phoneSync = (ImageButton)findViewById(R.id.syncButtonVertical);
		ImageButton tabletSync = (ImageButton)findViewById(R.id.syncButtonHorizontal);
		// Only the sync button for the current form factor stays visible.
		if(AppshellConfiguration.getInstance().isTablet(this)){
			tabletSync.setVisibility(View.VISIBLE);
			phoneSync.setVisibility(View.GONE);
		}else{
			phoneSync.setVisibility(View.VISIBLE);
			tabletSync.setVisibility(View.GONE);
		}
	}

	@Override
	protected void applyPhoneTheme(String themeColor) {
	}
	@Override
	protected void applyTabletTheme(String themeColor, String headerText) {
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The locale is reapplied before the base handling runs.
		setLocale(null);
		super.onConfigurationChanged(newConfig);
		// On tablets the main view gets zero width and a layout weight of 0.5 in landscape or 0.8
		// in portrait, so the weight alone sets its share of the row.
		if(AppshellConfiguration.getInstance().isTablet(this)){
			LinearLayout leftSide = (LinearLayout)findViewById(R.id.main_view);
			switch(newConfig.orientation) {
				case Configuration.ORIENTATION_LANDSCAPE:
					leftSide.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.5f));
					break;
				case Configuration.ORIENTATION_PORTRAIT:
					leftSide.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.8f));
					break;
			}
		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        SabaLogger.logLong(TAG, "SECActivity onCreate");
		// The factory is kept for later use: encrypting the content directory, deleting session
		// directories in onResume and building the zip path on back.
		fileManager = MdmFactoryLoader.getInstance(getApplicationContext()).getFactory();
		AppshellConfiguration.getInstance().setActivity(this);
        clickHandler = new SecSettingsRenderer();
        clickHandler.initHandler();
		CookieSyncManager.createInstance(this);
		fetchLocale();
		// The findViewById calls below need this layout set first.
		setContentView(R.layout.main2);	
		initViewMappings();
		firstRun = true;
		SabaLogger.setDebugEnabled(false);
		// Stored content-support config is parsed when present. Malformed JSON is only logged, so
		// startup continues without it.
		String jsonString=AppshellConfiguration.getInstance().getPersistentStorage().getValue("configBean_SEC");
		if(jsonString!=null && !jsonString.isEmpty()){
			JSONObject csObj;
			try {
				csObj = new JSONObject(jsonString);
				ContentSupport.getInstance().parse(csObj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		postOnCreate();
        EditText username = (EditText)findViewById(R.id.login_company);
		username.setVisibility(View.VISIBLE);
		ImageView appComLogo = (ImageView) findViewById(R.id.companyLogo);
		ImageView appLogo = (ImageView) findViewById(R.id.appLogo);
		// Logos are decoded only when both preference keys are set. Each decode is caught
		// separately, so a bad company logo still lets the header logo load.
		if (prefs.getValue("loginPageCompanyLogo") != null && prefs.getValue("appHeaderCompLogo") != null) {
			Bitmap decodedByte;
			try {
				decodedByte = decodeBase64Bitmap(prefs.getValue("loginPageCompanyLogo"));
				Drawable drawable = new BitmapDrawable(decodedByte);
				appComLogo.setImageDrawable(drawable);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				decodedByte = decodeBase64Bitmap(prefs.getValue("appHeaderCompLogo"));
				Drawable drawable = new BitmapDrawable(decodedByte);
				appLogo.setImageDrawable(drawable);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if ("null".equals(prefs.getValue("loginPageCompanyLogo"))) {
			"null".equals(prefs.getValue("appHeaderCompLogo"));
		}
		new ThemeAttributesRequest(AppshellConfiguration.getInstance().getPersistentStorage().getValue("site"), new BrandingLoader(null));
		Button loginButton = (Button) findViewById(R.id.login2_button);
		loginButton.setBackgroundResource(R.drawable.button_background_login);
		loginButton.setText(R.string.login_button);
		loginButton.setTextColor(Color.WHITE);
		
		Button cancelButton = (Button) findViewById(R.id.cancel_button);
		cancelButton.setBackgroundResource(R.drawable.button_background_login);
		cancelButton.setText(R.string.cancel_label);
		cancelButton.setTextColor(Color.WHITE);

        RelativeLayout tablet = (RelativeLayout)findViewById(R.id.main_layout);
		RelativeLayout phone = (RelativeLayout)findViewById(R.id.phone_layout);
        // Only one of the two layouts is visible, and the menu listener goes on that layout's own
        // menu button.
        if(AppshellConfiguration.getInstance().isTablet(this)){
            phone.setVisibility(View.GONE);
            tablet.setVisibility(View.VISIBLE);
			ImageButton mainMenuButton = (ImageButton) findViewById(R.id.main_menu_button);
			mainMenuButton.setOnClickListener(clickHandler);
        }else{
            phone.setVisibility(View.VISIBLE);
            tablet.setVisibility(View.GONE);
			ImageButton phoneMenuButton = (ImageButton) findViewById(R.id.phone_menu_button);
			phoneMenuButton.setOnClickListener(clickHandler);
        }
		// These four buttons are wired the same way in both layouts.
		findViewById(R.id.phone_downloads).setOnClickListener(clickHandler);
		findViewById(R.id.sync_button).setOnClickListener(clickHandler);
		findViewById(R.id.logout_button).setOnClickListener(clickHandler);
		findViewById(R.id.settings_button).setOnClickListener(clickHandler);
        // The content directory is wrapped as a factory file and passed for encryption on every
        // create.
        AppshellConfiguration.getInstance().encryptData(fileManager.createSabaFile(ContentManager2.getInstance().getContentDir()));
	    // The receiver is only created here. It is registered in onResume and unregistered in
	    // onPause, so those two calls must stay paired.
	    networkReceiver = new NetworkReceiver();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with an empty stack finishes the activity. With the web player on top, the
		// WebView's tag decides how the lesson exits. Otherwise one page is popped.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (pageStack == null || pageStack.isEmpty()) {
				this.finish();
				return true;
			}

			int size = pageStack.size();

			if (size > 0) {
				Page pe = (Page) pageStack.get(size - 1);
				if (pe.view.getId() == R.id.webcontent_player) {
					// The WebView is reached by a fixed child path, so this path must match the
					// player layout's nesting exactly or the casts fail.
					RelativeLayout r = (RelativeLayout) findViewById(R.id.webcontent_player);
					LinearLayout l1 = (LinearLayout) r.getChildAt(0);
					LinearLayout l2 = (LinearLayout) l1.getChildAt(1);
					LinearLayout l3 = (LinearLayout) l2.getChildAt(1);
					LinearLayout l4 = (LinearLayout) l3.getChildAt(0);
					WebView v = (WebView) l4.getChildAt(0);
					// The WebView's tag must be an Integer, and it selects the exit handling
					// below.
					int type = (Integer) v.getTag();
					// Type 7 marks the course detail page as force-exiting and terminating, blanks
					// the content frame, then saves the current activity's content zip. The key is
					// consumed without popping.
					if (type == 7) {
                        // Exit back to click the back key
                        BaseActivityHandler currentItemHandler =  EnrollmentUtils.getInstance().getCurrentItemHandler();
                        boolean shouldProcessSCORM = currentItemHandler instanceof CourseDetailPage;
                        if(shouldProcessSCORM){
                            CourseDetailPage cdp = (CourseDetailPage) currentItemHandler;
                            ContentManager2.getInstance().setContentTitle("");
                            cdp.forceExit = true;
                            cdp.terminating = true;
                        }

						// Setting the second frame to about:blank unloads the content running in
						// it.
						String exitUrl = "javascript:parent.frames[1].location = 'about:blank';";
						v.loadUrl(exitUrl);
                        if (shouldProcessSCORM) {
                            CourseDetailPage cdp = (CourseDetailPage) currentItemHandler;
                            LessonLauncher ll = new LessonLauncher(cdp);
                            Activity2 currentActivity = cdp.getCurrentItem();
                            // The zip path is the content root, the factory's separator and the
                            // activity's content id, joined in that order.
                            SabaFile file = fileManager.createSabaFile(ContentManager.contentRootPath + fileManager.getFileSeperator() + currentActivity.getContentId());
                            ContentManager2.getInstance().saveContentZip(file);
						}
                        return true;
                    } else if(type==12||type==11){
                        sendErrorMessage(getString(R.string.js_lesson_exit_requirement_error));
                        return true;
                    }
					else if (type == 0||type==11)
					{
                        BaseActivityHandler currentItemHandler =  EnrollmentUtils.getInstance().getCurrentItemHandler();
                        if(currentItemHandler instanceof CourseDetailPage) {
                            showProgress(getResources().getString(R.string.submitting_assessment_label));
                            CourseDetailPage cdp = (CourseDetailPage) currentItemHandler;
                            LessonLauncher ll = new LessonLauncher(cdp);
                            Assessment activity = cdp.getCurrentItem();
                            CourseItem enrollment = cdp.getCourse();
                            ll.exitAicc(activity.getContentContextId(), activity.getSubscriptionId(), enrollment.getItemId(), AppshellConfiguration.getInstance().getInitialized());
                        }
                        return true;
                    }
				}
			}

			// Any other player type or top page pops one page.
			popPage();

			// size was read before the pop, so 1 means the stack is now empty. The activity then
			// finishes and the session is cleared.
			if (size <= 1) {
                finish();
				AppshellConfiguration.getInstance().clearSession();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
   	protected void onPause()
   	{
		super.onPause();
        // This pairs with the registration in onResume. unregisterReceiver throws for a receiver
        // that is not registered.
        unregisterReceiver(networkReceiver);
   	}

	@Override
	protected void onResume() {
        super.onResume();
        SabaLogger.logLong(TAG, "SECActivity onResume");
        String sessionId = ContentManager2.getInstance().getSessionId();
        // A non-null session id names a directory that is deleted with its contents. A course
        // detail page then refreshes, and if a download is pending its marker is cleared and the
        // enrollment list reloads.
        if(sessionId!=null){
            SabaFile file = fileManager.createSabaFile(sessionId);
            AppshellConfiguration.getInstance().deleteSabaDirectory(file, null);
            SabaLogger.logLong("Resume", "File Deleted " + sessionId + "  " + file.delete());
            BaseActivityHandler currentItemHandler = EnrollmentUtils.getInstance().getCurrentItemHandler();
            if (currentItemHandler instanceof CourseDetailPage) {
                CourseDetailPage cdp = (CourseDetailPage) currentItemHandler;
                cdp.refreshCurrentView();
                AppshellConfiguration configInstance = AppshellConfiguration.getInstance();
                if (configInstance.getCurrentDownload() != null) {
                    configInstance.setCurrentDownload(null);
                    EnrollmentListFragment activeEnrollment = cdp.getCallback();
                    if (activeEnrollment != null) {
                        activeEnrollment.reloadEnrollments();
                    }
                }

            }
        }
        showStartScreen();
        AppshellConfiguration.getInstance().updateCustomer("Launch", "Foreground");
        // The initial state is applied with fromEvent false, so no banner appears and firstRun is
        // cleared before any broadcast.
        updateNetworkState(AppshellConfiguration.getInstance().isNetworkAvailable(),false);

        // Registration comes last. The stored sticky intent lets NetworkReceiver skip the replay
        // that repeats the state just applied.
        connectivityIntent = registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	public void onStop() {
		super.onStop();
		AnnotationFilter an = new AnnotationFilter();
		// Serializes BadgeHelper.items with AnnotationFilter excluding fields in both directions,
		// then stores the result under DOWNLOADED.
		String downloaded = new GsonBuilder().addSerializationExclusionStrategy(an).addDeserializationExclusionStrategy(an).create().toJson(BadgeHelper.items);
        SabaLogger.logLong("Downloaded",downloaded);
		prefs.putValue("DOWNLOADED", downloaded);
	}

	/**
	 * Phones swap the warning icon. Tablets show a coloured banner, but only for broadcasts after
	 * the first call. Connected enables the refresh button and clears its animation. Disconnected
	 * disables it and holds it at half opacity.
	 */
	public void updateNetworkState(boolean connected, boolean fromEvent) {
		ImageView imgView = null;
		RelativeLayout networkLayout = null;
		TextView messageView = null;
		
		Button refreshButton = (Button) findViewById(R.id.refresh_view);
		// Banner views and the close listener are looked up only for broadcasts. They stay null
		// otherwise, which is why every banner use sits under fromEvent.
		if (fromEvent) {
			networkLayout = (RelativeLayout) findViewById(R.id.warning_view_network);
			networkLayout.setOnClickListener(clickHandler);
			imgView = (ImageView) findViewById(R.id.warning_Icon);
			messageView = (TextView) findViewById(R.id.label_view_network);
			ImageButton networkBarButtonCLose =(ImageButton) findViewById(R.id.warning_Button);
			networkBarButtonCLose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RelativeLayout networkLayout = (RelativeLayout) findViewById(R.id.warning_view_network);
                    networkLayout.setVisibility(View.GONE);
                }
            });
		}

		ImageButton phoneWarning = (ImageButton) findViewById(R.id.phone_warning);
		if (connected) {
            if(AppshellConfiguration.getInstance().isTablet(getApplicationContext())) {
                // The network state has changed, update the UI.
                if (!firstRun) {
                    if(fromEvent){

                        networkLayout.setVisibility(View.VISIBLE);
                        // Green banner at alpha 245 of 255, paired with the reconnected text and a
                        // hidden icon.
                        networkLayout.setBackgroundColor(Color.argb(245, 31, 144, 76));
                        messageView.setText(getString(R.string.network_activity));
                        imgView.setVisibility(View.INVISIBLE);
                        clickHandler.onNetworkBannerShown();
                    }
                }
            } else {
                phoneWarning.setImageResource(R.drawable.connected);
            }
			refreshButton.setEnabled(true);
			refreshButton.clearAnimation();

        } else{
			// Each item is set back into its own slot, then the adapter is told the data changed
			// so the rows are redrawn.
			int itemCount = BadgeHelper.items.size();
			if(itemCount>0){
				for(int i=0;i<itemCount;i++){
					Assessment t = (Assessment) BadgeHelper.items.get(i);
					BadgeHelper.items.set(i,t);
				}
				BadgeHelper.listAdapter.notifyDataSetChanged();
			}
			// A 0.5 to 0.5 alpha animation leaves the button at half opacity until clearAnimation
			// runs on reconnect.
			Animation anim = new AlphaAnimation(0.5f, 0.5f);
            anim.setDuration(0); // Make animation instant
            anim.setFillAfter(true); // Tell it to persist after the animation ends

           if(AppshellConfiguration.getInstance().isTablet(getApplicationContext())) {
               if (!firstRun) {
                   if (fromEvent) {
                       networkLayout.setVisibility(View.VISIBLE);
                       // Red banner at alpha 245 of 255, with the lost-connection text and a
                       // visible warning icon.
                       networkLayout.setBackgroundColor(Color.argb(245, 227, 28, 28));
                       messageView.setText(getString(R.string.connection_was_lost));
                       imgView.setVisibility(View.VISIBLE);
                       clickHandler.onNetworkBannerShown();
                   }
               }
           } else {
                phoneWarning.setImageResource(R.drawable.not_connected);
           }
            refreshButton.setEnabled(false);
            refreshButton.startAnimation(anim);
        }

        // After the first call, whoever made it, later broadcasts may show the banner.
        if (firstRun) {
            firstRun = false;
        }
    }

	/**
	 * Static accessors let NetworkReceiver read and clear the stored sticky intent.
	 */
	static Intent getConnectivityIntent(SECActivity secActivity) {
		return secActivity.connectivityIntent;
	}


	static void setConnectivityIntent(SECActivity secActivity, Intent connectivityIntent) {
		secActivity.connectivityIntent = connectivityIntent;
	}
}
