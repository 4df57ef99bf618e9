/*
 * Two boolean queries that implementations answer for the flag they read.
 */
package unnamed;

/**
 * Reads one measurement flag.
 */
public interface FlagProvider {
    boolean getBooleanValue();

    boolean isAvailable();
}
