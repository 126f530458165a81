/*
 * Holds a timestamp read from a JSON date object and formats it as a short, locale-aware date.
 * Formatters are static, built lazily on first use from the current activity's locale, or the
 * default locale when there is none, and shared by every instance until resetFormats clears them.
 */
package app.course;

import com.garrinix.common.service.BaseActivity;
import com.garrinix.util.AppshellConfiguration;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class DateTimeValue
{
    private long millis;
    private String standardDate;
    private static DateFormat dateTimeFormat = null, dateFormat = null, timeFormat = null;

    /**
     * Reads 'date' as a Long and 'dateInStandardFormat' as a String; when 'date' is absent, millis
     * stays 0, which formats as 1 January 1970 UTC.
     */
    public DateTimeValue(JSONObject dateTimeWithLocale)
    {
        Object object_msec;

        try
        {
            object_msec = JsonHelper.getValue("date",dateTimeWithLocale);

            if(object_msec != null)
                millis = (Long)object_msec ;

            object_msec = JsonHelper.getValue("dateInStandardFormat",dateTimeWithLocale);
            if (object_msec != null) {
                standardDate = (String) object_msec;
            }
        }
        catch(JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new formatter on each call, defaulting to the pattern 'yyyy-MM-dd HH:mm:ss' when
     * fmtStr is null; it does not touch the cached static formatters.
     */
    public static SimpleDateFormat createFormat(String fmtStr) {
        if (fmtStr == null) {
            fmtStr = "yyyy-MM-dd HH:mm:ss";
        }
        BaseActivity baseActivity = AppshellConfiguration.getInstance().getActivity();
        return (baseActivity != null && baseActivity.getLocale() != null) ? new SimpleDateFormat(fmtStr,baseActivity.getLocale()) : new SimpleDateFormat(fmtStr);
    }

    private static void ensureFormatters() {
        if (dateFormat == null) {
            initDateFormat();
        }
        if (timeFormat == null) {
            initTimeFormat();
        }
        if (dateTimeFormat == null) {
            initDateTimeFormat();
        }
    }

    private static void initDateFormat() {
        BaseActivity activity = AppshellConfiguration.getInstance().getActivity();
        dateFormat = (activity!=null && activity.getLocale()!=null) ? DateFormat.getDateInstance(DateFormat.SHORT, activity.getLocale()) : DateFormat.getDateInstance(DateFormat.SHORT);
    }

    private static void initDateTimeFormat() {
        BaseActivity activity = AppshellConfiguration.getInstance().getActivity();
        dateTimeFormat = (activity!=null && activity.getLocale()!=null) ? DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, activity.getLocale()) : DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
    }

    /**
     * Clearing the three cached formatters makes the next getFormattedDate rebuild them with the
     * locale the activity reports at that time.
     */
    public static void resetFormats() {
        dateFormat = null;
        timeFormat = null;
        dateTimeFormat = null;
    }

    private static void initTimeFormat() {
        BaseActivity activity = AppshellConfiguration.getInstance().getActivity();
        timeFormat = (activity!=null && activity.getLocale()!=null) ? DateFormat.getTimeInstance(DateFormat.SHORT, activity.getLocale()) : DateFormat.getTimeInstance(DateFormat.SHORT);
    }

    public long getMillis() {
        return millis;
    }

    public String getFormattedDate() {
        ensureFormatters();
        // The long is boxed to a Number, which DateFormat.format treats as epoch milliseconds.
        return dateFormat.format(millis);
    }



}
