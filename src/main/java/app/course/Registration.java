package app.course;

import java.util.List;

import org.json.JSONObject;

/**
 * Mutable holder filled through setters. Only some fields have getters, so the rest are write-only
 * from outside. Dates arrive as JSON and are converted when set.
 */
public class Registration {
    private List children;
    private String code, label, tag, revision, comment;
    private String summary, tooltip, reason;
    private String caption, sku, status, courseType, mode, version, sessionName;
    private String hint, subtitle, badge, note, icon, token, uuid;
    private boolean enrolled, optional, locked, mandatory, canLaunch, visible, forced,
            expired, started, complete, passed;
    private int maxAttempts, points, sequence, weight, rank, position, grade, attemptLimit;

    private DateTimeValue startDate, endDate;
    private JSONObject startDateJson, endDateJson;

    public Registration() {}

    public void setCode(String c) { code = c; }
    public void setLabel(String l) { label = l; }
    public void setTag(String t) { tag = t; }
    public void setRevision(String r) { revision = r; }
    public void setComment(String c) { comment = c; }
    public void setSummary(String s) { summary = s; }
    public void setTooltip(String t) { tooltip = t; }
    public void setReason(String s) { reason = s; }
    public void setReviewMode(String c) { courseType = c; }
    public void setSku(String s) { sku = s; }
    public void setStatus(String s) { status = s; }
    public void setCourseType(String c) { courseType = c; }
    public void setMode(String m) { mode = m; }
    public void setVersion(String v) { version = v; }
    public void setSessionName(String s) { sessionName = s; }
    public void setHint(String h) { hint = h; }
    public void setSubtitle(String s) { subtitle = s; }
    public void setBadge(String b) { badge = b; }
    public void setNote(String n) { note = n; }
    public void setIcon(String i) { icon = i; }
    public void setToken(String t) { token = t; }
    public void setUuid(String u) { uuid = u; }
    public void setEnrolled(boolean b) { enrolled = b; }
    public void setOptional(boolean b) { optional = b; }
    public void setLocked(boolean b) { locked = b; }
    public void setMandatory(boolean b) { mandatory = b; }
    public void setCanLaunch(boolean b) { canLaunch = b; }
    public void setVisible(boolean b) { visible = b; }
    public void setForced(boolean b) { forced = b; }
    public void setExpired(boolean b) { expired = b; }
    public void setStarted(boolean b) { started = b; }
    public void setComplete(boolean b) { complete = b; }
    public void setPassed(boolean b) { passed = b; }
    public void setMaxAttempts(int n) { maxAttempts = n; }
    public void setPoints(int n) { points = n; }
    public void setSequence(int n) { sequence = n; }
    public void setWeight(int n) { weight = n; }
    public void setRank(int n) { rank = n; }
    public void setGrade(int n) { grade = n; }
    public void setPosition(int n) { position = n; }
    public void setAttemptLimit(int n) { attemptLimit = n; }
    /**
     * Keeps the caller's List itself, so later changes to it show through getChildren.
     */
    public void setOfferingInfos(List l) { children = l; }
    /**
     * The raw JSON and the parsed DateTimeValue are set together and stay in step while this
     * setter is their only writer. Each call builds a new DateTimeValue.
     */
    public void setStartDateJson(JSONObject d) { startDateJson = d; startDate = new DateTimeValue(startDateJson);}
    /**
     * Same pairing as the start date: endDateJson and endDate change together here.
     */
    public void setEndDateJson(JSONObject d) { endDateJson = d; endDate = new DateTimeValue(endDateJson);}

    public boolean isComplete() { return complete; }
    public boolean isExpired() { return expired; }
    public boolean isStarted() { return started; }
    public boolean isPassed() { return passed; }

    public List getChildren() { return children; }
    public int getPosition() { return position; }
    public int getRank() { return rank; }
    public int getWeight() { return weight; }
    public String getLabel() { return label; }
    public String getSummary() { return summary; }
    public String getCourseType() { return courseType; }
    public String getTooltip() { return tooltip; }
    public int getAttemptLimit() { return attemptLimit; }
    public int getMaxAttempts() { return maxAttempts; }
    public String getUuid() { return uuid; }
    public String getSubtitle() { return subtitle; }
    public int getGrade() { return grade; }
    public String getSku() { return sku; }
    public String getVersion() { return version; }
}
