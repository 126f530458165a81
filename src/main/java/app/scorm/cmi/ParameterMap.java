/*
 * Lookup wrapper over a parameter map: each value is cast to String, an absent name gives null,
 * and a non-string value throws ClassCastException.
 */
package app.scorm.cmi;

import java.util.HashMap;
import java.util.Map;

public class ParameterMap {
    private Map values = new HashMap();
    
    public ParameterMap( Map values ) {
        this.values = values;
    }
    
    public String get( String paramName ) {
        return (String)values.get( paramName );
    }
}
