/*
 * Contract that builds a non-null SettingsStore from a Context and a ServerInfo.
 */
package unified.vpn.sdk;

import android.content.Context;

import androidx.annotation.NonNull;

public interface ServiceFactory {

    @NonNull
    SettingsStore create(@NonNull Context context, @NonNull ServerInfo serverInfo);

}
