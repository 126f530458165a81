/*
 * Maps one-letter codes to the three request methods; fromCode throws IllegalArgumentException for
 * an unknown or null code.
 */
package app.scorm.cmi;

public enum ScormMethod {
	
	commit ("p"),
	initialize ("g"),
	finish ("e");
	
	private final String code;
	
	ScormMethod(String code) {
		this.code = code;
	}
	
	public static ScormMethod fromCode(String code) {
		for (ScormMethod value : ScormMethod.values()) {
			if (value.code.equals(code)) {
				return (value);
			}
		}
		
		throw new IllegalArgumentException(code);
	}
}
