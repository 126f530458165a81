/*
 * Covers the path from app start to the login form. That path includes the first screen, the site
 * form's required fields, version checks that offer an optional or required update, and cancelling
 * an untrusted server. It also checks stored branding and language, links and shares that reopen
 * the course list, and the bundle kept by the app-config service. A successful site lookup stores
 * the server and a configuration bean, so several tests check configBean_SEC to tell success from
 * a stop.
 */
package com.garrinix.sec;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.garrinix.mdm.MdmFactoryLoader;
import com.garrinix.spc.common.NativeSabaMdmFactory;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testing.AppHarness;

/** Start, site lookup, untrusted server, branding, language, links and shares, app config. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @Test
    public void startShowsTheSiteForm() {
        AppHarness h = AppHarness.start();
        // The application class and the device-management factory are checked before the form
        // itself.
        assertTrue(RuntimeEnvironment.getApplication() instanceof SECApplication);
        assertTrue(MdmFactoryLoader.getInstance(h.activity).getFactory() instanceof NativeSabaMdmFactory);
        assertTrue(h.shown(R.id.customerText) && h.shown(R.id.serverText) && h.shown(R.id.nextBtn));
        assertFalse(h.shown(R.id.usernameText) || h.shown(R.id.loginButton));
    }

    @Test
    public void siteLookup() {
        AppHarness h = AppHarness.start();
        // An empty site name stops at a required-field dialog, as does an empty server name;
        // neither stores a configuration.
        h.site("", AppHarness.host());
        assertEquals(h.activity.getString(R.string.res_siteNameReq), h.dialogText());
        h.answer(AlertDialog.BUTTON_POSITIVE).settle();
        assertNull(h.dialog());
        assertEquals(h.activity.getString(R.string.res_serverNameReq), h.site("learnco", "").dialogText());
        h.answer(AlertDialog.BUTTON_POSITIVE).settle();
        assertNull(h.dialog());
        assertNull(AppHarness.prefs("configBean_SEC"));
        // A valid lookup stores the server with an https prefix, the configuration JSON and a
        // version flag, then shows the login fields.
        h.site("learnco", AppHarness.host()).trust().until(() -> h.shown(R.id.usernameText));
        assertTrue(h.shown(R.id.passwordText) && h.shown(R.id.loginButton) && !h.shown(R.id.nextBtn));
        assertEquals("https://" + AppHarness.host(), AppHarness.prefs("server"));
        assertTrue(AppHarness.prefs("configBean_SEC").contains("\"isVLESupported\":true"));
        assertEquals("true", AppHarness.prefs("is_sec_build_greater_than_equal_to_7.6.0.0"));
    }

    @Test
    public void updateOfferCanBeDeclined() {
        AppHarness h = AppHarness.start();
        // learnold answers with an optional update; the expected message is the string resource
        // with APP_NAME replaced by the app name.
        h.site("learnold", AppHarness.host()).answer(AlertDialog.BUTTON_POSITIVE)
                .until(() -> h.dialogText() != null && h.dialogText().contains("new version"));
        assertEquals(h.activity.getString(R.string.new_version_optional).replace("APP_NAME", h.activity.getString(R.string.app)), h.dialogText());
        // Declining goes on to the login form, and the configuration is stored.
        h.answer(AlertDialog.BUTTON_NEGATIVE).until(() -> h.shown(R.id.usernameText));
        assertNotNull(AppHarness.prefs("configBean_SEC"));
    }

    @Test
    public void requiredUpdateOffersOnlyTheStore() {
        AppHarness h = AppHarness.start();
        // For learnend the dialog has no visible negative button, and accepting opens the store
        // page while the form stays hidden.
        h.site("learnend", AppHarness.host()).trust().until(() -> h.dialog() != null);
        assertEquals(h.activity.getString(R.string.new_version_available).replace("APP_NAME", h.activity.getString(R.string.app)), h.dialogText());
        assertFalse(h.dialog().getButton(AlertDialog.BUTTON_NEGATIVE).isShown());
        h.answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.garrinix.sec", shadowOf(h.activity).getNextStartedActivity().getDataString());
        assertFalse(h.shown(R.id.usernameText));
    }

    @Test
    public void untrustedServerCancelStops() {
        AppHarness h = AppHarness.start();
        h.site("learnco", AppHarness.host());
        assertEquals(h.activity.getString(R.string.untrusted_server_dialog_message), h.dialogText());
        // Cancelling the untrusted-server prompt ends in the https security error, with no form
        // and no configuration stored.
        h.answer(AlertDialog.BUTTON_NEGATIVE).until(() -> h.dialog() != null);
        assertEquals(h.activity.getString(R.string.error_https_security), h.dialogText());
        assertFalse(h.shown(R.id.usernameText));
        assertNull(AppHarness.prefs("configBean_SEC"));
    }

    /**
     * A drawable that is not a BitmapDrawable makes the cast throw.
     */
    private static int width(AppHarness h, int id) {
        return ((BitmapDrawable) ((ImageView) h.view(id)).getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void brandingIsStoredAndShown() {
        AppHarness h = AppHarness.loggedIn("alice", "alice123");
        // Waits until the logo is stored and the app logo shows it at width 96.
        h.until(() -> AppHarness.prefs("appHeaderCompLogo") != null && width(h, R.id.appLogo) == 96);
        assertEquals(96, width(h, R.id.appLogo));
        assertTrue(h.shown(R.id.appLogo));
        assertNotNull(AppHarness.prefs("loginPgBgImgPhone"));
        AppHarness next = AppHarness.relaunch(null);
        // The relaunched login page shows the stored branding: the logo at width 120 and the
        // background at width 64.
        assertEquals(120, width(next, R.id.imgLoginLogo));
        assertEquals(64, ((BitmapDrawable) next.view(R.id.SPCLogin).getBackground()).getBitmap().getWidth());
    }

    @Test
    public void storedLanguage() {
        AppHarness.start();
        // The language is stored after a first start, and the relaunch applies it as an Arabic
        // locale with a right-to-left layout.
        com.garrinix.util.AppshellConfiguration.getInstance().getPersistentStorage().putValue("language", "ar");
        AppHarness h = AppHarness.relaunch(null);
        assertEquals(new Locale("ar"), h.activity.getResources().getConfiguration().locale);
        assertEquals(View.LAYOUT_DIRECTION_RTL, h.activity.getWindow().getDecorView().getLayoutDirection());
    }

    @Test
    public void linkAndShareOpenTheList() {
        AppHarness.loggedIn("alice", "alice123");
        AppHarness.online(false);
        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://" + AppHarness.host() + "/Saba/Web/Main?x%20y"));
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "shared");
        // Both intents must resolve to SECActivity through the manifest before either is used.
        for (Intent i : new Intent[] {link, send})
            assertEquals(SECActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(i, 0).activityInfo.name);
        // Each relaunch runs offline with its intent and must still reach the course list.
        AppHarness h = AppHarness.relaunch(link);
        assertTrue(h.until(() -> h.shown(R.id.enrollments_list)).shown(R.id.enrollments_list));
        AppHarness s = AppHarness.relaunch(send);
        assertTrue(s.until(() -> s.shown(R.id.enrollments_list)).shown(R.id.enrollments_list));
    }

    @Test
    public void appConfigKeepsTheBundle() {
        Bundle config = new Bundle();
        config.putString("server", "learn.example");
        AppConnectConfigService s = Robolectric.buildService(AppConnectConfigService.class).create().get();
        // onHandleIntent is called directly with the config bundle, and configValues keeps its
        // server entry.
        s.onHandleIntent(new Intent().putExtra("config", config));
        assertEquals("learn.example", s.configValues.get("server"));
    }
}
