/*
 * Encodes each value as the superclass does, then URL-encodes it as UTF-8, returning an empty
 * string if encoding throws.
 */
package app.scorm.cmi;

import java.net.URLEncoder;

public class UrlEncodedResponseFormatter
extends CmiParamEncoder {
	
	@Override
	protected String encodeValue(Object value) {

		String encoded = "";
		try {
			encoded = URLEncoder.encode(super.encodeValue(value), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return (encoded);
	}
}
