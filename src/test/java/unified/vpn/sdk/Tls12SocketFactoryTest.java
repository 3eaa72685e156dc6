package unified.vpn.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.junit.Test;

/**
 * The TLS 1.2 socket factory, on the JVM's own TLS provider. Robolectric puts its own security providers
 * first in this JVM, and the JVM's TLS cannot start with them, so they step aside while this runs.
 */
public class Tls12SocketFactoryTest {

    @Test
    public void socketsAreLimitedToTls12() throws Exception {
        List<Provider> added = new ArrayList<>();
        for (String name : new String[] {"BC", "Conscrypt"}) {
            if (Security.getProvider(name) != null) {
                added.add(Security.getProvider(name));
                Security.removeProvider(name);
            }
        }
        try {
            checkTls12();
        } finally {
            for (int i = 0; i < added.size(); i++) {
                Security.insertProviderAt(added.get(i), i + 1);
            }
        }
    }

    private static void checkTls12() throws Exception {
        SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(null, null, null);
        Tls12SocketFactory factory = new Tls12SocketFactory(tls.getSocketFactory());
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
             Socket plain = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
             Socket layered = factory.createSocket(plain, "localhost", server.getLocalPort(), true)) {
            assertArrayEquals(new String[] {"TLSv1.2"}, ((SSLSocket) layered).getEnabledProtocols());
        }
        // A plain socket from the delegate is handed back as it is.
        Socket unconnected = new Socket();
        assertSame(unconnected, factory.enableProtocols(unconnected));
        assertArrayEquals(tls.getSocketFactory().getSupportedCipherSuites(), factory.getSupportedCipherSuites());
    }
}
