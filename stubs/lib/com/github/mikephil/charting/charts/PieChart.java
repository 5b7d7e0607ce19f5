/*
 * Stand-in for the MPAndroidChart library class com.github.mikephil.charting.charts.PieChart,
 * written for this project. It holds only the members the app calls, plus getData() and
 * getCenterText().
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;

import java.util.Locale;

/**
 * A pie (or ring) chart drawn plainly on a Canvas.
 * <p>
 * Slices start at the top and run clockwise, each sweeping an angle proportional to its value, in
 * the colours of the data set. While the hole is enabled the centre is cut out (or, with slices
 * under the hole, painted over) in the hole colour, with a half-transparent ring out to the
 * transparent-circle radius. The centre text is written in the middle.
 * <p>
 * Touches are reported to the {@link OnChartGestureListener}: gesture start on finger down, single
 * tap, double tap, long press and fling as they are recognised, and gesture end on finger up with
 * the gesture performed. Dragging turns the chart while rotation is enabled; a tap on a slice
 * pulls it out while highlighting per tap is enabled.
 */
public class PieChart extends View {

    private static final String NO_DATA_TEXT = "No chart data available.";

    private PieData data;
    private CharSequence centerText = "";
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private float holeRadiusPercent = 50f;
    private float transparentCircleRadiusPercent = 55f;
    private boolean drawSlicesUnderHole = false;
    private boolean rotationEnabled = true;
    private boolean highlightPerTapEnabled = true;
    /** Angle, in degrees clockwise from three o'clock, where the first slice starts. */
    private float rotationAngle = 270f;
    private int highlightedIndex = -1;

    private final Description description = new Description();
    private final Legend legend = new Legend();

    private OnChartGestureListener gestureListener;
    private GestureDetector gestureDetector;
    private ChartTouchListener.ChartGesture lastGesture = ChartTouchListener.ChartGesture.NONE;
    private boolean rotating;
    private float touchDownX;
    private float touchDownY;
    private float lastTouchAngle;
    private int touchSlop;

    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint infoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /** Centre and slice radius (without the highlight shift), set by layoutPie(). */
    private float centerX;
    private float centerY;
    private float pieRadius;
    private final RectF oval = new RectF();
    private float selectionShift;
    private float margin;

