/*
 * Stand-in for the VPN SDK library, its backend and its tunnel, which cannot be had here: only the
 * members that the app calls, doing their work on this machine.
 */
package com.anchorfree.hydrasdk;

/** What one VPN session asks for: the country to come out in, and why it is started. */
public class SessionConfig {

    final String virtualLocation;
    final String reason;

    private SessionConfig(String virtualLocation, String reason) {
        this.virtualLocation = virtualLocation;
        this.reason = reason;
    }

    public static class Builder {
        private String virtualLocation;
        private String reason;

        public Builder withVirtualLocation(String virtualLocation) {
            this.virtualLocation = virtualLocation;
            return this;
        }

        public Builder withReason(String reason) {
            this.reason = reason;
            return this;
        }

        public SessionConfig build() {
            return new SessionConfig(virtualLocation, reason);
        }
    }
}
