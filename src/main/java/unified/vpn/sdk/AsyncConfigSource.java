package unified.vpn.sdk;

import androidx.annotation.NonNull;

import tasks.AsyncTask;

/**
 * A config source that asynchronously provides {@link ConfigData}.
 */
public interface AsyncConfigSource {

    /**
     * Each call returns a task, and the data is available once the task completes.
     */
    @NonNull
    AsyncTask<ConfigData> fetchConfig();

}
