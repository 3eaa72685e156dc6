/*
 * SSLSocketFactory wrapper that limits sockets to TLS 1.2. Each createSocket overload asks the
 * delegate for a socket and then passes it through enableProtocols, which sets TLSv1.2 as the only
 * enabled protocol. Cipher suite queries go straight to the delegate unchanged, so only the
 * protocol list differs from the wrapped factory.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class Tls12SocketFactory extends SSLSocketFactory {

    public static final String[] ENABLED_PROTOCOLS = new String[]{"TLSv1.2"};

    final SSLSocketFactory delegate;

    public Tls12SocketFactory(@NonNull SSLSocketFactory delegate) {
        this.delegate = delegate;
    }

    @NonNull
    public final Socket enableProtocols(@NonNull Socket socket) {
        // A socket that is not an SSLSocket is returned untouched. The protocol list is set right
        // after creation, before any handshake on the new socket starts.
        if (socket instanceof SSLSocket) {
            ((SSLSocket) socket).setEnabledProtocols(ENABLED_PROTOCOLS);
        }
        return socket;
    }

    @NonNull
    @Override
    public Socket createSocket(@NonNull Socket socket, @NonNull String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over an existing connected socket; autoClose is passed through so the
        // delegate decides whether closing the TLS socket also closes the one underneath.
        return enableProtocols(delegate.createSocket(socket, host, port, autoClose));
    }

    @NonNull
    @Override
    public String[] getDefaultCipherSuites() {
        // Default and supported cipher suites come from the delegate as they are, with no
        // filtering for TLS 1.2.
        return delegate.getDefaultCipherSuites();
    }

    @NonNull
    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @NonNull
    @Override
    public Socket createSocket(@NonNull String host, int port) throws IOException {
        return enableProtocols(delegate.createSocket(host, port));
    }

    @NonNull
    @Override
    public Socket createSocket(@NonNull String host, int port, @NonNull InetAddress localHost, int localPort) throws IOException {
        return enableProtocols(delegate.createSocket(host, port, localHost, localPort));
    }

    @NonNull
    @Override
    public Socket createSocket(@NonNull InetAddress host, int port) throws IOException {
        return enableProtocols(delegate.createSocket(host, port));
    }

    @NonNull
    @Override
    public Socket createSocket(@NonNull InetAddress address, int port, @NonNull InetAddress localAddress, int localPort) throws IOException {
        return enableProtocols(delegate.createSocket(address, port, localAddress, localPort));
    }
}
