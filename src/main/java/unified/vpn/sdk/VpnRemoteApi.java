/*
 * Declares operations that each, except reset, return an i.l_2 parameterized by their result type,
 * and most of them take an AttemptStats argument alongside their request data.
 */
package unified.vpn.sdk;

import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.Map;

public interface VpnRemoteApi {
    /**
     * Takes only the AttemptStats, unlike the generic members below, which also take a path,
     * headers and a Class<T> that fixes their result type.
     */
    i.l_2<RemoteInfo> getInfo(AttemptStats attemptStats);

    <T> i.l_2<T> get(String path, Map<String, String> headers, Class<T> cls, AttemptStats attemptStats);

    <T> i.l_2<T> load(String path, Map<String, String> headers, Class<T> cls, AttemptStats attemptStats);

    <T> i.l_2<T> execute(String method, String path, Map<String, String> headers, Class<T> cls, AttemptStats attemptStats, @NonNull ResultCallback<T> resultCallback, boolean merge);

    i.l_2<AvailableCountries> getCountries(ServerQuery query, AttemptStats attemptStats);

    i.l_2<ServerConfig> getServerConfig(ServerQuery query, AttemptStats attemptStats);

    i.l_2<VpnCredentials> getCredentials(AttemptStats attemptStats);

    /**
     * Takes no arguments; getToken, resolveRegion, isReady, getServerInfo and reset are the
     * members without an AttemptStats parameter.
     */
    i.l_2<String> getToken();

    i.l_2<VpnCredentials> connect(AccessTokenRequest accessTokenRequest, AttemptStats attemptStats);

    i.l_2<Void> disconnect(String accessToken, AttemptStats attemptStats);

    <T> i.l_2<Void> post(String path, Map<String, String> headers, AttemptStats attemptStats);

    i.l_2<User> authorize(AuthMethod authMethod, Bundle bundle, AttemptStats attemptStats);

    i.l_2<User> getUser(AttemptStats attemptStats);

    i.l_2<Void> track(String path, Map<String, String> headers, AttemptStats attemptStats);

    i.l_2<Void> revoke(AttemptStats attemptStats);

    i.l_2<String> resolveRegion(CarrierInfoRequest carrierInfoRequest);

    i.l_2<Void> updateToken(String endpoint, String token, AttemptStats attemptStats);

    /**
     * Same parameters as send, but typed to CallbackData instead of Void.
     */
    i.l_2<CallbackData> fetch(String endpoint, Map<String, String> headers, AttemptStats attemptStats);

    i.l_2<Void> send(String endpoint, Map<String, String> headers, AttemptStats attemptStats);

    i.l_2<User> login(AuthMethod authMethod, AttemptStats attemptStats);

    i.l_2<Boolean> isReady();

    i.l_2<String> getServerInfo(ServerInfoRequest serverInfoRequest);

    /**
     * The only member that returns void instead of an i.l_2.
     */
    void reset();

    i.l_2<Void> sendEvent(String endpoint, AttemptStats attemptStats);

    /**
     * Takes a ResultCallback as well as returning an i.l_2, as the generic execute does.
     */
    i.l_2<CallbackData> requestAsync(String endpoint, Map<String, String> headers, AttemptStats attemptStats, ResultCallback<CallbackData> resultCallback);

    i.l_2<CallbackData> getStatus(AttemptStats attemptStats);
}
