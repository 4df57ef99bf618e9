package unnamed;

/**
 * Marks a holder of audio attributes.
 */
public interface AudioAttributesSupport {
}
