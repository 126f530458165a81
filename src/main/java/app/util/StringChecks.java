package app.util;

public final class StringChecks {
    private StringChecks() {
    }

    // Non-null with at least one non-whitespace character.
    public static boolean hasText(String s) {
        return s != null && s.trim().length() > 0;
    }

    public static boolean isNotEmpty(String s) {
        return s != null && s.length() > 0;
    }
}
