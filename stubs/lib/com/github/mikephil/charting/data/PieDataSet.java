/*
 * Stand-in for the MPAndroidChart library class com.github.mikephil.charting.data.PieDataSet,
 * written for this project. It holds only the members the app calls, plus a few getters.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The entries of a pie chart with their label and slice colours.
 */
public class PieDataSet {

    /** Slice colour used until {@link #setColors(List)} is called. */
    private static final int DEFAULT_COLOR = Color.rgb(140, 234, 255);

    private final List<PieEntry> entries;
    private final String label;
    private List<Integer> colors = Collections.singletonList(DEFAULT_COLOR);

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries == null ? new ArrayList<PieEntry>() : new ArrayList<PieEntry>(entries);
        this.label = label;
    }

    /**
     * Sets the slice colours; slice i takes colour i, starting over when there are more slices
     * than colours. An empty or null list restores the default colour.
     */
    public void setColors(List<Integer> colors) {
        if (colors == null || colors.isEmpty()) {
            this.colors = Collections.singletonList(DEFAULT_COLOR);
        } else {
            this.colors = new ArrayList<Integer>(colors);
        }
    }

    /**
     * Returns the colour of slice {@code index}.
     */
    public int getColor(int index) {
        return colors.get(index % colors.size());
    }

    public String getLabel() {
        return label;
    }

    public int getEntryCount() {
        return entries.size();
    }

    public PieEntry getEntryForIndex(int index) {
        return entries.get(index);
    }

    /**
     * Returns the sum of all entry values.
     */
    public float getYValueSum() {
        float sum = 0f;
        for (PieEntry entry : entries) {
            sum += entry.getValue();
        }
        return sum;
    }
}
