package unified.vpn.sdk;

import java.io.IOException;

/**
 * Used when needs to throw some io exception.
 */
public class SdkIoException extends IOException {

    /**
     * Message stays null, as with IOException().
     */
    public SdkIoException() {
        super();
    }

    public SdkIoException(String message) {
        super(message);
    }
}
