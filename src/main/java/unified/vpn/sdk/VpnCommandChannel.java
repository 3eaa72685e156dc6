package unified.vpn.sdk;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Sends string-named actions with Bundle payloads in blocking, asynchronous and fire-and-forget
 * forms.
 */
public interface VpnCommandChannel {

    @Nullable
    ServiceResponse sendRequest(@NonNull String action, @NonNull ConnectionAttemptId timeout,
            @NonNull Bundle payload) throws Exception;

    /**
     * Returns no response and declares no checked exceptions.
     */
    void sendMessage(@NonNull String action, @NonNull Bundle interlayer);

    @NonNull
    Bundle processBundle(@NonNull Bundle bundle);

    @Nullable
    SessionInfo getSession();

    void setSession(@Nullable SessionInfo session);

    /**
     * Asynchronously sends a request for a specific action; the response is passed to {@code callback}.
     *
     * @param action      The action to be performed, specified as a string.
     * @param timeout     The {@link ConnectionAttemptId} of the request.
     * @param payload     The data required for processing the request.
     * @param callback    The {@link ValueCallback} to receive the response from the request.
     */
    void sendRequestAsync(@NonNull String action, @NonNull ConnectionAttemptId timeout,
            @NonNull Bundle payload, @NonNull ValueCallback<ServiceResponse> callback);
}
