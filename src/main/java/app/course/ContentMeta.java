/*
 * Holder filled through setters. Only value has a getter, so label, owner, type, status, count and
 * note can be set but not read back through this class.
 */
package app.course;

public class ContentMeta {
    private String label;
    private String value;
    private String owner;
    private String type;
    private String status;
    private int count;
    private String note;
    public ContentMeta() {}
    public String getValue() { return value; }
    public void setLabel(String l) { label = l; }
    public void setValue(String v) { value = v; }
    public void setOwner(String o) { owner = o; }
    public void setType(String t) { type = t; }
    public void setStatus(String s) { status = s; }
    public void setCount(int n) { count = n; }
    public void setNote(String n) { note = n; }
}
