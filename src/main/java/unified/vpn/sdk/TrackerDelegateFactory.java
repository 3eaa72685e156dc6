/*
 * Builds a tracker delegate from a spec. It first tries the shared TrackerDelegateLoader, and if
 * that throws, it reflectively calls the spec class's Context constructor. Any failure is logged
 * and yields null, so callers must handle a null delegate.
 */
package unified.vpn.sdk;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Constructor;

/**
 * Create Tracker delegate dynamically based on config
 */
public class TrackerDelegateFactory {

    @NonNull
    public static final Logger LOG = Logger.create("Telemetry");

    @NonNull
    public final Context context;

    public TrackerDelegateFactory(@NonNull Context context) {
        this.context = context;
    }

    @Nullable
    public BundleCallback createTracker(@Nullable TrackerDelegateSpec<? extends BundleCallback> spec) {
        try {
            // A null spec is a request for no delegate and returns null without error.
            if (spec == null) {
                LOG.info("Set tracker delegate to null");
                return null;
            }

            try {
                LOG.info("Created tracker delegate");
                BundleCallback delegate = TrackerDelegateLoader.getInstance().load(spec);
                return delegate;
            } catch (Throwable e) {
                // fall back to instantiating the delegate class by reflection
                Constructor<?> constructor = Class.forName(spec.getClassName()).getConstructor(Context.class);
                LOG.info("Created tracker delegate");
                BundleCallback delegate = (BundleCallback) constructor.newInstance(context);
                return delegate;
            }
        } catch (Throwable e) {
            // Catching Throwable means even errors from loading or construction end in a logged
            // null rather than propagating.
            LOG.error(e, "Failed to create delegate");
        }

        return null;
    }
}
