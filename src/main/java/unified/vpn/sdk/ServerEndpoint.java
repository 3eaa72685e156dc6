/*
 * Server address record (an IPv4 address, an optional IPv6 address, a port, an optional SNI name
 * and optional headers) that Gson fills from JSON keys and that can also cross a Parcel. CREATOR
 * rebuilds an instance through the Parcel constructor, which must mirror writeToParcel field for
 * field. No setters exist, so values come only from JSON or a parcel.
 */
package unified.vpn.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;
import com.google.gson.annotations.SerializedName;

public class ServerEndpoint implements Parcelable {

    @SerializedName("ip4")
    @NonNull
    private String ip4;

    @SerializedName("ip6")
    @Nullable
    private String ip6;

    @SerializedName("port")
    private int port;

    @SerializedName("sni")
    @Nullable
    private String sni;

    @Nullable
    @SerializedName("headers")
    private Map<String, String> headers;

    /**
     * Must read in the same order writeToParcel writes: ip4, ip6, sni, port, headers. A new field
     * has to go into both methods at the same position.
     */
    @SuppressWarnings("unchecked")
    public ServerEndpoint(@NonNull Parcel in) {
        ip4 = in.readString();
        ip6 = in.readString();
        sni = in.readString();
        port = in.readInt();
        // The headers map is read with String's class loader, which is enough for String keys and
        // values. A null map written by writeMap comes back as null, and getHeaders covers that
        // case.
        headers = in.readHashMap(String.class.getClassLoader());
    }

    public static final Creator<ServerEndpoint> CREATOR = new Creator<ServerEndpoint>() {
        @NonNull
        @Override
        public ServerEndpoint createFromParcel(@NonNull Parcel in) {
            return new ServerEndpoint(in);
        }

        @NonNull
        @Override
        public ServerEndpoint[] newArray(int size) {
            return new ServerEndpoint[size];
        }
    };

    @Nullable
    public String getIp4() {
        return ip4;
    }

    @Nullable
    public String getIp6() {
        return ip6;
    }

    @NonNull
    public Map<String, String> getHeaders() {
        // When no headers are set, each call returns a fresh empty map, so anything put into that
        // map is not kept.
        return headers != null ? headers : new HashMap<>();
    }

    public int getPort() {
        return port;
    }

    public @Nullable String getSni() {
        return sni;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(ip4);
        dest.writeString(ip6);
        dest.writeString(sni);
        dest.writeInt(port);
        dest.writeMap(headers);
    }
}
