/*
 * Base for Handler callbacks: takes the configuration's current activity when constructed and
 * provides empty page-resumed and page-closed hooks.
 */
package app.course3;

import android.os.Handler;

import com.garrinix.common.service.BaseActivity;
import com.garrinix.util.AppshellConfiguration;

public abstract class BaseActivityHandler implements Handler.Callback {
    protected BaseActivity activity = AppshellConfiguration.getInstance().getActivity();

    public void onPageResumed() {}

    public void onPageClosed() {}
}
