package unnamed;

/**
 * The value type that ValueHolder keeps; it has no members of its own.
 */
public class WrappedValue {
}
