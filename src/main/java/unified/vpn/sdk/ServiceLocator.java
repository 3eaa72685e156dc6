package unified.vpn.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * A lightweight service locator that supports both instance and factory-based resolution.
 * <p>
 * Allows registering instances or factories and resolving dependencies by class at runtime.
 * <p>
 * Note: This is a simple runtime locator and not a full DI container.
 * </p>
 */
public class ServiceLocator {

    @Nullable
    public static ServiceLocator instance;

    /**
     * Returns the singleton instance of the service locator.
     *
     * @return The shared {@link ServiceLocator} instance.
     */
    @NonNull
    public static synchronized ServiceLocator getInstance() {
        // Lazy creation under the class lock gives concurrent first callers one instance; the
        // public field can still be assigned directly.
        if (instance == null) {
            instance = new ServiceLocator();
        }
        return instance;
    }

    public interface ServiceFactory<T> {
        @Nullable
        T create(@Nullable Map<String, Object> params);
    }

    public static class ServiceEntry {
        @Nullable
        public final Object instance;

        @Nullable
        public final ServiceFactory<?> factory;

        public ServiceEntry(@Nullable Object instance, @Nullable ServiceFactory<?> factory) {
            this.instance = instance;
            this.factory = factory;
        }
    }

    /**
     * Keyed by the exact Class, so a subtype or interface matches only if it is registered itself.
     * Only getInstance is synchronized.
     */
    @NonNull
    public final Map<Class, ServiceEntry> bindings = new HashMap<>();

    /**
     * Retrieves a registered instance or creates it using a factory.
     *
     * @param clazz The class type to resolve.
     * @param <T> The type of the dependency.
     * @return An instance of {@code T} or null if not found.
     */
    @Nullable
    public <T> T get(@NonNull Class<T> clazz) {
        return resolve(clazz, null);
    }

    /**
     * Resolves a dependency with optional parameters.
     * If both instance and factory are present, the instance takes precedence.
     *
     * @param clazz The class to resolve.
     * @param params Parameters passed to the factory (if used).
     * @param <T> The type of the dependency.
     * @return Resolved instance or {@code null}.
     */
    @Nullable
    public <T> T resolve(@NonNull Class<T> clazz, @Nullable Map<String, Object> params) {
        ServiceEntry item = bindings.get(clazz);
        if (item == null) {
            return null;
        }
        if (item.instance != null) {
            return (T) item.instance;
        }
        if (item.factory != null) {
            // The factory runs on every resolve, so each call may return a new object; a factory
            // that returns null yields null.
            return (T) item.factory.create(params);
        }
        return null;
    }

    @NonNull
    public <T> T require(@NonNull Class<T> clazz) {
        return requireWithParams(clazz, null);
    }

    @NonNull
    public <T> T requireWithParams(@NonNull Class<T> clazz, @Nullable Map<String, Object> params) {
        T instance = resolve(clazz, params);
        if (instance == null) {
            // Also thrown when a factory returns null, not only when nothing is registered.
            throw new IllegalArgumentException("Cannot find instance/factory for " + clazz.getCanonicalName());
        }
        return instance;
    }

    /**
     * Registers a factory to create an instance at resolve time.
     *
     * @param clazz The class to associate with the factory.
     * @param factory The factory to invoke when resolving the class.
     * @param <T> The type of the dependency.
     */
    public <T> void registerFactory(@NonNull Class<T> clazz, @NonNull ServiceFactory<T> factory) {
        // Replaces any earlier binding for the class, including a registered instance.
        bindings.put(clazz, new ServiceEntry(null, factory));
    }

    /**
     * Registers a fixed instance to always be returned when resolving a class.
     *
     * @param clazz The class to register.
     * @param instance The singleton instance to register.
     */
    public void registerInstance(@NonNull Class clazz, @NonNull Object instance) {
        bindings.put(clazz, new ServiceEntry(instance, null));
    }

    /**
     * Registers the given value for the class, or the default value if the given value is null.
     *
     * @param clazz the class to be associated with the instance
     * @param value the value to register if not null
     * @param defaultValue the value to register if {@code value} is null
     * @param <T> the type of the value
     * @return the registered instance
     */
    @NonNull
    public <T> T registerOrDefault(@NonNull Class<T> clazz, @Nullable T value, @NonNull T defaultValue) {
        // Both branches store an instance entry that replaces any earlier binding.
        if (value == null) {
            bindings.put(clazz, new ServiceEntry(defaultValue, null));
            return defaultValue;
        }
        bindings.put(clazz, new ServiceEntry(value, null));
        return value;
    }
}
