/*
 * Stand-in for the MPAndroidChart library class
 * com.github.mikephil.charting.components.ComponentBase, written for this project. It holds
 * only the members the app calls on chart components.
 */
package com.github.mikephil.charting.components;

/**
 * A part of a chart that can be switched on or off.
 */
public abstract class ComponentBase {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
