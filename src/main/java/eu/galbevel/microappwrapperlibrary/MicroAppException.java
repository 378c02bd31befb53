package eu.galbevel.microappwrapperlibrary;

/**
 * Error handed to MicroAppResult.onError. The code tells the caller which step failed, or carries
 * the error code that the micro app answered with.
 */
public class MicroAppException extends Exception {
    private final String code;

    public MicroAppException(String message, String code) {
        super(message);
        this.code = code;
    }

    public MicroAppException(String message, String code, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
