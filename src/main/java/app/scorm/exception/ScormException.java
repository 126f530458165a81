package app.scorm.exception;

/**
 * Unchecked: raised through the SCORM runtime, storage and sync layers.
 */
public class ScormException extends RuntimeException {
    public ScormException(String message) {
        super(message);
    }

    // A message key followed by its arguments.
    public ScormException(String key, Object[] args) {
        super(key + (args == null ? "" : " " + java.util.Arrays.toString(args)));
    }

    public ScormException(String message, Throwable cause) {
        super(message, cause);
    }

    public ScormException(Throwable cause) {
        super(cause);
    }
}
