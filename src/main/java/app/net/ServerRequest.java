/*
 * Sends HTTP requests for subclasses through a connection object from the factory that
 * MdmFactoryLoader supplies, and ends each one in either an onResponse call with the body text or
 * an onFailure call with a localized message. The constructors run sendRequest either on the
 * caller's thread or on a per-instance pool, and every send path funnels into sendRequestFull,
 * which calls executeRequest and maps each exception type to a resource string. executeRequest
 * builds the full URL and checks the host against static trusted and refused host lists shared by
 * all instances. For an unknown host it shows a dialog and blocks the worker thread on the
 * instance lock until a button notifies it. It then adds cookie, auth, locale and custom headers,
 * writes a plain or multipart body, and reads the reply line by line.
 */
package app.net;

import com.garrinix.sec.R;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.util.Log;

import com.garrinix.mdm.MdmFactory;
import com.garrinix.mdm.MdmFactoryLoader;
import com.garrinix.mdm.SabaNetworkCommunication;
import com.garrinix.util.AppshellConfiguration;
import com.garrinix.util.EncryptedPrefs;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLException;

import app.callback.ResponseCallback;

public abstract class ServerRequest {
	/**
	 * Per-instance monitor: executeRequest waits on it for the untrusted-server dialog, the dialog
	 * buttons call notifyAll on it, and the reply is read while holding it.
	 */
	Object lock = new Object();
	/**
	 * Singleton whose connection settings go to every doConnection call and whose bypass flag
	 * skips the trusted-host check.
	 */
	ConnectionConfig session = ConnectionConfig.getInstance();
	/**
	 * Trust decision for this request only; executeRequest sets it from the static lists, or the
	 * dialog buttons set it through setTrusted, and it is read under lock before connecting and
	 * again before reading.
	 */
	private boolean trusted = false;
	/**
	 * Host names, port included, that the user accepted; static so one answer covers later
	 * requests from any instance, and guarded by synchronizing on ServerRequest.class.
	 */
	private static ArrayList trustedServers = new ArrayList();
	/**
	 * Hosts the user refused; a host listed here fails at once with RequestException and no new
	 * dialog.
	 */
	private static ArrayList untrustedServers = new ArrayList();
	private static boolean decided = false;
	/**
	 * Read when the class loads, so AppshellConfiguration must already hold its persistent storage
	 * by then; it supplies the "server" base address and the SAML flag.
	 */
	protected static EncryptedPrefs settings = AppshellConfiguration.getInstance().getPersistentStorage();
	/**
	 * The asynchronous constructor submits a single task to this pool and then shuts the pool
	 * down.
	 */
	protected ExecutorService executor = Executors.newFixedThreadPool(3);
	/**
	 * Resolved at construction from the current activity; executeRequest asks it for a fresh
	 * connection on each call.
	 */
	protected MdmFactory communicationFactory = MdmFactoryLoader.getInstance(AppshellConfiguration.getInstance().getActivity()).getFactory();

	/**
	 * Thrown when a request goes to a server that the user did not accept as trusted.
	 *
	 */
	public class RequestException extends Exception {
		/**
		 * Constructs a new {@code RequestException} that includes the current
		 * stack trace.
		 *
		 * @param detailMessage
		 *            the detail message for this exception.
		 */
		public RequestException(String detailMessage) {
			super(detailMessage);
		}
	};

	/**
	 * Receives the reply body with its line breaks removed, or null when the request was skipped,
	 * the wait was interrupted, or memory ran out before anything was read.
	 */
	abstract protected void onResponse(String response, ResponseCallback callback);

	/**
	 * Receives the localized message chosen by sendRequestFull, by way of notifyError.
	 */
	abstract protected void onFailure(String error);

	protected ServerRequest() {
	}

	protected ServerRequest(final String url, final String type, String payload, boolean isOnMainUIThread, final ResponseCallback callback, final boolean skipAuthHeaders) {
		this(url, type, payload, isOnMainUIThread, callback, "application/json" , skipAuthHeaders);
	}

