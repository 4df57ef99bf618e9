package unnamed;

/**
 * What the memoising provider hands out; it has no members of its own.
 */
public interface SharedConfig {
}
