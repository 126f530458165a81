/*
 * Runs the activity through network loss and return, the tablet network banner, and logout with
 * and without a sync in progress. It also covers back navigation after a page is hidden, the menu
 * and settings pages, and the sync button that starts the background service. The network helper
 * flips the harness's online flag and broadcasts a connectivity change. Icons are compared by the
 * resource id their drawable was created from.
 */
package com.garrinix.sec;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testing.AppHarness;

/** Network state, log out, menu and settings, sync button. */
@RunWith(RobolectricTestRunner.class)
public class SessionJobsTest {

    /**
     * Robolectric's shadow reports which drawable resource the image was built from.
     */
    private static int icon(AppHarness h, int id) {
        return shadowOf(((ImageView) h.view(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * The flag is set before the broadcast so its handling sees the new state; pump then runs the
     * queued work.
     */
    private static void network(AppHarness h, boolean on) {
        AppHarness.online(on);
        h.activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        h.pump();
    }

    @Test
    public void goingOfflineAndOnline() {
        AppHarness h = AppHarness.loggedIn("alice", "alice123");
        network(h, false);
        assertEquals(R.drawable.not_connected, icon(h, R.id.phone_warning));
        assertFalse(h.view(R.id.refresh_view).isEnabled());
        network(h, true);
        assertEquals(R.drawable.connected, icon(h, R.id.phone_warning));
        assertTrue(h.view(R.id.refresh_view).isEnabled());
    }

    /**
     * The xlarge qualifier loads tablet resources, where a lost connection shows as a banner with
     * its own label.
     */
    @Test
    @Config(qualifiers = "xlarge")
    public void tabletBanner() {
        AppHarness h = AppHarness.start();
        network(h, false);
        assertTrue(h.shown(R.id.warning_view_network));
        assertEquals(h.activity.getString(R.string.connection_was_lost), h.text(R.id.label_view_network));
    }

    @Test
    public void logoutRefusedWhileSyncingThenBackToTheForm() {
        AppHarness h = AppHarness.loggedIn("alice", "alice123");
        // With the busy indicator showing, logout is refused with the sync-in-progress dialog.
        h.activity.showBusyIndicator();
        h.click(R.id.phone_menu_button).click(R.id.logout_button);
        assertEquals(h.activity.getString(R.string.cannotLogoutSyncInProgress), h.dialogText());
        h.answer(AlertDialog.BUTTON_POSITIVE);
        h.activity.hideBusyIndicator();
        // Once the indicator is hidden, logout returns to the site form. Site and server are kept,
        // while the certificate and user preferences are removed.
        h.click(R.id.phone_menu_button).click(R.id.logout_button).until(() -> h.shown(R.id.customerText));
        assertFalse(h.shown(R.id.enrollments_list));
        assertEquals("learnco", h.text(R.id.customerText));
        assertEquals(AppHarness.host(), h.text(R.id.serverText));
        assertNull(AppHarness.prefs("SabaCertificate"));
        assertNull(AppHarness.prefs("user"));
    }

    @Test
    public void hidingALowerPageDropsItFromTheStack() {
        AppHarness h = AppHarness.loggedIn("alice", "alice123");
        // Downloads is opened before settings so it sits lower in the stack. Hiding its panel
        // makes back skip it and land on the course list.
        h.click(R.id.phone_menu_button).click(R.id.phone_downloads).click(R.id.phone_menu_button).click(R.id.settings_button);
        h.activity.madeViewInvisible(h.view(R.id.download_panel_inner));
        h.activity.goBack();
        assertSame(h.view(R.id.enrollments_list), h.activity.currentView);
    }

    @Test
    public void menuAndSettings() {
        AppHarness h = AppHarness.loggedIn("alice", "alice123");
        assertFalse(h.shown(R.id.menu_panel));
        h.click(R.id.phone_menu_button);
        assertTrue(h.shown(R.id.menu_panel));
        h.click(R.id.settings_button);
        // Choosing settings closes the menu panel.
        assertFalse(h.shown(R.id.menu_panel));
        assertTrue(h.shown(R.id.settings_panel));
        assertEquals("Alice Walker", h.text(R.id.settingsFullName));
        h.click(R.id.phone_menu_button).click(R.id.phone_downloads);
        assertTrue(h.shown(R.id.download_panel_inner));
        h.click(R.id.phone_menu_button).click(R.id.sync_button);
        assertEquals(h.activity.getString(R.string.res_syncQuery), h.dialogText());
    }

    @Test
    public void syncButton() {
        AppHarness h = AppHarness.loggedIn("alice", "alice123");
        h.click(R.id.syncButtonVertical).press(h.activity.getString(R.string.yesButton));
        // Robolectric only records a started service, so the test builds and starts it from the
        // recorded intent; the type extra must be 1.
        Intent started = shadowOf(h.activity).getNextStartedService();
        assertEquals(BackgroundService.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("type", -1));
        Robolectric.buildService(BackgroundService.class, started).create().startCommand(0, 1);
        // Waits until both the activity's busy count and the harness report idle, after which no
        // dialog may remain.
        h.until(() -> h.activity.getBusyCount() == 0 && !h.busy());
        assertNull(h.dialog());
        AppHarness.online(false);
        // Offline, the same button shows the offline message instead.
        h.click(R.id.syncButtonVertical).press(h.activity.getString(R.string.yesButton));
        assertEquals(h.activity.getString(R.string.res_offlineMessage), h.dialogText());
    }
}
