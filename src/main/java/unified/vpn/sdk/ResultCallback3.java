/*
 * Defines a single-method callback that takes a token source, and DEFAULT forwards that source to
 * VpnSdkUtils.init.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;

import tokens.TokenConfig.TokenSource;

public interface ResultCallback3 {

    ResultCallback3 DEFAULT = VpnSdkUtils::init;

    void init(@NonNull TokenSource tokenSource);
}
