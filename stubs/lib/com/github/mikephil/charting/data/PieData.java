/*
 * Stand-in for the MPAndroidChart library class com.github.mikephil.charting.data.PieData,
 * written for this project. It holds only the members the app calls, plus a few getters.
 */
package com.github.mikephil.charting.data;

/**
 * The data of a pie chart: one data set and whether slice values are written on the slices.
 */
public class PieData {

    private final PieDataSet dataSet;
    private boolean drawValues = true;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }

    public void setDrawValues(boolean enabled) {
        this.drawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public float getYValueSum() {
        return dataSet == null ? 0f : dataSet.getYValueSum();
    }
}
