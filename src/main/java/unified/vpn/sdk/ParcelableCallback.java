/*
 * Receives one non-null Parcelable result through onResult.
 */
package unified.vpn.sdk;

import android.os.Parcelable;

import androidx.annotation.NonNull;

public interface ParcelableCallback<T extends Parcelable> {
    void onResult(@NonNull T data);
}
