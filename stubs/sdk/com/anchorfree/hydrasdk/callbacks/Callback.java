/*
 * Stand-in for the VPN SDK library, its backend and its tunnel, which cannot be had here: only the
 * members that the app calls, doing their work on this machine.
 */
package com.anchorfree.hydrasdk.callbacks;

import androidx.annotation.NonNull;

import com.anchorfree.hydrasdk.exceptions.HydraException;

/** The answer to one SDK call, given on the main thread. */
public interface Callback<T> {

    void success(@NonNull T result);

    void failure(@NonNull HydraException error);
}
