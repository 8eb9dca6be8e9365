/*
 * Checks the whole-day difference between two date strings: leap-year February counts 29 days, a
 * later first date gives a negative count, and an unparseable date gives 0.
 */
package com.jalvitra.shimi.comn.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateUtils2Test {
    @Test
    public void daysBetweenStringsCountsWholeDaysAndGivesZeroForBadDates() {
        // The 31 days of January plus the 29 of leap-year February give 60.
        assertEquals(60, DateUtils2.INSTANCE.daysBetweenStrings("2024-01-01", "2024-03-01"));
        // From 1 March back to 29 February is one day earlier, so the result is -1 even with a
        // time on the first string.
        assertEquals(-1, DateUtils2.INSTANCE.daysBetweenStrings("2024-03-01 10:00", "2024-02-29"));
        assertEquals(0, DateUtils2.INSTANCE.daysBetweenStrings("soon", "2024-02-29"));
    }
}
