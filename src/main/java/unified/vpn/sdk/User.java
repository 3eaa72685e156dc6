/*
 * Gson-mapped user record that holds an access token and an optional Subscriber.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.gson.annotations.SerializedName;

/**
 * User data value object.
 */
public class User {

    @SerializedName("access_token")
    @NonNull
    private String accessToken;

    /**
     * No constructor or setter assigns this field, so it stays null unless Gson fills it from
     * "subscriber".
     */
    @SerializedName("subscriber")
    @Nullable
    private Subscriber subscriber;

    public User(@NonNull final String accessToken) {
        this.accessToken = accessToken;
    }

    @NonNull
    public String getAccessToken() {
        return accessToken;
    }

    @Nullable
    public Subscriber getSubscriber() {
        return subscriber;
    }

    @Override
    public String toString() {
        // The string includes the full access token value and prints "null" when there is no
        // subscriber.
        return "User{" +
                "subscriber=" + (subscriber == null ? "null" : subscriber.toString()) +
                ", accessToken='" + accessToken + '\'' +
                '}';
    }
}