	protected ServerRequest(final String url, final String type, boolean isOnMainUIThread, final ResponseCallback callback, final boolean skipAuthHeaders) {
		this(url, type, null, isOnMainUIThread, callback, "application/json" , skipAuthHeaders);
	}

	/**
	 * With isOnMainUIThread false the request runs on the pool, which is shut down afterwards;
	 * otherwise it runs to completion inside this constructor, so onResponse or onFailure fires
	 * before any subclass field initializer or constructor code has run. Both paths pass
	 * showErrors true.
	 */
	protected ServerRequest(final String url, final String type, final String payload, boolean isOnMainUIThread, final ResponseCallback callback, final String CONTENT_TYPE, final boolean skipAuthHeaders) {
		if (!isOnMainUIThread) {
			executor.execute(new Runnable() {
				public void run() {
					sendRequest(url, type, payload, callback, true, CONTENT_TYPE, skipAuthHeaders);
					shutdown();
				}
			});
		} else {
			sendRequest(url, type, payload, callback, true, CONTENT_TYPE, skipAuthHeaders);
		}
	}

	/* sends a request without multipart body */
	protected void sendRequest(final String url, final String type, final String payload, final ResponseCallback callback, final boolean showErrors , final String CONTENT_TYPE, final boolean skipAuthHeaders) {
		// Goes through sendMultipartRequest with no file parts and an empty MIME type, so cookies
		// are sent and any payload is written as plain bytes.
		sendMultipartRequest(url, type, payload, null, null, callback, showErrors , CONTENT_TYPE, "", skipAuthHeaders);
	}

	protected void sendRequestChecked(final String url, final String type, final String payload, final ResponseCallback callback, final boolean showErrors , final String CONTENT_TYPE, final boolean skipAuthHeaders, boolean certCheck ) {
		// Unlike sendRequest this passes sendCookies false, so no Cookie header is added, and it
		// sends no custom headers.
		sendRequestFull(url, type, payload, null, null, callback, showErrors , CONTENT_TYPE, false, "", null, skipAuthHeaders);
	}

	protected void sendJsonRequest(final String url, final String type, final String payload, final ResponseCallback callback, final boolean showErrors, final boolean skipAuthHeaders) {
		// Fixes the content type to JSON while the caller chooses whether errors are shown.
		sendRequest(url, type, payload, callback, showErrors, "application/json", skipAuthHeaders );
	}

	/*
	 * Have to thread from child class so need separate method to send request
	 */
	protected void sendMultipartRequest(final String url, final String type, final String payload, final String[] filePayload,
			final InputStream FILE_CONTENT, final ResponseCallback callback, final boolean showErrors, final String CONTENT_TYPE, final String mimeType, final boolean skipAuthHeaders) {
		// Always sends cookies and never custom headers; a subclass that needs custom headers
		// calls sendRequestFull directly.
		sendRequestFull(url, type, payload, filePayload, FILE_CONTENT, callback, showErrors, CONTENT_TYPE, true, mimeType, null, skipAuthHeaders);
	}

