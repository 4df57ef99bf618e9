package unnamed;

/**
 * Interface for an object that may be copied, according to
 * {@link Object#clone}.
 */
public interface Copyable extends Cloneable
{
}
