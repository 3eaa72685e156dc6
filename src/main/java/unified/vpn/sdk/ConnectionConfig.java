/*
 * Holds the settings for one connection: a config text, a username and password, an optional auth
 * file path and an API version. The @SerializedName keys, not the Java field names, fix the JSON
 * shape that Gson reads and writes, so renaming a field is harmless but changing a key changes the
 * format.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.gson.annotations.SerializedName;

public class ConnectionConfig {
    @SerializedName("config")
    @NonNull String config;
    @SerializedName("username")
    @NonNull String username;
    @SerializedName("password")
    @NonNull String password;
    @SerializedName("authFile")
    @Nullable String authFile;
    @SerializedName("apiVersion")
    @Nullable String apiVersion;

    /**
     * Stores the five values as given, with no copying or checks; only authFile is declared as
     * allowed to be null here.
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
