package unnamed;

/**
 * The one SharedConfig that its provider hands out.
 */
public class SharedConfigModule implements SharedConfig {
}
