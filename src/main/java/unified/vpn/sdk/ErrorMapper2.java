package unified.vpn.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Interface for the mapping logic from Exception to EventError
 */
public interface ErrorMapper2 {
    @NonNull
    EventError toResult(@Nullable Exception error);

    /**
     * Both methods take a nullable exception, so implementations must handle null input.
     */
    boolean isRecoverable(@Nullable Exception error);
}
