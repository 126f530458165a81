package app.course;

/**
 * Holder filled through setters. label is set but has no getter.
 */
public class Result {
    private String label, detail, message;
    private int count, total;
    private boolean passed;

    public Result() {}

    public int getTotal() { return total; }
    public String getDetail() { return detail; }
    public int getCount() { return count; }
    public String getMessage() { return message; }
    public boolean isPassed() { return passed; }
    public void setTotal(int t) { total = t; }
    public void setPassed(boolean b) { passed = b; }
    public void setDetail(String d) { detail = d; }
    public void setCount(int c) { count = c; }
    public void setMessage(String m) { message = m; }
    public void setLabel(String l) { label = l; }

}
