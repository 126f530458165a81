/*
 * Runs an audit or e-signature step and hands the collected values to a caller-supplied
 * AuditCallback. startAuditFlow sends a metadata request chosen by the static flowType, and the
 * reply comes back through handleMessage. On code 90 that method stores the ListingState as
 * pendingAudit and shows either the SAML login dialog or the audit dialog; on code 91 it passes
 * the error text to onAuditError. Both dialogs hand their button clicks to package-level listener
 * classes, which read and write this handler's fields through the static accessors. Every
 * successful path ends in submitAuditData, which passes the collected map to the callback.
 */
package com.garrinix.util;

import com.garrinix.sec.R;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.garrinix.common.service.BaseActivity;

import java.util.HashMap;

import app.course.ListingState;

import app.callback.EsignMetadataHandler;

import app.learning.ComponentMetadataRequest;

public class AuditDialogHandler implements Handler.Callback {

    /**
     * Static, so each constructor call overwrites it for every instance. The listener classes read
     * it through getFlowType to choose whether a submit shows a progress message.
     */
    private static short flowType;
    /**
     * Taken from the configuration when the handler is created, so the handler keeps using the
     * activity that was current at that moment.
     */
    private BaseActivity activity = AppshellConfiguration.getInstance().getActivity();
    /**
     * Set by ConfirmClickListener and cleared by CancelClickListener. It is prefilled into the
     * name field whenever the audit dialog is rebuilt after an error.
     */
    private String userName;
    private AuditCallback callback;
    /**
     * The last reason picked or typed, set by the confirm listeners. It preselects the spinner or
     * refills the text field in the next dialog, and submitAuditContext sends it.
     */
    private String auditReason;

    /**
     * Set only by message code 90. submitAuditContext and onAuditError read it, so they need that
     * message to have arrived first.
     */
    private ListingState pendingAudit;
    /**
     * Sent as loginCount in the audit dialog's map. onAuditError increases it on each retry and
     * sets it to 0 in the 70035 case, and cancel also sets it to 0.
     */
    private int loginCount = 0;
    /**
     * Once true, onAuditError shows nothing further for any error text that does not contain
     * 70035.
     */
    boolean samlRetried;

    /**
     * onAuditSubmit receives the map, which is null when no audit dialog is needed, together with
     * this handler. onCancel runs after the no-internet toast.
     */
    public interface AuditCallback {


        public void onAuditSubmit(HashMap map, AuditDialogHandler androidHandler);

        public void onCancel();
    }

    /**
     * Delegates to the private constructor, which sets the shared static flowType before the
     * callback is stored.
     */
    public AuditDialogHandler(AuditCallback callback, short flowType) {
        this(flowType);
        this.callback = callback;
    }

    private AuditDialogHandler(short flowType) {
        AuditDialogHandler.flowType = flowType;
    }

    /**
     * These static accessors let the listener classes in this package read and change the
     * handler's private fields.
     */
    static BaseActivity getActivity(AuditDialogHandler handler) {
        return handler.activity;
    }

    static String getAuditReason(AuditDialogHandler handler) {
        return handler.auditReason;
    }

    static String getUserName(AuditDialogHandler handler) {
        return handler.userName;
    }

    static void setLoginCount(AuditDialogHandler handler, int loginCount) {
        handler.loginCount = loginCount;
    }

    static void setAuditReason(AuditDialogHandler handler, String auditReason) {
        handler.auditReason = auditReason;
    }

    static void setUserName(AuditDialogHandler handler, String userName) {
        handler.userName = userName;
    }

    static void submitAudit(AuditDialogHandler handler, HashMap map, boolean showProgress) {
        handler.submitAuditData(map, showProgress);
    }

    static short getFlowType() {
        return flowType;
    }

    /**
     * Starts the Audit Flow
     */
    public void startAuditFlow() {
        // Each of the three flow types requests metadata for a different component name; any other
        // value sends no request, so no message and no dialog follow. The reply reaches
        // handleMessage through EsignMetadataHandler.
        if (flowType == 111) {
            //this will trigger either Audit or ESIGN or Login Dialog.
            new ComponentMetadataRequest("ContentInventory", new EsignMetadataHandler(this));
        } else if (flowType == 222) {
            new ComponentMetadataRequest("RequisitionCandidate", new EsignMetadataHandler(this));
        } else if (flowType == 333) {
            new ComponentMetadataRequest("Registrations", new EsignMetadataHandler(this));
        }
    }


