/*
 * Seven weekday constants in order from MONDAY to SUNDAY, carrying no data.
 */
package com.obvavia.pillreminder.model;

public enum DayOfWeek {
    MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY, SUNDAY
}
