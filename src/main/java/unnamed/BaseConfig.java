package unnamed;

/**
 * Base of the configuration types; it has no members of its own.
 */
public abstract class BaseConfig {
}
