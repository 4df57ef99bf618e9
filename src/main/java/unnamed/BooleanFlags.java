/*
 * Declares four argument-free boolean state queries for implementations to answer.
 */
package unnamed;

public interface BooleanFlags {

    boolean isEnabled();
    boolean isAvailable();
    boolean isReady();
    boolean isActive();
}
