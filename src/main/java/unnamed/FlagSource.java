/*
 * Two boolean queries for one flag, answered by implementations.
 */
package unnamed;

/**
 * Reads one measurement flag.
 */
public interface FlagSource {
    boolean isInstanceIdDisabled();

    boolean isEnabled();
}
