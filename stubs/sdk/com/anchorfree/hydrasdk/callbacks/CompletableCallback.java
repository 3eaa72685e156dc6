/*
 * Stand-in for the VPN SDK library, its backend and its tunnel, which cannot be had here: only the
 * members that the app calls, doing their work on this machine.
 */
package com.anchorfree.hydrasdk.callbacks;

import androidx.annotation.NonNull;

import com.anchorfree.hydrasdk.exceptions.HydraException;

/** The end of an SDK call that gives no value, on the main thread. */
public interface CompletableCallback {

    void complete();

    void error(@NonNull HydraException e);
}
