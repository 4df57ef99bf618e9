/*
 * Mutable holder of an enabled flag, a pending flag and a Callback.
 */
package unnamed;

public final class StateHolder {
    public boolean enabled;
    public Callback callback;
    public boolean pending;

    /**
     * Callback declares no methods.
     */
    public interface Callback {}
}
