/*
 * Links a VPN transport to a set of URL consumers. start registers the controller as a transport
 * listener and attaches it to its own TransportManager, doing so at most once. A connect starts
 * that manager and a disconnect logs and stops it. Each URL passed to consume goes to every
 * registered consumer; traffic and vpn-call events go to static TransportCallbacks helpers.
 */
package unified.vpn.sdk;

import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class S2cController implements VpnEventListener2, UrlConsumer {
    public final Logger logger = Logger.create("S2CController");

    public final TransportManager transportManager = new TransportManager();
    /**
     * Copy-on-write lets consumers be added or removed while consume iterates; a running loop sees
     * the list as it was when it began.
     */
    public final List<UrlConsumer> listeners = new CopyOnWriteArrayList<>();
    @NonNull
    public final VpnTransport vpnService;
    public final AtomicBoolean started = new AtomicBoolean();

    public S2cController(@NonNull VpnTransport vpnService) {
        this.vpnService = vpnService;
    }

    @Override
    public void onTrafficUpdate(long inBytes, long outBytes) {
        // Takes inBytes first, then outBytes, as this method received them.
        TransportCallbacks.onTrafficUpdate(this, inBytes, outBytes);
    }

    @Override
    public void onVpnCall(Parcelable vpnJunction) {
        TransportCallbacks.onVpnCall(this, vpnJunction);
    }

    @Override
    public void consume(@NonNull String url) {
        for (UrlConsumer urlConsumer : listeners) {
            urlConsumer.consume(url);
        }
    }

    public void addConsumer(@NonNull UrlConsumer urlConsumer) {
        listeners.add(urlConsumer);
    }

    @Override
    public void onConnected() {
        transportManager.start();
    }

    @Override
    public void onDisconnected(@NonNull VpnTransportException e) {
        String message = e.getMessage();
        // A null message skips logging only; the manager is still stopped.
        if (message != null) {
            logger.error(message);
        }
        transportManager.stop();
    }

    public void start() {
        // The unlocked check skips the lock once started; the second check under the lock keeps
        // two racing calls from registering twice. The flag is never cleared, so later calls do
        // nothing.
        if (!started.get()) {
            synchronized (started) {
                if (!started.get()) {
                    started.set(true);
                    vpnService.addListener(this);
                    transportManager.attach(this);
                }
            }
        }
    }

    public void removeConsumer(@NonNull UrlConsumer urlConsumer) {
        listeners.remove(urlConsumer);
    }
}
