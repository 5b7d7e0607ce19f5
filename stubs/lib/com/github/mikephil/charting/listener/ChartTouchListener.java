/*
 * Stand-in for the MPAndroidChart library class
 * com.github.mikephil.charting.listener.ChartTouchListener, written for this project. It holds
 * only the members the app uses: the gesture kinds reported to OnChartGestureListener.
 */
package com.github.mikephil.charting.listener;

/**
 * Namespace of the gesture kinds a chart reports.
 */
public abstract class ChartTouchListener {

    /**
     * Kind of the last gesture performed on a chart.
     */
    public enum ChartGesture {
        NONE, ROTATE, SINGLE_TAP, DOUBLE_TAP, LONG_PRESS, FLING
    }

    private ChartTouchListener() {
    }
}
