/*
 * The four parts of the day in clock order, which is the order that loops over values() visit
 * them.
 */
package com.obvavia.pillreminder.model;

public enum PartOfDay {
    NIGHT, MORNING, AFTERNOON, EVENING
}