	protected void sendRequestFull(final String url, final String type, final String payload, final String[] filePayload,
			final InputStream FILE_CONTENT, final ResponseCallback callback, boolean showErrors, final String CONTENT_TYPE,
			final boolean sendCookies, final String mimeType, final HashMap customHeaders, final boolean skipAuthHeaders)
	{
		// A non-null errorMsg after the try means a failure still to report; the block at the end
		// reports it once.
		String errorMsg = null;
		Exception exception = null;
		try {
			executeRequest(url, type, payload, filePayload, FILE_CONTENT, callback, CONTENT_TYPE, sendCookies, mimeType, customHeaders, skipAuthHeaders);
		} catch (CertificateException e) {
			// Certificate errors are always shown to the user, overriding the caller's showErrors.
			exception = e;
			e.printStackTrace();
			showErrors = true;
			errorMsg = AppshellConfiguration.getInstance().getActivity().getResources().getString(R.string.error_certificate);
		} catch (UnknownHostException e) {
			// These IOException subclasses are caught before IOException itself so that each gets
			// its own message; the reverse order would not compile.
			exception = e;
			e.printStackTrace();
			errorMsg = AppshellConfiguration.getInstance().getActivity().getResources().getString(R.string.error_server);
		} catch (ConnectException e) {
			exception = e;
			e.printStackTrace();
			errorMsg = AppshellConfiguration.getInstance().getActivity().getResources().getString(R.string.error_server);
		} catch (EOFException e) {
			exception = e;
			e.printStackTrace();
			errorMsg = AppshellConfiguration.getInstance().getActivity().getResources().getString(R.string.error_content_type);
			// This case reports at once whatever showErrors says, then clears errorMsg so the
			// common block below does not report it a second time.
			showErrorMessage(errorMsg, e, url);
			notifyError(errorMsg, exception, callback);
			errorMsg = null;
		} catch (FileNotFoundException e) {
			// exception stays null here, so notifyError and showErrorMessage receive a null
			// exception for this case.
			e.printStackTrace();
			errorMsg = AppshellConfiguration.getInstance().getActivity().getResources().getString(R.string.error_certificate);
		} catch (SSLException e) {
			exception = e;
			e.printStackTrace();
			errorMsg = AppshellConfiguration.getInstance().getActivity().getResources().getString(R.string.error_https_security);
		} catch (IOException e) {
			exception = e;
			e.printStackTrace();
			// matches() must cover the whole message, so only text of the form "Hostname
			// <anything> was not verified" gets the HTTPS security message; other I/O errors,
			// including those executeRequest throws for status codes such as "Server returned
			// error 403", get the certificate message.
			if (e.getMessage() != null && e.getMessage().matches("Hostname (.*) was not verified")){
				errorMsg = AppshellConfiguration.getInstance().getActivity().getResources().getString(R.string.error_https_security);
			}
			else{
				errorMsg = AppshellConfiguration.getInstance().getActivity().getResources().getString(R.string.error_certificate);
			}
		} catch (NullPointerException e) {
			exception = e;
			e.printStackTrace();
			errorMsg = AppshellConfiguration.getInstance().getActivity().getResources().getString(R.string.error_certificate);
		} catch (IllegalStateException e) {
			// writeFilePart and writeStreamPart wrap body-writing I/O failures in this exception,
			// so upload failures are reported with the server message.
			exception = e;
			e.printStackTrace();
			errorMsg = AppshellConfiguration.getInstance().getActivity().getResources().getString(R.string.error_server);
		} catch (RequestException e) {
			// Raised when the host is in the refused list or the user pressed Cancel;
			// showErrorMessage sends it to the login error display.
			exception = e;
			e.printStackTrace();
			errorMsg = AppshellConfiguration.getInstance().getActivity().getResources().getString(R.string.error_https_security);
		}

		if (errorMsg != null) {
			// showErrorMessage runs before notifyError so the message is on screen before
			// onFailure runs.
			if (showErrors) {
				showErrorMessage(errorMsg, exception, url);
				notifyError(errorMsg, exception, callback);
			} else {
				notifyError(errorMsg, exception, callback);
			}
		}
	}

	/**
	 * Static so the dialog's anonymous listeners can set the flag of the request that opened the
	 * dialog.
	 */
	static void setTrusted(ServerRequest b, boolean trusted) {
		b.trusted = trusted;
	}

	static ArrayList getUntrustedServers() {
		return untrustedServers;
	}

	static ArrayList getTrustedServers() {
		return trustedServers;
	}

	private boolean isTrusted() {
		return trusted;
	}

	protected void executeRequest(String url, String type, String payload, String[] filePayload,
			InputStream FILE_CONTENT, ResponseCallback callback, String CONTENT_TYPE,
			boolean sendCookies, String mimeType, HashMap customHeaders, boolean skipAuthHeaders) throws IOException, RequestException, CertificateException

