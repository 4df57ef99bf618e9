/*
 * Lists the outline shapes a pill can be drawn with.
 */
package com.obvavia.pillreminder.v2.model;

public enum PillShape2 {
    CIRCLE,
    OVAL,
    CAPSULE
}
