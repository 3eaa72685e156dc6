/*
 * Builds the list of daemons from the raw resource named by DAEMONS_KEY. The text read through
 * storage goes to converter.o as a DaemonsConfig, and each entry goes to objectMapper.b and is
 * cast to Daemon. An entry whose mapping throws p.a_2 is logged and skipped, so the other entries
 * still load.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class DaemonConfigLoader {

    @NonNull
    public static final String DAEMONS_KEY = "com.anchorfree.sdk.daemons";

    @NonNull
    public static final Logger log = Logger.create("DaemonConfigReader");

    @NonNull
    public final ResourceReader storage;
    @NonNull
    public final y.e_2 converter;
    @NonNull
    public final p.b_2 objectMapper;

    public DaemonConfigLoader(@NonNull ResourceReader storage,
                              @NonNull y.e_2 converter,
                              @NonNull p.b_2 objectMapper) {
        this.storage = storage;
        this.converter = converter;
        this.objectMapper = objectMapper;
    }

    @NonNull
    public List<Daemon> loadDaemons() {
        final String json = storage.readRawResourceByName(DAEMONS_KEY);
        final DaemonsConfig config = converter.o(json, DaemonsConfig.class);
        final List<Daemon> result = new LinkedList<>();
        // A null config gives an empty list rather than an exception.
        if (config != null) {
            for (p.c_2<Daemon> info : config.getDaemons()) {
                try {
                    result.add((Daemon) objectMapper.b(info));
                } catch (p.a_2 e) {
                    log.error(e);
                }
            }
        }

        // The caller gets a read-only view over a list built fresh on each call.
        return Collections.unmodifiableList(result);
    }
}
