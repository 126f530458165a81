package app.session;

import app.content.ContentRepository;
import app.download.ContentManager2;
import app.scorm.ContentItem;
import app.scorm.cmi.ParameterMap;
import app.scorm.cmi.ResultHolder;
import app.scorm.cmi.ScormFactory;
import app.scorm.cmi.TrackingDataStore;
import app.scorm.exception.ScormException;

import com.garrinix.model.CMIRegistration;
import com.garrinix.model.LearnerContext;

import java.util.HashMap;
import java.util.Map;

/**
 * The learner's session in a downloaded SCORM package: its tracking store, its items and the
 * registration and session of the item being played, which the SCORM calls of the lesson update.
 */
public class LearnerSessionHolder {
    private LearnerContext context;
    private TrackingDataStore store;
    private ContentItem[] items;
    private ContentItem item;
    private String registrationId;
    private String sessionId;

    // Opens (or resumes) the attempt, publishes the items for the table of contents and activates the first.
    public void setContext(LearnerContext context) throws ScormException {
        this.context = context;
        store = new TrackingDataStore(context);
        store.startAttempt();
        items = ContentRepository.forContent(context.getContentID()).getManifest().getItemsWithResources();
        ContentManager2.getInstance().setItems(items);
        setActiveItem(0);
    }

    // Starts a new session on the registration of the item at that index.
    public synchronized void setActiveItem(int index) throws ScormException {
        item = items[index];
        CMIRegistration registration = store.findRegistrationByActivity(item.getIdentifier(), item.getIdentifierRef());
        registrationId = registration.getCmiregLocalId();
        sessionId = store.createSession(registration).getCmisessionLocalId();
    }

    public LearnerSessionHolder getSession() {
        return this;
    }

    public TrackingDataStore getTrackingStore() {
        return store;
    }

    public ContentItem getContentItem() {
        return item;
    }

    // Launch URL relative to the files directory, where the loader page lies.
    public String getContentId(int index) throws ScormException {
        return context.getContentID() + "/" + items[index].getLaunchUrl();
    }

    public String getRelativePath(int index) throws ScormException {
        return items[index].getLaunchUrl();
    }

    public LearnerSessionHolder getApiHandler() {
        return this;
    }

    // Runs one SCORM command (the adapter's XML) on the active item; answers in URL-encoded form.
    public synchronized String handleCall(String xml, String version) {
        Map<String, String> params = new HashMap<>();
        params.put("registrationId", registrationId);
        params.put("sessionId", sessionId);
        params.put("data", xml);
        params.put("scormVersion", version);
        ResultHolder result = new ResultHolder();
        ScormFactory.createHandler(store, context).handle(new ParameterMap(params), result);
        return result.getValue();
    }
}
