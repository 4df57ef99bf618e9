package unnamed;

/**
 * A row of the linear system, as the variables in it know it.
 */
public class LinearSystemCache {
}
