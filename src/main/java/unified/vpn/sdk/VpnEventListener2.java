/*
 * Callbacks for a connection: traffic byte counts, Parcelable events, successful connection and
 * transport errors.
 */
package unified.vpn.sdk;

import android.os.Parcelable;

import androidx.annotation.NonNull;

public interface VpnEventListener2 {

    void onTraffic(long bytesIn, long bytesOut);

    void onEvent(@NonNull Parcelable event);

    void onConnected();

    void onError(@NonNull VpnTransportException exception);
}
