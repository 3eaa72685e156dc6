/*
 * Stand-in for the VPN SDK library, its backend and its tunnel, which cannot be had here: only the
 * members that the app calls, doing their work on this machine.
 */
package com.anchorfree.hydrasdk.exceptions;

/** A captive portal answered in place of the backend. */
public class CaptivePortalErrorException extends HydraException {

    public CaptivePortalErrorException(String message) {
        super(message);
    }
}
