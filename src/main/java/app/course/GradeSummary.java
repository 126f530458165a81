/*
 * Holder for one grade result, filled through setters. Rank, letter, score, comment and total can
 * be read back; the published flag, pass and fail counts, and attempts are write-only here.
 */
package app.course;

public class GradeSummary {
    private String letter, comment;
    private int score, total, rank, passCount, failCount, attempts;
    private boolean published;

    public GradeSummary() {}

    public int getRank() { return rank; }
    public String getLetter() { return letter; }
    public int getScore() { return score; }
    public String getComment() { return comment; }
    public int getTotal() { return total; }

    public void setRank(int r) { rank = r; }
    public void setPublished(boolean b) { published = b; }
    public void setLetter(String l) { letter = l; }
    public void setPassCount(int n) { passCount = n; }
    public void setFailCount(int z) { failCount = z; }
    public void setScore(int i) { score = i;   }
    public void setComment(String m) { comment = m; }
    public void setTotal(int t) { total = t; }
    public void setAttempts(int a) { attempts = a; }
}
