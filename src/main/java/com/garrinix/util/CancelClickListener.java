/*
 * Closes the audit dialog and clears loginCount, userName and auditReason on the handler, so the
 * next dialog starts with a count of 0 and no prefilled name or reason.
 */
package com.garrinix.util;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final AuditDialogListener listener;

    CancelClickListener(AuditDialogListener auditDialogListener) {
        listener = auditDialogListener;
    }

    public void onClick(View view) {
        listener.dialog.dismiss();
        AuditDialogHandler.setLoginCount(this.listener.handler, 0);
        AuditDialogHandler.setUserName(this.listener.handler, null);
        AuditDialogHandler.setAuditReason(this.listener.handler, null);
    }
}
