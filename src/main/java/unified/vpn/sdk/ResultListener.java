/*
 * Callback contract that receives one non-null result object per call.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;

public interface ResultListener {
    void onResult(@NonNull Object method);
}
