/*
 * Stand-in for the MPAndroidChart library interface
 * com.github.mikephil.charting.listener.OnChartGestureListener, written for this project. It
 * holds only the methods the app implements.
 */
package com.github.mikephil.charting.listener;

import android.view.MotionEvent;

/**
 * Receives the touch gestures performed on a chart.
 */
public interface OnChartGestureListener {

    /** A touch starts (finger down). The gesture is NONE at this point. */
    void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture);

    /** A touch ends (finger up or cancel), with the gesture it turned out to be. */
    void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture);

    void onChartLongPressed(MotionEvent me);

    void onChartDoubleTapped(MotionEvent me);

    void onChartSingleTapped(MotionEvent me);

    void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY);

    /** Scaling gestures; a pie chart does not scale, so it never calls this. */
    void onChartScale(MotionEvent me, float scaleX, float scaleY);

    /** Dragging gestures; a pie chart does not translate, so it never calls this. */
    void onChartTranslate(MotionEvent me, float dX, float dY);
}
