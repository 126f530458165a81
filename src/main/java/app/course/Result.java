/*
 * Carries an item's text and HTML, its ordinal and choice group, and a correct flag; the setters
 * store each value as given, with no checks.
 */
package app.course;

/**
 * Holder filled through setters. type is set but has no getter.
 */
public class Result {
    private String type, html, text;
    private int ordinal, choiceGroup;
    private boolean correct;

    public Result() {}

    public int getChoiceGroup() { return choiceGroup; }
    public String getHtml() { return html; }
    public int getOrdinal() { return ordinal; }
    public String getText() { return text; }
    public boolean isCorrect() { return correct; }
    public void setChoiceGroup(int t) { choiceGroup = t; }
    public void setCorrect(boolean b) { correct = b; }
    public void setHtml(String d) { html = d; }
    public void setOrdinal(int c) { ordinal = c; }
    public void setText(String m) { text = m; }
    public void setType(String l) { type = l; }

}
