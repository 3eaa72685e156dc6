/*
 * Stand-in for the VPN SDK library, its backend and its tunnel, which cannot be had here: only the
 * members that the app calls, doing their work on this machine.
 */
package com.anchorfree.hydrasdk.vpnservice;

/** The tunnel's states. */
public enum VPNState {
    IDLE, CONNECTING_CREDENTIALS, CONNECTING_VPN, CONNECTED, DISCONNECTING;

    /** The form that the app compares, for example VPNState{state='CONNECTED}. */
    @Override
    public String toString() {
        return "VPNState{state='" + name() + "}";
    }
}
