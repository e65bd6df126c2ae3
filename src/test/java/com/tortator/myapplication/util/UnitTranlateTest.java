/*
 * Pins UnitTranlate's conversions of raw gauge counts, in tenths of a micrometre, and of
 * micrometre values to and from mm and mil, plus the text shown for each unit.
 */
package com.tortator.myapplication.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UnitTranlateTest {
    private final UnitTranlate u = new UnitTranlate();

    @Test
    public void rawCountsConvertPerUnitWithTheirCutOffs() {
        assertEquals(99.9, u.getum_Data((short) 999), 1e-9);
        assertEquals(123.0, u.getum_Data((short) 1234), 1e-9);
        assertEquals(1230.0, u.getmm_Data((short) 1234), 1e-9);
        assertEquals(393.7, u.getmil_Data((short) 1000), 1e-3);
        assertEquals(610.0, u.getmil_Data((short) 1559), 1e-3);
        // 1000 and 100 µm over 25.4 give 39.37 and 3.937 mil, cut to 39.3 and 3.93.
        assertEquals(39.3, u.getumtomil(1000), 1e-9);
        assertEquals(3.93, u.getumtomil(100), 1e-9);
        assertEquals(50.8, u.miltoum(2), 1e-9);
        assertEquals(500f, u.mmtoum(0.5), 1e-3);
    }

    @Test
    public void micrometreValuesFormatPerUnit() {
        // Micrometres show as whole numbers with a grouping comma, but below 100 a tenth is kept.
        assertEquals("1,235", u.valuetostring(1234.6, 1));
        assertEquals("99.9", u.valuetostring(99.94, 1));
        assertEquals("1.235", u.valuetostring(1234.6, 2));
        assertEquals("7.80", u.valuetostring(200.0, 3));
        assertEquals("3.93", u.valuetostring(100.0, 3));
        assertEquals("7.87", u.valueautoTO(200.0, 3));
        assertEquals("1.200", u.valueautoTO(1200.0, 2));
    }
}
