package unnamed;

/**
 * Abstract base with a shared empty instance.
 */
public abstract class Sentinel {
    /**
     * Marker interface.
     */
    public interface Marker {
    }

    /**
     * One shared anonymous instance, so no other object has this exact class.
     */
    public static final Sentinel EMPTY = new Sentinel() {
    };
}