    public PieChart(Context context) {
        super(context);
        init(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        selectionShift = 12f * density;
        margin = 4f * density;
        slicePaint.setStyle(Paint.Style.FILL);
        holePaint.setStyle(Paint.Style.FILL);
        centerTextPaint.setTextAlign(Paint.Align.CENTER);
        centerTextPaint.setColor(Color.BLACK);
        centerTextPaint.setTextSize(12f * density);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setColor(Color.WHITE);
        valuePaint.setTextSize(13f * density);
        infoPaint.setColor(Color.DKGRAY);
        infoPaint.setTextSize(11f * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        gestureDetector = new GestureDetector(context, new GestureHandler());
        setClickable(true);
    }

    // ---- data and styling -------------------------------------------------------------------

    public void setData(PieData data) {
        this.data = data;
        this.highlightedIndex = -1;
        invalidate();
    }

    public PieData getData() {
        return data;
    }

    public void setCenterText(CharSequence text) {
        this.centerText = text == null ? "" : text;
        invalidate();
    }

    public CharSequence getCenterText() {
        return centerText;
    }

    public void setCenterTextColor(int color) {
        centerTextPaint.setColor(color);
        invalidate();
    }

    /**
     * Sets the hole radius in percent of the pie radius.
     */
    public void setHoleRadius(float percent) {
        this.holeRadiusPercent = percent;
        invalidate();
    }

    public void setHoleColor(int color) {
        this.holeColor = color;
        invalidate();
    }

    public void setDrawHoleEnabled(boolean enabled) {
        this.drawHole = enabled;
        invalidate();
    }

    /**
     * Sets the outer radius, in percent of the pie radius, of the half-transparent ring drawn
     * around the hole. It shows only while larger than the hole radius.
     */
    public void setTransparentCircleRadius(float percent) {
        this.transparentCircleRadiusPercent = percent;
        invalidate();
    }

    /**
     * With true the slices are drawn as full wedges and the hole is painted over them; with
     * false they are drawn as ring pieces and the hole shows what lies behind the chart unless
     * the hole colour is opaque.
     */
    public void setDrawSlicesUnderHole(boolean enabled) {
        this.drawSlicesUnderHole = enabled;
        invalidate();
    }

    public void setRotationEnabled(boolean enabled) {
        this.rotationEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        this.highlightPerTapEnabled = enabled;
        if (!enabled) {
            highlightedIndex = -1;
        }
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        this.gestureListener = listener;
    }

    // ---- drawing ----------------------------------------------------------------------------

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        PieDataSet dataSet = data == null ? null : data.getDataSet();
        if (dataSet == null || dataSet.getEntryCount() == 0) {
            infoPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(NO_DATA_TEXT, (left + right) / 2f, (top + bottom) / 2f, infoPaint);
            return;
        }
        if (legend.isEnabled() || description.isEnabled()) {
            // The legend is drawn by this stub as one row of colour squares followed only by the
            // data set label. The library's legend instead lists one entry per slice, each with
            // its own label.
            drawLegendAndDescription(canvas, dataSet, left, right, bottom);
        }
        layoutPie();
        float radius = pieRadius;
        if (radius <= 0f) {
            return;
        }
        float holeRadius = drawHole ? radius * holeRadiusPercent / 100f : 0f;
        float innerRadius = drawSlicesUnderHole ? 0f : holeRadius;

        float sum = dataSet.getYValueSum();
        if (sum > 0f) {
            float angle = rotationAngle;
            for (int i = 0; i < dataSet.getEntryCount(); i++) {
                float value = dataSet.getEntryForIndex(i).getValue();
                float sweep = value > 0f ? value / sum * 360f : 0f;
                if (sweep > 0f) {
                    float outer = i == highlightedIndex ? radius + selectionShift : radius;
                    slicePaint.setColor(dataSet.getColor(i));
                    drawSlice(canvas, centerX, centerY, innerRadius, outer, angle, sweep, slicePaint);
                }
                angle += sweep;
            }
        }

        if (drawHole) {
            float transparentRadius = radius * transparentCircleRadiusPercent / 100f;
            int holeAlpha = Color.alpha(holeColor);
            if (transparentRadius > holeRadius && holeAlpha > 0) {
                // Here the ring takes the hole colour, with its alpha capped at 100. The library
                // gives the transparent circle its own colour and alpha settings, which default to
                // white at alpha 100.
                holePaint.setColor(holeColor);
                holePaint.setAlpha(Math.min(holeAlpha, 100));
                drawSlice(canvas, centerX, centerY, holeRadius, transparentRadius, 0f, 360f, holePaint);
            }
            if (holeAlpha > 0 && holeRadius > 0f) {
                holePaint.setColor(holeColor);
                canvas.drawCircle(centerX, centerY, holeRadius, holePaint);
            }
        }

        if (data.isDrawValuesEnabled() && sum > 0f) {
            // Only values are written on the slices. The library by default also draws each
            // entry's label on its slice, which this stub never does.
            drawValues(canvas, dataSet, sum, centerX, centerY, innerRadius, radius);
        }
        drawCenterText(canvas, centerX, centerY);
    }

    /**
     * Places the pie in the content area, above the legend line while the legend or the
     * description is shown, leaving room for a pulled-out slice while highlighting is enabled.
     */
    private void layoutPie() {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        if (legend.isEnabled() || description.isEnabled()) {
            bottom -= infoPaint.getTextSize() * 1.5f;
        }
        centerX = (left + right) / 2f;
        centerY = (top + bottom) / 2f;
        pieRadius = Math.min(right - left, bottom - top) / 2f - margin;
        if (highlightPerTapEnabled) {
            pieRadius -= selectionShift;
        }
    }

    /**
     * Draws the ring piece between the two radii from {@code startAngle} over {@code sweep}
     * degrees; an inner radius of 0 gives a wedge.
     */
    private void drawSlice(Canvas canvas, float cx, float cy, float inner, float outer,
                           float startAngle, float sweep, Paint paint) {
        path.reset();
        if (sweep >= 360f) {
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addCircle(cx, cy, outer, Path.Direction.CW);
            if (inner > 0f) {
                path.addCircle(cx, cy, inner, Path.Direction.CW);
            }
        } else {
            path.setFillType(Path.FillType.WINDING);
            oval.set(cx - outer, cy - outer, cx + outer, cy + outer);
            path.arcTo(oval, startAngle, sweep, true);
            if (inner > 0f) {
                oval.set(cx - inner, cy - inner, cx + inner, cy + inner);
                path.arcTo(oval, startAngle + sweep, -sweep);
            } else {
                path.lineTo(cx, cy);
            }
            path.close();
        }
        canvas.drawPath(path, paint);
    }

    private void drawValues(Canvas canvas, PieDataSet dataSet, float sum, float cx, float cy,
                            float inner, float outer) {
        float angle = rotationAngle;
        float textRadius = (inner + outer) / 2f;
        float textOffset = (valuePaint.descent() + valuePaint.ascent()) / 2f;
        for (int i = 0; i < dataSet.getEntryCount(); i++) {
            float value = dataSet.getEntryForIndex(i).getValue();
            float sweep = value > 0f ? value / sum * 360f : 0f;
            if (sweep > 0f) {
                double middle = Math.toRadians(angle + sweep / 2f);
                float x = cx + (float) (textRadius * Math.cos(middle));
                float y = cy + (float) (textRadius * Math.sin(middle));
                canvas.drawText(formatValue(value), x, y - textOffset, valuePaint);
            }
            angle += sweep;
        }
    }

    private void drawCenterText(Canvas canvas, float cx, float cy) {
        if (centerText.length() == 0) {
            return;
        }
        // Lines break only at newline characters and are never wrapped to fit the hole. The
        // library lays the centre text out to the width of the hole.
        String[] lines = centerText.toString().split("\n");
        float lineHeight = centerTextPaint.getFontSpacing();
        float firstBaseline = cy - (lines.length - 1) * lineHeight / 2f
                - (centerTextPaint.descent() + centerTextPaint.ascent()) / 2f;
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], cx, firstBaseline + i * lineHeight, centerTextPaint);
        }
    }

    private void drawLegendAndDescription(Canvas canvas, PieDataSet dataSet, float left,
                                          float right, float bottom) {
        float baseline = bottom - infoPaint.descent();
        if (legend.isEnabled()) {
            float size = infoPaint.getTextSize() * 0.8f;
            float x = left + margin;
            for (int i = 0; i < dataSet.getEntryCount(); i++) {
                slicePaint.setColor(dataSet.getColor(i));
                canvas.drawRect(x, baseline - size, x + size, baseline, slicePaint);
                x += size * 1.5f;
            }
            String label = dataSet.getLabel();
            if (label != null && label.length() > 0) {
                infoPaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(label, x, baseline, infoPaint);
            }
        }
        if (description.isEnabled()) {
            infoPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), right - margin, baseline, infoPaint);
        }
    }

    private static String formatValue(float value) {
        if (value == (long) value) {
            return String.valueOf((long) value);
        }
        return String.format(Locale.US, "%.1f", value);
    }

    // ---- touch ------------------------------------------------------------------------------

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastGesture = ChartTouchListener.ChartGesture.NONE;
                rotating = false;
                touchDownX = event.getX();
                touchDownY = event.getY();
                lastTouchAngle = angleForPoint(touchDownX, touchDownY);
                if (gestureListener != null) {
                    gestureListener.onChartGestureStart(event, lastGesture);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (rotationEnabled) {
                    if (!rotating && Math.hypot(event.getX() - touchDownX, event.getY() - touchDownY) > touchSlop) {
                        rotating = true;
                        lastGesture = ChartTouchListener.ChartGesture.ROTATE;
                        ViewParent parent = getParent();
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                    }
                    if (rotating) {
                        float angle = angleForPoint(event.getX(), event.getY());
                        rotationAngle = normalize(rotationAngle + angle - lastTouchAngle);
                        lastTouchAngle = angle;
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (gestureListener != null) {
                    gestureListener.onChartGestureEnd(event, lastGesture);
                }
                // Lifting the finger stops the turn at once. By default the library keeps the
                // chart spinning after a quick drag and slows it down gradually, which this stub
                // does not do.
                rotating = false;
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Angle of the point, in degrees clockwise from three o'clock, seen from the chart centre.
     */
    private float angleForPoint(float x, float y) {
        layoutPie();
        return normalize((float) Math.toDegrees(Math.atan2(y - centerY, x - centerX)));
    }

    private static float normalize(float angle) {
        float result = angle % 360f;
        return result < 0f ? result + 360f : result;
    }

    /**
     * Returns the index of the slice under the point, or -1 when the point is outside the slices.
     */
    private int sliceIndexAt(float x, float y) {
        PieDataSet dataSet = data == null ? null : data.getDataSet();
        if (dataSet == null || dataSet.getYValueSum() <= 0f) {
            return -1;
        }
        layoutPie();
        float distance = (float) Math.hypot(x - centerX, y - centerY);
        float holeRadius = drawHole ? pieRadius * holeRadiusPercent / 100f : 0f;
        if (distance > pieRadius + selectionShift || distance < holeRadius) {
            return -1;
        }
        float angle = normalize(angleForPoint(x, y) - rotationAngle);
        float sum = dataSet.getYValueSum();
        float end = 0f;
        for (int i = 0; i < dataSet.getEntryCount(); i++) {
            float value = dataSet.getEntryForIndex(i).getValue();
            end += value > 0f ? value / sum * 360f : 0f;
            if (angle < end) {
                return i;
            }
        }
        return -1;
    }

    private class GestureHandler extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            lastGesture = ChartTouchListener.ChartGesture.SINGLE_TAP;
            if (gestureListener != null) {
                gestureListener.onChartSingleTapped(e);
            }
            if (highlightPerTapEnabled) {
                int index = sliceIndexAt(e.getX(), e.getY());
                highlightedIndex = index == highlightedIndex ? -1 : index;
                invalidate();
            }
            performClick();
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            lastGesture = ChartTouchListener.ChartGesture.DOUBLE_TAP;
            if (gestureListener != null) {
                gestureListener.onChartDoubleTapped(e);
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            lastGesture = ChartTouchListener.ChartGesture.LONG_PRESS;
            if (gestureListener != null) {
                gestureListener.onChartLongPressed(e);
            }
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            lastGesture = ChartTouchListener.ChartGesture.FLING;
            if (gestureListener != null) {
                gestureListener.onChartFling(e1, e2, velocityX, velocityY);
            }
            return true;
        }
    }
}
