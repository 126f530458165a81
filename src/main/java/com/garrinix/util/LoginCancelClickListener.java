/*
 * Sends the activity a refresh message, then closes the reason dialog of the login path; the
 * stored reason and login count are left unchanged.
 */
package com.garrinix.util;

import android.view.View;

class LoginCancelClickListener implements View.OnClickListener {
    final LoginDialogListener listener;

    LoginCancelClickListener(LoginDialogListener loginDialogListener) {
        listener = loginDialogListener;
    }

    public void onClick(View view) {
        AuditDialogHandler.getActivity(listener.handler).sendRefreshMessage();
        listener.dialog.dismiss();
    }
}
