/*
 * Callback pair through which an operation reports either a tracker failure via onResult or
 * completion via complete; EMPTY ignores both calls.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;

public interface ConnectCallback {

    ConnectCallback EMPTY = new ConnectCallback() {
        @Override
        public void onResult(@NonNull TrackerException ex) {

        }

        @Override
        public void complete() {

        }
    };

    void onResult(@NonNull TrackerException ex);

    void complete();
}
