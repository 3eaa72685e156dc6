/*
 * Enables TLS 1.2 on an HTTP client builder when running below API level 22 and leaves it
 * untouched on newer versions. It installs a socket factory wrapping a TLSv1.2 SSLContext, then
 * sets three connection specs: one built from h1.l_2.i with TLS_1_2, followed by h1.l_2.j and
 * h1.l_2.k. Any exception is logged, and a failure after P0 leaves the socket factory set but the
 * specs unchanged.
 */
package unified.vpn.sdk;

import android.os.Build;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;

/**
 * TLS 1.2 enabler for client builders on old Android versions.
 */
public final class Tls12Enabler {

    private static final Logger log = Tls12Compat.log;

    /**
     * Enables TLS 1.2 on the given client builder below API level 22.
     */
    public static void enableTls12(@NonNull h1.E_2.a_2 builder) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            try {
                SSLContext sc = SSLContext.getInstance("TLSv1.2");
                // Passing null for all three arguments makes JSSE use the default key managers,
                // trust managers and random source.
                sc.init(null, null, null);
                builder.P0(new Tls12SocketFactory(sc.getSocketFactory()));

                h1.l_2 cs = new h1.l_2.a_2(h1.l_2.i)
                        .o(h1.L_2.TLS_1_2)
                        .c();

                List<h1.l_2> specs = new ArrayList<>();
                specs.add(cs);
                specs.add(h1.l_2.j);
                specs.add(h1.l_2.k);

                builder.n(specs);
            } catch (Exception exc) {
                Tls12Compat.log.error(exc, "Error while setting TLS 1.2");
            }
        }
    }

}
