/*
 * Maps exceptions to EventError results and decides whether a failure is recoverable. toResult
 * unwraps a TrackableException's cause, builds a message and stack-trace details, then picks a
 * numeric code by exception type. isRecoverable works from the exception's type alone.
 */
package unified.vpn.sdk;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Default mapper.
 * Responsible of converting error object into EventError.
 */
public class DefaultErrorMapper implements ErrorMapper2 {
    public DefaultErrorMapper() {
    }

    @NonNull
    @Override
    public EventError toResult(@Nullable Exception exception) {
        // A null exception means success: the result carries message "ok", code 0 and empty
        // details.
        if (exception == null) {
            return new EventError("ok", 0, "");
        }
        Throwable error = exception;
        // A TrackableException is treated as a wrapper only when it has a cause; then the cause is
        // what gets named, coded and traced. Without a cause the wrapper itself is used.
        if (exception instanceof TrackableException && exception.getCause() != null) {
            error = exception.getCause();
        }
        int trackerErrorCode = TrackerException.trackerErrorCode(error);
        // generic error code unless a more specific one applies below
        int errorCode = 1;
        String errorDetails = formatStackTrace(error);
        String errorMessage = TrackerException.formatTrackerName(error);

        // Names shorter than five characters, such as a three-letter one, are replaced by the
        // placeholder, as are empty or null ones.
        if (TextUtils.isEmpty(errorMessage) || errorMessage.length() < 5) {
            errorMessage = "UnknownError: check details";
        }

        // Codes are checked in this order: transport errors whose code passes isTransportError
        // take the tracker code, while other transport errors keep 1. Network-change and
        // captive-portal errors get 4, cancellation gets 6, and anything else keeps 1.
        if (error instanceof VpnTransportException) {
            if (VpnTransportException.isTransportError(((VpnTransportException) error).getCode())) {
                errorCode = trackerErrorCode;
            }
        } else if (error instanceof NetworkChangeVpnException) {
            errorCode = 4;
        } else if (error instanceof ConnectionCancelledException) {
            errorCode = 6;
        } else if (error instanceof CaptivePortalException) {
            errorCode = 4;
        }

        return new EventError(errorMessage, errorCode, errorDetails);
    }

    @Override
    public boolean isRecoverable(@Nullable Exception exception) {
        // Only TrackerException and its subtypes count as recoverable, minus the two permission
        // cases. Null is never recoverable because instanceof fails on null.
        return exception instanceof TrackerException
                && !(exception instanceof VpnPermissionDeniedException)
                && !(exception instanceof VpnPermissionRevokedException);
    }

    @NonNull
    public final String formatStackTrace(@NonNull Throwable e) {
        return Log.getStackTraceString(e);
    }


}
