package unified.vpn.sdk;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.concurrent.Executors;

/**
 * Factory for creating analytics trackers.
 */
public class TrackerFactory {
    @NonNull
    public final Context context;
    @NonNull
    public final AnalyticsService transportRegistry;

    public TrackerFactory(@NonNull Context context, @NonNull AnalyticsService transportRegistry) {
        this.context = context;
        this.transportRegistry = transportRegistry;
    }


    /**
     * Acquire tracker for default SDK tracking name.
     *
     * @return default analytics tracker with name "sdk"
     */
    @NonNull
    public AnalyticsTracker getDefaultTracker() {
        // Uses the name "sdk", so every caller shares one default tracker.
        return getTracker("sdk");
    }

    /**
     * Acquire tracker for custom tracking name.
     *
     * @param name tracking name
     * @return analytics tracker with custom name
     */
    @NonNull
    public AnalyticsTracker getTracker(@NonNull String name) {
        // A tracker that already exists is returned as is, and the new executor and transport
        // registry passed here are not used for it.
        return AnalyticsTracker.getInstance(name, transportRegistry, Executors.newSingleThreadExecutor());
    }
}
