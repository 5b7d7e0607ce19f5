/*
 * Stand-in for the MPAndroidChart library class com.github.mikephil.charting.data.PieEntry,
 * written for this project. It holds only the members the app calls, plus a getter.
 */
package com.github.mikephil.charting.data;

/**
 * One slice value of a pie chart.
 */
public class PieEntry {

    private final float value;

    public PieEntry(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "PieEntry(" + value + ")";
    }
}
