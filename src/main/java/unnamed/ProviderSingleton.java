package unnamed;

import javax.inject.Provider;

/**
 * Shared instance created at class load; get returns whatever the wrapped provider returns.
 */
public final class ProviderSingleton implements Provider {
    public final Provider<Model> provider;
    public static ProviderSingleton instance = new ProviderSingleton();
    public ProviderSingleton() {
        ModelFactory factory = new ModelFactory();
        ProviderFactory providerFactory = new ProviderFactory<>(factory);
        provider = DoubleCheckProvider.of(providerFactory);
    }

    @Override
    public final Object get() {
        return provider.get();
    }
}
