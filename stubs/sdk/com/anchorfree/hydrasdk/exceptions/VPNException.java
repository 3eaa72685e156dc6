/*
 * Stand-in for the VPN SDK library, its backend and its tunnel, which cannot be had here: only the
 * members that the app calls, doing their work on this machine.
 */
package com.anchorfree.hydrasdk.exceptions;

/** An error of the tunnel, with its code (for example -7: the user did not grant the VPN permission). */
public class VPNException extends HydraException {

    private final int code;

    public VPNException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
