/*
 * Declares a single-method callback that receives one non-null url string.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;

public interface UrlConsumer {

    void accept(@NonNull String url);
}
