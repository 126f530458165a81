/*
 * Reports page-load events back to a WebBrowserView. A page start shows its loading overlay. A
 * page finish hides the overlay, sets the header title and refreshes the back and forward buttons.
 */
package app.course3;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garrinix.common.service.BaseActivity;

class PageLoadClient extends WebViewClient {

    private WebBrowserView browser;

    public PageLoadClient(BaseActivity activity, WebBrowserView browser) {
        super();
        this.browser = browser;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false makes the WebView load each link itself, so navigation stays inside this
        // view and its history.
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        this.browser.setLoadingVisibility(View.GONE);
        String title = view.getTitle();
        // A blank page can report "about:blank" as its title, so it is turned into an empty header
        // instead.
        if(title != null && title.equalsIgnoreCase("about:blank")) {
            title = "";
        }
        this.browser.setTitle(title);
        this.browser.updateNavButtons();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        this.browser.setLoadingVisibility(View.VISIBLE);
        super.onPageStarted(view, url, favicon);
    }
}
