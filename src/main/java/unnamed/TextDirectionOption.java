package unnamed;

/**
 * Marks a way of telling the direction of a text.
 */
public interface TextDirectionOption {
}
