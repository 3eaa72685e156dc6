/*
 * Wraps a Throwable by passing it unchanged to the BaseSession constructor.
 */
package unified.vpn.sdk;

public class SdkException extends BaseSession {

    public SdkException(Throwable throwable) {
        super(throwable);
    }
}
