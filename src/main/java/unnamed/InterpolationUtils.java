/*
 * Holds one linear interpolation step.
 */
package unnamed;

public final class InterpolationUtils {

    /**
     * Goes the fraction t of the way from 'from' to 'to', starting at base.
     */
    public static float lerp(float to, float from, float t, float base) {
        // For example, to=10, from=2, t=0.5 and base=2 give 8*0.5+2 = 6.
        return (to - from) * t + base;
    }
}
