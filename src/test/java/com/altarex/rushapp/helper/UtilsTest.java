/*
 * Pins the exact output and fallback values of Utils' number and date helpers. Each assertion
 * feeds one plain input, often a malformed one, and compares the exact string or number returned,
 * so a change to a format pattern or to a fallback shows up here.
 */
package com.altarex.rushapp.helper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void numbersAndCurrencyAreFormattedOrFallBack() {
        assertEquals("$ 1,234.50", Utils.getCurrencyFormatted("1234.5"));
        assertEquals("-3.00", Utils.getCurrencyFormatted("-3"));
        // Non-numeric input yields only the currency sign, and, as the line above shows, negative
        // input is formatted without it.
        assertEquals("$", Utils.getCurrencyFormatted("abc"));
        assertEquals("2.68", Utils.getDecimalTwoDigit(2.675f));
        assertEquals("05.50", Utils.getTextQuantity("5.5"));
        assertEquals("02", Utils.getTextPrices("2.5"));
        assertEquals("00", Utils.getTextTime("x"));
        assertEquals("0", Utils.getNumber("12a"));
        assertEquals(0, Utils.getInteger("1.5"));
        assertEquals(0.0, Utils.getStringToDouble(""), 0);
    }

    @Test
    public void datesAreParsedAndFormatted() {
        // The parsed pattern puts the day first: the first field ends up last in the
        // year-month-day form checked two lines below.
        Date date = Utils.getDateFromString("05/03/2026-14:07");
        assertEquals("05/03/2026-14:07", Utils.getStringFromDate(date));
        assertEquals("2026-03-05 14:07", Utils.getStringDateFromDate(date) + " " + Utils.getStringTimeFromDate(date));
        assertEquals("05/03/2026", Utils.getDBtoUIDate("2026-03-05"));
        // Input that is not in year-month-day form yields an empty string instead of throwing.
        assertEquals("", Utils.getDBtoUIDate("5 March"));
        assertTrue(Utils.isSameDay(date, Utils.getDateFromString("05/03/2026-23:59")));
        assertFalse(Utils.isSameDay(date, Utils.getDateFromString("06/03/2026-00:00")));
        // isNull matches the literal text (null) but not NULL, so the comparison is
        // case-sensitive.
        assertTrue(Utils.isNull("(null)"));
        assertFalse(Utils.isNull("NULL"));
    }

}
