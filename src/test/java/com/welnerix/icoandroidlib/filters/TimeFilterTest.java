/*
 * Checks how a time filter turns a calendar into an integer whose digits follow its time level. It
 * also checks how that value is formatted and how values are clamped to the filter's minimum and
 * maximum times.
 */
package com.welnerix.icoandroidlib.filters;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class TimeFilterTest {

    @Test
    public void valuesFollowTheTimeLevel() {
        TimeFilter filter = new TimeFilter("Data");
        filter.setValueAsCalendar(new GregorianCalendar(2026, Calendar.DECEMBER, 17, 9, 45));
        // 9:45 on 17 December 2026 becomes year, month, day and hour, 2026121709; the minutes are
        // dropped, so the text shows 09:00.
        assertEquals(2026121709, filter.getValue());
        assertEquals("17/12/2026\n09:00", filter.getValueAsFormattedText());
        filter.setDayNighttime(TimeFilter.DayNighttime.NIGHTTIME_ONLY);
        // At the level a new filter starts with, the day and night setting is ignored and stays
        // BOTH.
        assertEquals(TimeFilter.DayNighttime.BOTH, filter.getDayNighttime());

        filter.setTimeLevel(TimeFilter.TimeLevel.DAY);
        assertEquals(20261217, filter.getValue());
        assertEquals("17/12/2026", filter.getValueAsFormattedText());
        assertEquals(TimeFilter.DayNighttime.NIGHTTIME_ONLY, filter.getDayNighttime());
        filter.setValue(20250102);
        assertEquals(20250102, filter.getValue());
    }

    @Test
    public void timesPastABoundStopAtIt() {
        TimeFilter filter = new TimeFilter("Data");
        filter.setMinTime(2026010100);
        filter.setMaxTime(2026123123);
        filter.setValueAsCalendar(new GregorianCalendar(2027, Calendar.MARCH, 1));
        assertEquals(filter.getMaxTime(), filter.getValueAsCalendar());
        filter.setValueAsCalendar(new GregorianCalendar(2025, Calendar.MARCH, 1));
        assertEquals(2026010100, filter.getValue());

        filter.setTimeLevel(TimeFilter.TimeLevel.DAY);
        filter.setValue(20300101);
        // At day level the value has eight digits, so 20300101 clamps to 20261231, the maximum's
        // day.
        assertEquals(20261231, filter.getValue());
        // A value set after the clamp leaves the bound where it was.
        filter.setValue(20260601);
        assertEquals(20260601, filter.getValue());
        // The maximum still holds 23:00 on 31 December 2026, as set by 2026123123.
        assertEquals(new GregorianCalendar(2026, Calendar.DECEMBER, 31, 23, 0).getTimeInMillis(),
                filter.getMaxTime().getTimeInMillis());
    }
}
