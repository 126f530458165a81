/*
 * Defines three sync outcomes, each carrying a string value equal to its constant name, which
 * getValue returns.
 */
package app.sync;

public enum SyncResultType {
    SUCCESS_MESSAGE("SUCCESS_MESSAGE"),
    BUSINESS_EXCEPTION("BUSINESS_EXCEPTION"),
    STALE_SYNC("STALE_SYNC");

    private String value;

    SyncResultType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