    /**
     * Returning false lets the Handler also run its own handleMessage, as Handler.Callback
     * defines. All the work is posted with runOnUiThread because it shows toasts and dialogs.
     */
    public boolean handleMessage(final Message msg) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                switch (msg.arg1) {
                    // Code -1 shows the no-internet toast and then cancels through the callback.
                    case -1:
                        activity.showToast(activity.getString(R.string.saba_error_no_internet), true);
                        callback.onCancel();
                        break;

                    case 90:
                        // msg.obj must be a ListingState here. It is kept in pendingAudit for
                        // retries and for the SAML return path.
                        pendingAudit = (ListingState) msg.obj;

                        EncryptedPrefs prefs = AppshellConfiguration.getInstance().getPersistentStorage();
                        // The is_saml_enabled preference may be unset. The SAML login is used only
                        // when it is "true" and the audit type is neither null, the text "null" nor
                        // AUDIT_WITH_REASON.
                        if ("true".equals(prefs.getValue("is_saml_enabled")) && (pendingAudit.getName() != null) && (!pendingAudit.getName().equals("null")) && !pendingAudit.getName().equals("AUDIT_WITH_REASON")) {
                            //show login dialog
                            showLoginDialog(pendingAudit);
                        } else {
                            // showAuditDialog still submits at once, without showing a dialog,
                            // when the type is null, the text "null" or NO_AUDIT.
                            showAuditDialog(pendingAudit);
                        }
                        break;
                    case 91:
                        // The refresh is sent on every code 91, before onAuditError decides
                        // whether to show anything.
                        activity.sendRefreshMessage();
                        String auditExceptionMessage = msg.obj.toString();
                        onAuditError(auditExceptionMessage);
                        break;
                }
            }
        });

        return false;
    }


    /**
     * Watches the sign-in page in the embedded WebView for a redirect that carries a token. The
     * prefix it looks for depends on the stored OAUTH_ENABLED value, which is read once at
     * construction.
     */
    class CertificateWebClient extends WebViewClient {

        EncryptedPrefs userPrefs;
        WebView webView;
        String tokenPrefix;

        /**
         * The webView given here is the view hidden on finish or error, not necessarily the one
         * being loaded. LoginConfirmClickListener passes its loading overlay.
         */
        public CertificateWebClient(WebView webView) {
            this.webView = webView;
            userPrefs = AppshellConfiguration.getInstance().getPersistentStorage();
            tokenPrefix = "tonative::sabacertificate::";
            // An unset value keeps the certificate prefix and leaves the OAuth setting unchanged.
            // Boolean.valueOf gives true only for "true" in any letter case, so "TRUE" also
            // switches to the access token prefix.
            if(userPrefs.getValue("OAUTH_ENABLED")!=null) {
                boolean isOauthEnabled = Boolean.valueOf(userPrefs.getValue("OAUTH_ENABLED"));
                AppshellConfiguration.getInstance().setOauthEnabled(isOauthEnabled);
                if(isOauthEnabled) {
                    SabaLogger.logLong("BaseActivity","OAuth enabled for SAML ---->");
                    tokenPrefix = "tonative::accesstoken::";
                }
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The stored view is hidden on every finished page, including intermediate redirects.
            webView.setVisibility(View.GONE);
            webView.clearView();
        }

        @Override
        public void onReceivedError(WebView view, int code, String desc, String url) {
            webView.setVisibility(View.GONE);
            // The failing URL is replaced with an empty string before the base call.
            super.onReceivedError(view, code, desc, "");
        }

        // The token is the third "::"-separated part of the redirect URL.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // For "tonative::accesstoken::abc", split gives ["tonative", "accesstoken", "abc"], so
            // "abc" is stored under the same key for both prefixes. The token is saved before
            // submitAuditContext runs. Returning true stops the WebView from loading the token
            // URL.
            if(url.contains(tokenPrefix)) {
                String token = url.split("::")[2];
                userPrefs.putValue("SabaCertificate", token);
                LinearLayout webViewLayout = (LinearLayout) activity.findViewById(R.id.webViewLayout);
                activity.madeViewInvisible(webViewLayout);
                submitAuditContext();
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }
    }

    /**
     * Builds the same auditContext as showAuditDialog plus the stored reason, with no user name or
     * password. For example, title X, code Y and type AUDIT_WITH_REASON give
     * "componentName=X;name=Y;auditType=AUDIT_WITH_REASON".
     */
    public void submitAuditContext() {
        HashMap map = new HashMap();
        map.put("auditContext", "componentName=" + pendingAudit.getTitle() + ";" + "name=" + pendingAudit.getCode()
                + ";" + "auditType=" + pendingAudit.getName());

        map.put("auditReason", auditReason);

        // Flow 111 submits without a progress message; every other flow shows one first. The same
        // rule repeats at each submit in this file and in ConfirmClickListener.
        if (flowType == 111) {
            submitAuditData(map, false);
        } else {
            submitAuditData(map, true);
        }
    }

    private void showAuditDialog(final ListingState audit) {
        final HashMap map = new HashMap();

        // The null check comes first, so equals is not called on a null name anywhere in this
        // method.
        if ((audit.getName() == null) || audit.getName().equals("null") || audit.getName().equals("NO_AUDIT")) {
            // Go ahead and submit without showing anything
            if (flowType == 111) {
                submitAuditData(null, false);
            } else {
                submitAuditData(null, true);
            }
            return;
        }

        activity.sendRefreshMessage();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        LayoutInflater inflater = activity.getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.esign_layout, null);


        final TextView messageView = (TextView) dialogView.findViewById(R.id.myMessage);
        // Holds isReady(). It decides the title override and whether the name, password and
        // attempts rows may show, and it is passed on to the confirm listener.
        final boolean inDemoMode = AppshellConfiguration.getInstance().isReady();
        if (audit.getName().equals("ESIGN_AUDIT_NO_REASON")) {
            builder.setTitle(activity.getString(R.string.ESIGN_CI_TITLE));

            messageView.setText(activity.getString(R.string.ESIGN_CI_MESSAGE));
        } else if (audit.getName().equals("AUDIT_WITH_REASON")) {
            builder.setTitle(activity.getString(R.string.ESIGN_AUDIT_WITH_REASON_TITLE));
            messageView.setText(activity.getString(R.string.ESIGN_AUDIT_WITH_REASON_MESSAGE));
        } else {
            builder.setTitle(activity.getString(R.string.ESIGN_MESSAGE_TITLE));

            messageView.setText(activity.getString(R.string.ESIGN_AUDIT_MESSAGE));
        }

        // This runs after the type-based choice, so when isReady() is false the with-reason title
        // and message replace whatever was set above.
        if (!inDemoMode) {
            builder.setTitle(activity.getString(R.string.ESIGN_AUDIT_WITH_REASON_TITLE));
            messageView.setText(activity.getString(R.string.ESIGN_AUDIT_WITH_REASON_MESSAGE));
        }

        final TextView tvAttempts = (TextView) dialogView.findViewById(R.id.tvAttempts);
        final LinearLayout namePassLayout = (LinearLayout) dialogView.findViewById(R.id.namePassLayout);
        final LinearLayout passLayout = (LinearLayout) dialogView.findViewById(R.id.passLayout);
        final TextView tvReason = (TextView) dialogView.findViewById(R.id.tvReason);
        final TextView tvName = (TextView) dialogView.findViewById(R.id.tvName);
        final TextView tvPass = (TextView) dialogView.findViewById(R.id.tvPass);
        final Spinner spinner = (Spinner) dialogView.findViewById(R.id.reasonSpinner);
        final EditText editText = (EditText) dialogView.findViewById(R.id.reasonInputText);
        final EditText etName = (EditText) dialogView.findViewById(R.id.etName);
        // Prefills the name kept from an earlier attempt, so a retry opened by onAuditError keeps
        // it.
        if ((userName != null) && (!userName.equals(""))) {
            etName.setText(userName);
        }
        if (AppshellConfiguration.getInstance().isTablet(activity)) {
            // On tablets the reason field gets a fixed width of 200 dp, converted to pixels for
            // the current screen density.
            int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, activity.getResources().getDisplayMetrics());
            editText.getLayoutParams().width = px;
        }


        spinner.setPrompt(activity.getString(R.string.esign_reason_prompt));
        // A red asterisk marks the reason as required for every type except ESIGN_AUDIT_NO_REASON.
        // The span covers only the one appended character.
        if (audit.getName().equals("ESIGN_AUDIT_NO_REASON")) {
            tvReason.setText(activity.getString(R.string.esign_reason));
        } else {
            SpannableStringBuilder sb = new SpannableStringBuilder();
            sb.append(activity.getString(R.string.esign_reason));
            int start = sb.length();
            sb.append("*");
            int end = sb.length();
            sb.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvReason.setText(sb);
        }
        // The name and password rows show only for types other than AUDIT_WITH_REASON, and only
        // when isReady() is true. The isHidden and isEnabled checks below can hide them again.
        if (!audit.getName().equals("AUDIT_WITH_REASON") && inDemoMode) {
            SpannableStringBuilder sb = new SpannableStringBuilder();
            namePassLayout.setVisibility(View.VISIBLE);
            passLayout.setVisibility(View.VISIBLE);
            sb.append(activity.getString(R.string.ESIGN_USER_NAME));
            int start = sb.length();
            sb.append("*");
            int end = sb.length();
            sb.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvName.setText(sb);
            SpannableStringBuilder sb1 = new SpannableStringBuilder();
            sb1.append(activity.getString(R.string.PASSWORD));
            int start1 = sb1.length();
            sb1.append("*");
            int end1 = sb1.length();
            sb1.setSpan(new ForegroundColorSpan(Color.RED), start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvPass.setText(sb1);
        } else {
            namePassLayout.setVisibility(View.GONE);
            passLayout.setVisibility(View.GONE);
        }
        // The context and loginCount are fixed at this point. ConfirmClickListener later adds
        // userName, esign and auditReason to this same map.
        map.put("auditContext", "componentName=" + audit.getTitle() + ";" + "name=" + audit.getCode()
                + ";" + "auditType=" + audit.getName());
        map.put("loginCount", String.valueOf(loginCount));
        SabaLogger.logLong("customValues", map.toString());
        // With a count of 3, every "%d" in the joined text becomes "3". The bold span starts at
        // the index of res1, which is 0 because the text begins with res1, and ends at res1's
        // length, so only the label part is bold.
        if ((audit.getCount() > 0) && !audit.getName().equals("AUDIT_WITH_REASON") && inDemoMode) {
            tvAttempts.setVisibility(View.VISIBLE);
            String res1 = activity.getString(R.string.attempts);
            String res2 = activity.getString(R.string.esign_check_one_try_message);
            String to = res1 + ":" + res2;
            to = to.replaceAll("%d", String.valueOf(audit.getCount()));
            Spannable oText = new SpannableString(to);
            oText.setSpan(new StyleSpan(Typeface.BOLD), to.indexOf(res1), (res1.length()),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvAttempts.setText(oText);
        } else {
            tvAttempts.setVisibility(View.GONE);
        }

        // A closed audit offers the items from getItems in the spinner and preselects the earlier
        // reason. An open audit hides the spinner and shows the free-text field instead.
        if (audit.isClosed()) {
            ArrayAdapter adapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, audit.getItems());
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
            if (auditReason != null && (!auditReason.equals(""))) {
                int spinnerPosition = adapter.getPosition(auditReason);
                spinner.setSelection(spinnerPosition);
            }
        } else {

            spinner.setVisibility(View.GONE);
            editText.setVisibility(View.VISIBLE);
            if (auditReason != null && (!auditReason.equals(""))) {
                editText.setText(auditReason);
            }
        }

        // When isHidden is false, the name row is hidden and the name field is set to "undefined",
        // so the confirm check sees a non-empty name.
        if (!audit.isHidden()) {
            etName.setText("undefined");
            namePassLayout.setVisibility(View.GONE);
        }

        // When isEnabled is false, only the password row is hidden.
        if (!audit.isEnabled()) {
            passLayout.setVisibility(View.GONE);
        }
        // The buttons get null listeners here. AuditDialogListener replaces them on show, so a
        // click runs ConfirmClickListener or CancelClickListener, and the dialog closes only when
        // those listeners dismiss it.
        builder.setPositiveButton(activity.getString(R.string.ESIGN_MESSAGE_SUBMIT_LABEL), null);
        builder.setNegativeButton(activity.getString(R.string.saba_common_cancel), null);

        AlertDialog alertDialog = builder.create();
        alertDialog.setView(dialogView, 0, 0, 0, 0);
        alertDialog.setOnShowListener(new AuditDialogListener(this, alertDialog, dialogView, etName, map, audit, spinner, editText, inDemoMode));
        // Not cancelable, so a back press or an outside touch cannot close the dialog; only its
        // buttons can.
        alertDialog.setCancelable(false);
        alertDialog.show();

    }

    /**
     * Hands the audit data to the callback.
     *
     * @param map          the audit values, or null
     * @param showProgress whether to show a progress message first
     */
    private void submitAuditData(HashMap map, boolean showProgress) {
        // When requested, the progress message is started before the callback is called.
        if (showProgress) {
            activity.showProgress(activity.getString(R.string.saba_common_please_wait));
        }

        callback.onAuditSubmit(map, this);
    }

    /**
     * Asks only for a reason, with the name and password rows hidden. LoginDialogListener wires
     * the confirm button to LoginConfirmClickListener, which then opens the sign-in page.
     */
    private void showLoginDialog(final ListingState audit) {
        final EncryptedPrefs userPrefs = AppshellConfiguration.getInstance().getPersistentStorage();

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.ESIGN_AUDIT_WITH_REASON_TITLE));

        LayoutInflater inflater = activity.getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.esign_layout, null);

        final LinearLayout namePassLayout = (LinearLayout) dialogView.findViewById(R.id.namePassLayout);
        final LinearLayout passLayout = (LinearLayout) dialogView.findViewById(R.id.passLayout);
        final TextView tvReason = (TextView) dialogView.findViewById(R.id.tvReason);
        final Spinner spinner = (Spinner) dialogView.findViewById(R.id.reasonSpinner);
        final EditText editText = (EditText) dialogView.findViewById(R.id.reasonInputText);
        final TextView messageView = (TextView) dialogView.findViewById(R.id.myMessage);

        namePassLayout.setVisibility(View.GONE);
        passLayout.setVisibility(View.GONE);

        if (AppshellConfiguration.getInstance().isTablet(activity)) {
            int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, activity.getResources().getDisplayMetrics());
            editText.getLayoutParams().width = px;
        }

        messageView.setText(activity.getString(R.string.ESIGN_AUDIT_WITH_REASON_MESSAGE));

        if (audit.getName().equals("ESIGN_AUDIT_NO_REASON")) {
            tvReason.setText(activity.getString(R.string.esign_reason));
        } else {
            SpannableStringBuilder sb = new SpannableStringBuilder();
            sb.append(activity.getString(R.string.esign_reason));
            int start = sb.length();
            sb.append("*");
            int end = sb.length();
            sb.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvReason.setText(sb);
        }

        if (audit.isClosed()) {
            ArrayAdapter adapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, audit.getItems());
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
            if (auditReason != null && (!auditReason.equals(""))) {
                int spinnerPosition = adapter.getPosition(auditReason);
                spinner.setSelection(spinnerPosition);
            }
        } else {

            spinner.setVisibility(View.GONE);
            editText.setVisibility(View.VISIBLE);
            if (auditReason != null && (!auditReason.equals(""))) {
                editText.setText(auditReason);
            }
        }

        // As in showAuditDialog, the buttons start with null listeners and LoginDialogListener
        // attaches the real ones on show.
        builder.setPositiveButton(activity.getString(R.string.SGN_CI_MESSAGE_CONFIRM_LABEL), null);
        builder.setNegativeButton(activity.getString(R.string.saba_common_cancel), null);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setView(dialogView, 0, 0, 0, 0);
        alertDialog.setOnShowListener(new LoginDialogListener(this, alertDialog, audit, spinner, editText, userPrefs));
        alertDialog.show();
    }

    public void onAuditError(String auditExceptionMessage) {
        // Any message containing 70035 resets loginCount and shows the text with a single OK
        // button that logs out. This case is checked first, so it still applies after samlRetried
        // is set.
        if (auditExceptionMessage.contains("70035")) {
            loginCount = 0;
            final AlertDialog dialog = new AlertDialog.Builder(activity).create();
            dialog.setMessage(auditExceptionMessage);
            dialog.setButton(AlertDialog.BUTTON_NEUTRAL, activity.getString(R.string.saba_common_ok),
                    new DialogInterface.OnClickListener() {


                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            dialog.dismiss();
                            activity.logout(activity.currentView);
                        }
                    });
            dialog.show();

        } else if (auditExceptionMessage.contains("43313") && !samlRetried) {
            // The first error containing 43313 sets samlRetried, reports the text, increases
            // loginCount and reopens the audit dialog from pendingAudit. The last branch does the
            // same without setting the flag, so the rebuilt dialog shows the kept name and the new
            // count.
            samlRetried = true;
            activity.sendErrorMessage(auditExceptionMessage);
            loginCount++;
            showAuditDialog(pendingAudit);
        } else if(!samlRetried) {
            activity.sendErrorMessage(auditExceptionMessage);
            loginCount++;
            showAuditDialog(pendingAudit);
        }
    }
}