			{

		// A new connection per call; it is disconnected before this method returns or rethrows.
		SabaNetworkCommunication connection = communicationFactory.createSabaNetworkCommunication();

		// Installs a new empty CookieManager as the default handler on each call, so cookies from
		// earlier responses are not kept there; the Cookie header comes only from syncCookies
		// below.
		CookieManager cookieManager = new CookieManager();
		CookieHandler.setDefault(cookieManager);

		BufferedReader in = null;
		StringBuffer sb = null;
		// Never assigned, so when sb stays null onResponse gets null.
		String data = null;
		// without a configured server only tenant manager requests are sent
		if (url != null && (settings.getValue("server") != null || url.contains("tmanager"))) {
			try {
				// When a server is stored, url is appended to it, e.g. server S and url "/rest/x"
				// give S + "/rest/x"; with no server stored, or when url already starts with the
				// fixed tenant-management prefix, url is used unchanged.
				url = settings.getValue("server") == null || url.startsWith("https://devqa.tenant.example/TntMgmt") ? url : settings.getValue("server") + url;
				URL oURL = new URL(url);

				String hostName = null;

				// The two flags passed to doConnection depend on the method: POST and PUT get
				// (TRUE, FALSE), GET gets (FALSE, TRUE), and any other method gets (FALSE, FALSE).
				if ("POST".equals(type) || "PUT".equals(type)) {
					connection.doConnection(oURL, session.getConnectionSettings(), Boolean.TRUE, Boolean.FALSE);
				} else if ("GET".equals(type)) {
					connection.doConnection(oURL, session.getConnectionSettings(), Boolean.FALSE, Boolean.TRUE);
				} else {
					connection.doConnection(oURL, session.getConnectionSettings(), Boolean.FALSE, Boolean.FALSE);
				}

				connection.setRequestMethod(type);
				if (oURL.getProtocol().toLowerCase().equals("https")) {
					hostName = url.replace("https://", "");
					hostName = hostName.substring(0, hostName.indexOf("/"));
				} else if (oURL.getProtocol().toLowerCase().equals("http")) {
					hostName = url.replace("http://", "");
					hostName = hostName.substring(0, hostName.indexOf("/"));
				}

				boolean trustedServerFound = false;

				// Three outcomes under the class lock: a trusted host proceeds; a refused host is
				// marked untrusted with no wait and fails below; an unknown host opens the dialog
				// and leaves trustedServerFound false so this thread waits.
				if (session.isCertificateCheckBypassed() == false) {
					synchronized (ServerRequest.class) {
						if (!trustedServers.contains(hostName)) {
							if (!untrustedServers.contains(hostName)) {
								this.trusted = false;
								showUntrustedServerDialog(hostName);
							} else {
								this.trusted = false;
								trustedServerFound = true;
							}
						} else {
							if (hostName != null) {
								this.trusted = true;
							}
							trustedServerFound = true;
						}
					}

				} else {
					// With the certificate check bypassed, every host counts as trusted and no
					// dialog is shown.
					this.trusted = true;
					trustedServerFound = true;
				}

				synchronized (lock) {
					// wait until the user has answered the untrusted server dialog, unless this is the UI thread that shows it
					if (!trustedServerFound && Looper.myLooper() != Looper.getMainLooper()) {
						lock.wait();
					}

					// On the UI thread there is no wait, so an unknown host still has trusted
					// false here and the request fails while the dialog stays open; an interrupted
					// wait jumps to the InterruptedException handler.
					if (!isTrusted()) {
						connection.disconnect();
						connection = null;

						throw new RequestException("The server " + hostName + " is not a trusted server.");
					}
				}

				// An empty or null cookie string adds no header.
				if (sendCookies == true) {
					String cookies = AppshellConfiguration.getInstance().syncCookies();
					if (cookies != null && cookies.length() > 0) {
						connection.setHeader("Cookie", cookies);
					}
				}

				//Authentication
				if (AppshellConfiguration.getInstance().getChecked()) {
					// When getChecked() is true the JSON auth headers are sent even if
					// skipAuthHeaders is set; skipAuthHeaders only suppresses the regular auth
					// headers.
					setJsonAuthHeaders(connection);
				} else {
					if (!skipAuthHeaders) {
						setAuthHeaders(connection);
					}
				}
				// 120000 ms, that is two minutes per read.
				connection.setReadTimeout(120000);

				//If we are sending data we have to set the content type
				if ("DELETE".equals(type) || "POST".equals(type) || "PUT".equals(type)) {
					// Set before the custom headers and the multipart branch, both of which may
					// set it again.
					connection.setHeader("CONTENT-TYPE", CONTENT_TYPE);
				}

				//Add custom headers if they exist, we are overwriting what is set by the normal header method
				if (customHeaders != null) {
					// Only the key reaches the debug log, as the tag; the value is not logged.
					for (String key : (Set<String>) customHeaders.keySet()) {
						String value = (String)customHeaders.get(key);
						Log.d(key, "<hidden>");
						connection.setHeader(key, value);
					}
					// The SAML flag is read only when customHeaders is non-null, so requests
					// without custom headers never carry isSamlOn.
					if(settings.getValue("is_saml_enabled").equals("true")) {
						connection.setHeader("isSamlOn", "true");
					}
				}

				//Multipart
				if (filePayload != null) {
					// "BOUNDARY-" followed by the current epoch milliseconds; the same string goes
					// to the part writers so the body matches this header.
					String boundary = "BOUNDARY" + "-" + System.currentTimeMillis();
					connection.setHeader("CONTENT-TYPE","multipart/form-data; boundary=" + boundary);

					if ((FILE_CONTENT != null)) {
						// A non-blank payload picks writeStreamPart, which sends the file plus a
						// part holding payload; a blank one picks writeFilePart, which sends the
						// file with the caller's MIME type. With FILE_CONTENT null no body is
						// written.
						if (!payload.trim().equals("")) {
							writeStreamPart(connection, filePayload[0], filePayload[1], payload, boundary, FILE_CONTENT);
						} else {
							writeFilePart(connection, filePayload[0], filePayload[1], payload, boundary, FILE_CONTENT, mimeType);
						}
					}
				} else if (payload != null) {
					// getBytes() encodes with the platform default charset.
					connection.write(payload.getBytes());
				}

				//Connecting to server
				connection.connect();

				synchronized (lock) {
					// Trust is checked again under the lock before any reply is read.
					if (isTrusted()) {

						int responseCode = connection.getResponseCode();
						// For the internal error code, a non-empty error reason goes to
						// notifyError and the method returns without onResponse, while an empty
						// reason becomes an IOException that sendRequestFull reports. The named
						// codes are tested before the 400..500 range, and the not-found case
						// becomes UnknownHostException so it gets the server error text.
						if (responseCode == connection.getInternalErrorCode()) {
							sb = new StringBuffer();
							sb.append(connection.getErrorReason());
							if(sb.toString().equals(""))
								throw new IOException(getInternalErrorMessage());
							else
								notifyError(sb.toString(), new IOException(getInternalErrorMessage()), callback);
							connection.disconnect();
							return;
						} else if(responseCode == connection.getNotFoundCode()){
							throw new UnknownHostException("Server returned 404 error");
						}  else if(responseCode == connection.getServiceUnavailableCode()){
							throw new IOException("Server returned 503 error");
						}  else if(responseCode == connection.getUnauthorizedCode()){
							throw new IOException("Server returned 401 Unauthorized error");
						} else if ((responseCode >= 400) && (responseCode <= 500)) {
							throw new IOException("Server returned error " + responseCode);
						}

						InputStream is = connection.getInputStream();

						if (is != null) {
							in = new BufferedReader(new InputStreamReader(is));
						} else {
							connection.disconnect();
							// A reply without a body stream is treated as a connection failure.
							throw new IOException("Unable to connect to the server");
						}

						sb = new StringBuffer();
						String line = "";
						// readLine drops line terminators, so a body "a\nb" reaches onResponse as
						// "ab".
						while ((line = in.readLine()) != null) {
							sb.append(line);
						}
						in.close();	

					} else {
						connection.disconnect();
						connection = null;
						
						throw new RequestException("The server " + hostName + " is not a trusted server.");
					}
				}
			} catch (OutOfMemoryError e) {
				// whatever was read so far is still handed to onResponse()
				e.printStackTrace();
			} catch (InterruptedException e) {
				// An interrupted wait ends the request with no error report; the connection is
				// disconnected below and onResponse still runs, with null.
				e.printStackTrace();
			} catch (Throwable e) {
				// Any other failure closes the reader and connection here and is rethrown for
				// sendRequestFull to map; connection is already null when a trust failure
				// disconnected it.
				if (in != null) {
					in.close();
				}
				if (connection != null) {
					connection.disconnect();
				}
				throw e;
			}
		}
		// Reached on success, when the request was skipped, and after the out-of-memory or
		// interrupt handlers.
		if (in != null) {
			in.close();
		}
		if (connection != null) {
			connection.disconnect();
		}

		// onResponse runs whenever no exception escaped, including when no request was made
		// because neither a server nor a tenant-manager url was present.
		onResponse(sb != null ? sb.toString() : data, callback);
		return;
			}

