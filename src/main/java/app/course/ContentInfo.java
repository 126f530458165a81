/*
 * Describes one item of content, built either from a bare format number or from a JSON object
 * whose known keys fill the fields, and adjustable afterwards through setters. The JSON
 * constructor reads the configuration's initialized flag once and uses it only to choose how the
 * iOS compatibility key is spelled.
 */
package app.course;

import com.garrinix.util.AppshellConfiguration;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentInfo
{
    private int contentFormat;
    private String id;
    private int contentStatus;
    private boolean dirty;
    private boolean readOnly;
    private String fileExtension;
    private String iOSCompatibility;
    private String title;
    private String contentFormatVersion;
    private String playerTemplateId;
    private boolean showExitOptions;
    private boolean showExitWithoutSaving;

    public int getContentFormat()
    {
        return contentFormat;
    }

    /**
     * Only the format is set here; every other field keeps its default of null, zero or false
     * until a setter runs.
     */
    public ContentInfo(int contentFormat)
    {
        this.contentFormat = contentFormat;
    }

    public String getId()
    {
        return id;
    }

    public int getContentStatus()
    {
        return contentStatus;
    }

    public String getFileExtension()
    {
        return fileExtension;
    }

    public String getIOSCompatibility()
    {
        return iOSCompatibility;
    }

    public String getTitle()
    {
        return title;
    }

    public void setContentFormatVersion(String contentFormatVersion)
    {
        this.contentFormatVersion = contentFormatVersion;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setStatus(int contentStatus)
    {
        this.contentStatus = contentStatus;
    }

    public void setReadOnly(boolean readOnly)
    {
        this.readOnly = readOnly;
    }

    public void setFileExtension(String fileExtension)
    {
        this.fileExtension = fileExtension;
    }

    /**
     * Writes the title field, so the value passed here is what getTitle returns.
     */
    public void setDescription(String title)
    {
        this.title = title;
    }

    public ContentInfo(JSONObject jsonContentInfo)
    {
        // Read once so that every lookup below sees the same mode: when set, the key
        // "ioscompatibility" is used, otherwise "iOSCompatibility".
        boolean flag = AppshellConfiguration.getInstance().getInitialized();
        try
        {
            id = (String)JsonHelper.getValue("id", jsonContentInfo);
            title = (String)JsonHelper.getValue("title", jsonContentInfo);
            contentFormatVersion = (String)JsonHelper.getValue("contentFormatVersion", jsonContentInfo);
            playerTemplateId = (String)JsonHelper.getValue("playerTemplateId", jsonContentInfo);
            iOSCompatibility = (String)JsonHelper.getValue(flag ? "ioscompatibility" : "iOSCompatibility", jsonContentInfo);
            fileExtension = (String)JsonHelper.getValue("fileExtension", jsonContentInfo);
            // Optional keys: a null result leaves the field at its default of false or zero. A
            // value of another type fails the Boolean or Integer cast with ClassCastException,
            // which the JSONException handler below does not catch.
            Object objDirty = JsonHelper.getValue("dirty", jsonContentInfo);
            if(objDirty != null)
                dirty = ((Boolean)objDirty).booleanValue();
            Object objFormat = JsonHelper.getValue("contentFormat", jsonContentInfo);
            if(objFormat != null)
                contentFormat = ((Integer)objFormat).intValue();
            Object objShowExit = JsonHelper.getValue("showExitOptions", jsonContentInfo);
            if(objShowExit != null)
                showExitOptions = ((Boolean)objShowExit).booleanValue();
            Object objShowExitNoSave = JsonHelper.getValue("showExitWithoutSaving", jsonContentInfo);
            if(objShowExitNoSave != null)
                showExitWithoutSaving = ((Boolean)objShowExitNoSave).booleanValue();
            Object objContentStatus = JsonHelper.getValue("contentStatus", jsonContentInfo);
            if(objContentStatus != null)
                contentStatus = ((Integer)objContentStatus).intValue();
        }
        catch(JSONException jsonerror)
        {
            // The object is still built, and fields assigned before the failing lookup keep their
            // values while the later ones stay at their defaults.
            jsonerror.printStackTrace();
        }
    }
}
