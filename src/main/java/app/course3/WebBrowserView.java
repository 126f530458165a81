/*
 * Runs an in-app browser inside the activity's webbrowser_layout, which holds a WebView, back,
 * forward and close buttons, a header and a loading overlay. The constructor only stores either a
 * URL or raw HTML. attachView must run after that layout is on screen: it looks up the views,
 * wires the listeners and loads the content. Before attachView, webView and the buttons are null,
 * so updateNavButtons and the listeners depend on it having run. The PageLoadClient created here
 * calls setLoadingVisibility, setTitle and updateNavButtons as pages start and finish.
 */
package app.course3;

import com.garrinix.sec.R;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public class WebBrowserView extends BaseActivityHandler {

    private String url;
    private String htmlContent;
    private WebView webView;
    ImageButton backButton;
    ImageButton forwardButton;
    ImageButton homeButton;
    private PageLoadClient webClient;
    private boolean showNavButtons;

    public WebBrowserView(String content, boolean showNavButtons) {
        // The two-argument form always treats content as a URL.
        this(content, false, showNavButtons);
    }

    public WebBrowserView(String content, boolean isRawHTML, boolean showNavButtons) {
        // Exactly one of url and htmlContent is set and the other is nulled, so attachView loads
        // one of them. A null content leaves both null and only about:blank is shown.
        if(isRawHTML) {
            this.htmlContent = content;
            this.url = null;
        } else {
            this.url = content;
            this.htmlContent = null;
        }

        // this.activity is already set here, because field initializers in BaseActivityHandler run
        // before this constructor body.
        this.webClient = new PageLoadClient(this.activity, this);
        this.showNavButtons = showNavButtons;
    }

    /**
     * Changes the alpha of the view's current drawable, with 255 opaque and 100 dimmed. The view
     * must already have an image, or getDrawable gives nothing to change.
     */
    private void setImageAlpha(ImageView imageView, int level) {
        Drawable icon = imageView.getDrawable();
        icon.setAlpha(level);
        imageView.setImageDrawable(icon);
    }

    private void setupClickListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(WebBrowserView.this.webView.canGoBack()) {
                    // The current load is stopped before moving through history, and nothing
                    // happens when there is no earlier page.
                    WebBrowserView.this.webView.stopLoading();
                    WebBrowserView.this.webView.goBack();
                }
            }
        });

        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(WebBrowserView.this.webView.canGoForward()) {
                    WebBrowserView.this.webView.stopLoading();
                    WebBrowserView.this.webView.goForward();
                }
            }
        });

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button leaves through the activity and then blanks the WebView, so the
                // closed page no longer shows its content.
                WebBrowserView.this.activity.goBack();
                WebBrowserView.this.webView.loadUrl("about:blank");
            }
        });
    }

    /**
     * Called after each page finishes. A button with history in its direction is enabled at full
     * alpha, for example after one link click back is 255 and forward is 100. This runs even when
     * the buttons are hidden.
     */
    public void updateNavButtons() {
        if(this.webView.canGoBack()) {
            this.backButton.setEnabled(true);
            this.setImageAlpha(this.backButton, 255);
        } else {
            this.backButton.setEnabled(false);
            this.setImageAlpha(this.backButton, 100);
        }

        if(this.webView.canGoForward()) {
            this.forwardButton.setEnabled(true);
            this.setImageAlpha(this.forwardButton, 255);
        } else {
            this.forwardButton.setEnabled(false);
            this.setImageAlpha(this.forwardButton, 100);
        }
    }

    public void attachView() {
        ViewGroup viewContainer = (ViewGroup)activity.findViewById(R.id.webbrowser_layout);
        this.webView = (WebView)viewContainer.findViewById(R.id.webview);
        // The view is cleared first so a page from an earlier use is not shown while the new
        // content loads.
        webView.loadUrl("about:blank");
        backButton = (ImageButton)viewContainer.findViewById(R.id.back_btn);
        forwardButton = (ImageButton)viewContainer.findViewById(R.id.forward_btn);
        // The close button is not affected: it stays as the layout defines it whether or not
        // navigation is shown.
        if(!showNavButtons) {
            backButton.setVisibility(View.GONE);
            forwardButton.setVisibility(View.GONE);
        } else {
            backButton.setVisibility(View.VISIBLE);
            forwardButton.setVisibility(View.VISIBLE);
        }
        homeButton = (ImageButton)viewContainer.findViewById(R.id.close_btn);
        this.setupClickListeners();

        // The client is installed before the content loads at 185 or 187, so that page's start and
        // finish events reach PageLoadClient.
        this.webView.setWebViewClient(this.webClient);
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        this.activity.resetSession(false);
        if(this.url != null) {
            webView.loadUrl(this.url);
        } else if(this.htmlContent != null) {
            // Raw HTML gets an empty base URL and a null history URL.
            webView.loadDataWithBaseURL("", this.htmlContent, "text/html", "UTF-8", null);
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        // Not used
        return false;
    }

    public void setTitle(String title) {
        // The header is looked up again on each call rather than stored.
        ViewGroup viewContainer = (ViewGroup)activity.findViewById(R.id.webbrowser_layout);
        TextView contentTitle = (TextView)viewContainer.findViewById(R.id.webbrowser_header);
        contentTitle.setText(title);
    }

    /**
     * level is a View visibility constant, VISIBLE or GONE as passed by PageLoadClient. The work
     * is posted to the UI thread, and each call reloads the loading GIF page into the overlay,
     * even when hiding it.
     */
    public void setLoadingVisibility(final int level) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewGroup viewContainer= (ViewGroup)WebBrowserView.this.activity.findViewById(R.id.webbrowser_layout);
                WebView loadingScreen = (WebView)viewContainer.findViewById(R.id.loadingScreen);
                loadingScreen.setBackgroundColor(Color.WHITE);
                String data = "<html><body style=\"text-align: center; background-color: null; vertical-align: middle;\"><img src = \"%s\" /></body></html>";
                // Puts the drawable resource URL into the %s of the img tag.
                data = String.format(data, "file:///android_res/drawable/activity_loading.gif");
                loadingScreen.loadDataWithBaseURL("",data, "text/html", "UTF-8", "");
                loadingScreen.setVisibility(level);
            }
        });
    }
}
