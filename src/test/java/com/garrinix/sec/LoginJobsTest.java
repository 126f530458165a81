/*
 * Drives the app through AppHarness along three login paths, ending with the course list and the
 * stored certificate and user id. The first is a failed password login followed by a correct one.
 * The second is a relaunch that signs in again online and still opens the list offline. The third
 * is a SAML sign-in: the test posts the form the WebView loads itself and hands the returned
 * tonative link to the WebView client.
 */
package com.garrinix.sec;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.webkit.WebView;

import com.garrinix.util.EnrollmentUtils;

import app.course.CourseItem;
import app.net.ConnectionConfig;

import java.io.OutputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.AppHarness;

/** Log in, next start with stored credentials, SAML sign-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    @Test
    public void wrongThenRightPassword() {
        AppHarness h = AppHarness.loggedIn("alice", "wrong");
        // A wrong password shows the auth_fail dialog, keeps the login form and stores no
        // certificate.
        assertEquals(h.activity.getString(R.string.auth_fail), h.dialogText());
        assertTrue(h.shown(R.id.usernameText) && !h.shown(R.id.enrollments_list));
        assertNull(AppHarness.prefs("SabaCertificate"));
        h.answer(AlertDialog.BUTTON_POSITIVE).login("alice", "alice123").until(() -> h.texts().contains("Workplace Safety Basics"));
        assertTrue(h.shown(R.id.enrollments_list));
        AdapterView<?> list = h.view(R.id.enrollmentList);
        Set<String> rows = new HashSet<>();
        // Course names go into a set, so the check ignores row order.
        for (int i = 0; i < list.getCount(); i++) rows.add(((CourseItem) list.getItemAtPosition(i)).getCourseName());
        assertEquals(new HashSet<>(Arrays.asList("Workplace Safety Basics", "Forklift Operation Workshop", "Fire Extinguisher Training")), rows);
        assertNotNull(AppHarness.prefs("SabaCertificate"));
        assertEquals("emp-1001", AppHarness.prefs("userId"));
        // The full name is stored encrypted; it is decrypted and trimmed before the comparison.
        assertEquals("Alice Walker", EnrollmentUtils.getInstance().decrypt(AppHarness.prefs("fullName")).trim());
    }

    @Test
    public void nextStartLogsInAgainOrGoesOffline() {
        AppHarness.loggedIn("alice", "alice123");
        AppHarness h = AppHarness.relaunch(null);
        h.trust().until(() -> h.texts().contains("Workplace Safety Basics"));
        assertTrue(h.shown(R.id.enrollments_list));
        // With the network flag off, the relaunch reaches the course list without calling trust().
        AppHarness.online(false);
        AppHarness off = AppHarness.relaunch(null);
        off.until(() -> off.texts().contains("Workplace Safety Basics"));
        assertTrue(off.shown(R.id.enrollments_list));
    }

    @Test
    public void samlSignIn() throws Exception {
        AppHarness h = AppHarness.start();
        h.site("learnsso", AppHarness.host()).answer(AlertDialog.BUTTON_POSITIVE)
                .until(() -> ((ViewGroup) h.view(R.id.sms_login_space)).getChildCount() > 0);
        WebView web = (WebView) ((ViewGroup) h.view(R.id.sms_login_space)).getChildAt(0);
        String page = shadowOf(web).getLastLoadedUrl();
        assertEquals("https://" + AppHarness.host() + "/saml/login/learnsso?isMobile=true", page);
        // The test plays the browser. Writing to the connection turns the request into a POST of
        // the form fields, and the app's socket factory makes the TLS handshake go as the app's
        // would.
        HttpsURLConnection c = (HttpsURLConnection) new URL(page).openConnection();
        c.setSSLSocketFactory(ConnectionConfig.getInstance().getConnectionSettings());
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) {
            o.write("username=alice&password=alice123".getBytes());
        }
        // Finds the first single-quoted tonative:: link in the returned page.
        Matcher m = Pattern.compile("'(tonative::[^']+)'").matcher(new String(c.getInputStream().readAllBytes()));
        assertTrue(m.find());
        // The WebView client must intercept that link, which it signals by returning true.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, m.group(1)));
        h.until(() -> h.texts().contains("Workplace Safety Basics"));
        // The stored certificate is the third ::-separated part of the link, e.g. tonative::x::y
        // gives y.
        assertEquals(m.group(1).split("::")[2], AppHarness.prefs("SabaCertificate"));
        assertEquals("emp-1001", AppHarness.prefs("userId"));
    }
}
