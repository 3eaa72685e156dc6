/*
 * Builds an analytics event named "connection_start" that adds a duration in milliseconds, 0 by
 * default, to its base event's bundle under the key "duration". setDuration returns the same
 * instance, so calls can be chained.
 */
package unified.vpn.sdk;

import android.os.Bundle;

import androidx.annotation.NonNull;

public class ConnectionStartEvent extends BaseEvent {

    public long durationMs = 0;

    public ConnectionStartEvent() {
        this("connection_start");
    }

    public long getDurationMs() {
        return durationMs;
    }

    @NonNull
    public ConnectionStartEvent setDuration(long durationMs) {
        this.durationMs = durationMs;
        return this;
    }

    @NonNull
    @Override
    public Bundle getBundle() {
        Bundle bundle = super.getBundle();
        bundle.putLong("duration", durationMs);
        return bundle;
    }

    public ConnectionStartEvent(@NonNull String name) {
        super(name);
    }
}
