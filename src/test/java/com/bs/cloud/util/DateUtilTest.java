/*
 * Exercises DateUtil's static helpers directly, with no state shared between the tests. They cover
 * ordering two dates and capping a span at one year, a single date that may not pass today, and
 * parsing, formatting and counting ages in whole years.
 */
package com.bs.cloud.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

/**
 * The date rules the pickers rest on (workload period, birthday, appointment days).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DateUtilTest {

    @Test
    public void aWorkloadPeriodEndsAfterItsStartAndWithinAYear() {
        // The two-argument check is true only when the first date is strictly later than the
        // second, so equal dates fail.
        assertTrue(DateUtil.check("2021-05-10", "2021-05-09"));
        assertFalse(DateUtil.check("2021-05-10", "2021-05-10"));
        // A span of exactly one year, 10 May to 10 May, is still in range; 11 May is one day too
        // many.
        assertFalse(DateUtil.checkOutOfRange("2021-05-10", "2022-05-10"));
        assertTrue(DateUtil.checkOutOfRange("2021-05-10", "2022-05-11"));
    }

    @Test
    public void aBirthdayMayNotLieInTheFuture() {
        Calendar c = Calendar.getInstance();
        // Today and tomorrow are built from the live clock and the same pattern, so the test holds
        // on any day it runs.
        String today = DateUtil.getDateTime("yyyy-MM-dd", c.getTimeInMillis());
        c.add(Calendar.DATE, 1);
        String tomorrow = DateUtil.getDateTime("yyyy-MM-dd", c.getTimeInMillis());

        // Today itself passes; only days after today are rejected.
        assertTrue(DateUtil.check(today));
        assertFalse(DateUtil.check(tomorrow));
    }

    @Test
    public void aDateParsesOnlyWithItsPatternAndAgesCountWholeYears() {
        // The loose pattern yyyy-M-d reads the unpadded 2020-3-5 to the same instant as the padded
        // date under yyyy-MM-dd.
        assertEquals(DateUtil.dateTimeStamp("2020-03-05", "yyyy-MM-dd"), DateUtil.getDateTime("2020-3-5", "yyyy-M-d").getTime());
        // A pattern that does not fit the text gives null instead of throwing.
        assertNull(DateUtil.getDateTime("2020-03-05", "yyyy=MM-dd"));

        Calendar c = Calendar.getInstance();
        // Thirty years back plus one day puts the thirtieth birthday tomorrow, so only 29 whole
        // years have passed.
        c.add(Calendar.YEAR, -30);
        c.add(Calendar.DATE, 1);
        assertEquals(29, DateUtil.getAge(DateUtil.getDateTime("yyyy-MM-dd", c.getTimeInMillis())));
        // Text that cannot be parsed counts as age 0.
        assertEquals(0, DateUtil.getAge("unknown"));
    }
}
