/*
 * Holder for one progress entry, filled through setters. Code, type and the passed flag are
 * write-only here. items keeps the List passed in, so later changes to that List show through
 * getItems.
 */
package app.course;

import java.util.List;

public class Progress {
    private String code, name, status, summary, type, detail;
    private double score;
    private int count;
    private boolean passed;

    private List items;

    public Progress() {}

    public void setName(String n) { name = n; }
    public void setSummary(String n) { summary = n; }
    public void setType(String n) { type = n; }
    public void setCode(String n) { code = n; }
    public void setStatus(String n) { status = n; }
    public void setPassed(boolean p) { passed = p; }
    public void setScore(double d) { score = d; }
    public void setItems(List l) { items = l; }
    public void setDetail(String s) { detail = s; }
    public void setCount(int i) { count = i; }

    public String getName() { return name; }
    public String getSummary() { return summary; }
    public String getStatus() { return status; }
    public double getScore() { return score; }
    public List getItems() { return items; }
    public String getDetail() { return detail; }
    public int getCount() { return count; }
}
