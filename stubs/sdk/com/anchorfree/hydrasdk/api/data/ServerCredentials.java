/*
 * Stand-in for the VPN SDK library, its backend and its tunnel, which cannot be had here: only the
 * members that the app calls, doing their work on this machine.
 */
package com.anchorfree.hydrasdk.api.data;

/** What the backend hands out to connect to a server of one country. */
public class ServerCredentials {

    public final String country;

    public ServerCredentials(String country) {
        this.country = country;
    }
}
