/*
 * Defines a sink for named API events with a Bundle of parameters, plus the shared parameter key
 * names and a default implementation callers can use without supplying their own.
 */
package unified.vpn.sdk;

import android.os.Bundle;

import androidx.annotation.NonNull;

public interface ApiEventLogger {
    void track(@NonNull String eventName, @NonNull Bundle p);

    /**
     * The default forwards each track call to DefaultApiEventLogger.log through a method
     * reference.
     */
    ApiEventLogger DEFAULT = DefaultApiEventLogger::log;

    String API = "api";
    String ACTION = "action";
    String ATTEMPT_ID = "attempt_id";
    String FAILED_DOMAINS = "failed_domains";
    String SUCCESS_DOMAIN = "success_domain";

    String SERVER_DOMAIN = "server_domain";
    String DURATION = "duration";
    String ENDPOINT = "endpoint";
    String STATUS_CODE = "status_code";
    String START_TS = "start_ts";
    String API_ID = "api_id";
    String ERROR_MESSAGE = "error_message";
    String PROTOCOL = "protocol";
}
