/*
 * Maps any Throwable to a TrackerException. A PartnerRequestException becomes a
 * PartnerApiException carrying its response, result and code. Any other SdkException becomes a
 * network error, and anything else goes through TrackerException.cast. The checks run in order, so
 * the first match wins.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;

/**
 * Map an arbitrary error to a well-known error type.
 */
public final class ErrorMapper {

    @NonNull
    public static TrackerException map(@NonNull Throwable throwable) {
        if (throwable instanceof PartnerRequestException) {
            final PartnerRequestException exception = (PartnerRequestException) throwable;
            return new PartnerApiException(exception.getResponse(), exception.getResult(), exception.getCode());
        }
        if (throwable instanceof SdkException) {
            return TrackerException.network(throwable);
        }
        return TrackerException.cast(throwable);
    }
}
