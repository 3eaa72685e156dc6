/*
 * Holds one set of VPN credentials, filled in one of three ways: by Gson through the
 * @SerializedName keys, by the full constructor, or from a Parcel. The Parcel constructor and
 * writeToParcel walk the sixteen fields in the same fixed order, so the two must change together,
 * and CREATOR connects the Parcel constructor to Android's Parcelable mechanism. Getters return
 * fields as stored, with two exceptions: servers is exposed through a read-only view, and proxies
 * never comes back null. setConfig is the only setter, so config is the one field that can be
 * replaced after construction.
 */
package unified.vpn.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import com.google.gson.annotations.SerializedName;

public class VpnCredentials implements Parcelable {
    /**
     * These are the JSON names used by the Gson mapping; renaming a constant changes the wire
     * format of the matching field.
     */
    private static final class Keys {
        private static final String PROTOCOL = "protocol";
        private static final String USERNAME = "username";
        private static final String PASSWORD = "password";
        private static final String CERT = "cert";
        private static final String IPADDR = "ipaddr";
        private static final String OPENVPN_CERT = "openvpn_cert";
        private static final String CLIENT_IP = "client_ip";
        private static final String CREATE_TIME = "create_time";
        private static final String EXPIRE_TIME = "expire_time";
        private static final String SERVERS = "servers";
        /**
         * The proxies field is read from the singular JSON key proxy.
         */
        private static final String PROXY = "proxy";
        private static final String USER_COUNTRY = "user_country";
        private static final String HYDRA_CERT = "hydra_cert";
        private static final String USER_COUNTRY_REGION = "user_country_region";
        private static final String CONFIG = "config";
        private static final String HYDRA_ROUTES = "hydra_routes";
    }

    @SerializedName(Keys.PROTOCOL)
    @Nullable
    private String protocol;
    @SerializedName(Keys.USERNAME)
    @Nullable
    private String username;
    @SerializedName(Keys.PASSWORD)
    @Nullable
    private String password;
    @SerializedName(Keys.CERT)
    @Nullable
    private String cert;
    @SerializedName(Keys.IPADDR)
    @Nullable
    private String ipAddr;
    @SerializedName(Keys.OPENVPN_CERT)
    @Nullable
    private String openVpnCert;
    @SerializedName(Keys.CLIENT_IP)
    @Nullable
    private String clientIp;
    /**
     * createTime and expireTime are primitives, so they stay 0 when absent from the JSON.
     */
    @SerializedName(Keys.CREATE_TIME)
    private long createTime;
    @SerializedName(Keys.EXPIRE_TIME)
    private long expireTime;

    @SerializedName(Keys.HYDRA_CERT)
    @Nullable
    private String hydraCert;

    @SerializedName(Keys.USER_COUNTRY)
    @Nullable
    private String userCountry;

    @SerializedName(Keys.USER_COUNTRY_REGION)
    @Nullable
    private String userCountryRegion;

    /**
     * The no-arg constructor, which Gson invokes, sets this to an empty list, so a JSON object
     * without servers still yields an empty list.
     */
    @SerializedName(Keys.SERVERS)
    private @NonNull List<ServerInfo2> servers;

    /**
     * May stay null; getProxies hides that from callers.
     */
    @SerializedName(Keys.PROXY)
    private @Nullable List<ServerEndpoint> proxies;

    @SerializedName(Keys.CONFIG)
    private @Nullable VpnConfig2 config;

    @SerializedName(Keys.HYDRA_ROUTES)
    private @Nullable HydraRoutes hydraRoutes;


    public VpnCredentials() {
        servers = new ArrayList<>();
    }

