package unified.vpn.sdk;

import android.net.Network;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Protects sockets either the default way or by binding them to a network.
 */
public class SocketProtector {
    /**
     * Value set for a socket that could not be protected.
     */
    public static final int PROTECT_NONE = -1;
    /**
     * Constant socket protection value: protect socket the default way.
     */
    public static final int PROTECT_DEFAULT = 0;
    /**
     * Constant socket protection value: protect socket with cellular network.
     */
    public static final int PROTECT_CELL = 2;
    /**
     * Constant socket protection value: protect socket with Wi-Fi network.
     */
    public static final int PROTECT_WIFI = 1;
    /**
     * protect accepts this type, but protectWithNetwork never binds for it and returns false.
     */
    public static final int PROTECT_VPN = 3;
    @NonNull
    public final Logger log = Logger.create("SocketProtector");
    @NonNull
    public final SocketProtector2 defaultProtector;
    @NonNull
    public final NetworkProvider networkProvider;

    /**
     * @param defaultProtector Default socket protector.
     * @param networkProvider  Network instance provider.
     */
    public SocketProtector(@NonNull SocketProtector2 defaultProtector,
                           @NonNull NetworkProvider networkProvider) {
        this.defaultProtector = defaultProtector;
        this.networkProvider = networkProvider;
    }

    public final boolean bindNetwork(@NonNull Network network, int fd) {
        try {
            // The shared descriptor is pointed at fd first. Network.bindSocket(FileDescriptor)
            // exists only from API 23 (M); older releases bind through a Socket wrapper. Any
            // exception is logged and reported as false.
            new FileDescriptorSockets.FdAccessor(fd);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                network.bindSocket(FileDescriptorSockets.FdAccessor.fileDescriptor);
            } else {
                network.bindSocket(new FileDescriptorSockets.FdSocket(FileDescriptorSockets.FdAccessor.fileDescriptor));
            }
            return true;
        } catch (Exception e) {
            log.error(e);
            return false;
        }
    }

    /**
     * Try protect all sockets using one of the protection types.
     * Protected sockets will be not modified and others will be set to -1.
     *
     * @param protectType Socket protection type, one of PROTECT_* constants.
     * @param fds         Array with sockets file descriptors.
     */
    public void protectAll(int protectType, @Nullable int[] fds) {
        // Overwrites entries in the caller's array. A null array does nothing.
        if (fds != null) {
            for (int i = 0; i < fds.length; i++) {
                if (!protect(protectType, fds[i])) {
                    fds[i] = PROTECT_NONE;
                }
            }
        }
    }

    /**
     * Protect socket using default protector type.
     *
     * @param fd Socket file descriptor.
     * @return True if socket is protected and false otherwise.
     */
    public boolean protectDefault(int fd) {
        return protect(PROTECT_DEFAULT, fd);
    }

    /**
     * Try to protect socket using defined protection type.
     *
     * @param protectType Socket protection type, one of PROTECT_* constants.
     * @param fd          File descriptor of the socket.
     * @return True if socket is protected and false otherwise.
     */
    public boolean protect(int protectType, int fd) {
        // With no active network, every type except PROTECT_DEFAULT fails.
        final Network network = networkProvider.getActiveNetwork();
        boolean result;
        if (protectType == PROTECT_DEFAULT) {
            result = defaultProtector.protect(fd);
            log.debug("Protected with default way %b", result);
        } else {
            result = network != null && protectWithNetwork(fd, protectType, network);
        }
        log.debug("Protected with network %b", result);
        return result;
    }

    public final boolean protectWithNetwork(int fd, int protectType,
                                            @NonNull Network network) {
        // Both types bind to the network passed in, and the type is never checked against that
        // network's transport.
        if (protectType == PROTECT_CELL || protectType == PROTECT_WIFI) {
            return bindNetwork(network, fd);
        }
        return false;
    }
}
