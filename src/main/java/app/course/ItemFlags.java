/*
 * Write-only holder: the setters store four boolean flags and a JSON array with no checks, and the
 * class declares no getters.
 */
package app.course;

import org.json.JSONArray;

public class ItemFlags
{
    private boolean primary;
    private boolean required;
    private boolean enabled;
    private boolean visible;
    private JSONArray items;

    public void setVisible(boolean visible)
    {
        this.visible = visible;
    }

    public void setItems(JSONArray items)
    {
        this.items = items;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public void setRequired(boolean required)
    {
        this.required = required;
    }

    public void setPrimary(boolean primary)
    {
        this.primary = primary;
    }
}
