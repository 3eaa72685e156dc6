package unified.vpn.sdk;

/**
 * Status values are plain strings compared by exact, case-sensitive spelling.
 */
public interface ResultStatus {
    /**
     * "OK" status.
     */
    String STATUS_OK = "OK";

    /**
     * "UNLIMITED" status.
     */
    String STATUS_UNLIMITED = "UNLIMITED";
}
