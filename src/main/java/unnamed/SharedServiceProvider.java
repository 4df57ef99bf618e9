/*
 * Exposes a static instance whose get returns what a provider yields, built by wrapping a factory
 * over SharedServiceModule in DoubleCheckProvider.
 */
package unnamed;

import javax.inject.Provider;

public final class SharedServiceProvider implements Provider {

    public static SharedServiceProvider INSTANCE = new SharedServiceProvider();

    public final Provider<SharedService> provider;

    public SharedServiceProvider() {
        this.provider = DoubleCheckProvider.of(new ProviderFactory<>(new SharedServiceModule()));
    }

    @Override
    public final Object get() {
        return provider.get();
    }
}