	/**
	 * Writes a two-part multipart body: a "file" part with the given file name and MIME type
	 * holding every byte of FILE_CONTENT, then a "file" part with an empty file name and
	 * octet-stream type and no content, then the closing boundary. An I/O failure is rethrown as
	 * IllegalStateException, and the input stream is closed in finally.
	 */
	private void writeFilePart(SabaNetworkCommunication connection, final String uploadFileName,
			final String fileUploadFormName, String MESSAGE, String boundary, InputStream FILE_CONTENT, String mimeType)
	{
		connection.setHeader("ACCEPT", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8");
		String ending = "\r\n";
		String myBoundary = "--" + boundary + ending;

		int bufferSize = 100 * 1024;
		// Chunked mode with 100 KiB (102400-byte) chunks streams the body without knowing its
		// length up front; it is set before getOutputStream is called.
		connection.setChunkedStreamingMode(bufferSize);
		OutputStream outStream = null;
		byte[] fileBuffer = new byte[bufferSize];
		String msgEnd = "--" + boundary + "--" + ending;

		try {
			outStream = connection.getOutputStream();
			outStream.write(myBoundary.getBytes("UTF-8"));
			String filePart = "Content-Disposition: form-data; name=\"file\"; filename=\"" + uploadFileName + "\"" + ending; 
			outStream.write(filePart.getBytes("UTF-8"));
			String streamType = "Content-Type: " + mimeType + ending + ending;
			outStream.write(streamType.getBytes("UTF-8"));

			int read = FILE_CONTENT.read(fileBuffer);
			// read returns -1 only at end of stream, so the loop copies the whole input, writing
			// exactly the bytes each read returned.
			while (read >= 0) {
				outStream.write(fileBuffer, 0, read);
				read = FILE_CONTENT.read(fileBuffer);
			}
			outStream.write(ending.getBytes("UTF-8"));
			outStream.write(myBoundary.getBytes("UTF-8"));
			String fileNameType = "Content-Disposition: form-data; name=\"file\"; filename=\"\""+ending+ending;
			outStream.write(fileNameType.getBytes("UTF-8"));
			String fileStreamType = "Content-Type: application/octet-stream" + ending +ending;
			outStream.write(fileStreamType.getBytes("UTF-8"));
			outStream.write(ending.getBytes("UTF-8"));
			outStream.write(msgEnd.getBytes("UTF-8"));
			outStream.flush();
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this branch is not reached
			// through these getBytes calls.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			throw new IllegalStateException(e);
		} finally {
			try {
				if (FILE_CONTENT != null) FILE_CONTENT.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Writes the file as an attachment part named after uploadFileName with octet-stream type,
	 * then a part named fileUploadFormName carrying MESSAGE as UTF-8 text, then the closing
	 * boundary; failures are handled as in writeFilePart.
	 */
	private void writeStreamPart(SabaNetworkCommunication connection, final String uploadFileName,
			final String fileUploadFormName, String MESSAGE, String boundary, InputStream inputStream)
	{
		String ending = "\r\n";
		String myBoundary = "--" + boundary + ending;

		int bufferSize = 100 * 1024;
		connection.setChunkedStreamingMode(bufferSize);
		OutputStream outStream = null;
		byte[] fileBuffer = new byte[bufferSize];
		String msgEnd = "--" + boundary + "--" + ending;

		try {
			outStream = connection.getOutputStream();
			outStream.write(myBoundary.getBytes("UTF-8"));
			String filePart = "Content-Disposition: attachment;filename=\"" + uploadFileName + "\"" + ending; 
			outStream.write(filePart.getBytes("UTF-8"));
			String streamType ="Content-Type: application/octet-stream" + ending + ending;
			outStream.write(streamType.getBytes("UTF-8"));

			int read = inputStream.read(fileBuffer);
			while (read >= 0) {
				outStream.write(fileBuffer, 0, read);
				read = inputStream.read(fileBuffer);
			}
			outStream.write(ending.getBytes("UTF-8"));
			outStream.write(myBoundary.getBytes("UTF-8"));
			String fileNameType = "Content-Disposition: attachment; name=\"" + fileUploadFormName + "\"" +ending+ending;
			outStream.write(fileNameType.getBytes("UTF-8"));
			// MESSAGE is the non-blank payload passed in by executeRequest.
			outStream.write(MESSAGE.getBytes("UTF-8"));
			outStream.write(ending.getBytes("UTF-8"));
			outStream.write(msgEnd.getBytes("UTF-8"));
			outStream.flush();	
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			throw new IllegalStateException(e);
		} finally {
			try {
				// The caller's stream is closed in every case, so the caller must not reuse it.
				if (inputStream != null) inputStream.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Override this method if you want a pop-up message displayed first
	 * before onFailure() gets called.
	 */
	protected void notifyError(String errorMsg, Exception exception, ResponseCallback callback) {
		onFailure(errorMsg);
	}

	public static String getInternalErrorMessage() {
		return "Server returned 500 error";
	}

	/**
	 * Sends the device locale only if its toString form, e.g. "fr_FR", exactly equals an entry of
	 * the system_support_locales array; with no activity, no locale or no match it sends "en_US".
	 */
	private void setLocaleHeader(SabaNetworkCommunication connection) {
		Context context = AppshellConfiguration.getInstance().getActivity();
		if (context != null) {
			Locale locale = context.getResources().getConfiguration().locale;
			if (locale != null) {
				String localeString = locale.toString();
				String[] sysLocales = context.getResources().getStringArray(R.array.system_support_locales);
				for (int i = 0; i < sysLocales.length; i++) {
					if(localeString.equals(sysLocales[i])) {
						connection.setHeader("locale", localeString);
						return;
					}
				}
			}
		} 
		connection.setHeader("locale", "en_US");
	}

	/**
	 * Posts a non-cancelable dialog to the UI thread and returns at once; the calling thread does
	 * its own waiting on lock.
	 */
	private void showUntrustedServerDialog(final String host) {
		final Activity activity = AppshellConfiguration.getInstance().getActivity();
		activity.runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder
						.setMessage(activity.getResources().getString(R.string.untrusted_server_dialog_message))
						.setTitle(activity.getResources().getString(R.string.untrusted_server_dialog_title))
						.setCancelable(false)
						.setPositiveButton(activity.getResources().getString(R.string.ok), 
								new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// OK marks this request trusted, records the host as trusted
								// unless null, and drops it from the refused list, changing the
								// lists under the class lock as executeRequest does, before waking
								// the waiting thread.
								setTrusted(ServerRequest.this, true);
								synchronized (ServerRequest.class) {
									if (!getTrustedServers().contains(host) && host != null) {
										getTrustedServers().add(host);
									}
									getUntrustedServers().remove(host);
								}
								synchronized(lock) {
									// setTrusted runs before this notify, so the woken thread sees
									// the answer when it checks isTrusted under the same lock.
									lock.notifyAll();
								}
								dialog.cancel();
							}
						})
						.setNegativeButton(activity.getResources().getString(R.string.cancel), 
								new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Cancel marks this request untrusted, removes the host from the
								// trusted list and adds it to the refused list, so later requests
								// to it fail without asking.
								setTrusted(ServerRequest.this, false);
								synchronized (ServerRequest.class) {
									if (getTrustedServers().contains(host) && host != null) {
										getTrustedServers().remove(host);
									}
									if (!getUntrustedServers().contains(host)) {
										getUntrustedServers().add(host);
									}
								}
								synchronized(lock) {
									lock.notifyAll();
								}
								dialog.cancel();
							}
						}).show();
			}
		});
	}

