/*
 * String constants for the two client kinds, "client" and "backend".
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;

public class ClientTypes {
    @NonNull
    public static final String CLIENT = "client";
    @NonNull
    public static final String BACKEND = "backend";
}
