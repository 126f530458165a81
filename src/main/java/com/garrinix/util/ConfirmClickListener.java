/*
 * Validates the audit dialog on confirm, then either submits through the handler or shows a toast
 * and leaves the dialog open for correction. It first copies the name, password and reason into
 * the shared map and onto the handler. It then picks a branch by three things: whether both name
 * and password are filled, the audit type, and the ready flag. Every submit path passes the map to
 * submitAudit, with a progress message unless the flow type is 111, and then dismisses the dialog.
 */
package com.garrinix.util;

import com.garrinix.sec.R;
import android.view.View;
import android.widget.EditText;

class ConfirmClickListener implements View.OnClickListener {
    final AuditDialogListener listener;

    ConfirmClickListener(AuditDialogListener auditDialogListener) {
        listener = auditDialogListener;
    }

    public void onClick(View view) {
        // The password field is looked up in the dialog view at click time, since no reference to
        // it is kept.
        EditText passwordInput = (EditText) listener.dialogView.findViewById(R.id.etPass);
        // The typed name is stored on the handler before validation, so a retry dialog after an
        // error is prefilled with it.
        AuditDialogHandler.setUserName(listener.handler,listener. userNameInput.getText().toString());

        String password = passwordInput.getText().toString();
        listener.map.put("userName", AuditDialogHandler.getUserName(listener.handler));
        listener.map.put("esign", password);
        // A closed audit takes the spinner's selected item. An open audit takes the typed text
        // with each newline turned into a space, so "a", newline, "b" becomes "a b". Either way
        // the reason is kept on the handler for the next dialog.
        if (listener.pendingAudit.isClosed()) {
            AuditDialogHandler.setAuditReason(listener.handler, listener.reasonSpinner.getSelectedItem().toString());
            listener.map.put("auditReason", AuditDialogHandler.getAuditReason(listener.handler));
        } else {
            AuditDialogHandler.setAuditReason(listener.handler, listener.reasonInput.getText().toString());
            AuditDialogHandler.setAuditReason(listener.handler, AuditDialogHandler.getAuditReason(listener.handler).replaceAll("\n", " "));
            listener.map.put("auditReason", AuditDialogHandler.getAuditReason(listener.handler));
        }

        // With both name and password filled, a reason counts as given only if it is not null, not
        // blank after trimming and not equal to the spinner prompt text. ESIGN_AUDIT_NO_REASON
        // submits without one.
        if ((AuditDialogHandler.getUserName(listener.handler) != null) && (password != null) && (!AuditDialogHandler.getUserName(listener.handler).equals("")) && (!password.equals(""))) {
            if (!listener.pendingAudit.getName().equals("ESIGN_AUDIT_NO_REASON") && (AuditDialogHandler.getAuditReason(listener.handler) != null) && (!AuditDialogHandler.getAuditReason(listener.handler).trim().equals("")) && (!AuditDialogHandler.getAuditReason(listener.handler).equals(AuditDialogHandler.getActivity(listener.handler).getString(R.string.esign_reason_prompt)))) {
                if(AuditDialogHandler.getFlowType() == 111) {
                    AuditDialogHandler.submitAudit(listener.handler, listener.map, false);
                } else {
                    AuditDialogHandler.submitAudit(listener.handler, listener.map, true);
                }
                listener.dialog.dismiss();
            } else if (listener.pendingAudit.getName().equals("ESIGN_AUDIT_NO_REASON")) {
                if(AuditDialogHandler.getFlowType() == 111) {
                    AuditDialogHandler.submitAudit(listener.handler, listener.map, false);
                } else {
                    AuditDialogHandler.submitAudit(listener.handler, listener.map, true);
                }
                listener.dialog.dismiss();
            } else {
                AuditDialogHandler.getActivity(listener.handler).showToast(AuditDialogHandler.getActivity(listener.handler).getString(R.string.audit_no_reason_err_msg), true);
            }
        } else if (listener.pendingAudit.getName().equals("AUDIT_WITH_REASON")) {
            // For AUDIT_WITH_REASON, an empty name or password is accepted and only the reason is
            // checked.
            if (((AuditDialogHandler.getAuditReason(listener.handler) == null) || (AuditDialogHandler.getAuditReason(listener.handler).trim().equals(""))) || ((AuditDialogHandler.getAuditReason(listener.handler).equals(AuditDialogHandler.getActivity(listener.handler).getString(R.string.esign_reason_prompt))))) {
                AuditDialogHandler.getActivity(listener.handler).showToast(AuditDialogHandler.getActivity(listener.handler).getString(R.string.audit_no_reason_err_msg), true);
            } else {
                if(AuditDialogHandler.getFlowType() == 111) {
                    AuditDialogHandler.submitAudit(listener.handler, listener.map, false);
                } else {
                    AuditDialogHandler.submitAudit(listener.handler, listener.map, true);
                }
                listener.dialog.dismiss();
            }
        } else if (listener.pendingAudit.getName().equals("ESIGN_AUDIT_NO_REASON")) {
            // For ESIGN_AUDIT_NO_REASON with the name or password missing, a ready dialog only
            // shows a toast: invalid credentials when the name row is shown and a name was typed,
            // otherwise the missing-fields message. A dialog that is not ready submits anyway.
            if (listener.ready) {
                if (listener.pendingAudit.isHidden()) {
                    if ((AuditDialogHandler.getUserName(listener.handler) != null) && (!AuditDialogHandler.getUserName(listener.handler).equals(""))) {
                        AuditDialogHandler.getActivity(listener.handler).showToast(AuditDialogHandler.getActivity(listener.handler).getString(R.string.audit_invalid_cred_err_msg), true);
                    } else {
                        AuditDialogHandler.getActivity(listener.handler).showToast(AuditDialogHandler.getActivity(listener.handler).getString(R.string.ESIGN_AUDIT_WITH_REASON_ERROR_MESSAGE), true);
                    }
                } else {
                    AuditDialogHandler.getActivity(listener.handler).showToast(AuditDialogHandler.getActivity(listener.handler).getString(R.string.audit_invalid_cred_err_msg), true);
                }
            } else {
                if(AuditDialogHandler.getFlowType() == 111) {
                    AuditDialogHandler.submitAudit(listener.handler, listener.map, false);
                } else {
                    AuditDialogHandler.submitAudit(listener.handler, listener.map, true);
                }
                listener.dialog.dismiss();
            }
        } else if (((AuditDialogHandler.getAuditReason(listener.handler) == null) || (AuditDialogHandler.getAuditReason(listener.handler).trim().equals(""))) || ((AuditDialogHandler.getAuditReason(listener.handler).equals(AuditDialogHandler.getActivity(listener.handler).getString(R.string.esign_reason_prompt))))) {
            // All remaining types need a reason before anything else is checked.
            AuditDialogHandler.getActivity(listener.handler).showToast(AuditDialogHandler.getActivity(listener.handler).getString(R.string.audit_no_reason_err_msg), true);
        } else if (((AuditDialogHandler.getUserName(listener.handler) == null) || (AuditDialogHandler.getUserName(listener.handler).equals(""))) && (listener.ready)) {
            AuditDialogHandler.getActivity(listener.handler).showToast(AuditDialogHandler.getActivity(listener.handler).getString(R.string.ESIGN_AUDIT_WITH_REASON_ERROR_MESSAGE), true);
        } else if (listener.ready) {
            AuditDialogHandler.getActivity(listener.handler).showToast(AuditDialogHandler.getActivity(listener.handler).getString(R.string.audit_invalid_cred_err_msg), true);
        } else {
            if(AuditDialogHandler.getFlowType() == 111) {
                AuditDialogHandler.submitAudit(listener.handler, listener.map, false);
            } else {
                AuditDialogHandler.submitAudit(listener.handler, listener.map, true);
            }
            listener.dialog.dismiss();
        }
    }
}
