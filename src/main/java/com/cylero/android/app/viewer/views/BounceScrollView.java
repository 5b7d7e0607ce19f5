package com.cylero.android.app.viewer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.cylero.android.app.viewer.util.SliderUtils;

/**
 * ScrollView that can be pulled or flung past its top and bottom by a limited distance and then
 * springs back. ScrollView's own scroller performs the spring back when the finger is lifted or
 * the fling ends; this class only widens the allowed overscroll.
 */
public class BounceScrollView extends ScrollView {

    /**
     * Overscroll allowed past either end, in dp.
     */
    private static final float MAX_OVERSCROLL_DP = 60;

    private int maxOverscrollDistance;

    public BounceScrollView(Context context) {
        super(context);
        init();
    }

    public BounceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BounceScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        maxOverscrollDistance = SliderUtils.dpToPx(MAX_OVERSCROLL_DP, getResources());
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
                                   int scrollRangeX, int scrollRangeY, int maxOverScrollX,
                                   int maxOverScrollY, boolean isTouchEvent) {
        // Only the vertical limit is widened; the overscroll mode still decides whether it applies.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverscrollDistance, isTouchEvent);
    }
}
