/*
 * Exposes a static instance whose get returns what a provider yields, built by wrapping a factory
 * over SharedConfigModule in DoubleCheckProvider.
 */
package unnamed;

import javax.inject.Provider;

public final class SharedConfigProvider implements Provider {

    public static SharedConfigProvider INSTANCE = new SharedConfigProvider();

    public final Provider<SharedConfig> provider;

    public SharedConfigProvider() {
        this.provider = DoubleCheckProvider.of(new ProviderFactory<>(new SharedConfigModule()));
    }

    @Override
    public final Object get() {
        return provider.get();
    }
}
