/*
 * On confirm in the reason dialog, stores the reason on the handler and opens the sign-in page.
 * For an authenticationType other than BASIC, it loads the page in the activity's embedded WebView
 * with a CertificateWebClient, which later captures the token and calls submitAuditContext. For
 * BASIC, it opens the page in an external viewer instead. A missing reason shows a toast and
 * leaves the dialog open.
 */
package com.garrinix.util;

import com.garrinix.sec.R;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;

class LoginConfirmClickListener implements View.OnClickListener {
    final LoginDialogListener listener;

    LoginConfirmClickListener(LoginDialogListener loginDialogListener) {
        listener = loginDialogListener;
    }

    public void onClick(View view) {
        // The reason is read as in ConfirmClickListener: the spinner item for a closed audit,
        // otherwise the typed text with newlines replaced by spaces.
        if (listener.pendingAudit.isClosed()) {
            AuditDialogHandler.setAuditReason(listener.handler, listener.reasonSpinner.getSelectedItem().toString());
        } else {
            AuditDialogHandler.setAuditReason(listener.handler, listener.reasonInput.getText().toString());
            AuditDialogHandler.setAuditReason(listener.handler, AuditDialogHandler.getAuditReason(listener.handler).replaceAll("\n", " "));
        }
        if (listener.pendingAudit.getName().equals("ESIGN_AUDIT_NO_REASON")) {
            AuditDialogHandler.getActivity(listener.handler).sendRefreshMessage();
            listener.dialog.dismiss();
        } else if ((AuditDialogHandler.getAuditReason(listener.handler) == null) ||
                AuditDialogHandler.getAuditReason(listener.handler).equals("") || AuditDialogHandler.getAuditReason(listener.handler).equals(AuditDialogHandler.getActivity(listener.handler).getString(R.string.esign_reason_prompt))) {
            // The empty check compares the untrimmed text, so a reason of only spaces counts as
            // given. Returning here skips the sign-in page entirely.
            AuditDialogHandler.getActivity(listener.handler).showToast(AuditDialogHandler.getActivity(listener.handler).getString(R.string.audit_no_reason_err_msg), true);
            return;
        } else {
            AuditDialogHandler.getActivity(listener.handler).sendRefreshMessage();
            listener.dialog.dismiss();
        }

        // Expects authenticationType to be stored. Both branches build the start URL from
        // vanityUrl when it is set, otherwise from server, with "?isMobile=true" appended.
        if (!listener.userPrefs.getValue("authenticationType").equals("BASIC")) {
            // Open SSO
            String url;
            if (listener.userPrefs.getValue("vanityUrl") == null) {
                url = listener.userPrefs.getValue("server") + "?isMobile=true";
            } else {
                url = listener.userPrefs.getValue("vanityUrl") + "?isMobile=true";
            }

            LinearLayout webViewLayout = (LinearLayout) AuditDialogHandler.getActivity(listener.handler).findViewById(R.id.webViewLayout);
            webViewLayout.setVisibility(View.VISIBLE);
            WebView wv = (WebView) AuditDialogHandler.getActivity(listener.handler).findViewById(R.id.certificateWebView);
            wv.removeAllViewsInLayout();
            wv.setLayoutParams(wv.getLayoutParams());

            AuditDialogHandler.getActivity(listener.handler).madeViewVisible(webViewLayout);

            // The loading view is added inside the WebView and handed to the client, which hides
            // it when a page finishes or fails.
            WebView wvLoading = AuditDialogHandler.getActivity(listener.handler).createLoadingWebView();

            wv.setWebViewClient(listener.handler.new CertificateWebClient(wvLoading));
            wv.getSettings().setLoadsImagesAutomatically(true);
            wv.getSettings().setBuiltInZoomControls(true);
            wv.getSettings().setSupportZoom(true);
            wv.getSettings().setJavaScriptEnabled(true);
            wv.getSettings().setLoadWithOverviewMode(true);
            wv.getSettings().setUseWideViewPort(true);
            wv.getSettings().setSavePassword(false);
            wv.getSettings().setSaveFormData(false);

            wv.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
            wv.setScrollbarFadingEnabled(false);
            wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            wv.requestFocus();

            wv.addView(wvLoading);
            AuditDialogHandler.getActivity(listener.handler).clearCookies();
            wv.loadUrl(url);
            // load the company logo

            if (listener.userPrefs.getValue("loginPageCompanyLogo") != null) {
                // The logo is read from mobileAsset inside the app's SPCFolder directory, and only
                // when a logo name is stored and the configuration reports it is initialized. If
                // the file is missing, decodeFile returns null, which clears the image.
                if (AppshellConfiguration.getInstance().getInitialized()) {
                    File f = AppshellConfiguration.getInstance().getActivity().getDir("SPCFolder", Context.MODE_APPEND);
                    Bitmap bm = BitmapFactory.decodeFile(new File(f.getAbsolutePath() + "/" + "mobileAsset" + "/" + listener.userPrefs.getValue("loginPageCompanyLogo")).getAbsolutePath());
                    ImageView img = (ImageView) AuditDialogHandler.getActivity(listener.handler).findViewById(R.id.companyLogo);
                    img.setImageBitmap(bm);
                }
            }

        } else {
            String url;

            if (listener.userPrefs.getValue("vanityUrl") == null) {
                url = listener.userPrefs.getValue("server") + "?isMobile=true";
            } else {
                url = listener.userPrefs.getValue("vanityUrl") + "?isMobile=true";
            }

            // The flag is stored before the external viewer starts. This branch sets up no
            // CertificateWebClient, so nothing here leads to submitAuditContext.
            listener.userPrefs.putValue("saml_signoff_basic", String.valueOf(true));
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            AuditDialogHandler.getActivity(listener.handler).startActivity(i);
        }
    }
}
