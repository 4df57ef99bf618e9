/*
 * A javax.inject Provider whose get returns the object given to the constructor, so every caller
 * receives the same instance.
 */
package unnamed;

import javax.inject.Provider;

/**
 * Hands out the one instance it was given.
 */
public final class ProviderFactory<T> implements Provider<T> {
    public final T instance;

    public ProviderFactory(T instance) {
        this.instance = instance;
    }

    @Override
    public T get() {
        return instance;
    }
}
