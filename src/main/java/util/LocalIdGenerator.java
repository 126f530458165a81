package util;

import java.util.UUID;

/**
 * Ids for tracking records created on the device; unique across runs.
 */
public final class LocalIdGenerator {
    private LocalIdGenerator() {
    }

    public static String generate(String prefix) {
        return prefix + UUID.randomUUID().toString().replace("-", "");
    }
}
