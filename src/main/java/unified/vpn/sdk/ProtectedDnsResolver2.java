/*
 * Resolves host names through a chain of ProtectedDnsResolver instances that share one
 * SocketProtector2, with the system's DNS servers first and a fixed fallback address last. create
 * builds the chain, a queries it in order, and releaseDescriptors lets ClientConfigurer's builder
 * hooks free each resolver's descriptors.
 */
package unified.vpn.sdk;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import h1.r_2;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class ProtectedDnsResolver2 implements r_2 {

    @NonNull
    public static final Logger log = Logger.forTag("ProtectedDns");

    @NonNull
    public final List<ProtectedDnsResolver> resolvers;

    public ProtectedDnsResolver2(@NonNull List<ProtectedDnsResolver> resolvers) {
        this.resolvers = resolvers;
    }

    @Nullable
    public static ProtectedDnsResolver2 create(@NonNull Context context, @NonNull SocketProtector2 protector) {
        // Any Throwable during setup, whether from the system server lookup or the fallback
        // address, is logged and turned into a null result that callers must handle.
        try {
            List<ProtectedDnsResolver> resolvers = new ArrayList<>();

            g2.d0_2.l(context);
            for (InetAddress inetAddress : new SystemDnsProvider(context).getServers()) {
                resolvers.add(new ProtectedDnsResolver(inetAddress, protector));
            }
            resolvers.add(new ProtectedDnsResolver(InetAddress.getByName("8.8.8.8"), protector));
            return new ProtectedDnsResolver2(resolvers);
        } catch (Throwable t) {
            log.error(t, "create");
        }
        return null;
    }

    @Override
    @NonNull
    public List<InetAddress> a(@NonNull String s)
            throws UnknownHostException {

        List<InetAddress> result = new ArrayList<>();
        // Stops at the first resolver that returns a non-empty list; a throwing resolver is logged
        // and skipped, and an empty result does not stop the loop. Example: the first throws, the
        // second returns nothing and the third returns two addresses, so those two are returned.
        // If none yields any, the result is an empty list rather than an UnknownHostException.
        for (r_2 dns : resolvers) {
            try {
                List<InetAddress> inetAddresses = dns.a(s);
                result.addAll(inetAddresses);
                if (!inetAddresses.isEmpty()) {
                    break;
                }
            } catch (Throwable t) {
                log.error(t);
            }
        }
        return result;
    }

    public void releaseDescriptors() {
        log.debug("Clearing allocated file descriptors");
        for (ProtectedDnsResolver resolver : resolvers) {
            resolver.clearDescriptors();
        }
    }
}
