/*
 * Holds one key and value pair with enabled and cached flags; only the value can be read back.
 */
package app.course;

public class UserPreferences {
    private String key, value;
    private boolean enabled, cached;

    public UserPreferences() {}
    public String getValue() { return value; }
    public void setKey(String k) { key = k; }
    public void setValue(String v) { value = v; }
    public void setCached(boolean t) { cached = t; }
    public void setEnabled(boolean e) { enabled = e; }
}
