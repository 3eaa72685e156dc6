package unified.vpn.sdk;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;

/**
 * Interface to describe a VPN service.
 */
public interface TunnelService {

    /**
     * Returns a context.
     */
    Context getContext();

    /**
     * Establishes a connection.
     */
    ParcelFileDescriptor establish();

    /**
     * Interface constant, so every implementer inherits it as public static final.
     */
    String TUN_INTERFACE_NAME = "vpnservice-tun";

    /**
     * Allows to add ip address.
     */
    void addAddress(String ifaceName, String ipString, int maxLengthLong, String family);

    void addDnsServer(String dnsAddress);

    void addSearchDomain(String searchDomain);

    /**
     * The port is passed as a string, not an int.
     */
    void setProxy(String host, String port);

    /**
     * Allows to add routes.
     */
    void addRoutes(IpSubnet ipRoutes, boolean includeDns);

    void setMtu(int mtu);

    boolean checkPermission(int flag);

    void setRoutePolicy(IpSubnet ipRoutes);

    void setSessionName(String vpn);

    void addRoute(String parse, String to4, String to5, String direction);

    void addDisallowedApplication(String appName);

    /**
     * Allows to get session name.
     */
    @NonNull
    String getSessionName();

    void close();

    void reset();

    boolean protect(ParcelFileDescriptor pfd);
}
