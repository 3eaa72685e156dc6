/*
 * Stand-in for the VPN SDK library, its backend and its tunnel, which cannot be had here: only the
 * members that the app calls, doing their work on this machine.
 */
package com.anchorfree.hydrasdk.exceptions;

/** Any error that the SDK reports. */
public class HydraException extends Exception {

    public HydraException(String message) {
        super(message);
    }
}
