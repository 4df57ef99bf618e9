package unnamed;

/**
 * The one Model that its provider hands out.
 */
public class ModelFactory implements Model {
}
