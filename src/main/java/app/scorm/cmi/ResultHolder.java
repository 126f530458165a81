/*
 * Mutable holder that pairs a string result with an exception, both set by callers after
 * construction.
 */
package app.scorm.cmi;

public class ResultHolder {
    private String value;
    private Exception exception;
    
    public String getValue() {
        return value;
    }
    
    public void setException( Exception exception ) {
        this.exception = exception;
    }
    
    public void setValue( String value ) {
        this.value = value;
    }
}
