/*
 * Resolves host names by sending an A lookup and then an AAAA lookup to one fixed server on port
 * 53, and returns the combined addresses. Each socket the resolver opens is handed to the i1_2
 * callback. The callback duplicates the socket's descriptor, passes the duplicate to
 * config.protectFd and records it: stream sockets in bypassFds and datagram sockets in
 * socketDescriptors. Later, clearDescriptors closes the recorded duplicates whose sockets have
 * already closed. The method a adapts resolveAll to r_2 as a list.
 */
package unified.vpn.sdk;

import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;

import g2.M0_2;
import g2.i1_2;
import g2.r1_2;

import h1.r_2;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * DNS resolver which protects the socket used to send the query and performs
 * the query to the given dns server.
 */
public class ProtectedDnsResolver implements r_2 {

    @NonNull
    public static final Logger TAG_LOG = Logger.create("ProtectedDns");
    /**
     * Every A and AAAA query goes to this address on port 53.
     */
    @NonNull
    public final InetAddress dnsServer;
    @NonNull
    public final SocketProtector2 config;
    @NonNull
    public final SocketRegistry bypassFds = new SocketRegistry();

    /**
     * Maps each datagram socket opened during a lookup to its duplicated descriptor until
     * closeClosedSockets closes the descriptor and removes the entry. Every access locks on the
     * map itself.
     */
    @NonNull
    public final Map<DatagramSocket, ParcelFileDescriptor> socketDescriptors = new HashMap<>();

    public ProtectedDnsResolver(@NonNull InetAddress dnsServer,
                                @NonNull SocketProtector2 config) {

        this.dnsServer = dnsServer;
        this.config = config;
    }

    @Override
    @NonNull
    public List<InetAddress> a(@NonNull String hostname) throws UnknownHostException {
        // Arrays.asList returns a fixed-size list backed by the array from resolveAll.
        return Arrays.asList(resolveAll(hostname));
    }

    @NonNull
    public final InetAddress toInetAddress(@NonNull String name, @NonNull M0_2 record) throws UnknownHostException {
        // getByAddress with a host name attaches the name to the raw bytes without doing a lookup.
        // Any record that is not a g2.f_2 is cast to g2.b_2.
        return InetAddress.getByAddress(
                name,
                (record instanceof g2.f_2
                        ? ((g2.f_2) record).z4()
                        : ((g2.b_2) record).y4()).getAddress()
        );
    }

    public void clearDescriptors() {
        TAG_LOG.debug("Clearing allocated file descriptors");
        // Stream duplicates are cleaned first, then the datagram map. Only entries whose socket is
        // already closed are released, so sockets still in use keep their descriptors.
        bypassFds.closeClosedSockets();
        closeClosedSockets();
    }

    public final void closeClosedSockets() {
        List<DatagramSocket> sockets = new ArrayList<>();
        synchronized (socketDescriptors) {
            // Closed sockets are collected here and removed after the loop, because removing
            // entries while iterating entrySet would throw ConcurrentModificationException.
            for (Map.Entry<DatagramSocket, ParcelFileDescriptor> pairs : socketDescriptors.entrySet()) {
                final DatagramSocket sock = pairs.getKey();
                final ParcelFileDescriptor pfd = pairs.getValue();
                if (sock.isClosed()) {
                    sockets.add(sock);
                    if (pfd != null) {
                        try {
                            pfd.close();
                        } catch (IOException e) {
                            TAG_LOG.error(e);
                        }
                    }
                }
            }

            for (DatagramSocket socket : sockets) {
                socketDescriptors.remove(socket);
            }
        }
    }

    @NonNull
    public final InetAddress[] resolveAll(@NonNull String name) throws UnknownHostException {
        final M0_2[] records = queryAddresses(name);
        final InetAddress[] addresses = new InetAddress[records.length];
        for (int i = 0; i < records.length; i++) {
            // Record order is kept, so A addresses come before AAAA ones.
            addresses[i] = toInetAddress(name, records[i]);
        }
        return addresses;
    }

    @NonNull
    public final M0_2[] queryAddresses(@NonNull String name) throws UnknownHostException {
        try {
            // record type 1: A
            final g2.d0_2 aLookup = new g2.d0_2(name, 1);

            final g2.D_2 resolver = new g2.D_2(
                    new InetSocketAddress(dnsServer, 53),
                    new i1_2() {

                        @Override
                        @NonNull
                        public g2.H_2 a(@NonNull Socket socket) {
                            try {
                                // fromSocket holds a duplicate of the socket's descriptor. Closing
                                // the duplicate later leaves the socket itself open.
                                final ParcelFileDescriptor dup = ParcelFileDescriptor.fromSocket(socket);
                                bypassFds.register(socket, dup);
                                return createProtection(dup);
                            } catch (Throwable e) {
                                // If duplicating, registering or protecting throws, an empty H_2
                                // is returned and the error is not propagated.
                                return () -> {
                                };
                            }
                        }

                        @Override
                        @NonNull
                        public g2.H_2 b(@NonNull DatagramSocket datagramSocket) {
                            try {
                                final ParcelFileDescriptor dup = ParcelFileDescriptor.fromDatagramSocket(datagramSocket);
                                // This uses the same lock as closeClosedSockets, so a put can't
                                // interleave with its iteration.
                                synchronized (socketDescriptors) {
                                    socketDescriptors.put(datagramSocket, dup);
                                }
                                return createProtection(dup);
                            } catch (Throwable e) {
                                return () -> {
                                };
                            }
                        }

                        @NonNull
                        public final g2.H_2 createProtection(@NonNull ParcelFileDescriptor parcelFileDescriptor) {
                            // The duplicate is protected before the H_2 is returned. That H_2
                            // closes only the duplicate and logs any IOException.
                            config.protectFd(parcelFileDescriptor);
                            return () -> {
                                try {
                                    parcelFileDescriptor.close();
                                } catch (IOException e) {
                                    TAG_LOG.error(e, "bypass free");
                                }
                            };
                        }

                    });
            resolver.g(3);
            aLookup.x(resolver);
            M0_2[] records = aLookup.o();
            if (records == null) {
                // on result code 4 the AAAA records alone are tried
                if (aLookup.i() == 4) {
                    // record type 28: AAAA
                    final g2.d0_2 aaaaLookup = new g2.d0_2(name, 28);
                    aaaaLookup.x(resolver);
                    records = aaaaLookup.o();
                    if (records != null) {
                        return records;
                    }
                }
                // Reached when the A lookup failed with a code other than 4, or when the AAAA
                // fallback also returned nothing.
                throw new UnknownHostException(name);
            }

            final g2.d0_2 aaaaLookup = new g2.d0_2(name, 28);
            aaaaLookup.x(resolver);
            final M0_2[] aaaa = aaaaLookup.o();

            if (aaaa != null) {
                // The A records come first and the AAAA records follow. For example, 2 A records
                // and 1 AAAA record give a length-3 array: indices 0 and 1 hold A, index 2 holds
                // AAAA.
                final M0_2[] result = new M0_2[records.length + aaaa.length];
                System.arraycopy(records, 0, result, 0, records.length);
                System.arraycopy(aaaa, 0, result, records.length, aaaa.length);
                return result;
            }
            // Only the A records are returned when the AAAA lookup gave null.
            return records;
        } catch (r1_2 e) {
            // Any r1_2 thrown by the lookups is reported as UnknownHostException for the name.
            throw new UnknownHostException(name);
        }
    }
}
