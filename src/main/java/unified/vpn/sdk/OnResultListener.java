/*
 * Callback receiving a response body and an authorization flag; it may throw any exception.
 */
package unified.vpn.sdk;

public interface OnResultListener {
    void onResult(String body, boolean authorization) throws Exception;
}
