/*
 * Static creation point for request handlers and for version-specific request converters and
 * response formatters. Only version "1.2" is accepted; any other version, null included, makes
 * both the converter and formatter factories throw ScormException.
 */
package app.scorm.cmi;

import com.garrinix.model.LearnerContext;

import app.scorm.exception.ScormException;

public abstract class ScormFactory {
	
	public static RequestHandler createHandler(
			TrackingDataStore session,
			LearnerContext learnerContext) {
		
		// Returns a SessionFinisher whatever the inputs.
		RequestHandler commit = new SessionFinisher(session, learnerContext);
		
		return commit;
	}
	
	public static CmiDataSource createRequestConverter(
			String version,
			String request) throws ScormException {
		
		if ("1.2".equals(version)) {
			return (new CmiXmlReader(request));
		}
		
		throw new ScormException("_Unsupported SCORM version encountered while getting request converter: " + version);
	}
	
	public static CmiSerializer createResponseFormatter(
			String version) throws ScormException {
		
		if ("1.2".equals(version)) {
			return (new UrlEncodedResponseFormatter());
		}

		throw new ScormException("_Unsupported SCORM version encountered while getting response formatter: " + version);
	}

}
