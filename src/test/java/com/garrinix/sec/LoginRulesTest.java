/*
 * A loopback http server records the last request's headers in seen, and the keep callback stores
 * each response in result. The tests poll these through the harness until the background call
 * ends, then assert on them. The https test depends on the static server setting, which makes the
 * plain server drop the TLS hello.
 */
package com.garrinix.sec;

import static org.junit.Assert.*;

import com.garrinix.util.AppshellConfiguration;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.callback.ResponseCallback;
import app.request.LoginRequest;
import app.request.ProfileRequest;
import testing.AppHarness;

/** The rules under log in: the site field's url token, no http retry of a failed https login, the certificate header. */
@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {
    // The plain server drops a connection whose request line never ends, as an https hello's doesn't.
    static { System.setProperty("sun.net.httpserver.maxReqTime", "1"); }

    /**
     * Volatile because the server thread and the callback write these while the test thread polls
     * them.
     */
    private volatile Headers seen;
    private volatile Object result;

    /** A plain-http server that answers every request with a certificate and keeps the request headers. */
    private String plainServer() throws Exception {
        // Port 0 takes any free loopback port, which is read back from the started server to form
        // the returned host:port.
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        s.createContext("/", ex -> {
            seen = ex.getRequestHeaders();
            byte[] b = "{\"SabaCertificateWrapper\":{\"certificate\":\"c1\"}}".getBytes();
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        s.start();
        return "localhost:" + s.getAddress().getPort();
    }

    private final ResponseCallback keep = new ResponseCallback(null) {
        public void onResponse(Object response) {
            // String.valueOf turns a null response into "null", so a wait for a non-null result
            // also ends on an empty answer.
            result = String.valueOf(response);
        }
    };

    @Test
    public void siteFieldCarriesTheUrlToken() {
        AppHarness h = AppHarness.start();
        h.site("learnco/tok1", AppHarness.host()).trust().until(() -> h.shown(R.id.loginButton));
        // The text before the slash is stored as the site and the rest as the url token, and the
        // field shows both again.
        assertEquals("learnco", AppHarness.prefs("site"));
        assertEquals("tok1", AppHarness.prefs("site_url_token"));
        assertEquals("learnco/tok1", h.text(R.id.customerText));
    }

    @Test
    public void failedHttpsLoginIsNotRetriedOverHttp() throws Exception {
        AppHarness h = AppHarness.start();
        String host = plainServer();
        AppshellConfiguration.getInstance().getPersistentStorage().putValue("server", "https://" + host);
        new LoginRequest("alice", "alice123", null, keep);
        // The wait ends at the login error dialog. The https server value must stay unchanged, and
        // seen staying null proves no http request reached the plain server.
        h.trust().until(() -> h.dialogText() != null);
        assertEquals(h.activity.getString(R.string.bad_connection), h.dialogText());
        assertEquals("https://" + host, AppHarness.prefs("server"));
        assertNull(seen);
    }

    @Test
    public void certificateHeaderOrBearer() throws Exception {
        AppHarness h = AppHarness.start();
        AppshellConfiguration.getInstance().getPersistentStorage().putValue("server", "http://" + plainServer());
        AppshellConfiguration.getInstance().getPersistentStorage().putValue("SabaCertificate", "c1");
        new ProfileRequest(keep);
        h.trust().until(() -> result != null);
        assertEquals("c1", seen.getFirst("SabaCertificate"));
        assertNull(seen.getFirst("Authorization"));
        // Cleared so the next wait ends only on the second response.
        result = null;
        AppshellConfiguration.getInstance().setOauthEnabled(true);
        new ProfileRequest(keep);
        h.until(() -> result != null);
        // OAuth is switched off before the assertions, so a failing one does not leave it on.
        AppshellConfiguration.getInstance().setOauthEnabled(false);
        assertEquals("Bearer c1", seen.getFirst("Authorization"));
        assertNull(seen.getFirst("SabaCertificate"));
    }
}
