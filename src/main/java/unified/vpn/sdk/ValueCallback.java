package unified.vpn.sdk;

import androidx.annotation.NonNull;

/**
 * Interface for receiving an asynchronous value or an error.
 *
 * <p>Usage example:
 * <pre>{@code
 * ValueCallback<String> callback = new ValueCallback<String>() {
 *     @Override
 *     public void onValue(String value) {
 *         Log.d("Callback", "Received value: " + value);
 *     }
 *
 *     @Override
 *     public void onEvent(TrackerException exception) {
 *         Log.e("Callback", "Error occurred: ", exception);
 *     }
 * };
 * }</pre>
 */
public interface ValueCallback<T> {

    /**
     * An empty implementation of {@link ValueCallback}, providing no-op methods. This can be used
     * as a placeholder when a callback is required but no specific actions are needed.
     *
     * <p>Note: Use with caution, as it will ignore any value or error events.
     */
    ValueCallback EMPTY = new ValueCallback() {
        // The raw type lets this single instance stand in for any ValueCallback<T> (with an
        // unchecked warning); errors passed here are dropped silently.
        @Override
        public void onEvent(@NonNull TrackerException event) {
            // Intentionally left empty
        }

        // The parameter is Object because of the raw type; any delivered value is discarded and
        // nothing is signalled.
        @Override
        public void onValue(@NonNull Object value) {
            // Intentionally left empty
        }
    };

    /**
     * Called when the asynchronous operation successfully produces a value of type {@code T}.
     *
     * @param value The resulting value from the operation.
     */
    void onValue(@NonNull T value);

    /**
     * Called when an error event occurs during the operation.
     *
     * @param error A {@link TrackerException} describing the error.
     */
    void onEvent(@NonNull TrackerException error);
}
