package unnamed;

import android.view.animation.Interpolator;

/**
 * Piecewise interpolator object
 */
abstract public class PiecewiseInterpolator
implements Interpolator
{
    ////////////
    // INSTANCE MEMBERS

    /**
     * The interpolated values
     */
    public final float[] values;

    /**
     * The step between successive interpolated values
     */
    public final float step;

    ////////////
    // CONSTRUCTORS

    /**
     * Constructor
     *
     * @param values Array of two or more interpolation points for intermediate knots that lie
     *               between 0 and 1.
     */
    public PiecewiseInterpolator(float[] values)
    {
        this.values = values;
        // The width of one segment. For example, 5 values give 4 segments with a step of 0.25. At
        // least two values are required.
        this.step = 1.0f / (values.length - 1);
    }

    ////////////
    // INTERPOLATOR INTERFACE

    // Interface
    @Override
    public float getInterpolation(float input)
    {
        // Handle terminal conditions
        if (input >= 1.0f)
        {
            // The outputs at the ends are fixed at 0 and 1 whatever the first and last values are.
            return 1.0f;
        }
        else if (input <= 0.0f)
        {
            return 0.0f;
        }
        else
        {
            // Index of the last segment; the segment index is capped at it
            int i0 = values.length - 2;
            // For 5 values and an input of 0.6, i = (int)2.4 = 2 and f = (0.6 - 0.5) / 0.25 = 0.4.
            // The cap keeps values[i + 1] in bounds.
            int i = Math.min((int)(input * (values.length - 1)), i0);

            // Convert input to a position that is a proportion of the span i0, i1
            float f = (input - i * step) / step;

            // Return linearly mixed from the two values
            return InterpolationUtils.lerp(values[i + 1], values[i], f, values[i]);
        }
    }
}
