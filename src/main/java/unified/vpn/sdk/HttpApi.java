/*
 * Declares an HTTP client contract with one method per verb (POST, PUT, GET, DELETE, PATCH) and a
 * generic requestWithBody that takes the method name as a string. None of them return a value.
 * Each result reaches the caller through a ResponseCallback typed to CallbackData, and cancelAll
 * and clear are declared alongside.
 */
package unified.vpn.sdk;

import java.util.Map;

public interface HttpApi {

    void requestPost(String url, String data, Map<String, String> headers, ResponseCallback<CallbackData> callback);

    void requestWithBody(
            String url,
            String httpMethod,
            String body,
            Map<String, String> headers,
            ResponseCallback<CallbackData> callback);

    void requestPut(
            String url,
            String body,
            Map<String, String> headers,
            ResponseCallback<CallbackData> callback);

    void requestGet(String url, Map<String, String> headers, ResponseCallback<CallbackData> callback);

    void requestDelete(String url, String xServerData, Map<String, String> headers, ResponseCallback<CallbackData> callback);

    void requestPatch(String url, String xServerData, Map<String, String> headers, ResponseCallback<CallbackData> callback);

    void cancelAll();

    void clear();
}
