/*
 * Static instance whose get() hands back the value of a Provider<Model> built once in the
 * constructor from a ModelFactory.
 */
package unnamed;

import javax.inject.Provider;

public final class ProviderSingleton implements Provider {
    public final Provider<Model> provider;
    public static ProviderSingleton instance = new ProviderSingleton();
    public ProviderSingleton() {
        provider = DoubleCheckProvider.of(new ProviderFactory<>(new ModelFactory()));
    }

    @Override
    public final Object get() {
        return provider.get();
    }
}
