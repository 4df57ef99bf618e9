/*
 * Implementations answer two yes-or-no questions: whether the delayed install referrer is enabled
 * and whether it is supported.
 */
package unnamed;

/**
 * Reads one measurement flag.
 */
public interface ReferrerFlags {
    boolean isDelayedInstallReferrerEnabled();

    boolean isSupported();
}
