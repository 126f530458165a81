/*
 * Receives messages from page script in a WebView and hands them to the current session holder's
 * API handler. sendToAndroid decodes each message and reads its command from the n tag of the XML
 * payload. It queues p and e commands on a background thread and answers at once, while any other
 * command is handled synchronously and its result returned. The content title kept in
 * ContentManager2 acts as a state flag: change_sco, load_sco or any other value decides the
 * progress messages, whether queued work runs, and what follows an e command.
 */
package app.download;

import com.garrinix.sec.R;
import android.webkit.JavascriptInterface;

import com.garrinix.common.service.BaseActivity;
import com.garrinix.util.AppshellConfiguration;

import java.io.StringReader;
import java.net.URLDecoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import app.course3.CourseDetailPage;
import app.session.LearnerSessionHolder;
import app.xml.XmlQuery;

public class JsBridge {
    String contentId;
    CourseDetailPage callback;
    /**
     * One thread shared by all instances, so queued p and e commands are handled in the order they
     * arrive.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(1);
    String endpoint;
    String sessionToken;

    public JsBridge(String contentId, String sessionToken, String endpoint, CourseDetailPage callback) {
        this.contentId = contentId;
        this.sessionToken = sessionToken;
        this.endpoint = endpoint;
        this.callback = callback;
    }

    private boolean isBridgeCommand(String message) {
        String command = extractCommand(message);
        if (command.equals("p") || command.equals("e")) {
            return true;
        }
        return false;
    }

    /**
     * Returns the text of the n element, or an empty string when the message is not well-formed
     * XML or the lookup fails.
     */
    private String extractCommand(String message) {
        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        String command = "";
        try {
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            InputSource is = new InputSource(new StringReader(message));
            Document doc = dBuilder.parse(is);
            command = XmlQuery.getTagValue(doc, "n");
        } catch (Exception e) {
        }
        return command;
    }

    /**
     * Posts to the UI thread because this is called from the executor thread and touches the
     * activity and the WebView. It makes the item at the current index active and loads it into
     * the callback's web view.
     */
    private void finishActivity() {
        final BaseActivity activity = AppshellConfiguration.getInstance().getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    activity.sendRefreshMessage();
                    ContentManager2.getInstance().getCurrentSco().setActiveItem(ContentManager2.getInstance().getCurrentIndex());
                    JsBridge.this.callback.getTrackingStore().loadContent(JsBridge.this.callback.getWebView(), ContentManager2.getInstance().getCurrentIndex());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void evaluateResponse(String response, LearnerSessionHolder currentSco) {
        currentSco.getApiHandler().handleCall(response, "1.2");
    }

    @JavascriptInterface
    public String sendToAndroid(String payload) {
        String result = "";
        // The single-argument URLDecoder.decode uses the platform default charset. Without a
        // current session holder nothing is handled and the empty string is returned.
        final String decodePayload = URLDecoder.decode(payload);
        final LearnerSessionHolder currentSco = ContentManager2.getInstance().getCurrentSco();
        if (currentSco != null) {
            if (isBridgeCommand(decodePayload)) {
                final String command = extractCommand(decodePayload);
                final BaseActivity activity = AppshellConfiguration.getInstance().getActivity();
                if ("change_sco".equals(ContentManager2.getInstance().getContentTitle())) {
                    activity.showProgress(AppshellConfiguration.getInstance().getActivity().getResources().getString(R.string.progress_page_processing));
                }
                // For an e command outside the change_sco and load_sco states, the loading
                // progress is shown and contentLoaded is cleared. This happens when the callback's
                // forceExit is set or when the content has exactly one item.
                if (this.callback.forceExit && command.equals("e") && !"change_sco".equals(ContentManager2.getInstance().getContentTitle()) && !"load_sco".equals(ContentManager2.getInstance().getContentTitle())) {
                    this.callback.contentLoaded = false;
                    activity.showProgress(AppshellConfiguration.getInstance().getActivity().getResources().getString(R.string.progress_page_loading));
                } else if (command.equals("e") && !"change_sco".equals(ContentManager2.getInstance().getContentTitle()) && !"load_sco".equals(ContentManager2.getInstance().getContentTitle()) && ContentManager2.getInstance().getItems() != null && ContentManager2.getInstance().getItems().length == 1) {
                    this.callback.contentLoaded = false;
                    activity.showProgress(AppshellConfiguration.getInstance().getActivity().getResources().getString(R.string.progress_page_loading));
                }
                // In the load_sco state, p and e commands are answered but never queued, so they
                // reach no handler.
                if (!"load_sco".equals(ContentManager2.getInstance().getContentTitle())) {
                    executor.submit(new Runnable() {
                        @Override
                        public void run() {
                            if (command.equals("e")) {
                                evaluateResponse(decodePayload, currentSco);
                                if ("change_sco".equals(ContentManager2.getInstance().getContentTitle())) {
                                    // Switching to load_sco before finishActivity means later p
                                    // and e messages are skipped until a g command clears the
                                    // title.
                                    ContentManager2.getInstance().setContentTitle("load_sco");
                                    finishActivity();
                                } else {
                                    JsBridge.this.callback.onExitSync();
                                }
                            } else {
                                evaluateResponse(decodePayload, currentSco);
                            }
                        }
                    });
                }
                // Returned before the queued work has run, so the script never sees the handler's
                // result for these commands.
                result = "error=0";
            } else {
                if ("load_sco".equals(ContentManager2.getInstance().getContentTitle()) && extractCommand(decodePayload).equals("g")) {
                    ContentManager2.getInstance().setContentTitle("");
                }
                result = currentSco.getApiHandler().handleCall(decodePayload, "1.2");
            }
        }
        return result;
    }
}
