/*
 * Holds the audit dialog's views, its map and its audit so that the two button listeners can share
 * them, and wires those listeners once the dialog is shown. ConfirmClickListener and
 * CancelClickListener read the package-private fields directly.
 */
package com.garrinix.util;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.HashMap;

import app.course.ListingState;

class AuditDialogListener implements DialogInterface.OnShowListener {
    final AlertDialog dialog;
    final View dialogView;
    final EditText userNameInput;
    final HashMap map;
    final ListingState pendingAudit;
    final Spinner reasonSpinner;
    final EditText reasonInput;
    /**
     * The isReady() value captured when the dialog was built.
     */
    final boolean ready;
    final AuditDialogHandler handler;

    AuditDialogListener(AuditDialogHandler handler, AlertDialog alertDialog, View dialogView, EditText userNameInput, HashMap map, ListingState pendingAudit, Spinner reasonSpinner, EditText reasonInput, boolean ready) {
        this.handler = handler;
        this.dialog = alertDialog;
        this.dialogView = dialogView;
        this.userNameInput = userNameInput;
        this.map = map;
        this.pendingAudit = pendingAudit;
        this.reasonSpinner = reasonSpinner;
        this.reasonInput = reasonInput;
        this.ready = ready;
    }

    @Override
    public void onShow(DialogInterface dialog1) {
        // getButton returns the buttons only once the dialog has been shown, so they are wired
        // here. Setting the click listener directly keeps the dialog open after a click unless the
        // listener dismisses it.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new ConfirmClickListener(this));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new CancelClickListener(this));
    }
}
