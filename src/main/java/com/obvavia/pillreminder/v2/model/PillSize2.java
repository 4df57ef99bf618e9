/*
 * Three pill sizes, each with a radius factor, from LARGE at 1.0 down to SMALL at 0.6.
 */
package com.obvavia.pillreminder.v2.model;

public enum PillSize2 {
    LARGE (1.0f),
    MEDIUM (0.8f),
    SMALL (0.6f);

    public final float radius;
    private PillSize2(float radius)
    {
        this.radius = radius;
    }
    public float getRadius()
    {
        return radius;
    }
}
