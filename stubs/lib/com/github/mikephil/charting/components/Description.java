/*
 * Stand-in for the MPAndroidChart library class com.github.mikephil.charting.components.Description,
 * written for this project. It holds only the members the app calls, plus the text getter the
 * chart draws from.
 */
package com.github.mikephil.charting.components;

/**
 * The description text written in the lower right corner of a chart while enabled.
 */
public class Description extends ComponentBase {

    private final String text = "Description Label";

    public String getText() {
        return text;
    }
}
