package app.course;

/**
 * One checklist action of a CourseItem; the label holds the action key.
 */
public class Option {
    private String label, value;
    private boolean enabled, required;

    public String getName() { return label; }
    public void setLabel(String l) { label = l; }
    public void setEnabled(boolean b) { enabled = b; }
    public void setRequired(boolean b) { required = b; }
    public void setValue(String v) { value = v; }
}
