/*
 * Spreads one carrier's network-config operations over a list of repositories. Clearing goes to
 * each repository in list order, loading concatenates their results in that same order, and saving
 * through the combined view is refused.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class CombinedCnlRepository implements CnlRepository {

    @NonNull
    public static final Logger LOGGER = Logger.create("CombinedCnlRepository");

    @NonNull
    public final List<CnlRepository> repositories;

    public CombinedCnlRepository(@NonNull List<CnlRepository> repositories) {
        this.repositories = repositories;
    }

    @Override
    public void clear(@NonNull String carrierId) {
        // Failures here are not caught, so an exception from one repository stops the loop before
        // later ones are cleared.
        for (CnlRepository repository : repositories) {
            repository.clear(carrierId);
        }
    }

    @Override
    public void save(@NonNull String carrierId, @NonNull List<NetworkConfig> configs) {
        // Saving through the combined view always throws, so callers must write to an underlying
        // repository directly.
        throw new UnsupportedOperationException();
    }

    @NonNull
    @Override
    public List<NetworkConfig> load(@NonNull String carrierId) {
        List<NetworkConfig> result = new ArrayList<>();
        for (CnlRepository repository : repositories) {
            // A failing repository is logged and skipped, so load still returns what the others
            // supplied. For example, if the second of three throws, the result holds the first and
            // third lists.
            try {
                result.addAll(repository.load(carrierId));
            } catch (Throwable t) {
                LOGGER.warning(t);
            }
        }
        return result;
    }
}
