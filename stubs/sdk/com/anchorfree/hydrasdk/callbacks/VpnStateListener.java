/*
 * Stand-in for the VPN SDK library, its backend and its tunnel, which cannot be had here: only the
 * members that the app calls, doing their work on this machine.
 */
package com.anchorfree.hydrasdk.callbacks;

import androidx.annotation.NonNull;

import com.anchorfree.hydrasdk.exceptions.HydraException;
import com.anchorfree.hydrasdk.vpnservice.VPNState;

/** Told of each change of the tunnel's state, and of its errors, on the main thread. */
public interface VpnStateListener {

    void vpnStateChanged(VPNState vpnState);

    void vpnError(@NonNull HydraException e);
}
