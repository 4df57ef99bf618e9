/*
 * Keeps one Sentinel from its constructor in a final field and implements Sentinel.Marker.
 */
package unnamed;

/**
 * Gives every call the same sentinel.
 */
public class SentinelFactory implements Sentinel.Marker {
    public final Sentinel sentinel;

    public SentinelFactory(Sentinel sentinel) {
        this.sentinel = sentinel;
    }
}
