/*
 * Stand-in for the VPN SDK library, its backend and its tunnel, which cannot be had here: only the
 * members that the app calls, doing their work on this machine.
 */
package com.anchorfree.hydrasdk.exceptions;

/** An error answer of the backend; content is its error constant, such as NOT_AUTHORIZED. */
public class ApiHydraException extends HydraException {

    private final String content;

    public ApiHydraException(String content) {
        super(content);
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
