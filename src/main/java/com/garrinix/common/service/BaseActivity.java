/*
 * Abstract base activity that runs the app's login screen, an in-app page stack, a busy indicator
 * and a main-thread message loop. Navigation goes through Page records kept in pageStack. pushPage
 * and popPage hide and show their views, keep currentView and previousView pointing at the top two
 * pages, and call the page handlers' close and resume hooks. Login starts in postOnCreate, which
 * reads EncryptedPrefs and then asks for site configuration, starts SAML in a WebView or browser,
 * or logs in again with stored credentials. Background work reports back by posting integer codes
 * to uiHandler, and onUiMessage acts on them. onCreate must run before anything else because it
 * creates uiHandler, pageStack and the dialogs, and postOnCreate must run before any method that
 * reads prefs.
 */
package com.garrinix.common.service;

import com.garrinix.sec.R;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.garrinix.mdm.MdmFactory;
import com.garrinix.mdm.MdmFactoryLoader;
import com.garrinix.mdm.SabaFile;
import com.garrinix.util.AppshellConfiguration;
import com.garrinix.util.EncryptedPrefs;
import com.garrinix.util.SabaLogger;

import app.callback.BrandingLoader;
import app.course.CourseItem;
import app.course.DateTimeValue;
import app.course2.EnrollmentListFragment;
import app.course3.BaseActivityHandler;
import app.course3.CourseDetailPage;
import app.download.BadgeHelper;
import app.download.ContentManager2;
import app.enrollment.EnrollmentFactoryHolder;
import app.learning.LogoutRequest;
import app.learning.ThemeAttributesRequest;
import app.request.LoginRequest;
import app.request.SiteConfigRequest;
import app.startup.ConfigurationLoader;
import app.sync.ResultSynchronizer;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * This abstract class extends Android Activity class and defines base functionality for the
 * Appshell activities. Used as Base Activity for any Appshell activity.
 */
public abstract class BaseActivity extends FragmentActivity {
	/**
	 * Animates the sync button on a worker thread. It rotates the sync icon in 30-degree steps,
	 * twelve frames per turn, waiting 83 ms between frames, so one turn takes about 12 × 83 = 996
	 * ms. The running flag is checked only after a full turn, so a stop request takes effect after
	 * up to one more rotation.
	 */
	private class SpinnerThread extends Thread {
		private boolean running = true;

