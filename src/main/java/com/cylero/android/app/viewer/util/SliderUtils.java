package com.cylero.android.app.viewer.util;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;

/**
 * A util to convert dp/px.
 */
public class SliderUtils {


    /**
     * The Dp to px.
     *
     * @param dp the dp
     * @return the px, truncated to int
     */
    public static int dpToPx( float dp , Resources resources) {
        Resources r = resources;
        // Scales by screen density, so 10dp at density 2.0 gives 20.0px.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
        // The cast truncates, so 1.9px becomes 1.
        return (int) px;
    }

    /**
     * Get top position of the view relative to the content view.
     *
     * @param myView
     * @return
     */
    public static int getRelativeTop(View myView) {
        // Sums the tops of each ancestor up to the content view. The view must sit inside that
        // view, or the walk reaches a parent that is not a View and the cast throws.
        if (myView.getId() == android.R.id.content)
            return myView.getTop();
        else
            return myView.getTop() + getRelativeTop((View) myView.getParent());
    }

    public static int getRelativeLeft(View myView) {
        if (myView.getId() == android.R.id.content)
            return myView.getLeft();
        else
            return myView.getLeft() + getRelativeLeft((View) myView.getParent());
    }
}
