/*
 * Immutable value object that carries an HTTP response body, its status code and an optional API
 * id. It is serializable and reports the status code as its weight.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;

public class CallbackData implements Serializable, Weighted {
    public final @NonNull
    String body;
    public final int httpCode;
    public final @Nullable
    String apiId;

    public CallbackData(@NonNull String body, int httpCode, @Nullable String apiId) {
        this.body = body;
        this.httpCode = httpCode;
        this.apiId = apiId;
    }

    public CallbackData(@NonNull String body, int httpCode) {
        this(body, httpCode, null);
    }

    @NonNull
    @Override
    public String toString() {
        return "CallbackData{" +
                "body='" + body + '\'' +
                ", httpCode=" + httpCode +
                ", apiId=" + apiId +
                '}';
    }

    /**
     * The weight is the HTTP status code itself, so a 404 response weighs 404 and a 200 response
     * weighs 200.
     */
    @Override
    public int weight() {
        return httpCode;
    }

    public @Nullable String getApiId() {
        return apiId;
    }

    public @NonNull String getBody() {
        return body;
    }
}