		@Override
		public void run() {
			// The source icon is decoded once per thread; each frame then draws it into a new
			// bitmap.
			Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.syncbutton);
			int id = AppshellConfiguration.getInstance().isPhone(BaseActivity.this) ? R.id.syncButtonVertical
					: R.id.syncButtonHorizontal;
			final ImageButton button = (ImageButton) findViewById(id);
			while (running) {
				for (int i = 0; i < 12; i++) {
					// Each frame is a new ARGB_8888 bitmap the same size as the icon, rotated
					// about its centre, so corners that rotate past the bounds are clipped. Frame
					// i turns by 30 × (i + 1) degrees: i = 0 gives 30°, and i = 11 gives 360°,
					// which is the icon's resting position.
					Bitmap bitmap = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), Bitmap.Config.ARGB_8888);
					Canvas tempCanvas = new Canvas(bitmap);
					tempCanvas.rotate(30 * (i + 1), bm.getWidth() / 2, bm.getHeight() / 2);
					tempCanvas.drawBitmap(bm, 0, 0, null);
					// The anonymous Runnable can only capture a final local, so the frame is
					// copied into one before being posted.
					final Bitmap frame = bitmap;
					// update the button bitmap
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							button.setImageBitmap(frame);
						}
					});
					// An interrupt only cuts the current pause short; the loop keeps running until
					// stopSpinning clears the flag.
					try {
						Thread.sleep(83);
					} catch (InterruptedException e) {
					}
				}
			}
		}

		/**
		 * Clears the loop flag; the thread ends on its own once the current 12-frame turn
		 * finishes.
		 */
		public void stopSpinning() {
			running = false;

		}

	}
	
	/**
	 * Watches the SAML login WebView for a redirect whose URL carries the session token behind a
	 * native prefix. The webView field holds the loading overlay, not the page view, so hiding it
	 * reveals the login page underneath.
	 */
	private class SamlWebViewClient extends WebViewClient {
		
		
		WebView webView;
		String samlUrlPrefix;

		public SamlWebViewClient(WebView webView) {
			this.webView = webView;
			// The certificate prefix is the default. If the OAUTH_ENABLED pref parses as true, the
			// access-token prefix is used instead. Boolean.valueOf gives false for any text other
			// than "true" in any letter case. Constructing the client also records the OAuth flag
			// in AppshellConfiguration.
			samlUrlPrefix = "tonative::sabacertificate::";
			if (prefs.getValue("OAUTH_ENABLED") != null) {
				boolean isOAuthEnabled = Boolean.valueOf(prefs.getValue("OAUTH_ENABLED")).booleanValue();
				AppshellConfiguration.getInstance().setOauthEnabled(isOAuthEnabled);
				if (isOAuthEnabled) {
					SabaLogger.logLong("BaseActivity", "OAuth enabled for SAML ---->");
					samlUrlPrefix = "tonative::accesstoken::";
				}
			} 
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// This runs for every page that finishes, including intermediate redirects, so the
			// overlay goes away after the first loaded page.
			webView.setVisibility(View.GONE);
			webView.clearView();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			webView.setVisibility(View.GONE);
			// The error is passed to the base class with an empty failing URL instead of the real
			// one. The overlay is hidden first so the error is not covered.
			super.onReceivedError(view, errorCode, description, "");

		}

		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// The match uses contains, so the prefix can appear anywhere in the URL. Splitting
			// "tonative::sabacertificate::abc" on "::" gives ["tonative", "sabacertificate",
			// "abc"], and index 2, "abc", is kept. A token that itself contains "::" keeps only
			// its first segment.
			if (url.contains(samlUrlPrefix)) {

				String url2 = url;
				String[] strings = url2.split("::");
				String sabaCertificateDecoded = strings[2];
				
				// The token is stored exactly as it appears in the URL; no decoding happens here.
				// The time is stored as epoch milliseconds in decimal text.
				prefs.putValue("SabaCertificate", sabaCertificateDecoded);
				prefs.putValue("ACCESS_TOKEN_TIME", "" + System.currentTimeMillis());
								
				// Login continues through ConfigurationLoader with no cache and a null result.
				// Returning true stops the WebView from trying to load the custom-scheme URL
				// itself.
				ConfigurationLoader response = new ConfigurationLoader(null);
				response.onResult(null);
			
				return true;
			}

			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
			super.onReceivedHttpAuthRequest(view, handler, host, realm);
			SabaLogger.logLong("SAMLWebViewClient", "onReceivedHttpAuthRequest-------->");
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			SabaLogger.logLong("SAMLWebViewClient", "onReceivedSslError-------->error = " + error);
			// Loading stays on hold until the user answers the dialog, which must call either
			// proceed or cancel on the handler.
			showSslErrorDialog(handler);
		}
	}

	/**
	 * Logs out off the UI thread. It first tries to sync all results, and a failed sync is only
	 * printed and does not stop the logout. Posting code 30 at the end makes onUiMessage dismiss
	 * the progress dialog, wipe credentials, clear the page stack and rebuild the login screen.
	 */
	protected class LogoutTask extends AsyncTask<String, Void, String> {

		public LogoutTask() {
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				new ResultSynchronizer().syncAll(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (AppshellConfiguration.getInstance().isStrongAuthEnabled()) {
				// The request is built only for its side effect, and only when strong auth is on.
				new LogoutRequest();
			}
			return null;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgress(getResources().getString(R.string.logoutProgress));
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			uiHandler.sendEmptyMessage(30);
		}
	}

	/**
	 * One entry on the navigation stack. pageViewIds are the page's own views; the first one
	 * becomes view, and setPageViewsVisible shows or hides them. verticalViewIds and
	 * horizontalViewIds are shown by updatePageViews on phone and tablet. If keepPrevious is set
	 * on the top page, pushPage on a tablet leaves that page's views visible under the new one.
	 * The copy constructor also carries data.
	 */
	public class Page {

		public int[] pageViewIds = null;
		public int[] verticalViewIds = null;
		public int[] horizontalViewIds = null;
		public View view = null;
		public String title = null;
		public boolean grayBackground = false;
		public BaseActivityHandler pageHandler = null;
		public boolean keepPrevious = false;
		public Object data = null;

		public Page(int[] pageViewsIds, int[] verticalViews, int[] horizontalViews, String pageTitle,
				boolean graybackground) {
			this(pageViewsIds, verticalViews, horizontalViews, pageTitle, graybackground, false);
		}

		public Page(int[] pageViewsIds, int[] verticalViews, int[] horizontalViews, String pageTitle,
				boolean graybackground, boolean keepPrevious) {
			this(pageViewsIds, verticalViews, horizontalViews, null, pageTitle, graybackground, keepPrevious);
		}

		public Page(int[] pageViewsIds, int[] verticalViews, int[] horizontalViews, BaseActivityHandler h,
				String pageTitle, boolean graybackground, boolean keepPrevious) {
			pageViewIds = pageViewsIds;
			verticalViewIds = verticalViews;
			horizontalViewIds = horizontalViews;
			pageHandler = h;
			this.keepPrevious = keepPrevious;
			title = pageTitle;
			grayBackground = graybackground;
			// The view is looked up when the Page is built, so it must be built after the layout
			// is set. With null or empty ids, view stays null.
			if (pageViewsIds != null && pageViewsIds.length > 0)
				view = findViewById(pageViewIds[0]);
		}

		protected Page() {
		}

		/**
		 * Makes a shallow copy, so the id arrays are shared. The show methods copy a template this
		 * way so that setting a handler or title does not change the template stored in pageMap.
		 */
		public Page(Page p) {
			pageViewIds = p.pageViewIds;
			verticalViewIds = p.verticalViewIds;
			horizontalViewIds = p.horizontalViewIds;
			view = p.view;
			title = p.title;
			grayBackground = p.grayBackground;
			pageHandler = p.pageHandler;
			keepPrevious = p.keepPrevious;
			data = p.data;
		}
	}

	/**
	 * Enables the login button only while the customer, username and password fields are all
	 * non-empty. It reads the fields again on every change. postOnCreate attaches it to the
	 * username and password fields only, so typing in the customer field alone does not re-check
	 * the button.
	 */
	protected class LoginFieldWatcher implements TextWatcher {

		public LoginFieldWatcher() {

		}

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

			EditText customer = (EditText) findViewById(R.id.customerText);
			EditText username = (EditText) findViewById(R.id.usernameText);
			EditText password = (EditText) findViewById(R.id.passwordText);

			String usernametxt = username.getText().toString();
			String passwordtxt = password.getText().toString();
			View loginButton = (Button) findViewById(R.id.loginButton);
			String customertxt = customer.getText().toString();

			if (usernametxt.length() > 0 && passwordtxt.length() > 0 && customertxt.length() > 0) {
				loginButton.setEnabled(true);
			} else {
				loginButton.setEnabled(false);
			}

		}

	}

	protected static final HashMap SITE_NAMES = new HashMap();
	/**
	 * Static, so it is shared by every instance. onCreate and onResume set it to true; onPause,
	 * onStop and onDestroy set it to false unless the activity was started as a relaunch.
	 */
	public static boolean activityActive;

	// Set when the activity is started with the APP_RELAUNCHED extra
	private static boolean appRelaunched;

	static {
		SITE_NAMES.put("pm", "PMSite");
		SITE_NAMES.put("qe", "QEDBSite");
		SITE_NAMES.put("pmdraft", "PMDraftSite");
		SITE_NAMES.put("demodraft", "DemoDraftSite");
		SITE_NAMES.put("demo", "DemoSite");
	}

	private static final String TAG = BaseActivity.class.getSimpleName();

	public AlertDialog alertDialog;

	public ProgressDialog progressDialog;

	public Handler uiHandler;

	public EncryptedPrefs prefs;

	protected boolean statusFlag = false;

	protected boolean samlEnabled = false;

	/**
	 * Nesting count for the busy indicator. showBusyIndicator adds one, hideBusyIndicator removes
	 * one and never lets it go below zero, and logout is refused while it is above zero.
	 */
	protected int syncCount = 0;

	/**
	 * One-shot flags. postOnCreate sets one of them when stored credentials exist. startSamlLogin
	 * and showLoginForm use the flag to try one login with the decrypted credentials, and clear
	 * it, before showing the form.
	 */
	private boolean retryStrongAuthLogin = false;

	private boolean retrySiteLogin = false;

	private SpinnerThread spinnerThread = null;

	/**
	 * Maps an Integer page id to a template Page, looked up by showPage, showHandlerPage and
	 * showDetailPage. On a tablet, an entry in horizontalPageMap for the same id is used instead.
	 */
	protected HashMap pageMap = new HashMap();

	protected HashMap extraPageMap = new HashMap();

	protected HashMap horizontalPageMap = new HashMap();

	/**
	 * Ids of views that updatePageViews hides before it shows the current page's own views.
	 */
	protected int[] resettableViewIds = null;

	/**
	 * Holds Page objects with the top of the stack at the end. It is created in onCreate, and
	 * every navigation method expects it to be non-null.
	 */
	protected ArrayList pageStack;

	private Locale locale;

	/**
	 * Width and height in pixels, read once in detectScreenSize; nothing else in this class
	 * updates them.
	 */
	private int primaryDimension;

	private int secondaryDimension;

	private boolean rightToLeft;

	/**
	 * currentView and previousView are the views of the top two pages; pushPage, popPage and
	 * madeViewInvisible reassign them. previousView changes only when at least two pages remain,
	 * so otherwise it keeps its old value.
	 */
	public View currentView;

	public View previousView;

	protected boolean phoneLayout;

	String sharedItemName;

	private MdmFactory mdmFactory = null;
	/**
	 * View of the page most recently removed by popPage, or null if the stack was already empty.
	 */
	View poppedView = null;

	/**
	 * With a network, it hands off to the subclass's local session with code 1. Offline, it shows
	 * a one-button dialog that only closes itself.
	 */
	public void startSync() {
		if (AppshellConfiguration.getInstance().isNetworkAvailable()) {
			openLocalSession(1);
		} else {
			final AlertDialog dialog = new AlertDialog.Builder(this).create();
			dialog.setTitle(getResources().getString(R.string.offlineMessageTitle));
			dialog.setMessage(getResources().getString(2131624727));
			dialog.setButton(getResources().getString(2131624731), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface di, int which) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}

	private void login(String s, String s1, String s2, String s3) {
		showProgress(getResources().getString(R.string.login_progress));
		if (AppshellConfiguration.getInstance().isStrongAuthEnabled()) {
			AppshellConfiguration.getInstance().updateCustomer("Launch", "Launch");
			if (prefs.getValue("server") != null) {
				new LoginRequest(s1.trim(), s2.trim(), null, new ConfigurationLoader(AppshellConfiguration.getInstance().getCache()));
			}
		} else {
			if (s3 != null) {
				prefs.putValue("server", "https://" + s3);
			}
			prefs.putValue("site", s);
			new LoginRequest(s1.trim(), s2.trim(), s3, new ConfigurationLoader(AppshellConfiguration.getInstance().getCache()));
		}
	}

	private void setSharedFileSize(int i) {

	}

	private void setSharedText(String s) {
	}

	/**
	 * Base64.DEFAULT accepts line breaks in the input. Malformed Base64 throws
	 * IllegalArgumentException, and bytes that are not an image make decodeByteArray return null.
	 */
	public static Bitmap decodeBase64Bitmap(String s) {
		byte abyte0[] = Base64.decode(s, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(abyte0, 0, abyte0.length);
	}

	private void handleSharedUri(Uri uri, String s) {
	}

	/**
	 * Turns off the long-press text menu on a login field. It accepts null because the layout may
	 * not contain every field.
	 */
	private void disableLongClick(EditText edittext) {
		if (edittext == null) {
			return;
		} else {
			edittext.setLongClickable(false);
			return;
		}
	}

	/**
	 * A dialog that cannot be cancelled decides what happens after a certificate error. Yes lets
	 * the handler go on loading. No first goes back one page, which finishes the activity if at
	 * most one page is on the stack, and then cancels the load.
	 */
	private void showSslErrorDialog(final SslErrorHandler handler) {
		new android.app.AlertDialog.Builder(this)
				.setMessage(getResources().getString(R.string.generalSSLProblemMessage))
				.setTitle(getResources().getString(R.string.generalSSLProblemTitle)).setCancelable(false)
				.setPositiveButton(getResources().getString(R.string.generalYes),
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int a) {
								handler.proceed();

							}

						})
				.setNegativeButton(getResources().getString(R.string.noButton),
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int a) {
								goBack();
								handler.cancel();

							}

						}).show();
	}

	/**
	 * The abstract methods are filled in by each concrete activity. This class calls them from its
	 * navigation, login and message code.
	 */
	public abstract BaseActivityHandler createDetailHandler(String id, String childId, boolean fragment, boolean overrideDetail,
			EnrollmentListFragment enrollListFragment);

	public abstract void openChecklist(String id, String parentId, EnrollmentListFragment enrollListFragment,
			CourseItem containingProgramActivity, boolean fragment, boolean overrideDetail, boolean replaceChild);

	/**
	 * Returns the height measured in detectScreenSize at creation.
	 */
	public int getScreenHeight() {
		return secondaryDimension;
	}

	/**
	 * Starts a SAML login, run entirely on the UI thread. Online, it first tries one retry with
	 * stored credentials under strong auth. Otherwise it refreshes, then either opens the login
	 * URL in an external browser for BASIC or unknown auth types, or shows it in an in-app WebView
	 * with a loading overlay. Offline with strong auth it continues offline; offline without
	 * strong auth it does nothing.
	 */
	public void startSamlLogin() {
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				
				if (AppshellConfiguration.getInstance().isNetworkAvailable()) {
					
					samlEnabled = true;
					// Under strong auth the session is marked logged out before login starts
					// again.
					if (prefs != null && AppshellConfiguration.getInstance().isStrongAuthEnabled()) {
						prefs.putValue("isLoggedIn", "false");
					}
					if (AppshellConfiguration.getInstance().isStrongAuthEnabled()) {
						if (retryStrongAuthLogin) {
							retryStrongAuthLogin = false;
							// If decrypting or reading the stored values throws, the exception is
							// printed and the normal SAML page is shown instead.
							try {
								String encryptedUsername = prefs.getDecryptedValue("user");
								String encryptedPassword = prefs.getDecryptedValue("password");
								String site = prefs.getValue("site");

								if (encryptedUsername != null && encryptedPassword != null) {
									if (site != null) {
										login(site, encryptedUsername, encryptedPassword, null);
										return;
									}
								}
							} catch (Exception e) {
								e.printStackTrace();

							}
						}

					}

					// Posts code 0, which dismisses any progress dialog before the SAML page or
					// browser appears.
					sendRefreshMessage();

					final String authenticationType = prefs.getValue("authenticationType");
					
					// A missing auth type is handled the same as BASIC. The app then hands the URL
					// to a browser and returns, so nothing below runs.
					if (authenticationType == null || authenticationType.equals("BASIC")) {
						String loginUrl;
						// A stored vanityUrl takes priority over server. "?isMobile=true" is
						// appended as it is, without checking whether the URL already has a query.
						if (prefs.getValue("vanityUrl") == null) {
							loginUrl = prefs.getValue("server") + "?isMobile=true";
						} else {
							loginUrl = prefs.getValue("vanityUrl") + "?isMobile=true";
						}
						
						Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
						
						// Header values from buildPageHeaders are copied into a Bundle under this
						// browser extra, so a browser that reads it sends the same headers. A null
						// header map sends an empty bundle.
						Bundle headers = new Bundle();
						HashMap headersmap = AppshellConfiguration.getInstance().buildPageHeaders("");
						if (headersmap != null) {
							for (Object key : headersmap.keySet()) {
								headers.putString((String) key, (String) headersmap.get(key));
							}
						}
						intent.putExtra("com.android.browser.headers", headers);	
						intent.setData(Uri.parse(loginUrl));
						startActivity(intent);
						return;
					}

					WebView spinnerWebView = createLoadingWebView();
					// previousView must be non-null here; postOnCreate sets it to the start view.
					previousView.setVisibility(View.GONE);
					LinearLayout linearLayout = (LinearLayout) findViewById(R.id.login_layout_vertical);

					// madeViewVisible pushes the login layout as a new page, and pushPage then
					// sets currentView to it again.
					currentView = linearLayout;

					LinearLayout ll = (LinearLayout) findViewById(R.id.sms_login_space);
					// Removes any WebView left from an earlier attempt, so only one SAML page sits
					// in the container.
					ll.removeAllViewsInLayout();

					madeViewVisible(currentView);

					// Under strong auth the logo pref holds a file name inside the mobileAsset
					// folder of the SPCFolder app directory, for example logo.png →
					// <dir>/mobileAsset/logo.png. Without strong auth it holds Base64 image data.
					// With strong auth and no pref, the bundled logo is used.
					if (prefs.getValue("loginPageCompanyLogo") != null && AppshellConfiguration.getInstance().isStrongAuthEnabled()) {
						File fOut = AppshellConfiguration.getInstance().getActivity().getDir("SPCFolder", 32768);
						
						File localFile = new File(fOut.getAbsolutePath() + "/mobileAsset/" + prefs.getValue("loginPageCompanyLogo"));
						Bitmap companyLogoBitmap = BitmapFactory.decodeFile(localFile.getAbsolutePath());
						ImageView imageView = (ImageView) findViewById(R.id.company_logo);
						imageView.setImageBitmap(companyLogoBitmap);

					} else if (prefs.getValue("loginPageCompanyLogo") != null) {
						Bitmap companyLogoBitmap = decodeBase64Bitmap(prefs.getValue("loginPageCompanyLogo"));
						ImageView imageView = (ImageView) linearLayout.findViewById(R.id.company_logo);
						BitmapDrawable logoBitmapDrawable = new BitmapDrawable(companyLogoBitmap);
						imageView.setImageDrawable(logoBitmapDrawable);
					} else if (prefs.getValue("loginPageCompanyLogo") == null && AppshellConfiguration.getInstance().isStrongAuthEnabled()) {
						ImageView imageView = (ImageView) findViewById(R.id.company_logo);
						imageView.setImageResource(R.drawable.company_logo);
					}

					TextView text = (TextView) linearLayout.findViewById(R.id.loginMsg);
					// The status text changes only under strong auth. The session-timeout text
					// appears when samlInactivityLogout is "true", and the wait text appears
					// otherwise.
					if (AppshellConfiguration.getInstance().isStrongAuthEnabled()) {
						if (prefs.getValue("samlInactivityLogout") != null
								&& prefs.getValue("samlInactivityLogout").equals("true")) {
							text.setText(getResources().getString(R.string.sessionTimeout));
						} else {
							text.setText(getResources().getString(R.string.loginWait));
						}
					}

					WebView SAMLWebView = new WebView(BaseActivity.this);

					// the loading animation is shown on top until the SAML page has loaded
					SAMLWebView.addView(spinnerWebView);

					// The client holds the overlay WebView and hides it when a page finishes or
					// fails. It also catches the token redirect and SSL errors.
					SAMLWebView.setWebViewClient(new SamlWebViewClient(spinnerWebView));

					SAMLWebView.getSettings().setLoadsImagesAutomatically(true);
					SAMLWebView.getSettings().setBuiltInZoomControls(true);
					SAMLWebView.getSettings().setSupportZoom(true);
					SAMLWebView.getSettings().setJavaScriptEnabled(true);

					SAMLWebView.getSettings().setLoadWithOverviewMode(true);
					SAMLWebView.getSettings().setUseWideViewPort(true);

					// Passwords and form data typed into the identity page are not saved by the
					// WebView.
					SAMLWebView.getSettings().setSavePassword(false);
					SAMLWebView.getSettings().setSaveFormData(false);
					SAMLWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
					SAMLWebView.setScrollbarFadingEnabled(false);

					// TableRow.LayoutParams extends LinearLayout's params, so zero width with
					// weight 1 makes the WebView take all free width in the container.
					SAMLWebView.setLayoutParams(new TableRow.LayoutParams(0,
							ViewGroup.LayoutParams.FILL_PARENT, 1.0f));
					SAMLWebView.setBackgroundColor(Color.WHITE);

					// LOAD_NO_CACHE makes every SAML page load from the network.
					SAMLWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
					SAMLWebView.requestFocus();

					ll.addView(SAMLWebView);

					String loadurlString;
					if (prefs.getValue("vanityUrl") == null) {
						loadurlString = prefs.getValue("server") + "?isMobile=true";
					} else {
						loadurlString = prefs.getValue("vanityUrl") + "?isMobile=true";
					}
					// Cookies are cleared before loading, so no earlier login cookie is sent. The
					// extra headers passed to loadUrl apply only to this first request.
					clearCookies();
					HashMap<String, String> headersMap = AppshellConfiguration.getInstance().buildHeaders(SAMLWebView);
					
					SAMLWebView.loadUrl(loadurlString, headersMap);
				} else if (AppshellConfiguration.getInstance().isStrongAuthEnabled()) {
					continueOffline();
				}
			}
		};
		runOnUiThread(runnable);
	}

	/**
	 * Every call adds one to the busy count and restarts the spinner: any running thread is told
	 * to stop and a new one starts. A zero-length AlphaAnimation with fillAfter keeps the disabled
	 * button at half opacity. The button is looked up on the calling thread, and the UI changes
	 * run on the UI thread of the activity held by AppshellConfiguration.
	 */
	public void showBusyIndicator() {
		syncCount++;
		int id = AppshellConfiguration.getInstance().isPhone(this) ? R.id.syncButtonVertical
				: R.id.syncButtonHorizontal;
		final ImageButton button = (ImageButton) findViewById(id);
		AppshellConfiguration.getInstance().getActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				button.setEnabled(false);
				Animation animation1 = new AlphaAnimation(0.5f, 0.5f);
				animation1.setDuration(0);
				animation1.setFillAfter(true);
				button.setAnimation(animation1);
				if (spinnerThread != null) {
					spinnerThread.stopSpinning();
				}
				spinnerThread = new SpinnerThread();
				spinnerThread.start();
			}
		});
		
	}

	/**
	 * The indicator is reset only when the count reaches zero, and a negative count is clamped.
	 * For example, two shows then three hides give counts 1, 0 (reset) and -1, which becomes 0
	 * (reset again). clearAnimation brings back full opacity, and the static icon replaces the
	 * last spinner frame.
	 */
	public void hideBusyIndicator() {
		syncCount--;
		if (syncCount <= 0) {
			syncCount = 0;
			int id = AppshellConfiguration.getInstance().isPhone(this) ? R.id.syncButtonVertical
					: R.id.syncButtonHorizontal;
			final ImageButton button = (ImageButton) findViewById(id);
			AppshellConfiguration.getInstance().getActivity().runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					button.setEnabled(true);
					button.clearAnimation();
					if (spinnerThread != null) {
						spinnerThread.stopSpinning();
					}
					button.setImageResource(R.drawable.syncbutton);
					
				}
			});
			
		}
	}

	protected abstract int getRootViewId();

	protected abstract int getLandingViewId();

	public Locale getLocale() {
		return locale;
	}

	/**
	 * display toast message on mobile
	 * 
	 * @param message
	 *            message to display
	 * @param fromCache
	 *            longer duration if true
	 */
	public void showToast(final String message, final boolean fromCache) {
		// The toast is built on the UI thread, so showToast can be called from any thread.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (fromCache) {
					Toast.makeText(BaseActivity.this, message, Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(BaseActivity.this, message, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	protected abstract void onPageRestored(Page p);

	public int getBusyCount() {
		return syncCount;
	}

	public abstract void onAppReady();

	public int getScreenWidth() {
		return primaryDimension;
	}

	/**
	 * The size is read before popping. With zero or one page, popping leaves the stack empty. A
	 * refresh is then scheduled 100 ms later, the activity finishes and the session is cleared.
	 * Otherwise the popped view is closed without a second pop.
	 */
	public void goBack() {
		int k = pageStack.size();
		View view = popPage();
		if (k <= 1) {
			scheduleRefresh(100L);
			finish();
			AppshellConfiguration.getInstance().clearSession();
		} else {
			closePage(view, false);
		}
	}

	public abstract void handleMessage(Message message, boolean flag);

	protected abstract boolean closePhonePage(View view);

	/**
	 * A null view returns false. On a phone, the subclass closes the view, its result is ignored
	 * and false is returned. On a tablet, flag pops one more page before closeTabletPage runs, and
	 * its result is returned.
	 */
	protected boolean closePage(View view, boolean flag) {
		if (view == null)
			return false;
		if (AppshellConfiguration.getInstance().isPhone(this)) {
			closePhonePage(view);
			return false;
		}
		if (flag)
			popPage();
		return closeTabletPage(view, flag);
	}

	/**
	 * startSync calls this with 1 to start a sync.
	 */
	public abstract void openLocalSession(int j);

	public void resetSession(boolean flag) {
		AppshellConfiguration.getInstance().syncCookies();
	}

	/**
	 * Code 0 has no case in onUiMessage; its only effect is the progress-dialog dismissal that
	 * runs before the switch.
	 */
	public void sendRefreshMessage() {
		uiHandler.sendEmptyMessage(0);
	}

	/**
	 * Posts a delayed refresh on the main looper. It still runs after finish, as goBack relies on.
	 */
	public void scheduleRefresh(long l) {
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				sendRefreshMessage();
			}
		};
		uiHandler.postDelayed(runnable, l);
	}

	/**
	 * Replaces the handler of the top page. The stack must hold at least one page, because an
	 * empty list throws IndexOutOfBoundsException here.
	 */
	public void setTopPageHandler(BaseActivityHandler basenewactivityhandler) {
		if (pageStack != null) {
			int k = pageStack.size();
			Page p = (Page) pageStack.get(k - 1);
			p.pageHandler = basenewactivityhandler;
		}
	}

	protected abstract boolean isRootPage(View view);

	public boolean isPhoneLayout() {
		return phoneLayout;
	}

	public boolean isBusyDialogShowing() {
		if (progressDialog != null)
			return progressDialog.isShowing();
		else
			return false;
	}

	protected abstract void continueOffline();

	protected abstract void startDownload();

	/**
	 * An unknown id is ignored. The template itself is pushed, so later changes to the pushed
	 * page's fields also change the template stored in the map.
	 */
	public void showPage(int j) {
		Page p = (Page) pageMap.get(Integer.valueOf(j));
		if (!AppshellConfiguration.getInstance().isPhone(this) && horizontalPageMap.containsKey(Integer.valueOf(j))) {
			p = (Page) horizontalPageMap.get(Integer.valueOf(j));
		}
		if (p == null) {
			return;
		} else {
			pushPage(p, false);
			onPageShown(j, p);
			return;
		}
	}

	public void showHandlerPage(int j, BaseActivityHandler basenewactivityhandler) {
		Page p = (Page) pageMap.get(Integer.valueOf(j));
		if (!AppshellConfiguration.getInstance().isPhone(this) && horizontalPageMap.containsKey(Integer.valueOf(j))) {
			p = (Page) horizontalPageMap.get(Integer.valueOf(j));
		}
		if (p == null) {
			return;
		}
		// Copying the template keeps the new handler off the shared template.
		p = new Page(p);
		p.pageHandler = basenewactivityhandler;
		pushPage(p, false);
		onPageShown(j, p);
	}

	public void showDetailPage(int j, BaseActivityHandler basenewactivityhandler,
			String s) {
		Page p = (Page) pageMap.get(Integer.valueOf(j));
		if (!AppshellConfiguration.getInstance().isPhone(this) && horizontalPageMap.containsKey(Integer.valueOf(j))) {
			p = (Page) horizontalPageMap.get(Integer.valueOf(j));
		}
		if (p == null) {
			return;
		}
		// Copying also keeps this page's title and handler off the template.
		p = new Page(p);
		p.title = s;
		p.pageHandler = basenewactivityhandler;
		pushPage(p, false);
		onPageShown(j, p);
	}

	/**
	 * Helper method to make the passed in view visible as a new page.
	 * 
	 * @param view
	 *            view to be made visible
	 */
	public void showPageView(View view,
			String s,
			BaseActivityHandler basenewactivityhandler,
			boolean flag) {
		pushView(view, s, basenewactivityhandler, flag, false);
	}

	/**
	 * Builds a page with a view but no id arrays. On a phone pushPage then hides the page chrome.
	 * On a tablet only the resettable views are hidden and the title bar is updated. flag1 makes
	 * the push reset the stack as if the page were the root.
	 */
	protected void pushView(View view, String s, BaseActivityHandler basenewactivityhandler, boolean flag,
			boolean flag1) {
		Page p = new Page();
		p.view = view;
		p.title = s;
		p.pageHandler = basenewactivityhandler;
		p.grayBackground = flag;
		pushPage(p, flag1);
	}

	/**
	 * Pushes a page. It first hides the old top page's id views, on a phone always and on a tablet
	 * unless that page has keepPrevious. For a root page, or when flag is set, the stack is
	 * cleared first; clearPageStack hides every page and calls each handler's onPageClosed. The
	 * new page is then added and shown, the keyboard is closed, currentView and previousView are
	 * updated, and the chrome for the page is applied.
	 */
	private void pushPage(Page p, boolean flag) {
		Page p1 = null;
		boolean flag1 = pageStack.isEmpty();
		Page p2 = null;
		if (!flag1) {
			int k = pageStack.size();
			p2 = (Page) pageStack.get(k - 1);
		}
		if (p2 != null)
			if (AppshellConfiguration.getInstance().isPhone(this)) {
				setPageViewsVisible(p2, false);
			} else if (!p2.keepPrevious) {
				setPageViewsVisible(p2, false);
			}
		View view = p.view;
		if (isRootPage(view) || flag) {
			// p1 is the bottom page and p2 the old top, both read before clearing. Example under
			// strong auth: with [landing, A, B] and a root page pushed, the stack becomes
			// [landing, root].
			if (!pageStack.isEmpty())
				p1 = (Page) pageStack.get(0);
			clearPageStack();
			// keep the root or landing page at the bottom of the stack
			if (p1 != null
					&& ((p1.view.getId() == getRootViewId() || p1.view.getId() == getLandingViewId())
					&& AppshellConfiguration.getInstance().isStrongAuthEnabled())) {
				pageStack.add(p1);
			} else if (p2 != null && p2.view.getId() == getLandingViewId()
					&& AppshellConfiguration.getInstance().isStrongAuthEnabled()) {
				pageStack.add(p2);
			}
		}
		pageStack.add(p);
		if (view != null)
			view.setVisibility(View.VISIBLE);
		setPageViewsVisible(p, true);
		// Every page lives in the same window, so the new view's token is enough to close the
		// keyboard.
		InputMethodManager inputmethodmanager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (view != null)
			inputmethodmanager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		int l = pageStack.size();
		currentView = ((Page) pageStack.get(l - 1)).view;
		if (l >= 2)
			previousView = ((Page) pageStack.get(l - 2)).view;
		// On a phone, a page without its own id views gets no page chrome. On a tablet the
		// layout's chrome views are always applied.
		if (AppshellConfiguration.getInstance().isPhone(this)) {
			if (p.pageViewIds != null)
				applyPageViews(p);
			else
				hidePageChrome();
		} else {
			applyPageViews(p);
		}
	}

	/**
	 * Views that cannot be found are skipped. GONE is used instead of INVISIBLE, so hidden page
	 * views take no layout space.
	 */
	protected void setPageViewsVisible(Page p, boolean flag) {
		if (p == null)
			return;
		if (p.pageViewIds != null) {
			for (int j = 0; j < p.pageViewIds.length; j++) {
				View view = findViewById(p.pageViewIds[j]);
				if (view != null) {
					if (flag)
						view.setVisibility(View.VISIBLE);
					else
						view.setVisibility(View.GONE);
				}
			}

		}
	}

	public abstract void onSessionReady();

	/**
	 * Pops the top page. Its handler's onPageClosed runs first, and any exception is only printed
	 * so that a failing handler cannot block navigation. The new top page is then shown and gets
	 * onPageRestored and onPageResumed. currentView is reassigned only when a page remains.
	 * applyPageViews ignores a null page, so an empty stack leaves the chrome as it was.
	 */
	public View popPage() {
		int k = pageStack.size();
		Page p = null;
		poppedView = null;
		if (k > 0) {
			p = (Page) pageStack.get(k - 1);
			try {
				if (p.pageHandler != null) {
					p.pageHandler.onPageClosed();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			poppedView = p.view;
			pageStack.remove(k - 1);
			InputMethodManager inputmethodmanager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputmethodmanager.hideSoftInputFromWindow(poppedView.getWindowToken(), 0);
		}
		k = pageStack.size();
		Page p1 = null;
		if (k > 0) {
			p1 = (Page) pageStack.get(k - 1);
			currentView = p1.view;
		}
		// previousView keeps its old value when fewer than two pages remain.
		if (k >= 2)
			previousView = ((Page) pageStack.get(k - 2)).view;
		if (poppedView != null) {
			onPageRemoved(p);
			poppedView.setVisibility(View.GONE);
		}
		if (currentView != null) {
			currentView.setVisibility(View.VISIBLE);
			onPagePopped();
			onPageRestored(p1);
			if (p1 != null && p1.pageHandler != null) {
				p1.pageHandler.onPageResumed();
			}
		}
		// A remaining page without id views makes the page chrome hidden; otherwise the page's own
		// chrome views are applied.
		if (p1 != null && p1.pageViewIds == null)
			hidePageChrome();
		else
			applyPageViews(p1);
		return poppedView;
	}

	/**
	 * helper method to close the current page with the parent detail
	 * 
	 */
	public void activityDetailParentClick(View view) {
		closePage(view, true);
	}

	public abstract void refreshView();

	protected void onPageShown(int j, Page p) {

	}

	/**
	 * Asks for confirmation before deleting downloaded content. Yes clears the shared-device
	 * download marker, tries to clear read badges, deletes the content directory, hides a status
	 * TextView and then reports the outcome through the error-dialog path (code 3). A failure
	 * while clearing badges is printed and does not stop the deletion.
	 */
	public void clearEnrollmentContentClicked(View view) {
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle(getResources().getString(2131625087));
		alertDialog.setMessage(getResources().getString(2131624367));
		alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.cancelButton),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						alertDialog.dismiss();
					}
				});
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.yesButton),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						alertDialog.dismiss();
						prefs.putValue("shared_device_downloaded_content", null);
						try {
							BadgeHelper.removeRead();
						} catch (Exception e) {
							e.printStackTrace();
						}
						refreshContentFolder();
						(AppshellConfiguration.getInstance().isPhone(BaseActivity.this)
								? (TextView) findViewById(2131296862)
								: (TextView) findViewById(2131296863)).setVisibility(View.GONE);
						SabaFile mdmfile = mdmFactory.createSabaFile(ContentManager2.getInstance().getContentDir());
						AppshellConfiguration.getInstance().deleteSabaDirectory(mdmfile, null);
						sendErrorMessage(getResources().getString(2131624366));
					}
				});
		alertDialog.show();
	}

	public abstract void bindActionButton(View view, BaseActivityHandler basenewactivityhandler);

	/**
	 * Prepares the login screen once the layout has been set.
	 */
	protected void postOnCreate() {
		SabaLogger.logLong(TAG, "postOnCreate");
		if (!AppshellConfiguration.getInstance().isContentRootSet()) {
			ContentManager2.getInstance().setContentRoot(AppshellConfiguration.getInstance().getContentRoot(this));
		}
		final EditText customer = (EditText) findViewById(R.id.customerText);
		disableLongClick(customer);
		final EditText username = (EditText) findViewById(R.id.usernameText);
		disableLongClick(username);
		final EditText password = (EditText) findViewById(R.id.passwordText);
		disableLongClick(password);
		final EditText server = (EditText) findViewById(R.id.serverText);
		disableLongClick(server);
		// The first call's result is dropped; only the second call's result is kept in prefs.
		AppshellConfiguration.getInstance().getPersistentStorage();
		prefs = AppshellConfiguration.getInstance().getPersistentStorage();
		ContentManager2.getInstance().setSessionInfo(AppshellConfiguration.getInstance().getDbHelper(this));
		LoginFieldWatcher watcher = new LoginFieldWatcher();
		username.addTextChangedListener(watcher);
		final Button loginButton = (Button) findViewById(R.id.loginButton);
		password.addTextChangedListener(watcher);
		// madeViewVisible pushes the start view as the first page, so pageStack must already
		// exist, as onCreate makes sure.
		View startView = findViewById(2131296588);
		currentView = startView;
		previousView = startView;
		madeViewVisible(startView);
		final Button nextButton = (Button) findViewById(R.id.nextBtn);
		if (AppshellConfiguration.getInstance().isStrongAuthEnabled()) {
			// Touching the customer field returns the form to its first step. The credential
			// fields are hidden, Next is shown and the stored server is cleared, so the next start
			// treats the site as not yet chosen. Returning false lets the field still handle the
			// touch, so it gains focus and places the cursor.
			customer.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					customer.setVisibility(View.VISIBLE);
					username.setVisibility(View.GONE);
					password.setVisibility(View.GONE);
					loginButton.setVisibility(View.GONE);
					((TextView) findViewById(R.id.forgotPassword)).setVisibility(View.GONE);
					nextButton.setVisibility(View.VISIBLE);
					prefs.putValue("server", null);
					return false;
				}
			});
			nextButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showProgress(getResources().getString(2131624479));
					EditText customerField = (EditText) findViewById(R.id.customerText);
					customerField.clearFocus();
					String customerName = customerField.getText().toString().trim();
					// If a different customer name from the stored one is entered, the
					// shared_device pref is cleared.
					if (prefs.getValue("customerNameENtered") != null
							&& !prefs.getValue("customerNameENtered").equals(customerName)) {
						prefs.putValue("shared_device", null);
					}
					// After trim the name is never null. An empty name posts an error, and that
					// message also closes the progress dialog just shown.
					if (customerName != null && "".equals(customerName)) {
						sendErrorMessage(getResources().getString(2131624965));
					} else {
						prefs.putValue("customerNameENtered", customerName);
						fetchSiteConfiguration(customerName);
					}
				}
			});
		} else {
			// Without strong auth, touching either the site or the server field clears both stored
			// server and site and returns the form to the Next step.
			customer.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					customer.setVisibility(View.VISIBLE);
					server.setVisibility(View.VISIBLE);
					username.setVisibility(View.GONE);
					password.setVisibility(View.GONE);
					loginButton.setVisibility(View.GONE);
					nextButton.setVisibility(View.VISIBLE);
					prefs.putValue("server", null);
					prefs.putValue("site", null);
					return false;
				}
			});
			server.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					customer.setVisibility(View.VISIBLE);
					server.setVisibility(View.VISIBLE);
					username.setVisibility(View.GONE);
					password.setVisibility(View.GONE);
					loginButton.setVisibility(View.GONE);
					nextButton.setVisibility(View.VISIBLE);
					prefs.putValue("server", null);
					prefs.putValue("site", null);
					return false;
				}
			});
			View.OnClickListener nextListener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showProgress(getResources().getString(2131624479));
					EditText customerField = (EditText) findViewById(R.id.customerText);
					EditText serverField = (EditText) findViewById(R.id.serverText);
					customerField.clearFocus();
					serverField.clearFocus();
					String siteName = customerField.getText().toString();
					// the site field may carry a url token as "site/token"
					if (siteName.contains("/")) {
						String[] parts = siteName.split("/");
						siteName = parts.length > 0 ? parts[0] : "";
						String urlToken = parts.length > 1 ? parts[1] : null;
						if (urlToken != null) {
							prefs.putValue("site_url_token", urlToken);
							if (siteName != null && !siteName.trim().equals("")) {
								prefs.putValue("site", siteName);
							}
						}
					} else {
						// With no slash the token is stored as "" rather than null, which
						// showLoginForm reads as no token. A blank site is not stored.
						prefs.putValue("site_url_token", "");
						if (!siteName.trim().equals("")) {
							prefs.putValue("site", siteName);
						}
					}
					String serverName = serverField.getText().toString();
					if (siteName != null && "".equals(siteName)) {
						sendErrorMessage(getResources().getString(2131624965));
					} else if (serverName != null && "".equals(serverName.trim())) {
						sendErrorMessage(getResources().getString(2131624941));
					} else if (serverName != null && !serverName.trim().equals("")) {
						prefs.putValue("server", "https://" + serverName);
						prefs.putValue("customer", serverName);
						new SiteConfigRequest("/Saba/api/platform/siteconfig?sitename=", serverName);
					}
				}
			};
			nextButton.setOnClickListener(nextListener);
		}
		// Only a stored value changes samlEnabled, and parseBoolean returns true only for "true"
		// in any letter case.
		String samlSetting = prefs.getValue("is_saml_enabled");
		if (samlSetting != null) {
			samlEnabled = Boolean.parseBoolean(samlSetting);
		}
		if (samlEnabled) {
			if (AppshellConfiguration.getInstance().isStrongAuthEnabled()) {
				String themeUpdatedOn = prefs.getValue("theme_last_updated_on");
				File dir = AppshellConfiguration.getInstance().getActivity().getDir("SPCFolder", 32768);
				// Stored theme assets are applied only when the manifest exists and
				// theme_last_updated_on is not "0".
				if (new File(dir + "/mobileAsset/manifest.json").exists() && !themeUpdatedOn.equals("0")) {
					loadThemeAssets();
					if (AppshellConfiguration.getInstance().isPhone(this)) {
						applyPhoneTheme(prefs.getValue("verticalPhone"));
					} else {
						applyTabletTheme(prefs.getValue("horizontal"), prefs.getValue("vertical"));
					}
				}
			}
			nextButton.setVisibility(View.VISIBLE);
			username.setVisibility(View.GONE);
			password.setVisibility(View.GONE);
			loginButton.setVisibility(View.GONE);
			// Online, site configuration is requested first. Offline, startSamlLogin runs
			// directly, and with strong auth it then continues offline.
			if (AppshellConfiguration.getInstance().isNetworkAvailable()) {
				showProgress(getString(2131624596));
				new SiteConfigRequest();
			} else {
				startSamlLogin();
			}
		} else if (AppshellConfiguration.getInstance().isStrongAuthEnabled() && prefs.getValue("server") == null) {
			nextButton.setVisibility(View.VISIBLE);
			username.setVisibility(View.GONE);
			password.setVisibility(View.GONE);
			loginButton.setVisibility(View.GONE);
		} else if (!AppshellConfiguration.getInstance().isStrongAuthEnabled() && prefs.getValue("server") == null) {
			nextButton.setVisibility(View.VISIBLE);
			username.setVisibility(View.GONE);
			password.setVisibility(View.GONE);
			loginButton.setVisibility(View.GONE);
		} else {
			if (nextButton != null) {
				nextButton.setVisibility(View.GONE);
			}
			username.setVisibility(View.VISIBLE);
			password.setVisibility(View.VISIBLE);
			loginButton.setVisibility(View.VISIBLE);
			if (prefs.getValue("customer") != null && AppshellConfiguration.getInstance().isStrongAuthEnabled()) {
				customer.setText(prefs.getValue("customer"));
			} else if (prefs.getValue("customer") != null && prefs.getValue("site") != null) {
				customer.setText(prefs.getValue("site"));
				server.setText(prefs.getValue("customer"));
				if (AppshellConfiguration.getInstance().isStrongAuthEnabled()) {
					customer.setText(prefs.getValue("customer"));
				}
			}
		}
		String storedUser = prefs.getValue("user");
		String storedPassword = prefs.getValue("password");
		// Stored user and password values start an automatic login. Offline, the app continues
		// offline and returns early, so none of the setup below runs.
		if (storedUser != null && storedPassword != null) {
			if (!AppshellConfiguration.getInstance().isNetworkAvailable()) {
				continueOffline();
				return;
			}
			findViewById(R.id.response_error_block).setVisibility(View.GONE);
			// The old certificate is cleared so that the next login must obtain a new one.
			prefs.putValue("SabaCertificate", null);
			SabaLogger.logLong("BaseActivity", "postOncreate line 582-----------> SabaRequestConstants.SABA_CERTIFICATE=null");
			try {
				// The decrypted values are not kept here. A decrypt failure throws into the catch
				// below and skips the rest of the automatic login.
				prefs.getDecryptedValue("user");
				prefs.getDecryptedValue("password");
				if (!AppshellConfiguration.getInstance().isStrongAuthEnabled()) {
					View background = (ScrollView) findViewById(2131296261);
					ImageView logo = (ImageView) findViewById(2131296562);
					// Stored branding is applied only when both the phone background and the logo
					// prefs exist. On a tablet the background comes from the tablet image pref
					// instead.
					if (prefs.getValue("loginPgBgImgPhone") != null && prefs.getValue("loginPageCompanyLogo") != null) {
						background.setBackgroundDrawable(AppshellConfiguration.getInstance().isPhone(this)
								? new BitmapDrawable(decodeBase64Bitmap(prefs.getValue("loginPgBgImgPhone")))
								: new BitmapDrawable(decodeBase64Bitmap(prefs.getValue("loginPageBgImgTablet"))));
						logo.setImageDrawable(new BitmapDrawable(decodeBase64Bitmap(prefs.getValue("loginPageCompanyLogo"))));
					}
					new ThemeAttributesRequest(AppshellConfiguration.getInstance().getPersistentStorage().getValue("site"), new BrandingLoader(null));
					// The site login retry is armed before site configuration is requested, so
					// that showLoginForm can log in again with the stored credentials.
					retrySiteLogin = true;
					String customerName = prefs.getValue("customer");
					new SiteConfigRequest("/Saba/api/platform/siteconfig?sitename=", customerName);
				} else {
					// The strong-auth retry is armed before site configuration is fetched, so that
					// startSamlLogin or showLoginForm can log in again with the stored
					// credentials.
					retryStrongAuthLogin = true;
					String customerName = prefs.getValue("customerNameENtered");
					String themeUpdatedOn = prefs.getValue("theme_last_updated_on");
					File dir = AppshellConfiguration.getInstance().getActivity().getDir("SPCFolder", 32768);
					if (new File(dir + "/mobileAsset/manifest.json").exists() && !themeUpdatedOn.equals("0")) {
						loadThemeAssets();
						if (AppshellConfiguration.getInstance().isPhone(this)) {
							applyPhoneTheme(prefs.getValue("verticalPhone"));
						} else {
							applyTabletTheme(prefs.getValue("horizontal"), prefs.getValue("vertical"));
						}
					}
					fetchSiteConfiguration(customerName);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// No stored credentials: the form stays on the Next step with the saved names filled
			// in. Without strong auth, the server field gets the customer pref, which holds the
			// server host, and the customer field gets the site.
			nextButton.setVisibility(View.VISIBLE);
			username.setVisibility(View.GONE);
			password.setVisibility(View.GONE);
			loginButton.setVisibility(View.GONE);
			if (AppshellConfiguration.getInstance().isStrongAuthEnabled()) {
				String customerName = prefs.getValue("customerNameENtered");
				if (customerName != null) {
					customer.setText(customerName);
				}
			} else {
				String customerName = prefs.getValue("customer");
				if (customerName != null) {
					server.setText(customerName);
				}
				String siteName = prefs.getValue("site");
				if (siteName != null) {
					customer.setText(siteName);
				}
			}
		}
	}

	/**
	 * Only clicks from the login button are handled. The site comes from prefs, not from a field,
	 * and the server field is read only without strong auth. The password field is emptied before
	 * login so the typed password does not stay on screen. landingPagePos defaults to "0".
	 */
	public void doLogin(View view) {

		if (view.getId() == R.id.loginButton) {
			boolean isStrongAuthEnabled = AppshellConfiguration.getInstance().isStrongAuthEnabled();

			InputMethodManager inputmethodmanager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputmethodmanager.hideSoftInputFromWindow(view.getWindowToken(), 0);

			EditText username = (EditText) findViewById(R.id.usernameText);
			EditText password = (EditText) findViewById(R.id.passwordText);
			EditText server = (EditText) findViewById(R.id.serverText);

			String sitetxt = prefs.getValue("site");
			String usernametxt = username.getText().toString();
			String passwordtxt = password.getText().toString();
			String servertxt = null;
			if (!isStrongAuthEnabled) {
				servertxt = server.getText().toString();
			}

			password.setText("");

			View errorView = findViewById(R.id.response_error_block);
			errorView.setVisibility(View.GONE);
			EncryptedPrefs prefs = AppshellConfiguration.getInstance().getPersistentStorage();
			if (prefs.getValue("landingPagePos") == null) {
				prefs.putValue("landingPagePos", "0");
			}

			login(sitetxt, usernametxt, passwordtxt, servertxt);

		}
	}

	public void downloadClicked(View view) {
		startDownload();
	}

	protected abstract void onPagePopped();

	public void doNothingClickHandler(View view) {
	}

	public void forgotPassword(View view) {
		showForgotPassword();
	}

	public void grayBackgroundMaskClicked(View view) {
		if (view == null) {
			return;
		} else {
			popPage();
		}
	}

	public void setSharedFileName(String s) {

	}

	public void clearCookies() {
		CookieSyncManager.createInstance(this);
		CookieManager.getInstance().removeAllCookie();
	}

	/**
	 * A logout is refused while any busy indicator is active. Otherwise LogoutTask syncs and then
	 * logs out.
	 */
	public void logout(View view) {
		if (getBusyCount() > 0) {
			String logoutMessage = getResources().getString(
					R.string.cannotLogoutSyncInProgress);
			sendErrorMessage(logoutMessage);
			return;
		}

		LogoutTask task = new LogoutTask();
		task.execute();
	}

	/**
	 * Hides the keyboard using the bottom page's view, then hides each page's id views and view
	 * and calls its handler's onPageClosed. A handler exception is only printed. currentView and
	 * previousView are left as they were.
	 */
	public void clearPageStack() {
		if (!pageStack.isEmpty()) {
			View view = ((Page) pageStack.get(0)).view;
			InputMethodManager inputmethodmanager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputmethodmanager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		for (int j = 0; j < pageStack.size(); j++) {
			setPageViewsVisible((Page) pageStack.get(j), false);
			Page p = (Page) pageStack.get(j);
			if (p.pageHandler != null) {
				try {
					p.pageHandler.onPageClosed();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			p.view.setVisibility(8);
		}

		pageStack.clear();
	}

	/**
	 * null keeps the current locale, or the system default if there is none. One element sets a
	 * language, two set a language and country. For example, fetchLocale's "en-US" gives
	 * Locale("en", "US"), and "zh-Hant-TW" uses only its first two parts. The new configuration is
	 * applied to this activity's resources.
	 */
	protected void setLocale(String as[]) {
		Resources resources = getResources();
		android.content.res.Configuration configuration = resources.getConfiguration();
		if (as != null)
			SabaLogger.logLong("BaseActivity",
					(new StringBuilder()).append("setLocale locales.length = ").append(as.length).toString());
		if (as != null) {
			if (as.length == 1)
				locale = new Locale(as[0]);
			else
				locale = new Locale(as[0], as[1]);
		} else if (locale == null) {
			locale = Locale.getDefault();
		}
		SabaLogger.logLong("BaseActivity", (new StringBuilder()).append("setLocale to ").append(locale).toString());
		configuration.locale = locale;
		resources.updateConfiguration(configuration, resources.getDisplayMetrics());
		View view = getWindow().getDecorView();
		// Only Arabic changes direction here. Other languages leave rightToLeft and the decor
		// view's direction as they were.
		if (locale.getLanguage().equals("ar")) {
			rightToLeft = true;
			view.setLayoutDirection(1);
		}
		SabaLogger.logLong("BaseActivity", (new StringBuilder()).append("view.getLayoutDirection() = ").append(view.getLayoutDirection()).toString());

	}

	/**
	 * If the view belongs to the top page, a full popPage runs with all its callbacks. Otherwise
	 * every page with that view is removed without any handler callbacks, and only currentView and
	 * previousView are updated. With an empty stack only the keyboard is hidden.
	 */
	public void madeViewInvisible(View view) {
		if (!pageStack.isEmpty()) {
			int k = pageStack.size();
			Page p = (Page) pageStack.get(k - 1);
			if (p.view == view) {
				popPage();
			} else {
				pageStack.removeIf(page -> ((Page) page).view == view);
				int l = pageStack.size();
				if (l > 0)
					currentView = ((Page) pageStack.get(l - 1)).view;
				if (l > 1)
					previousView = ((Page) pageStack.get(l - 2)).view;
			}
		}
		InputMethodManager inputmethodmanager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		inputmethodmanager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public void madeViewVisible(View view) {
		showPageView(view, null, null, false);
	}

	public void showSyncDialog() {
		// With the older setButton and setButton2 calls, Cancel sits in the positive slot and Yes,
		// which starts the sync, sits in the negative slot.
		final AlertDialog alertDialog = (new android.app.AlertDialog.Builder(this)).create();
		alertDialog.setTitle(getResources().getString(R.string.syncData));
		alertDialog.setMessage(getResources().getString(2131625001));
		alertDialog.setButton(getResources().getString(R.string.cancelButton),
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						alertDialog.dismiss();
					}

				});
		alertDialog.setButton2(getResources().getString(R.string.yesButton),
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						alertDialog.dismiss();
						startSync();
					}

				});
		alertDialog.show();
	}

	@Override
	public void onCreate(Bundle bundle) {
		// A window feature must be requested before any content is added, so this call comes
		// before super.onCreate.
		getWindow().requestFeature(1);
		super.onCreate(bundle);
		// The handler is bound to the main looper, so posted codes run on the UI thread whichever
		// thread sends them. Every message is reported as handled.
		uiHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

			@Override
			public boolean handleMessage(Message message) {
				onUiMessage(message);
				return true;
			}
		});
		mdmFactory = MdmFactoryLoader.getInstance(getApplicationContext()).getFactory();

		SabaLogger.logLong(TAG, "onCreate");

		// The permitAll policy lifts StrictMode's thread checks for this thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		appRelaunched = getIntent().getBooleanExtra("APP_RELAUNCHED", false);

		// One alert dialog and one progress dialog are shared by all messages. Screen size is
		// measured before the orientation is locked to portrait on a phone or landscape on a
		// tablet.
		alertDialog = (new android.app.AlertDialog.Builder(this)).create();
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		detectScreenSize();
		if (AppshellConfiguration.getInstance().isPhone(this)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		pageStack = new ArrayList();
		activityActive = true;
	}

	/**
	 * Codes posted to uiHandler: 0 progress done, 1 and 3 a message, 2 signed in (enrollments list),
	 * 30 signed out, 37 branding stored, 60/61 optional/required update.
	 */
	private void onUiMessage(Message msg) {
		// Codes 37 and 65 leave the progress dialog up; every other code, including 0, dismisses
		// it.
		if (msg.what != 37 && msg.what != 65 && progressDialog.isShowing())
			progressDialog.dismiss();
		switch (msg.what) {
		case 1:
		case 3:
			// The shared dialog's message is replaced. The button has a null listener, so pressing
			// it only closes the dialog.
			alertDialog.setMessage((String) msg.obj);
			alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(2131624731), (DialogInterface.OnClickListener) null);
			alertDialog.show();
			break;
		case 2:
			EnrollmentListFragment list = EnrollmentFactoryHolder.getInstance(this).getFactory().getEnrollment();
			showPageView(findViewById(R.id.enrollments_list), null, list, false);
			list.setupView();
			break;
		case 30:
			// Clears the certificate, credentials and login flag. postOnCreate then finds no
			// stored user and rebuilds the form at the Next step.
			for (String key : new String[] { "SabaCertificate", "user", "password", "isLoggedIn" })
				prefs.putValue(key, null);
			clearPageStack();
			postOnCreate();
			break;
		case 37:
			loadThemeAssets();
			if (AppshellConfiguration.getInstance().isPhone(this))
				applyPhoneTheme(prefs.getValue("verticalPhone"));
			else
				applyTabletTheme(prefs.getValue("horizontal"), prefs.getValue("vertical"));
			if (prefs.getValue("loginPageCompanyLogo") != null)
				((ImageView) findViewById(R.id.companyLogo)).setImageBitmap(decodeBase64Bitmap(prefs.getValue("loginPageCompanyLogo")));
			if (prefs.getValue("appHeaderCompLogo") != null)
				((ImageView) findViewById(R.id.appLogo)).setImageBitmap(decodeBase64Bitmap(prefs.getValue("appHeaderCompLogo")));
			break;
		case 60:
		case 61:
			// 61 calls the subclass with true and 60 with false.
			handleMessage(msg, msg.what == 61);
			break;
		}
	}

	/*
	 * phone layout is assumed when the screen is neither large nor xlarge
	 */
	protected void detectScreenSize() {
		try {

			// Only large and xlarge screens count as tablets; small, normal and undefined sizes
			// get the phone layout.
			boolean isXLarge = ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
			boolean isLarge = ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);

			phoneLayout = !isXLarge && !isLarge;
			primaryDimension = getResources().getDisplayMetrics().widthPixels;
			secondaryDimension = getResources().getDisplayMetrics().heightPixels;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected abstract void onPageRemoved(Page p);

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SabaLogger.logLong(TAG, "onDestroy");

		// A relaunched activity leaves the flag set.
		if (!appRelaunched) {
			activityActive = false;
		}
		
		DateTimeValue.resetFormats();
	}

	protected abstract void loadThemeAssets();

	@Override
	protected void onPause() {
		super.onPause();
		if (!appRelaunched) {
			activityActive = false;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		SabaLogger.logLong(TAG, "onResume");
		activityActive = true;
	}

	protected abstract void applyPhoneTheme(String s);

	@Override
	protected void onStop() {
		super.onStop();
		SabaLogger.logLong(TAG, "onStop");

		if (!appRelaunched) {
			activityActive = false;
		}
	}

	/**
	 * Deletes the current content directory through the MDM file wrapper, so mdmFactory must
	 * already be set in onCreate.
	 */
	public void refreshContentFolder() {
		String s = ContentManager2.getInstance().getContentDir();
		SabaFile mdmfile = mdmFactory.createSabaFile(s);
		AppshellConfiguration.getInstance().deleteSabaDirectory(mdmfile, null);
	}

	public void updateTitle(boolean flag, String s) {
	}

	protected void applyPageViews(Page p) {
		updatePageViews(p, true);
	}

	protected abstract void applyTabletTheme(String s, String s1);

	public void updateTitleBar(boolean flag, String s, boolean flag1) {
	}

	protected abstract void hidePageChrome();

	/**
	 * Every resettable view is hidden, then the page's phone or tablet views are shown, and the
	 * title bar is updated. Example: resettable {A, B, C} and phone ids {B} leave B visible and A
	 * and C gone. A null page changes nothing.
	 */
	protected void updatePageViews(Page p, boolean flag) {
		if (p == null)
			return;
		if (resettableViewIds != null) {
			for (int j = 0; j < resettableViewIds.length; j++) {
				View view = findViewById(resettableViewIds[j]);
				if (view != null)
					view.setVisibility(View.GONE);
			}

		}
		int ai[] = null;
		if (AppshellConfiguration.getInstance().isPhone(this))
			ai = p.verticalViewIds;
		else
			ai = p.horizontalViewIds;
		if (ai != null) {
			for (int k = 0; k < ai.length; k++) {
				View view1 = findViewById(ai[k]);
				if (view1 != null)
					view1.setVisibility(View.VISIBLE);
			}

		}
		updateTitleBar(p.grayBackground, p.title, flag);
	}

	public void showConnectivityMessage(View view) {

		// Reuses the shared alert dialog and sets its title and message from the current network
		// state.
		if (AppshellConfiguration.getInstance().isNetworkAvailable()) {
			alertDialog.setTitle(R.string.mdmConnectMessageTile);
			alertDialog.setMessage(getResources().getText(R.string.mdmConnectMessage));
		} else {
			alertDialog.setTitle(R.string.offlineMessageTitle);
			alertDialog.setMessage(getResources().getText(R.string.offlineMessage));
		}

		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
			}
		});
		alertDialog.show();
	}

	public void syncClicked(View view) {
		showSyncDialog();
	}

	protected void fetchLocale() {
		String s = AppshellConfiguration.getInstance().getPersistentStorage().getValue("language");
		SabaLogger.logLong("BaseActivity",
				(new StringBuilder()).append("fetchLocale locale = ").append(s).toString());
		// A missing, empty or "default" language keeps the current locale. Any other value is
		// split on "-" into a language and an optional country.
		if (s == null || s.equals("") || s.equals("default")) {
			setLocale(((String[]) null));
		} else {
			String as[] = s.split("-");
			setLocale(as);
		}
	}

	public void sendDataMessage(String s) {
		// Code 1 shows the text in the shared alert dialog.
		Message message = Message.obtain(uiHandler, 1);
		message.obj = s;
		uiHandler.sendMessage(message);
	}

	protected abstract void fetchSiteConfiguration(String s);

	protected abstract void showForgotPassword();

	/**
	 * Turns the launch intent into UI messages. VIEW posts code 2 with the URL-decoded data, or
	 * the raw text if decoding fails. SEND with a MIME type records the shared file's name and
	 * size, or the shared text, on the activity held by AppshellConfiguration, and then posts 45,
	 * or code 2 with arg2 45. Any other action posts a plain code 2.
	 */
	public void handleIncomingIntent(boolean flag) {
		Intent intent = getIntent();
		String s = intent.getAction();
		String s1 = intent.getType();
		if ("android.intent.action.VIEW".equals(s)) {
			String s2 = intent.getDataString();
			try {
				s2 = URLDecoder.decode(s2, "UTF-8");
			} catch (UnsupportedEncodingException unsupportedencodingexception) {
				unsupportedencodingexception.printStackTrace();
			}
			Message message2 = Message.obtain(uiHandler, 2);
			message2.obj = s2;
			uiHandler.sendMessage(message2);
			return;
		}
		if ("android.intent.action.SEND".equals(s) && s1 != null) {

			Uri uri = null;
			AppshellConfiguration.getInstance().getActivity().setSharedFileName(null);
			AppshellConfiguration.getInstance().getActivity().setSharedText(null);

			String ss1[] = { "_display_name", "_size" };

			try {

				uri = (Uri) intent.getParcelableExtra(android.content.Intent.EXTRA_STREAM);
				if (uri != null) {
					// The provider is asked for display name and size. With no row, the name is
					// the text after the last "/" of the URI, so ".../docs/report.pdf" gives
					// "report.pdf". The size is File.length of the URI path, which is 0 for a path
					// that is not a readable file. Either size is stored as an int.
					Cursor cursor = getContentResolver().query(uri, ss1,
							null, null, null);
					try {
						if (cursor == null || !cursor.moveToFirst()) {
							File filename = new File(uri.getPath());
							AppshellConfiguration.getInstance().getActivity().setSharedFileSize((int) filename.length());
							AppshellConfiguration.getInstance().getActivity().setSharedFileName(uri.toString().substring(
									((uri.toString()).lastIndexOf("/")) + 1,
									uri.toString().length()));
						} else {
							int i = cursor.getColumnIndex(ss1[0]);
							int j = cursor.getColumnIndex(ss1[1]);
							AppshellConfiguration.getInstance().getActivity().setSharedFileName(cursor.getString(i));
							AppshellConfiguration.getInstance().getActivity().setSharedFileSize(cursor.getInt(j));
						}
					} finally {
						// The cursor is closed even when reading it throws.
						if (cursor != null) {
							cursor.close();
						}
					}
				} else {
					String s3 = intent.getStringExtra(android.content.Intent.EXTRA_TEXT);
					AppshellConfiguration.getInstance().getActivity().setSharedText(s3);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The finally block still hands on the URI and posts the result message when
				// reading the file details failed.
				if (uri != null)
					AppshellConfiguration.getInstance().getActivity().handleSharedUri(uri,
							AppshellConfiguration.getInstance().getActivity().getSharedItemName());

				if (flag) {
					Message messageB = Message.obtain(uiHandler, 45);
					uiHandler.sendMessage(messageB);
				} else {
					Message messageB = Message.obtain(uiHandler, 2);
					messageB.arg2 = 45;
					uiHandler.sendMessage(messageB);
				}
			}

			return;
		}
		uiHandler.sendEmptyMessage(2);
	}

	/**
	 * Returns null when the stack is empty.
	 */
	public BaseActivityHandler getCurrentHandler() {
		BaseActivityHandler basenewactivityhandler = null;
		int k = pageStack.size();
		if (k > 0) {
			Page p = (Page) pageStack.get(k - 1);
			basenewactivityhandler = p.pageHandler;
		}
		return basenewactivityhandler;
	}

	/**
	 * Runs on the UI thread of the activity held by AppshellConfiguration. Calling it again while
	 * the dialog is showing only changes its message.
	 */
	public void showProgress(final String s) {
		AppshellConfiguration.getInstance().getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				progressDialog.setMessage(s);
				progressDialog.setCancelable(false);
				progressDialog.setInverseBackgroundForced(false);
				progressDialog.show();
			}
		});
	}

	public String getNetworkErrorMessage() {
		return getString(R.string.errorNetworkConnection);
	}

	public void showProgressDelayed(final String s, long l) {

		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				showProgress(s);

			}
		};
		uiHandler.postDelayed(runnable, l);
	}

	public String getSharedItemName() {
		return sharedItemName;
	}

	/**
	 * Shows the username and password step. It first uses whichever retry flag matches the auth
	 * mode to log in once with the stored credentials. A decrypt failure or a missing value falls
	 * through to the form. The refresh posted here closes any progress dialog.
	 */
	public void showLoginForm() {
		Runnable runnable = new Runnable() {

			@Override
			public void run() {

				if (AppshellConfiguration.getInstance().isStrongAuthEnabled() && retryStrongAuthLogin) {
					retryStrongAuthLogin = false;

					try {
						String loginName = prefs.getDecryptedValue("user");
						String passKey = prefs.getDecryptedValue("password");
						String siteName = prefs.getValue("site");

						if (loginName != null && passKey != null) {
							if (siteName != null) {
								login(siteName, loginName, passKey, null);
								return;
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				if (!AppshellConfiguration.getInstance().isStrongAuthEnabled()
						&& retrySiteLogin) {
					retrySiteLogin = false;

					try {
						String loginName = prefs.getDecryptedValue("user");
						String passKey = prefs.getDecryptedValue("password");
						String siteName = prefs.getValue("site");

						if (loginName != null && passKey != null) {
							if (siteName != null) {
								login(siteName, loginName, passKey, null);
								return;
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				findViewById(R.id.response_error_block).setVisibility(View.VISIBLE);

				View passwordEditView = (EditText) findViewById(R.id.passwordText);
				View loginBtnView = (Button) findViewById(R.id.loginButton);
				View usernameEditView = (EditText) findViewById(R.id.usernameText);

				sendRefreshMessage();

				usernameEditView.setVisibility(View.VISIBLE);
				usernameEditView.setFocusable(true);
				usernameEditView.requestFocus();
				passwordEditView.setVisibility(View.VISIBLE);
				loginBtnView.setVisibility(View.VISIBLE);

				View nextBtnView = (Button) findViewById(R.id.nextBtn);
				nextBtnView.setVisibility(View.GONE);

				String customername = prefs.getValue("customer");
				EditText customer = (EditText) findViewById(R.id.customerText);
				if (customername != null) {
					customer.setText(customername);
				}

				// Without strong auth, the server field gets the customer pref and the customer
				// field gets the site. The stored token is appended when the site has no slash, so
				// site "mysite" with token "tok1" shows "mysite/tok1", which the Next listener
				// splits back apart. With strong auth, the forgot-password link appears only when
				// forgot_password_enabled is "true".
				if (!AppshellConfiguration.getInstance().isStrongAuthEnabled()) {
					String serverString = prefs.getValue("site");
					EditText serverEditView = (EditText) findViewById(R.id.serverText);
					serverEditView.setText(customername);

					if (prefs.getValue("site_url_token") != null
							&& !prefs.getValue("site_url_token").equals("")) {
						String str = serverString;
						if (serverString.contains("/")) {
							customer.setText(str);
						} else {
							customer.setText(str
									+ "/"
									+ prefs.getValue("site_url_token"));
						}
					} else {
						customer.setText(serverString);
					}

					serverEditView.clearFocus();
				} else if (AppshellConfiguration.getInstance().isStrongAuthEnabled()
						&& "true".equals(prefs.getValue("forgot_password_enabled"))) {
					((TextView) findViewById(R.id.forgotPassword)).setVisibility(View.VISIBLE);
				} else {
					((TextView) findViewById(R.id.forgotPassword)).setVisibility(View.GONE);
				}

				customer.clearFocus();

			}
		};
		runOnUiThread(runnable);
	}

	/**
	 * Builds a WebView that shows the bundled loading GIF centred in a small HTML page. %s is
	 * filled with the resource URL by String.format.
	 */
	public WebView createLoadingWebView() {
		WebView web = new WebView(this);
		web.setBackgroundColor(Color.WHITE);
		StringBuilder sb = new StringBuilder();
		sb.append("<html><body style=\"text-align: center; background-color: null; vertical-align: middle;\">");
		sb.append("<img src = \"%s\" />");
		sb.append("</body></html>");
		String IMAGE_URL = "file:///android_res/drawable/activity_loading.gif";
		String summary = String.format(sb.toString(), IMAGE_URL);
		web.loadDataWithBaseURL("", summary,
				"text/html", "UTF-8", "");
		return web;
	}

	/**
	 * Posts the error dialog first, then shows the login form.
	 */
	public void showLoginError(String s) {
		sendErrorMessage(s);
		showLoginForm();
	}

	/**
	 * Shows the course detail view as a page titled with the course name, with the detail page as
	 * its handler.
	 */
	public void showCourseDetail(CourseDetailPage page) {
		View view = findViewById(2131296676);
		view.setVisibility(View.VISIBLE);
		showPageView(view, page.getCourse().getCourseName(), page, false);
	}

	public void hideMenu() {
		View menu = findViewById(R.id.menu_panel);
		if (menu != null)
			menu.setVisibility(View.GONE);
	}

	public String getAppName() {
		return getApplicationInfo().loadLabel(getPackageManager()).toString();
	}

	public void sendErrorMessage(String s) {
		// Code 3 shows the text in the shared alert dialog and closes any progress dialog.
		Message message = Message.obtain(uiHandler, 3);
		message.obj = s;
		uiHandler.sendMessage(message);
	}

	protected abstract boolean closeTabletPage(View view, boolean flag);
}
