package testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.garrinix.sec.R;
import com.garrinix.sec.SECActivity;
import com.garrinix.util.AppshellConfiguration;
import com.garrinix.util.EncryptedPrefs;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.net.ServerRequest;
import stubs.server.StubServer;

/** Drives the app as a user would: one stand-in server per JVM, a fresh app state per start(). */
public class AppHarness {
    public static StubServer server;
    public ActivityController<SECActivity> controller;
    public SECActivity activity;

    /** The server field as a user types it. */
    public static String host() {
        return "localhost:" + server.port();
    }

    /** A fresh install: stored values (but the encryption key) forgotten. */
    public static AppHarness start() {
        try {
            if (server == null) server = StubServer.start(0);
            Object prefs = field(EncryptedPrefs.class, "instance").get(null);
            if (prefs != null) {
                SharedPreferences sp = (SharedPreferences) field(EncryptedPrefs.class, "prefs").get(prefs);
                String key = sp.getString("key", null);
                sp.edit().clear().putString("key", key).commit();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        online(true);
        return relaunch(null);
    }

    /** A next start of the app (a new process: servers accepted before are asked again), keeping what is stored. */
    public static AppHarness relaunch(Intent intent) {
        if (launched) {
            quiet();
            try {
                ((List<?>) field(ServerRequest.class, "trustedServers").get(null)).clear();
                ((List<?>) field(ServerRequest.class, "untrustedServers").get(null)).clear();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        launched = true;
        AppHarness h = new AppHarness();
        h.controller = Robolectric.buildActivity(SECActivity.class, intent).setup();
        h.activity = h.controller.get();
        // a static of the app, set once per process; each test has its own files directory
        app.download.ContentManager.contentRootPath = app.download.ContentManager2.getInstance().getContentDir();
        return h.pump();
    }

    private static boolean launched;

    /** Ends the earlier process: its requests finish; those still waiting for an untrusted-server answer are dropped. */
    public static void quiet() {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            boolean busy = false;
            for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet())
                if (Arrays.toString(t.getValue()).contains("ServerRequest.executeRequest")) {
                    busy = true;
                    if (t.getKey().getState() == Thread.State.WAITING) t.getKey().interrupt();
                }
            if (!busy) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Site, server, Next, OK on the untrusted-server dialog, then user name, password and log in. */
    public static AppHarness loggedIn(String user, String password) {
        AppHarness h = start().site("learnco", host()).trust();
        return h.until(() -> h.shown(R.id.loginButton)).login(user, password).until(() -> h.dialog() != null || h.rows() > 0);
    }

    /** Rows in the enrollments list (or grid). */
    public int rows() {
        AdapterView<?> list = view(R.id.enrollmentList), grid = view(R.id.lytEnrollmentGridView);
        return (list.getAdapter() == null ? 0 : list.getCount()) + (grid.getAdapter() == null ? 0 : grid.getCount());
    }

    public AppHarness site(String site, String host) {
        type(R.id.customerText, site);
        type(R.id.serverText, host);
        return click(R.id.nextBtn).until(() -> dialog() != null || shown(R.id.usernameText));
    }

    public AppHarness login(String user, String password) {
        type(R.id.usernameText, user);
        type(R.id.passwordText, password);
        return click(R.id.loginButton).until(() -> dialog() != null || shown(R.id.enrollments_list));
    }

    public static String prefs(String key) {
        return AppshellConfiguration.getInstance().getPersistentStorage().getValue(key);
    }

    /** Runs the services the app started (Robolectric only records startService). */
    public AppHarness services() {
        Intent i;
        while ((i = shadowOf(activity.getApplication()).getNextStartedService()) != null)
            try {
                Robolectric.buildService(Class.forName(i.getComponent().getClassName()).asSubclass(android.app.Service.class), i).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        return pump();
    }

    public AppHarness pump() {
        shadowOf(Looper.getMainLooper()).idle();
        return this;
    }

    /** Runs the main looper while requests run on their threads, until the condition holds (30 s at most). */
    public AppHarness until(BooleanSupplier done) {
        try {
            pump();
            for (long end = System.currentTimeMillis() + 30000; !done.getAsBoolean() && System.currentTimeMillis() < end; pump()) Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        return this;
    }

    /** Waits a little for work in flight (requests whose outcome is no visible change). */
    public AppHarness settle() {
        long end = System.currentTimeMillis() + 1500;
        return until(() -> System.currentTimeMillis() > end);
    }

    public <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    /** Visible on screen: the view and all its parents. */
    public boolean shown(int id) {
        View v = view(id);
        return v != null && v.isShown();
    }

    public String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    public AppHarness type(int id, String s) {
        ((TextView) view(id)).setText(s);
        return pump();
    }

    public AppHarness back() {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        return pump();
    }

    public AppHarness click(int id) {
        view(id).performClick();
        return pump();
    }

    /** The dialog on screen (not a progress spinner), if any. */
    public AlertDialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--)
            if (shown.get(i).isShowing() && shown.get(i) instanceof AlertDialog && !(shown.get(i) instanceof ProgressDialog))
                return (AlertDialog) shown.get(i);
        return null;
    }

    public boolean busy() {
        return activity.progressDialog.isShowing();
    }

    public String dialogText() {
        AlertDialog d = dialog();
        return d == null ? null : String.valueOf(shadowOf(d).getMessage());
    }

    public AppHarness answer(int button) {
        dialog().getButton(button).performClick();
        return pump();
    }

    /** Answers OK to each untrusted-server question (one per request in flight to a new host). */
    public AppHarness trust() {
        String q = activity.getString(R.string.untrusted_server_dialog_message);
        until(() -> dialog() != null);
        while (q.equals(dialogText())) answer(AlertDialog.BUTTON_POSITIVE).until(() -> dialog() != null || !busy());
        return this;
    }

    /** Presses the dialog button that shows this text. */
    public AppHarness press(String label) {
        for (int b : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL})
            if (dialog().getButton(b) != null && label.contentEquals(dialog().getButton(b).getText())) return answer(b);
        throw new AssertionError("no button " + label);
    }

    /** Every text on screen, in layout order. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    public static Field field(Class<?> c, String name) throws NoSuchFieldException {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
