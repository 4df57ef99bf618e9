/*
 * Two constants, TODAY and YESTERDAY, with no data or behavior.
 */
package com.obvavia.pillreminder.model;

public enum PastDay {
    TODAY, YESTERDAY
}
