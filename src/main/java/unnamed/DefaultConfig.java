package unnamed;

/**
 * Inherits all of BaseConfig's behavior and adds or overrides nothing.
 */
public class DefaultConfig
extends BaseConfig
{


}
