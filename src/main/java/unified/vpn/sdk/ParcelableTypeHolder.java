package unified.vpn.sdk;

import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * Holds the {@link Parcelable} type handled by a callback.
 *
 * @param <T> Type of {@link Parcelable} handled.
 */
public abstract class ParcelableTypeHolder<T extends Parcelable> implements ParcelableCallback<T> {

    /**
     * Kept so callers can check or cast a Parcelable at runtime, since T itself is erased.
     */
    @NonNull
    public final Class<T> type;

    public ParcelableTypeHolder(@NonNull Class<T> type) {
        this.type = type;
    }

    @NonNull
    public Class<T> getType() {
        return type;
    }

}
