/*
 * Stand-in for the MPAndroidChart library class com.github.mikephil.charting.components.Legend,
 * written for this project. It holds only the members the app calls.
 */
package com.github.mikephil.charting.components;

/**
 * The legend drawn under a chart while enabled: one colour square per slice, then the data set
 * label.
 */
public class Legend extends ComponentBase {
}
