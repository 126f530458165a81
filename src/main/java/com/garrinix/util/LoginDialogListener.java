/*
 * Holds the reason dialog, its reason views, the audit and the stored preferences for the login
 * path. Once the dialog is shown, it wires the buttons to LoginConfirmClickListener and
 * LoginCancelClickListener, which read these fields directly.
 */
package com.garrinix.util;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;

import app.course.ListingState;

class LoginDialogListener implements DialogInterface.OnShowListener {
    final AlertDialog dialog;
    final AuditDialogHandler handler;
    final ListingState pendingAudit;
    final EditText reasonInput;
    final Spinner reasonSpinner;
    final EncryptedPrefs userPrefs;

    LoginDialogListener(AuditDialogHandler handler, AlertDialog alertDialog, ListingState pendingAudit, Spinner reasonSpinner, EditText reasonInput, EncryptedPrefs userPrefs) {
        this.handler = handler;
        this.dialog = alertDialog;
        this.pendingAudit = pendingAudit;
        this.reasonSpinner = reasonSpinner;
        this.reasonInput = reasonInput;
        this.userPrefs = userPrefs;
    }

    @Override
    public void onShow(DialogInterface dialog1) {
        // The buttons exist only after the dialog is shown. Attaching listeners to them directly
        // stops the default dismiss on click, so the dialog stays open until a listener closes it.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new LoginConfirmClickListener(this));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new LoginCancelClickListener(this));
    }
}
