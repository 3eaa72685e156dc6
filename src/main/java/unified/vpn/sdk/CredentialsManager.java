/*
 * Calls the content provider at CredentialsContentProvider.uriFor by method name, each time with a
 * copy of the caller's bundle plus extra keys: cancel_credentials, get_credentials or
 * load_credentials, preload_credentials and reporting_params. loadCredentialsSync turns the
 * provider's reply into a TransportRequest or rethrows the error the reply carries.
 * loadCredentials and reportException hand the synchronous work to i.l_2 factory methods. connect
 * instead runs the current portalChecker and forwards its callback into an i.m_2 completer.
 */
package unified.vpn.sdk;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CredentialsManager {
    @NonNull
    public final Context context;
    @NonNull
    public ActionCallbackFactory portalChecker = new DefaultCaptivePortalChecker();
    public final SocketProtector2 connectionConfig;

    public CredentialsManager(
            @NonNull Context context,
            @NonNull SocketProtector2 connectionConfig
    ) {
        this.context = context;
        this.connectionConfig = connectionConfig;
    }

    public void clearCredentials() {
        Uri uri = CredentialsContentProvider.uriFor(context);
        // Sends only Bundle.EMPTY and ignores the provider's reply.
        context.getContentResolver().call(
                uri,
                "cancel_credentials",
                null,
                Bundle.EMPTY);
    }

    @NonNull
    public i.l_2<Void> connect(@NonNull Bundle bundle, @NonNull i.e_2 cancelToken) {
        i.m_2<Void> completer = new i.m_2<>();

        // The token is given completer.e before start is called, so it is in place for the whole
        // check.
        cancelToken.b(completer::e);

        try {
            // The callback maps the checker's outcomes onto the completer: a TrackerException goes
            // to f, and completion goes to g with null.
            portalChecker.start(context, connectionConfig, new ConnectCallback() {
                @Override
                public void onResult(@NonNull TrackerException assistantException) {
                    completer.f(assistantException);
                }

                @Override
                public void complete() {
                    completer.g(null);
                }
            }, bundle);
        } catch (Throwable ignore) {
            // If start throws, the throwable is dropped and i.l_2.D(null) is returned in place of
            // the completer's result.
            return i.l_2.D(null);
        }

        return completer.a();
    }

    @NonNull
    public i.l_2<Exception> reportException(
            @NonNull Bundle params,
            @Nullable Exception exception
    ) {
        // Passes getReportingParams as a lambda to i.l_2.c instead of calling it here.
        return i.l_2.c(() -> getReportingParams(params, exception));
    }

    /**
     * Works on a copy so the caller's params stay unchanged; the copy also carries the exception
     * and the untouched params under start_params, and the provider's reply bundle is merged into
     * the exception by TrackerException.addTrackingParamsToException.
     */
    public final Exception getReportingParams(Bundle params, Exception exception) throws Exception {
        Bundle reportingParams = new Bundle(params);
        reportingParams.putSerializable("exception", exception);
        reportingParams.putParcelable("start_params", params);
        Uri uri = CredentialsContentProvider.uriFor(context);
        Bundle info = context.getContentResolver().call(
                uri,
                "reporting_params",
                null,
                reportingParams);
        return TrackerException.addTrackingParamsToException(exception, info);
    }

    /**
     * Asks the credentials provider for credentials and wraps them into a transport request.
     */
    public final TransportRequest loadCredentialsSync(
            @NonNull Bundle params,
            @NonNull String virtualLocation,
            @NonNull ConnectionAttemptId connectionAttemptId,
            @NonNull Context context,
            boolean onlyIfReady,
            @NonNull AppPolicy appPolicy,
            @NonNull String vpnServiceName
    ) throws Exception {
        Bundle bundleCopy = new Bundle(params);
        bundleCopy.putString("virtualLocation", virtualLocation);
        bundleCopy.putParcelable("connectionAttemptId", connectionAttemptId);

        String method = onlyIfReady ? "get_credentials" : "load_credentials";

        // Uses the context argument, which shadows the field, both for the resolver and for the
        // URI.
        Bundle result = context.getContentResolver().call(
                CredentialsContentProvider.uriFor(context),
                method,
                null,
                bundleCopy
        );

        // A null reply and a reply with neither response nor exception are reported as two
        // different values: returnNull here and returnEmpty below.
        if (result == null) {
            throw NoCredsSourceException.returnNull();
        }
        // The class loader must be set before getParcelable, or the bundle cannot find the
        // CredentialsResponse class when unmarshalling.
        result.setClassLoader(getClass().getClassLoader());
        CredentialsResponse response = result.getParcelable("response");
        if (response != null) {

            TransportRequest transportRequest = new TransportRequest(
                    appPolicy,
                    response.protocol,
                    response.username,
                    response.password,
                    response.cert,
                    connectionAttemptId,
                    response.clientIp,
                    response.extras,
                    response.timeMillis);

            // reason is always overwritten with vpnServiceName, even if the provider's extras
            // already had one.
            transportRequest.extras.putString("reason", vpnServiceName);
            // vl_code and parent_caid are filled only when the provider left them out: with
            // virtualLocation "de", vl_code becomes "de", and with "" it becomes "OPT";
            // parent_caid is copied from the original params and may be null.
            if (!transportRequest.extras.containsKey("vl_code")) {
                if (!virtualLocation.isEmpty()) {
                    transportRequest.extras.putString("vl_code", virtualLocation);
                } else {
                    transportRequest.extras.putString("vl_code", "OPT");
                }
            }
            if (!transportRequest.extras.containsKey("parent_caid")) {
                transportRequest.extras.putString("parent_caid", params.getString("parent_caid"));
            }

            return transportRequest;
        } else {
            // Without a response, the reply should carry a Throwable under exception; a
            // TrackerException is rethrown as is, and anything else is wrapped in
            // CredentialsLoadException.
            Throwable throwable = (Throwable) result.getSerializable("exception");
            if (throwable == null) {
                throwable = NoCredsSourceException.returnEmpty();
            }
            if (throwable instanceof TrackerException) {
                throw (TrackerException) throwable;
            } else {
                throw new CredentialsLoadException(throwable);
            }
        }
    }

    @NonNull
    public i.l_2<TransportRequest> loadCredentials(
            @NonNull Context context,
            @NonNull String virtualLocation,
            @NonNull String vpnServiceName,
            @NonNull ConnectionAttemptId connectionAttemptId,
            @NonNull AppPolicy appPolicy,
            @NonNull Bundle params,
            boolean onlyIfReady,
            @Nullable i.e_2 token
    ) {
        return i.l_2.f(
                () ->
                        loadCredentialsSync(params, virtualLocation, connectionAttemptId, context, onlyIfReady, appPolicy, vpnServiceName),
                i.l_2.i_3, token);
    }

    /**
     * Preload credentials for specific location
     *
     * @param credentialsAsyncTask credentials task.
     * @param virtualLocation      a location.
     * @param params               start parameters.
     * @return the same task.
     */
    @NonNull
    public i.l_2<TransportRequest> preloadCredentials(
            @NonNull i.l_2<TransportRequest> credentialsAsyncTask,
            @NonNull String virtualLocation,
            @NonNull Bundle params
    ) {
        // Unlike loadCredentialsSync, this adds only virtualLocation, with no connectionAttemptId.
        Bundle bundleCopy = new Bundle(params);
        bundleCopy.putString("virtualLocation", virtualLocation);

        Uri uri = CredentialsContentProvider.uriFor(context);
        // The provider call is synchronous and its reply is ignored; the task passed in is
        // returned untouched.
        context.getContentResolver().call(
                uri,
                "preload_credentials",
                null,
                bundleCopy);
        return credentialsAsyncTask;
    }

    public void setPortalChecker(@NonNull ActionCallbackFactory portalChecker) {
        this.portalChecker = portalChecker;
    }
}
