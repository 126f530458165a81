/*
 * Base for handlers of a single tracking request. handle stores the parameter map and response
 * holder. loadRequest then reads the registration, session, data and version parameters and builds
 * the version-specific converter, formatter and content repository. dispatch routes the
 * converter's navigation value to the initialize, commit or finish hook a subclass supplies. The
 * protected getters expose this parsed state and are populated only after loadRequest has run.
 */
package app.scorm.cmi;

import com.garrinix.model.LearnerContext;

import app.scorm.ContentItem;
import app.scorm.exception.ScormException;
import app.content.ContentRepository;

public abstract class RequestHandler {
	
	private String registrationId;
	private String sessionId;
	private String requestData;
	private String data;
	private String scormVersion;
	

	private ParameterMap request;
	private ResultHolder response;
	private CmiDataSource requestConverter;
	private CmiSerializer responseFormatter;
	private ContentRepository contentRepository;
	
	private TrackingDataStore session;
	
	private LearnerContext learnerContext;
	
	public RequestHandler(
			TrackingDataStore session,
			LearnerContext learnerContext) {
		this.session = session;
		this.learnerContext = learnerContext;
	}
	
	protected String getRequestData() {
		return (requestData);
	}
	
	protected ContentItem lookupContent(
			String localId) throws ScormException {
		
		// Relies on loadRequest having set contentRepository from the learner context's content
		// id.
		ContentItem item = contentRepository.getManifest().getItem(localId);
		
		return (item);
	}
	
	protected CmiDataSource getRequestConverter() {
		return (requestConverter);
	}
	
	protected CmiSerializer getResponseFormatter() {
		return (responseFormatter);
	}
	
	protected TrackingDataStore getSession() {
		return (session);
	}
	
	protected String getRegistrationId() {
		return (registrationId);
	}
	
	protected ResultHolder getResponse() {
		return (response);
	}
	
	protected String getSessionId() {
		return (sessionId);
	}
	
	public final void handle(
			ParameterMap request,
			ResultHolder responseBuilder) {
		
		this.request = request;
		this.response = responseBuilder;
		
		// A ScormException from loading or from a hook writes "error=3" with the exception
		// attached instead of a success code.
		try {
			loadRequest();
			dispatch();

			sendNoError();
			
		} catch (ScormException sex) {
			sex.printStackTrace();
			responseBuilder.setValue("error=3");
			responseBuilder.setException(sex);
		}
		
	}
	
	protected void sendNoError() {
		if (!"initialize".equals(getRequestData())) {
			// no success code is written for initialize
			getResponse().setValue("error=0");
		}
	}
	
	protected void loadRequest() throws ScormException {
		// load parameters into message
		registrationId = request.get("registrationId");
		sessionId = request.get("sessionId");
		data = request.get("data");
		scormVersion = request.get("scormVersion");
		
		// The converter must exist before requestData is read, since the navigation value comes
		// from parsing data; an unsupported version throws here.
		requestConverter = ScormFactory.createRequestConverter(scormVersion, data);
		requestData = requestConverter.getNavigation();
		responseFormatter = ScormFactory.createResponseFormatter(scormVersion);
		contentRepository = ContentRepository.forContent(learnerContext.getContentID());
		
	}
	
	/**
	 * A navigation value other than these three names calls no hook, yet handle still writes
	 * "error=0".
	 */
	protected void dispatch() throws ScormException {
		if ("initialize".equals(getRequestData())) {
			handleInitialize();
		} else if ("commit".equals(getRequestData())) {
			handleCommit();
		} else if ("finish".equals(getRequestData())) {
			handleFinish();
		}
	}
	
	protected abstract void handleCommit() throws ScormException;
	
	protected abstract void handleInitialize() throws ScormException;
	
	protected abstract void handleFinish() throws ScormException;

}
