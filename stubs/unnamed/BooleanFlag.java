package unnamed;

/**
 * A named flag with its default value. Stand-in for the Google Play services flag store, which
 * the app cannot reach: get() gives the default.
 */
public class BooleanFlag<T> {
    public final FlagFactory factory;
    public final String name;
    public final T defaultValue;

    public BooleanFlag(FlagFactory factory, String name, T defaultValue) {
        this.factory = factory;
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public static BooleanFlag<Boolean> create(FlagFactory factory, String name, boolean defaultValue) {
        return new BooleanFlag<>(factory, name, defaultValue);
    }

    public static BooleanFlag<Long> createLong(FlagFactory factory, String name, long defaultValue) {
        return new BooleanFlag<>(factory, name, defaultValue);
    }

    public T get() {
        return defaultValue;
    }
}
