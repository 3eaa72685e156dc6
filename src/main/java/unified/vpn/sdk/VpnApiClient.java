/*
 * Adapts the callback-style VpnServiceApi to future-style results. Each method creates a fresh
 * Subjects subject, hands it to one api call as the callback, and returns subject.getFuture() as
 * an l_2. Value-producing calls use a ResultSubject typed to the result, while postEvent, postLog
 * and postMetrics use a CompletionSubject and yield l_2<Void>. The client keeps no state beyond
 * the api reference, so each call stands alone.
 */
package unified.vpn.sdk;

import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.Map;

import i.l_2;

public class VpnApiClient {

    @NonNull
    public final VpnServiceApi api;

    public VpnApiClient(@NonNull VpnServiceApi api) {
        this.api = api;
    }

    @NonNull
    public l_2<VpnCredentials> loadConfig() {
        Subjects.ResultSubject<VpnCredentials> subject = new Subjects.ResultSubject<>();
        api.checkPermission(subject);
        return subject.getFuture();
    }

    @NonNull
    public l_2<User> loadServers() {
        Subjects.ResultSubject<User> subject = new Subjects.ResultSubject<>();
        api.fetchDefault(subject);
        return subject.getFuture();
    }

    /**
     * postEvent, postLog and postMetrics look alike but reach three distinct api methods
     * (sendWithMap, sendWithHeaders, sendHeaders), so swapping them changes which request is made.
     */
    @NonNull
    public l_2<Void> postEvent(@NonNull String endpoint, @NonNull Map<String, String> params) {
        Subjects.CompletionSubject subject = new Subjects.CompletionSubject();
        api.sendWithMap(endpoint, params, subject);
        return subject.getFuture();
    }

    /**
     * Same shape as requestTyped but routed to api.requestTypedRaw; the Class token is passed
     * through so the future is typed T.
     */
    @NonNull
    public <T> l_2<T> requestJson(@NonNull String endpoint, @NonNull Map<String, String> params, @NonNull Class<T> type) {
        Subjects.ResultSubject<T> subject = new Subjects.ResultSubject<>();
        api.requestTypedRaw(endpoint, params, type, subject);
        return subject.getFuture();
    }

    @NonNull
    public l_2<Boolean> checkStatus() {
        Subjects.ResultSubject<Boolean> subject = new Subjects.ResultSubject<>();
        api.isReady(subject);
        return subject.getFuture();
    }

    /**
     * Passes the auth method and the extras Bundle to api.restartService, and the future resolves
     * with the User delivered to the subject.
     */
    @NonNull
    public l_2<User> connect(@NonNull AuthMethod authMethod, @NonNull Bundle extras) {
        Subjects.ResultSubject<User> subject = new Subjects.ResultSubject<>();
        api.restartService(authMethod, extras, subject);
        return subject.getFuture();
    }

    @NonNull
    public l_2<Void> postLog(@NonNull String endpoint, @NonNull Map<String, String> params) {
        Subjects.CompletionSubject subject = new Subjects.CompletionSubject();
        api.sendWithHeaders(endpoint, params, subject);
        return subject.getFuture();
    }

    @NonNull
    public <T> l_2<T> requestTyped(@NonNull String endpoint, @NonNull Map<String, String> params, @NonNull Class<T> type) {
        Subjects.ResultSubject<T> subject = new Subjects.ResultSubject<>();
        api.requestTyped(endpoint, params, type, subject);
        return subject.getFuture();
    }

    @NonNull
    public l_2<Void> postMetrics(@NonNull String endpoint, @NonNull Map<String, String> params) {
        Subjects.CompletionSubject subject = new Subjects.CompletionSubject();
        api.sendHeaders(endpoint, params, subject);
        return subject.getFuture();
    }

    @NonNull
    public l_2<Account> loadAccount() {
        Subjects.ResultSubject<Account> subject = new Subjects.ResultSubject<>();
        api.fetchStatus(subject);
        return subject.getFuture();
    }

    @NonNull
    public l_2<CallbackData> loadStatus() {
        Subjects.ResultSubject<CallbackData> subject = new Subjects.ResultSubject<>();
        api.fetchDetails(subject);
        return subject.getFuture();
    }
}
