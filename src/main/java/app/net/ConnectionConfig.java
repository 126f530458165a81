/*
 * Builds the TLS socket factory that HTTPS connections use, once, on the first getInstance, and
 * replaces the process-wide default hostname verifier. Its trust manager defers to the platform's
 * default manager. For server checks made with a socket or an engine, a failed chain passes only
 * when the handshake's peer host, or host and port, is in ServerRequest's trusted servers. The
 * hostname verifier applies the same list after the default verifier rejects a host.
 */
package app.net;

import java.net.Socket;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509ExtendedTrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Socket factory for every HTTPS connection: a certificate the system does not trust is accepted
 * only for a host the user accepted in ServerRequest's untrusted server dialog.
 */
public class ConnectionConfig {
	private static ConnectionConfig instance;
	private SSLSocketFactory socketFactory;
	private boolean certificateCheckBypassed = false;

	private ConnectionConfig() {
		try {
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init((KeyStore) null);
			// The first manager of the default factory, initialised with the system key store, is
			// used as the X509 manager.
			final X509TrustManager system = (X509TrustManager) tmf.getTrustManagers()[0];
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(null, new TrustManager[] { new X509ExtendedTrustManager() {
				public void checkServerTrusted(X509Certificate[] chain, String authType, Socket socket) throws CertificateException {
					check(chain, authType, ((SSLSocket) socket).getHandshakeSession());
				}

				public void checkServerTrusted(X509Certificate[] chain, String authType, SSLEngine engine) throws CertificateException {
					check(chain, authType, engine.getHandshakeSession());
				}

				// Without a socket or an engine there is no session to read the peer from, so only
				// the system check applies.
				public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
					system.checkServerTrusted(chain, authType);
				}

				private void check(X509Certificate[] chain, String authType, SSLSession session) throws CertificateException {
					try {
						system.checkServerTrusted(chain, authType);
					} catch (CertificateException e) {
						// A null handshake session also rethrows, so the system's
						// CertificateException reaches the handshake unless the peer is listed.
						if (session == null || !isAccepted(session.getPeerHost(), session.getPeerPort()))
							throw e;
					}
				}

				public void checkClientTrusted(X509Certificate[] chain, String authType, Socket socket) throws CertificateException {
					system.checkClientTrusted(chain, authType);
				}

				public void checkClientTrusted(X509Certificate[] chain, String authType, SSLEngine engine) throws CertificateException {
					system.checkClientTrusted(chain, authType);
				}

				public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
					system.checkClientTrusted(chain, authType);
				}

				public X509Certificate[] getAcceptedIssuers() {
					return system.getAcceptedIssuers();
				}
			} }, null);
			socketFactory = context.getSocketFactory();
		} catch (Exception e) {
			e.printStackTrace();
			// If any setup step fails, the platform's default socket factory is used instead, and
			// it has no trusted-servers path.
			socketFactory = (SSLSocketFactory) SSLSocketFactory.getDefault();
		}
		final HostnameVerifier verifier = HttpsURLConnection.getDefaultHostnameVerifier();
		// This runs inside the constructor, so the default verifier is replaced only once
		// getInstance has been called.
		HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
			public boolean verify(String host, SSLSession session) {
				return verifier.verify(host, session) || isAccepted(host, session.getPeerPort());
			}
		});
	}

	public static synchronized ConnectionConfig getInstance() {
		if (instance == null)
			instance = new ConnectionConfig();
		return instance;
	}

	// hosts are kept as the URL gives them: "host" or "host:port"
	private static boolean isAccepted(String host, int port) {
		// Both forms are checked: host h on port 8443 matches an entry "h" or "h:8443".
		return ServerRequest.getTrustedServers().contains(host) || ServerRequest.getTrustedServers().contains(host + ":" + port);
	}

	public SSLSocketFactory getConnectionSettings() {
		return socketFactory;
	}

	public boolean isCertificateCheckBypassed() {
		return certificateCheckBypassed;
	}
}
