/*
 * Prepares a client builder and returns it unbuilt. The builder gets fixed time settings of 3, 3
 * and 10 seconds and the cache flag on two setters. When a socket protector is given and a
 * protected DNS resolver can be made from it, the resolver, a protected socket factory and an s_2
 * hook that frees that factory's sockets are added.
 */
package unified.vpn.sdk;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import h1.s_2;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class HttpClientFactory {

    @NonNull
    public static h1.E_2.a_2 create(@NonNull Context context, @Nullable SocketProtector2 socketProtector2) {
        // Same as createWithCache with the cache flag set to true.
        return createWithCache(context, socketProtector2, true);
    }

    @NonNull
    public static h1.E_2.a_2 createWithCache(@NonNull Context context, @Nullable SocketProtector2 socketProtector2, boolean cacheEnabled) {
        h1.E_2.a_2 builder = new h1.E_2.a_2()
                .j0(3, TimeUnit.SECONDS)
                .k(3, TimeUnit.SECONDS)
                .h(10, TimeUnit.SECONDS)
                .u(cacheEnabled)
                .t(cacheEnabled);

        // If the protector is null or no resolver can be created, the builder is returned with
        // only the base settings.
        if (socketProtector2 != null) {
            ProtectedDnsResolver2 protectedDnsResolver2 = ProtectedDnsResolver2.create(context, socketProtector2);
            if (protectedDnsResolver2 != null) {
                final ProtectedSocketFactory socketFactory = new ProtectedSocketFactory(socketProtector2);
                builder
                        .q(protectedDnsResolver2)
                        .O0(socketFactory);
                // Release the protected sockets once a call ends or fails
                builder.r(new s_2() {
                    @Override
                    public void d(@NonNull h1.e_2 call) {
                        // The superclass is called first; then releaseAll runs on the same factory
                        // instance handed to O0.
                        super.d(call);
                        socketFactory.releaseAll();
                    }

                    @Override
                    public void e(@NonNull h1.e_2 call, @NonNull IOException ioe) {
                        super.e(call, ioe);
                        socketFactory.releaseAll();
                    }
                });
            }
        }
        return builder;
    }
}
