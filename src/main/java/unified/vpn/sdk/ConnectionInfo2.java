/*
 * Holds a snapshot of a connection: session, transport, client and server addresses and countries,
 * duration, test details and an optimal flag. The nested builder collects values with chained
 * setters, and build() hands them to the twelve-argument constructor. toBundle flattens most
 * fields into an Android Bundle. sessionId, transport, serverCountry and clientCountry stay public
 * and mutable after construction; the rest are final.
 */
package unified.vpn.sdk;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

public class ConnectionInfo2 {

    @VisibleForTesting
    public final long duration;
    @Nullable
    @VisibleForTesting
    public final String publicIp;

    /**
     * Not final, unlike most fields, so callers may overwrite it after construction; toBundle
     * reads whatever value it holds at that moment.
     */
    @Nullable
    public String serverCountry;

    @Nullable
    public String clientCountry;
    /**
     * Final, and reachable both directly and through getClientIp; toBundle publishes it under two
     * keys.
     */
    @Nullable
    @VisibleForTesting
    public final String clientIp;

    @Nullable
    public String transport;
    @Nullable
    @VisibleForTesting
    public final String countryCode;

    @Nullable
    @VisibleForTesting
    public final String testName;

    @Nullable
    @VisibleForTesting
    public final ServerInfo serverInfo;

    @Nullable
    @VisibleForTesting
    public final String serverIp;

    /**
     * False when the builder never calls setOptimal; written to the Bundle as a boolean, not a
     * string.
     */
    @VisibleForTesting
    public final boolean optimal;

    @Nullable
    public String sessionId;

    /**
     * The parameter order differs from the field order, and nine parameters are Strings, so
     * swapped arguments compile silently. build() passes them in exactly this order.
     */
    public ConnectionInfo2(
            @Nullable String sessionId,
            @Nullable String transport,
            @Nullable String clientIp,
            @Nullable String clientCountry,
            @Nullable String serverIp,
            @Nullable String serverCountry,
            long duration,
            @Nullable String countryCode,
            @Nullable String publicIp,
            @Nullable ServerInfo serverInfo,
            boolean optimal,
            @Nullable String testName
    ) {

        this.clientIp = clientIp;
        this.clientCountry = clientCountry;
        this.serverIp = serverIp;
        this.serverCountry = serverCountry;
        this.duration = duration;
        this.countryCode = countryCode;
        this.publicIp = publicIp;
        this.serverInfo = serverInfo;
        this.optimal = optimal;
        this.testName = testName;

        this.sessionId = sessionId;
        this.transport = transport;
    }

    @Nullable
    public ServerInfo getServerInfo() {
        return serverInfo;
    }

    @Nullable
    public String getClientIp() {
        return clientIp;
    }

    @Nullable
    public String getCountryCode() {
        return countryCode;
    }

    @Nullable
    public String getPublicIp() {
        return publicIp;
    }

    public long getDuration() {
        return duration;
    }

    @Nullable
    public String getServerIp() {
        return serverIp;
    }

    @Nullable
    public String getTestName() {
        return testName;
    }

    public boolean isOptimal() {
        return optimal;
    }

    /**
     * Some values go under more than one key. clientIp is stored as client_ip and user_ip;
     * serverIp as server_ip, vpn_ip and test_ip; duration as duration and time. publicIp and
     * serverInfo are not written. A null string is still stored as a null entry, so its key exists
     * even when the value is absent.
     */
    @NonNull
    public Bundle toBundle() {
        Bundle b = new Bundle();
        b.putString("server_country", serverCountry);
        b.putBoolean("optimal", optimal);
        b.putString("session_id", sessionId);
        b.putString("transport", transport);
        b.putString("country_code", countryCode);
        b.putString("client_country", clientCountry);
        b.putString("test_name", testName);
        b.putString("client_ip", clientIp);
        b.putString("user_ip", clientIp);
        b.putString("server_ip", serverIp);
        b.putString("vpn_ip", serverIp);
        b.putString("test_ip", serverIp);
        b.putLong("duration", duration);
        b.putLong("time", duration);
        return b;
    }

    /**
     * Mutable collector for ConnectionInfo2. Any field left unset keeps its Java default, so the
     * strings and serverInfo end up null, optimal false and duration 0. Each setter returns this
     * for chaining, and build() can be called repeatedly, each time making a new instance from the
     * current values.
     */
    public static class ConnectionInfoBuilder {

        @Nullable
        public String sessionId;

        @Nullable
        public String transport;

        @Nullable
        public String publicIp;

        @Nullable
        public String serverCountry;

        @Nullable
        public String clientCountry;
        @Nullable
        public String clientIp;
        @Nullable public String countryCode;
        @Nullable public String testName;
        @Nullable
        public ServerInfo serverInfo;
        @Nullable public String serverIp;
        public boolean optimal;
        public long duration;

        public ConnectionInfoBuilder() {

        }

        @NonNull
        public ConnectionInfoBuilder setClientCountry(@Nullable String clientCountry) {
            this.clientCountry = clientCountry;
            return this;
        }

        @NonNull
        public ConnectionInfoBuilder setServerInfo(@Nullable ServerInfo serverInfo) {
            this.serverInfo = serverInfo;
            return this;
        }

        @NonNull
        public ConnectionInfoBuilder setClientIp(@Nullable String clientIp) {
            this.clientIp = clientIp;
            return this;
        }

        @NonNull
        public ConnectionInfoBuilder setCountryCode(@Nullable String countryCode) {
            this.countryCode = countryCode;
            return this;
        }

        @NonNull
        public ConnectionInfoBuilder setPublicIp(@Nullable String publicIp) {
            this.publicIp = publicIp;
            return this;
        }

        @NonNull
        public ConnectionInfoBuilder setServerCountry(@Nullable String serverCountry) {
            this.serverCountry = serverCountry;
            return this;
        }

        @NonNull
        public ConnectionInfoBuilder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        @NonNull
        public ConnectionInfoBuilder setOptimal(boolean optimal) {
            this.optimal = optimal;
            return this;
        }

        @NonNull
        public ConnectionInfoBuilder setServerIp(@Nullable String serverIp) {
            this.serverIp = serverIp;
            return this;
        }

        @NonNull
        public ConnectionInfoBuilder setSessionId(@Nullable String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        @NonNull
        public ConnectionInfoBuilder setTestName(@Nullable String testName) {
            this.testName = testName;
            return this;
        }

        @NonNull
        public ConnectionInfoBuilder setTransport(@Nullable String transport) {
            this.transport = transport;
            return this;
        }

        @NonNull
        public ConnectionInfo2 build() {
            // Arguments must follow the constructor's order, with sessionId and transport first;
            // the builder's field order does not match it.
            return new ConnectionInfo2(
                    sessionId,
                    transport,
                    clientIp,
                    clientCountry,
                    serverIp,
                    serverCountry,
                    duration,
                    countryCode,
                    publicIp,
                    serverInfo,
                    optimal,
                    testName
            );
        }
    }

}
