/*
 * Checks CompactDate's day arithmetic across month, year and leap-day borders. It also checks
 * ordering, including the unset date, and the text form and weekday lookup.
 */
package com.obvavia.pillreminder.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obvavia.pillreminder.R;

import org.junit.Test;

public class CompactDateTest {

    @Test
    public void arithmeticCrossesMonthYearAndLeapDay() {
        // newAgo goes back n days, so a negative count goes forward: one day before 2024-03-01 is
        // the leap day, and one day after 2023-12-31 is the new year.
        assertEquals("2024-02-29", CompactDate.newAgo(new CompactDate(2024, 3, 1), 1).toString());
        assertEquals("2024-01-01", CompactDate.newAgo(new CompactDate(2023, 12, 31), -1).toString());
        // 2024 is a leap year, so 2024-01-01 to 2025-01-01 spans 366 days. daysSince turns
        // negative when its argument is later, as in -30 here.
        assertEquals(366, new CompactDate(2025, 1, 1).daysSince(new CompactDate(2024, 1, 1)));
        assertEquals(-30, new CompactDate(2024, 3, 1).daysSince(new CompactDate(2024, 3, 31)));
        // olderThan(7) is true at 8 days back but false at exactly 7, so the bound is strict.
        assertTrue(CompactDate.newAgo(CompactDate.newToday(), 8).olderThan(7));
        assertFalse(CompactDate.newAgo(CompactDate.newToday(), 7).olderThan(7));
    }

    @Test
    public void orderingAndUnsetDate() {
        CompactDate date = new CompactDate(2024, 5, 10);
        assertEquals(-1, date.compareTo(new CompactDate(2024, 6, 1)));
        assertEquals(1, date.compareTo(new CompactDate(2024, 5, 9)));
        assertEquals(0, date.compareTo(new CompactDate(date)));
        // The unset date comes before every real date, so a schedule never seen rolls on first use.
        assertEquals(-1, new CompactDate().compareTo(CompactDate.newToday()));
        // Text that does not parse gives the same value as the no-argument unset date.
        assertTrue(new CompactDate("garbage").sameAs(new CompactDate()));
    }

    @Test
    public void textFormAndWeekday() {
        CompactDate date = new CompactDate(2024, 2, 9);
        assertEquals("2024-02-09", date.toString());
        assertTrue(new CompactDate(date.toString()).sameAs(date));
        // 2024-02-29 fell on a Thursday and 2024-03-03 on a Sunday; 2024-03-02 is a Saturday and
        // 2024-03-04 a Monday.
        assertEquals(R.string.day_of_week_thursday, new CompactDate(2024, 2, 29).getDayOfWeek());
        assertEquals(R.string.day_of_week_sunday, new CompactDate(2024, 3, 3).getDayOfWeek());
        assertTrue(new CompactDate(2024, 3, 2).isWeekend());
        assertFalse(new CompactDate(2024, 3, 4).isWeekend());
    }
}
