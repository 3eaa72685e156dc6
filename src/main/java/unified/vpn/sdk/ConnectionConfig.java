package unified.vpn.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Connection config text and credentials. authFile may be null; the constructor requires the other
 * three strings.
 */
public class ConnectionConfig {
    @z.c_2("config")
    @NonNull String config;
    @z.c_2("username")
    @NonNull String username;
    @z.c_2("password")
    @NonNull String password;
    @z.c_2("authFile")
    @Nullable String authFile;
    @z.c_2("apiVersion")
    @Nullable String apiVersion;

    /**
     * apiVersion is required here, but the field and its getter stay nullable.
     */
    public ConnectionConfig(@NonNull String config, @NonNull String username, @NonNull String password, @Nullable String authFile, @NonNull String apiVersion) {
        this.config = config;
        this.username = username;
        this.password = password;
        this.authFile = authFile;
        this.apiVersion = apiVersion;
    }

    @Nullable
    public String getApiVersion() {
        return apiVersion;
    }

    @Nullable
    public String getAuthFile() {
        return authFile;
    }

    @NonNull
    public String getConfig() {
        return config;
    }

    @NonNull
    public String getPassword() {
        return password;
    }

    @NonNull
    public String getUsername() {
        return username;
    }
}
