/*
 * Declares the steps of a VPN transport. configure turns a TransportRequest into a
 * VpnConfigBuilder, establish turns that builder into a ParcelFileDescriptor that may be null, and
 * getState reports an int state.
 */
package unified.vpn.sdk;

import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface VpnTransport2 {

    @NonNull
    VpnConfigBuilder configure(@NonNull TransportRequest request);

    @Nullable
    ParcelFileDescriptor establish(@NonNull VpnConfigBuilder builder) throws TrackerException;

    int getState() throws WrongStateException;
}
