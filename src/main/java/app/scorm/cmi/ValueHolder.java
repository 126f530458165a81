/*
 * Abstract base that stores one value of any type for subclasses to read.
 */
package app.scorm.cmi;

public abstract class ValueHolder {
    protected Object value;
    
    public ValueHolder( Object value ) {
        this.value = value;        
    }
}
