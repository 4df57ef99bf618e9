package unnamed;

import javax.inject.Provider;

/**
 * Double-checked locking implementation of {@link Provider} for at-most-once instantiation.
 */
public final class DoubleCheckProvider<T> implements Provider<T> {

    /**
     * A private sentinel that no provider result can equal, so a null result is cached like any
     * other value.
     */
    public static final Object UNINITIALIZED = new Object();

    public volatile Object value = UNINITIALIZED;
    public volatile Provider<T> provider;

    public DoubleCheckProvider(Provider<T> provider) {
        this.provider = provider;
    }

    @SuppressWarnings("unchecked") // cast only happens when result comes from the provider
    @Override
    public T get() {
        // After initialization this single volatile read is the whole fast path, with no locking.
        Object result = value;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                // Re-read under the lock, because another thread may have finished initializing
                // between the first check and entering the monitor.
                result = value;
                if (result == UNINITIALIZED) {
                    result = provider.get();
                    // If provider.get() re-entered get() on this instance and stored a value, a
                    // different result now throws instead of silently replacing it.
                    checkValueUnchanged(value, result);
                    value = result;
                    // Null out the reference to the provider. We are never going to need it again, so we can make it
                    // eligible for GC.
                    provider = null;
                }
            }
        }
        return (T) result;
    }

    /**
     * Returns a {@link Provider} that caches the value from the given delegate provider.
     */
    public static <P extends Provider<T>, T> Provider<T> of(P delegate) {
        // Wrapping an already caching provider again would only add a second lock and check.
        if (delegate instanceof DoubleCheckProvider) {
            return delegate;
        }
        return new DoubleCheckProvider<T>(delegate);
    }

    /**
     * Verifies that a value computed while this provider was still uninitialized is the value it now returns,
     * and returns the new value.
     */
    public static Object checkValueUnchanged(Object oldValue, Object newValue) {
        if (oldValue != UNINITIALIZED && oldValue != newValue) {
            throw new IllegalStateException("Scoped provider was invoked recursively returning "
                    + "different results: " + oldValue + " & " + newValue + ". This is likely "
                    + "due to a circular dependency.");
        }
        return newValue;
    }
}
