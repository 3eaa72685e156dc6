/*
 * Keeps each registered socket with its file descriptor. On demand it closes the descriptors of
 * sockets that are already closed and forgets those sockets. Both methods lock the map, so
 * registration and cleanup never overlap.
 */
package unified.vpn.sdk;

import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SocketRegistry {

    @NonNull
    public static final Logger LOG = Logger.create("SocketHolder");

    @NonNull
    public final Map<Socket, ParcelFileDescriptor> socketDescriptors = new HashMap();

    /**
     * Registering the same socket again replaces its stored descriptor.
     */
    public void register(@NonNull Socket socket, @NonNull ParcelFileDescriptor parcelFileDescriptor) {
        synchronized (this.socketDescriptors) {
            this.socketDescriptors.put(socket, parcelFileDescriptor);
        }
    }

    public void closeClosedSockets() {
        ArrayList arrayList = new ArrayList();
        synchronized (this.socketDescriptors) {
            for (Map.Entry<Socket, ParcelFileDescriptor> entry : this.socketDescriptors.entrySet()) {
                Socket key = entry.getKey();
                ParcelFileDescriptor value = entry.getValue();
                if (key.isClosed()) {
                    // Queued for removal after the loop, since removing from the map while
                    // iterating its entry set would throw ConcurrentModificationException.
                    arrayList.add(key);
                    if (value != null) {
                        try {
                            value.close();
                        } catch (IOException e) {
                            // A failed close is only logged; the socket was already queued, so it
                            // is still removed.
                            LOG.error(e);
                        }
                    }
                }
            }
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                this.socketDescriptors.remove((Socket) it.next());
            }
        }
    }
}
