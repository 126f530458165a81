package app.settings;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.garrinix.common.service.BaseActivity;
import com.garrinix.sec.R;
import com.garrinix.util.AppshellConfiguration;
import com.garrinix.util.EnrollmentUtils;

/**
 * Click handler of the header menu buttons, the menu entries (downloads, sync, log out, settings)
 * and the network banner.
 */
public class SecSettingsRenderer implements View.OnClickListener {
	private BaseActivity activity;

	// runs before the layout is set, so views are looked up on each click
	public void initHandler() {
		activity = AppshellConfiguration.getInstance().getActivity();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.main_menu_button || id == R.id.phone_menu_button) {
			View menu = activity.findViewById(R.id.menu_panel);
			menu.setVisibility(menu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			return;
		}
		activity.hideMenu();
		if (id == R.id.phone_downloads) {
			activity.downloadClicked(v);
		} else if (id == R.id.sync_button) {
			activity.syncClicked(v);
		} else if (id == R.id.logout_button) {
			activity.logout(v);
		} else if (id == R.id.settings_button) {
			String name = EnrollmentUtils.getInstance().decrypt(activity.prefs.getValue("fullName"));
			((TextView) activity.findViewById(R.id.settingsFullName)).setText(name == null ? "" : name.trim());
			try {
				((TextView) activity.findViewById(R.id.settingsVersion)).setText(activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			activity.madeViewVisible(activity.findViewById(R.id.settings_panel));
		} else if (id == R.id.warning_view_network) {
			v.setVisibility(View.GONE);
		}
	}

	// the tablet network banner hides itself after a few seconds
	public void onNetworkBannerShown() {
		final View banner = activity.findViewById(R.id.warning_view_network);
		banner.postDelayed(new Runnable() {
			public void run() {
				banner.setVisibility(View.GONE);
			}
		}, 3000);
	}
}
