/*
 * Stand-in for the VPN SDK library, its backend and its tunnel, which cannot be had here: only the
 * members that the app calls, doing their work on this machine.
 */
package com.anchorfree.hydrasdk.exceptions;

/** The backend could not be reached. */
public class NetworkRelatedException extends HydraException {

    public NetworkRelatedException(String message) {
        super(message);
    }
}
