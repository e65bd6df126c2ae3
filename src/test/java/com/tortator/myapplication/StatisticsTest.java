/*
 * Pins how MoreActivity's statistics helpers cut their results.
 */
package com.tortator.myapplication;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

/** The statistics that an imported group and a saved document carry. */
public class StatisticsTest {

    @Test
    public void averageIsCutToWholeMicrometresAboveAHundredAndToTenthsBelow() {
        // The means 123.78 and 45.67 are cut, not rounded, to 123 and 45.6.
        assertEquals(123.0, MoreActivity.getAvg(new ArrayList<>(Arrays.asList(123.5, 124.06))), 1e-9);
        assertEquals(45.6, MoreActivity.getAvg(new ArrayList<>(Arrays.asList(45.6, 45.74))), 1e-9);
    }

    @Test
    public void spreadIsThePopulationDeviationCutToTenthsAndCvIsZeroWithoutAnAverage() {
        ArrayList<Double> values = new ArrayList<>(Arrays.asList(50.0, 70.0, 90.0));
        assertEquals(16.3, MoreActivity.getsdev(values, 70.0), 1e-9);
        assertEquals(25.0, MoreActivity.getCVPercent(5, 20), 1e-9);
        // An average of 0 gives a CV of 0 instead of dividing by zero; 5 of 20 is 25%.
        assertEquals(0.0, MoreActivity.getCVPercent(5, 0), 1e-9);
    }
}
