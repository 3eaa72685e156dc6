/*
 * Wraps SharedPreferences so that every read runs on a private single-thread executor while the
 * caller blocks for the answer. Listener registration and editing go straight to the wrapped
 * instance. A read that fails or whose wait is interrupted returns the caller's default, an empty
 * map or false, instead of throwing. Writes go through SyncEditor, which forwards each call to one
 * Editor taken from the wrapped preferences when edit() is called.
 */
package unified.vpn.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class SyncSharedPreferences implements SharedPreferences {

    /**
     * Each wrapper has one thread, so reads queue on it and run one at a time in the order they
     * were submitted.
     */
    public final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    public final SharedPreferences delegate;

    public SyncSharedPreferences(SharedPreferences delegate) {
        this.delegate = delegate;
    }

    public static SyncSharedPreferences createBlocking(@NonNull Context context, String name) {
        // Opens the preferences on a separate single-thread executor, shut down afterwards, and
        // waits. A failure or interruption becomes a RuntimeException.
        ScheduledExecutorService opener = Executors.newSingleThreadScheduledExecutor();
        try {
            return opener
                    .submit(() -> create(context, name))
                    .get();
        } catch (ExecutionException | InterruptedException e) {
            /* can't create preferences */
            throw new RuntimeException(e);
        } finally {
            opener.shutdown();
        }
    }

    public static SyncSharedPreferences create(Context context, String name) throws Exception {
        // Opens the preferences in private mode on the calling thread, whereas createBlocking does
        // the same on a thread of its own.
        return new SyncSharedPreferences(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    @Override
    public Map<String, ?> getAll() {
        try {
            //noinspection unchecked
            return (Map<String, ?>) executor.submit(delegate::getAll).get();
        } catch (ExecutionException | InterruptedException e) {
            return new HashMap<>();
        }
    }

    @Nullable
    @Override
    public String getString(String key, @Nullable String defValue) {
        try {
            // Runs the lookup on the executor and waits for it. An ExecutionException, for example
            // a ClassCastException when the stored value has another type, or an interrupted wait
            // both yield defValue.
            return executor.submit(
                    () -> getStringBlocking(key, defValue)
            ).get();
        } catch (ExecutionException | InterruptedException e) {
            return defValue;
        }
    }

    @Nullable
    @Override
    public Set<String> getStringSet(String key, @Nullable Set<String> defValues) {
        try {
            return executor.submit(
                    () -> getStringSetBlocking(key, defValues)
            ).get();
        } catch (ExecutionException | InterruptedException e) {
            return defValues;
        }
    }

    @Override
    public int getInt(String key, int defValue) {
        try {
            // The Integer from getIntBlocking is unboxed here, and failures fall back to defValue
            // just as in getString.
            return executor.submit(
                    () -> getIntBlocking(key, defValue)
            ).get();
        } catch (ExecutionException | InterruptedException e) {
            return defValue;
        }
    }

    @Override
    public long getLong(String key, long defValue) {
        try {
            return executor.submit(
                    () -> getLongBlocking(key, defValue)
            ).get();
        } catch (ExecutionException | InterruptedException e) {
            return defValue;
        }
    }

    @Override
    public float getFloat(String key, float defValue) {
        try {
            return executor.submit(
                    () -> getFloatBlocking(key, defValue)
            ).get();
        } catch (ExecutionException | InterruptedException e) {
            return defValue;
        }
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        try {
            return executor.submit(
                    () -> getBooleanBlocking(key, defValue)
            ).get();
        } catch (ExecutionException | InterruptedException e) {
            return defValue;
        }
    }

    @Override
    public boolean contains(String key) {
        try {
            return executor.submit(
                    () -> containsBlocking(key)
            ).get();
        } catch (ExecutionException | InterruptedException e) {
            // A failed lookup reports false, which callers cannot tell apart from a missing key.
            return false;
        }
    }

    @Override
    public Editor edit() {
        // Each call wraps a fresh Editor, and edits bypass the read executor entirely. Changes
        // staged in one editor are not visible to reads until that editor commits or applies.
        return new SyncEditor(delegate);
    }

    /**
     * The Blocking helpers read the wrapped preferences on whichever thread calls them, and the
     * public getters run them on the executor. They return boxed types so that they can serve as
     * Callable results.
     */
    public final String getStringBlocking(String key, String defValue) throws Exception {
        return delegate.getString(key, defValue);
    }

    public final Set getStringSetBlocking(String key, Set defValues) throws Exception {
        return delegate.getStringSet(key, defValues);
    }

    public final Integer getIntBlocking(String key, int defValue) throws Exception {
        return delegate.getInt(key, defValue);
    }

    public final Long getLongBlocking(String key, long defValue) throws Exception {
        return delegate.getLong(key, defValue);
    }

    public final Float getFloatBlocking(String key, float defValue) throws Exception {
        return delegate.getFloat(key, defValue);
    }

    public final Boolean getBooleanBlocking(String key, boolean defValue) throws Exception {
        return delegate.getBoolean(key, defValue);
    }

    public final Boolean containsBlocking(String key) throws Exception {
        return delegate.contains(key);
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        // Listeners are registered on the wrapped preferences, so their callbacks come however
        // that instance delivers them, not on the read executor.
        delegate.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        delegate.unregisterOnSharedPreferenceChangeListener(listener);
    }

    /**
     * Forwards every call to a single inner Editor. The put, remove and clear methods return that
     * inner Editor, not this wrapper, so chained calls continue on the inner one.
     */
    public static class SyncEditor implements Editor {
        public final Editor delegate;

        public SyncEditor(SharedPreferences preferences) {
            this.delegate = preferences.edit();
        }

        @Override
        public Editor putString(String key, @Nullable String value) {
            return delegate.putString(key, value);
        }

        @Override
        public Editor putStringSet(String key, @Nullable Set<String> values) {
            return delegate.putStringSet(key, values);
        }

        @Override
        public Editor putInt(String key, int value) {
            return delegate.putInt(key, value);
        }

        @Override
        public Editor putLong(String key, long value) {
            return delegate.putLong(key, value);
        }

        @Override
        public Editor putFloat(String key, float value) {
            return delegate.putFloat(key, value);
        }

        @Override
        public Editor putBoolean(String key, boolean value) {
            return delegate.putBoolean(key, value);
        }

        @Override
        public Editor remove(String key) {
            return delegate.remove(key);
        }

        @Override
        public Editor clear() {
            return delegate.clear();
        }

        @Override
        public boolean commit() {
            // Writes synchronously and reports whether the write succeeded.
            return delegate.commit();
        }

        @Override
        public void apply() {
            // Stages the changes in memory and writes them in the background without reporting
            // success, unlike commit.
            delegate.apply();
        }
    }
}