    /**
     * Stores every argument as given, including the servers list itself, so later changes to that
     * list show through getServers.
     */
    public VpnCredentials(
            @Nullable String protocol,
            @Nullable String username,
            @Nullable String password,
            @Nullable String cert,
            @Nullable String ipAddr,
            @Nullable String openVpnCert,
            @Nullable String clientIp,
            long createTime,
            long expireTime,
            @Nullable String hydraCert,
            @Nullable String userCountry,
            @Nullable String userCountryRegion,
            @NonNull List<ServerInfo2> servers,
            @Nullable List<ServerEndpoint> proxies,
            @Nullable VpnConfig2 config,
            @Nullable HydraRoutes hydraRoutes
    ) {
        this.protocol = protocol;
        this.username = username;
        this.password = password;
        this.cert = cert;
        this.ipAddr = ipAddr;
        this.openVpnCert = openVpnCert;
        this.clientIp = clientIp;
        this.createTime = createTime;
        this.expireTime = expireTime;
        this.hydraCert = hydraCert;
        this.userCountry = userCountry;
        this.userCountryRegion = userCountryRegion;
        this.servers = servers;
        this.proxies = proxies;
        this.config = config;
        this.hydraRoutes = hydraRoutes;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A null proxies list written by
     * writeTypedList comes back null from createTypedArrayList, and the nested parcelables are
     * resolved with their own classes' loaders.
     */
    public VpnCredentials(@NonNull Parcel in) {
        protocol = in.readString();
        username = in.readString();
        password = in.readString();
        cert = in.readString();
        ipAddr = in.readString();
        openVpnCert = in.readString();
        clientIp = in.readString();
        createTime = in.readLong();
        expireTime = in.readLong();
        hydraCert = in.readString();
        userCountry = in.readString();
        userCountryRegion = in.readString();
        servers = in.createTypedArrayList(ServerInfo2.CREATOR);
        proxies = in.createTypedArrayList(ServerEndpoint.CREATOR);
        config = in.readParcelable(VpnConfig2.class.getClassLoader());
        hydraRoutes = in.readParcelable(HydraRoutes.class.getClassLoader());
    }

    @Nullable
    public String getProtocol() {
        return protocol;
    }

    @Nullable
    public String getUsername() {
        return username;
    }

    @Nullable
    public String getPassword() {
        return password;
    }

    @Nullable
    public String getCert() {
        return cert;
    }

    @Nullable
    public String getIpAddr() {
        return ipAddr;
    }

    @Nullable
    public String getClientIp() {
        return clientIp;
    }

    @Nullable
    public String getOpenVpnCert() {
        return openVpnCert;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    @NonNull
    public List<ServerInfo2> getServers() {
        // Wraps the field in a read-only view on each call; it is not a copy, so changes to the
        // underlying list stay visible.
        return Collections.unmodifiableList(servers);
    }

    @NonNull
    public String getFirstServerHost() {
        // Returns "" when there are no servers; otherwise returns the host of the first entry.
        if (getServers().size() > 0) {
            return getServers().get(0).getHost();
        }
        return "";
    }

    @NonNull
    public List<ServerEndpoint> getProxies() {
        // A null field yields a fresh empty list on each call, so adding to it does not change
        // this object; a non-null field is returned itself, not a view.
        return proxies == null ? new ArrayList<>() : proxies;
    }

    @Nullable
    public String getHydraCert() {
        return hydraCert;
    }

    @Nullable
    public String getUserCountry() {
        return userCountry;
    }

    @Nullable
    public String getUserCountryRegion() {
        return userCountryRegion;
    }

    @Nullable
    public VpnConfig2 getConfig() {
        return config;
    }

    public void setConfig(@NonNull VpnConfig2 config) {
        this.config = config;
    }

    @Nullable
    public HydraRoutes getHydraRoutes() {
        return hydraRoutes;
    }

    @Override
    public String toString() {
        // Lists every field by name, with the list and nested fields shown through their own
        // toString.
        return "Credentials{" +
                ", protocol='" + protocol + '\'' +
                ", username='" + username + '\'' +
                ", password='" + password + '\'' +
                ", cert='" + cert + '\'' +
                ", ipaddr='" + ipAddr + '\'' +
                ", openVpnCert='" + openVpnCert + '\'' +
                ", clientIp='" + clientIp + '\'' +
                ", createTime=" + createTime +
                ", expireTime=" + expireTime +
                ", servers=" + servers +
                ", proxy=" + proxies +
                ", userCountry=" + userCountry +
                ", hydraCert=" + hydraCert +
                ", userCountryRegion=" + userCountryRegion +
                ", config=" + config +
                ", hydraRoutes=" + hydraRoutes +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 signals that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int flags) {
        parcel.writeString(this.protocol);
        parcel.writeString(this.username);
        parcel.writeString(this.password);
        parcel.writeString(this.cert);
        parcel.writeString(this.ipAddr);
        parcel.writeString(this.openVpnCert);
        parcel.writeString(this.clientIp);
        parcel.writeLong(this.createTime);
        parcel.writeLong(this.expireTime);
        parcel.writeString(this.hydraCert);
        parcel.writeString(this.userCountry);
        parcel.writeString(this.userCountryRegion);
        // Lists are written as typed lists so the Parcel constructor can read them back with
        // createTypedArrayList and each element type's CREATOR.
        parcel.writeTypedList(this.servers);
        parcel.writeTypedList(this.proxies);
        // The flags are passed on to the nested config and hydraRoutes parcelables.
        parcel.writeParcelable(this.config, flags);
        parcel.writeParcelable(this.hydraRoutes, flags);
    }

    /**
     * Parcelable requires this; createFromParcel delegates to the Parcel constructor, which fixes
     * the read order.
     */
    public static final Creator<VpnCredentials> CREATOR = new Creator<VpnCredentials>() {
        @Override
        public VpnCredentials createFromParcel(@NonNull Parcel in) {
            return new VpnCredentials(in);
        }

        @Override
        public VpnCredentials[] newArray(int size) {
            return new VpnCredentials[size];
        }
    };
}
