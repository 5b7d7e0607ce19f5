/*
 * Reports the position of the selected view pager item to the implementer.
 */
package com.cylero.android.app.viewer.listeners;

public interface ViewPagerItemclick {
    void selectedPagerItem(int position);
}
