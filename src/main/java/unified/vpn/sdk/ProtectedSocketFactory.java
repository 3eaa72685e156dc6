/*
 * Creates sockets and passes each one to a SocketProtector2 through a file descriptor taken from
 * the socket before it is returned. A ProtectedSocket keeps that descriptor itself, while any
 * other socket is registered with its descriptor in a SocketRegistry. releaseAll asks that
 * registry to act on the sockets it holds. The four address-taking variants construct a
 * ProtectedSocket and let any exception reach the caller. The no-argument variant opens a
 * SocketChannel socket and returns null on failure.
 */
package unified.vpn.sdk;

import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.channels.SocketChannel;

import javax.net.SocketFactory;

/**
 * A {@link SocketFactory} whose sockets are protected through a {@link SocketProtector2}.
 */
public class ProtectedSocketFactory extends SocketFactory {

    @NonNull
    public static final Logger LOG = Logger.create("ProtectedSocketFactory");

    @NonNull
    public final SocketProtector2 protector;

    @NonNull
    public final SocketRegistry fdTracker = new SocketRegistry();

    public ProtectedSocketFactory(
            @NonNull SocketProtector2 protector) {
        this.protector = protector;
    }

    /**
     * Clears all allocated file descriptors.
     */
    public void releaseAll() {
        LOG.debug("Clearing allocated file descriptors");
        fdTracker.closeClosedSockets();
    }

    public final void protect(@NonNull Socket socket) {
        // ParcelFileDescriptor.fromSocket gives a duplicate of the socket's descriptor, so it is
        // handed to the socket or the registry rather than dropped.
        ParcelFileDescriptor descriptor = ParcelFileDescriptor.fromSocket(socket);
        if (socket instanceof ProtectedSocket) {
            ((ProtectedSocket) socket).setFileDescriptor(descriptor);
        } else {
            // Sockets other than ProtectedSocket, such as the channel socket from createSocket(),
            // can't hold the descriptor, so the registry keeps the pair.
            fdTracker.register(socket, descriptor);
        }
        // The descriptor is stored before protecting, so it stays recorded even if protect throws.
        protector.protect(descriptor);
    }

    @Nullable
    @Override
    public Socket createSocket() {
        Socket socket = null;
        try {
            socket = SocketChannel.open().socket();
            protect(socket);
        } catch (@NonNull Throwable e) {
            // null is returned when no channel could be opened or its socket could not be
            // protected; an unprotected socket is closed, never handed out.
            LOG.error(e);
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
                socket = null;
            }
        }
        return socket;
    }

    @Override
    @NonNull
    public Socket createSocket(@NonNull String host, int port) throws IOException {
        // The four variants differ only in which ProtectedSocket constructor they call;
        // construction and protect errors propagate.
        Socket socket = new ProtectedSocket(host, port);
        protect(socket);
        return socket;
    }

    @NonNull
    @Override
    public Socket createSocket(@NonNull InetAddress host, int port) throws IOException {
        Socket socket = new ProtectedSocket(host, port);
        protect(socket);
        return socket;
    }

    @NonNull
    @Override
    public Socket createSocket(
            @NonNull String host,
            int port,
            @NonNull InetAddress localAddress, int localPort)
            throws IOException {
        Socket socket = new ProtectedSocket(host, port, localAddress, localPort);
        protect(socket);
        return socket;
    }

    @NonNull
    @Override
    public Socket createSocket(
            @NonNull InetAddress address,
            int port,
            @NonNull InetAddress localAddress, int localPort)
            throws IOException {
        Socket socket = new ProtectedSocket(address, port, localAddress, localPort);
        protect(socket);
        return socket;
    }
}
