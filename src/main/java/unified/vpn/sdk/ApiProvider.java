/*
 * Builds an HttpApi whose requests run over a chain of stages: the value from config.openSession()
 * is wrapped in a ClientConfigurer, which is then used to build an HttpNetworkLayer. ApiProvider
 * only creates an ApiClient and hands it out through getApi. ApiClient keeps the session stage and
 * the API stage as two fields linked with q, and forwards every request method to the HttpApi held
 * by apiFuture. On cancelAll it closes the old configurer and rebuilds both stages.
 * ClientConfigurer supplies the builder settings, including the protected DNS resolver, the socket
 * factory and hooks that release their sockets and descriptors.
 */
package unified.vpn.sdk;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import h1.s_2;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ApiProvider {

    public static final int MAX_RETRIES = 10;

    @NonNull
    public final HttpApi api;

    public ApiProvider(
            @NonNull Context context,
            @NonNull SocketProtectorSource config,
            @Nullable ResultCallback3 listener
    ) {
        // The client builds its session and API stages in its constructor, so creating a provider
        // already calls config.openSession().
        this.api = new ApiClient(context, config, listener);
    }

    @NonNull
    public HttpApi getApi() {
        return api;
    }

    /**
     * Forwards HttpApi calls to a network layer built from the current session stage; its own init
     * is empty, so it changes no builder settings itself.
     */
    public static class ApiClient implements HttpApi, ResultCallback3 {

        @NonNull
        public final Context context;
        @NonNull
        public final SocketProtectorSource config;

        @Nullable
        public final ResultCallback3 listener;


        @NonNull
        public i.l_2<ClientConfigurer> sessionFuture;
        @NonNull
        public i.l_2<HttpApi> apiFuture;

        public ApiClient(
                @NonNull Context context,
                @NonNull SocketProtectorSource config,
                @Nullable ResultCallback3 listener
        ) {
            this.context = context;
            this.config = config;
            this.listener = listener;
            // Order matters: createApiFuture calls q on sessionFuture, so swapping these two lines
            // would dereference a null field and throw NullPointerException.
            this.sessionFuture = this.createSessionFuture();
            this.apiFuture = this.createApiFuture();
        }

        @Override
        public void init(@NonNull h1.E_2.a_2 builder) {

        }

        @Override
        public void clear() {
            cancelAll();
        }

        @Override
        public void requestPost(@NonNull String domain, @NonNull String start, @NonNull Map<String, String> separator, @NonNull ResponseCallback<HttpResponse> mappedName) {
            // Each request reads apiFuture when it is issued, so a request made after cancelAll
            // goes to the rebuilt stage; the lambda passes the stage's F() value through u.a_2.f
            // and makes the same call on it with the same arguments.
            apiFuture.q((future) -> {
                u.a_2.f(future.F())
                        .requestPost(domain, start, separator, mappedName);
                return null;
            });
        }

        @Override
        public void requestWithBody(@NonNull String domain, @NonNull String start, @NonNull String separator, Map<String, String> mappedName, @NonNull ResponseCallback<HttpResponse> i) {
            apiFuture.q((future) -> {
                u.a_2.f(future.F())
                        .requestWithBody(domain, start, separator, mappedName, i);
                return null;
            });
        }

        @Override
        public void cancelAll() {
            // Closes the configurer of the current stage if its F() gives one, then rebuilds both
            // stages in the constructor's order, which opens a new session.
            ClientConfigurer oldSession = sessionFuture.F();
            if (oldSession != null) {
                oldSession.close();
            }
            sessionFuture = createSessionFuture();
            apiFuture = createApiFuture();
        }

        @Override
        public void requestPut(@NonNull String domain, @NonNull String start, @NonNull Map<String, String> separator, @NonNull ResponseCallback<HttpResponse> mappedName) {
            apiFuture.q((future) -> {
                u.a_2.f(future.F())
                        .requestPut(domain, start, separator, mappedName);
                return null;
            });
        }

        @Override
        public void requestGet(@NonNull String start, @NonNull Map<String, String> separator, @NonNull ResponseCallback<HttpResponse> mappedName) {
            apiFuture.q((future) -> {
                u.a_2.f(future.F())
                        .requestGet(start, separator, mappedName);
                return null;
            });
        }

        @Override
        public void requestDelete(@NonNull String domain, @NonNull String start, @NonNull Map<String, String> separator, @NonNull ResponseCallback<HttpResponse> mappedName) {
            apiFuture.q((future) -> {
                u.a_2.f(future.F())
                        .requestDelete(domain, start, separator, mappedName);
                return null;
            });
        }

        @Override
        public void requestPatch(
                @NonNull String domain,
                @NonNull String start,
                @NonNull Map<String, String> separator,
                @NonNull ResponseCallback<HttpResponse> mappedName
        ) {
            apiFuture.q((future) -> {
                u.a_2.f(future.F())
                        .requestPatch(domain, start, separator, mappedName);
                return null;
            });
        }

        @NonNull
        public i.l_2<HttpApi> createApiFuture() {
            return sessionFuture
                    .q((configurerFuture) -> new HttpNetworkLayer.Builder()
                            .setClientConfigurer(u.a_2.f(configurerFuture.F()))
                            .build()
                    );
        }

        @NonNull
        public i.l_2<ClientConfigurer> createSessionFuture() {
            // Opens a new session on every call; the configurer gets the session stage's F() value
            // as its SocketProtector2 and shares this client's context and listener.
            return config.openSession()
                    .q((sessionFuture) -> new ClientConfigurer(
                            context,
                            sessionFuture.F(),
                            listener));
        }
    }

    /**
     * vpnSession and dnsResolver are replaced on each init that has settings, and the hooks read
     * them back through ClientConfigurer.this, so the hooks release the most recently installed
     * pair.
     */
    public static class ClientConfigurer implements ResultCallback3 {

        // Storage for sockets
        @Nullable
        public ProtectedSocketFactory vpnSession;

        @Nullable
        public ProtectedDnsResolver2 dnsResolver;

        @NonNull
        public final Context context;

        @Nullable
        public final SocketProtector2 settings;

        @Nullable
        public final ResultCallback3 listener;

        public h1.k_2 connectionPool;

        public ClientConfigurer(
                @NonNull Context context,
                @Nullable SocketProtector2 settings,
                @Nullable ResultCallback3 listener
        ) {
            this.context = context;
            this.settings = settings;
            this.listener = listener;
            // One instance per configurer: every init calls b() on this same object before passing
            // it to the builder, so builders set up by repeated init calls share it.
            connectionPool = new h1.k_2(0, 1L, TimeUnit.NANOSECONDS);
        }

        @Override
        public void init(@NonNull h1.E_2.a_2 builder) {
            // Sets two 10-second values and one 20-second value on the builder, and limits the
            // protocol list to HTTP_1_1 alone.
            TimeUnit seconds = TimeUnit.SECONDS;
            builder.k(10L, seconds);
            builder.j0(10L, seconds);
            builder.h(20L, seconds);
            builder.f0(Collections.singletonList(h1.F_2.HTTP_1_1));
            builder.l0(true);

            // Both overrides call the superclass method first, then release every socket of the
            // current factory and the current resolver's descriptors; the null checks cover an
            // init without settings or a failed resolver creation.
            builder.r(new s_2() {
                @Override
                public void d(@NonNull h1.e_2 call) {
                    super.d(call);
                    ProtectedSocketFactory vpnSession = ClientConfigurer.this.vpnSession;
                    if (vpnSession != null) {
                        vpnSession.releaseAll();
                    }
                    ProtectedDnsResolver2 dnsResolver = ClientConfigurer.this.dnsResolver;
                    if (dnsResolver != null) {
                        dnsResolver.releaseDescriptors();
                    }
                }

                @Override
                public void e(@NonNull h1.e_2 call, @NonNull IOException ioe) {
                    super.e(call, ioe);
                    ProtectedSocketFactory vpnSession = ClientConfigurer.this.vpnSession;
                    if (vpnSession != null) {
                        vpnSession.releaseAll();
                    }
                    ProtectedDnsResolver2 dnsResolver = ClientConfigurer.this.dnsResolver;
                    if (dnsResolver != null) {
                        dnsResolver.releaseDescriptors();
                    }
                }
            });

            connectionPool.b();

            builder.m(connectionPool);

            // With null settings no resolver or factory is handed to the builder, and any earlier
            // pair is kept unchanged.
            if (settings != null) {
                // A factory and resolver left from an earlier init are released before they are
                // replaced.
                if (dnsResolver != null) {
                    dnsResolver.releaseDescriptors();
                }
                ProtectedDnsResolver2 dns = ProtectedDnsResolver2.create(context, settings);
                // create returns null after logging a setup failure; the builder then gets no
                // resolver from this call.
                if (dns != null) {
                    builder.q(dns);
                    this.dnsResolver = dns;
                }
                if (vpnSession != null) {
                    vpnSession.releaseAll();
                }
                this.vpnSession = new ProtectedSocketFactory(settings);
                builder.O0(vpnSession);
            }

            // Tls12Enabler runs after the socket factory is set, and the caller's listener runs
            // last, so its init can change any setting made above.
            Tls12Enabler.enableTls12(builder);

            if (listener != null) {
                listener.init(builder);
            }
        }

        public void close() {

        }
    }
}