	/**
	 * Trust failures, and failures for urls containing "tmanager" or "login", go to the login
	 * error display; all others go to the general error display.
	 */
	private void showErrorMessage(String errorMessage, Exception exception, String url) {
		if((exception instanceof RequestException)) {
			AppshellConfiguration.getInstance().getActivity().showLoginError(errorMessage);
		} else {
			if(url.contains("tmanager") || url.contains("login")) {
				AppshellConfiguration.getInstance().getActivity().showLoginError(errorMessage);
			} else {
				AppshellConfiguration.getInstance().getActivity().sendErrorMessage(errorMessage);
			}
		}
	}

	/**
	 * Always sends the accept, site and mobile client headers, then one set of credentials: a
	 * pending proctor sign-in sends the proctor user and password plus the stored certificate;
	 * otherwise, with no stored certificate, the locale plus decrypted user and password;
	 * otherwise the certificate alone. The certificate goes as a Bearer AUTHORIZATION header when
	 * OAuth is on, and under its own header name when it is not.
	 */
	protected void setAuthHeaders(SabaNetworkCommunication connection) {
		EncryptedPrefs prefs = AppshellConfiguration.getInstance().getPersistentStorage();
		connection.setHeader("ACCEPT", "application/json");

		String site = prefs.getValue("site");
		connection.setHeader("site", site);
		connection.setHeader("SabaUserAgent", "mobile");
		connection.setHeader("mobile", "ANDROID");

		if(AppshellConfiguration.getInstance().getProctorSignIn()) {
			// The proctor flag is cleared before the headers are set, so only this one request
			// carries the proctor credentials.
			AppshellConfiguration.getInstance().setProctorSignIn(false);
			connection.setHeader("user", AppshellConfiguration.getInstance().getProctorUser());
			connection.setHeader("password", AppshellConfiguration.getInstance().getProctorPassword());
			if(AppshellConfiguration.getInstance().getOauthEnabled()) {
				connection.setHeader("AUTHORIZATION","Bearer " + prefs.getValue("SabaCertificate"));
			} else {
				connection.setHeader("SabaCertificate", prefs.getValue("SabaCertificate"));
			}
		} else {
			if(prefs.getValue("SabaCertificate") == null) {
				setLocaleHeader(connection);
				try {
					// user name 
					connection.setHeader("user", prefs.getDecryptedValue("user"));
					// password
					connection.setHeader("password", prefs.getDecryptedValue("password"));
				} catch (Exception e) {
					// A decryption failure is only logged; whichever of user and password was
					// already set stays on the connection.
					e.printStackTrace();	
				}
			} else {
				if(AppshellConfiguration.getInstance().getOauthEnabled()) {
					connection.setHeader("AUTHORIZATION", "Bearer " + prefs.getValue("SabaCertificate"));
				} else {
					connection.setHeader("SabaCertificate", prefs.getValue("SabaCertificate"));
				}
			}
		}
	}

	/**
	 * Sends the stored certificate in AUTHORIZATION as is, without the Bearer prefix that
	 * setAuthHeaders adds, plus the locale; no site, user or client headers are set.
	 */
	protected void setJsonAuthHeaders(SabaNetworkCommunication connection) {
		EncryptedPrefs prefs = AppshellConfiguration.getInstance().getPersistentStorage();
		connection.setHeader("ACCEPT", "application/json");

		setLocaleHeader(connection);
		connection.setHeader("AUTHORIZATION", prefs.getValue("SabaCertificate"));
	}

	/**
	 * Lets the pool's threads end once queued work finishes; the asynchronous constructor calls it
	 * after its single request.
	 */
	protected void shutdown() {
		if (executor != null) {
			executor.shutdown();
		}
	}
}
